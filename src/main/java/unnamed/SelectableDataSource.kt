/*
 * Contract for a refreshable list of items with a mutable current selection.
 */
package unnamed

interface SelectableDataSource {

    fun refresh()

    var selected: Selection

    val items: List<ListItem>
}
