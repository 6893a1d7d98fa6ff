package app.util

/**
 * The built-in combo picked in the editor's combo list, -1 when none is; it outlives the list's
 * adapter.
 */
object ComboSelection {
    private var selected = -1

    fun selected(): Int = selected

    fun select(position: Int) {
        selected = position
    }
}
