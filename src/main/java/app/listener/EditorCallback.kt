/*
 * Declares one callback that receives an integer x and y position.
 */
package app.listener

interface EditorCallback
{
    fun onPositionChanged(x: Int, y: Int)
}
