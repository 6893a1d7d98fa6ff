package app.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView item decoration which provides consistent spacing between
 * items in a grid.
 *
 * @param spanCount number of spans in the grid
 * @param spacing spacing between items, i.e. 16
 * @param includeEdge if true, items along the left, right and bottom container edges are
 *   offset by [spacing] as well. if false, spacing will not pad items along the container edges
 * @param topSpacing top offset given to the items at positions 0 and 1 when not 0
 */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private var topSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * With spacing 16 and spanCount 3, includeEdge gives column 0 left 16 right 5, column 1 left
     * 11 right 10, column 2 left 6 right 16, so every gap totals about 16.
     */
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // position drives column and the row test below; the layout position alone decides the
        // top offset.
        val position = parent.getChildAdapterPosition(view)  // item position
        val column = position % spanCount // item column


        // Zero means no extra top offset; a non-zero value is applied to the items at layout
        // positions 0 and 1.
        if (topSpacing != 0) {
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                outRect.top = topSpacing
            }
        }
        if (includeEdge) {
            outRect.left =
                spacing - column * spacing / spanCount
            outRect.right =
                (column + 1) * spacing / spanCount
            outRect.bottom = spacing // item bottom
        } else {
            // Without edges the outer sides get 0 and inner gaps still total spacing, e.g. spacing
            // 16, spanCount 2: column 0 right 8, column 1 left 8.
            outRect.left =
                column * spacing / spanCount
            outRect.right =
                spacing - (column + 1) * spacing / spanCount
            // Rows after the first get a top gap; this overwrites any topSpacing set above for
            // those items.
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
