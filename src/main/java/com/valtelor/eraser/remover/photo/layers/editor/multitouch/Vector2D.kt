package com.valtelor.eraser.remover.photo.layers.editor.multitouch

import android.graphics.PointF

class Vector2D : PointF() {

    // Scales this vector to unit length.
    fun normalize() {
        // The product is computed in Double to reduce rounding before the square root.
        val length = Math.sqrt(x * x + y.toDouble() * y).toFloat()
        this.x /= length
        this.y /= length
    }

    companion object {

        // Returns the angle from vector1 to vector2 in degrees.
        fun angleBetween(vector1: Vector2D, vector2: Vector2D): Float {
            // Both arguments are normalized in place, so callers' vectors are changed.
            vector1.normalize()
            vector2.normalize()
            val angle = (Math.atan2(vector2.y.toDouble(), vector2.x.toDouble()) - Math.atan2(vector1.y.toDouble(), vector1.x.toDouble())) * (180.0 / Math.PI)
            return angle.toFloat()
        }
    }
}
