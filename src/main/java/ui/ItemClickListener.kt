/*
 * Reports a tapped row to the list screen by its adapter position.
 */
package ui

interface ItemClickListener {
    fun onItemClick(index: Int)
}
