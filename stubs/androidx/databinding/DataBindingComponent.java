// Stand-in for the DataBindingComponent interface that data binding generates (not served): the
// holder of binding adapters, which this app has none of.
package androidx.databinding;

public interface DataBindingComponent {
}
