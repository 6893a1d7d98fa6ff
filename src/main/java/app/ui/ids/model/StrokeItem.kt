package app.ui.ids.model

import android.graphics.Paint
import android.graphics.Path

/**
 * One brush stroke of the crop mask: the path drawn and the paint it was drawn with. The paint is
 * held by reference, as the views that replay their history expect.
 */
class StrokeItem(val path: Path, val paint: Paint)
