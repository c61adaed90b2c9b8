package androidx.core.view;

/**
 * Stands for androidx.core 1.7's MenuProvider (the app's androidx.core is 1.3, which has none), for
 * MenuProviderDefaults: it names the type and calls none of its members.
 */
public interface MenuProvider {
}
