// Stand-in for SuperTextView's ShapeTextView (com.allen.library.shape, not served): a TextView
// whose shapeBuilder draws a rounded, stroked background.
package com.allen.library.shape

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Here attrs go only to AppCompatTextView, so the library's XML shape attributes are ignored and
 * no shape appears until into() is called.
 */
class ShapeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}

class ShapeBuilder {
    private var strokeColor = Color.TRANSPARENT
    private var strokeWidth = 0
    private var radius = 0f

    fun setShapeStrokeColor(color: Int): ShapeBuilder = apply { strokeColor = color }

    fun setShapeStrokeWidth(width: Int): ShapeBuilder = apply { strokeWidth = width }

    fun setShapeCornersRadius(radius: Int): ShapeBuilder = apply { this.radius = radius.toFloat() }

    fun into(view: View) {
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT)
            setStroke(strokeWidth, strokeColor)
            cornerRadius = radius
        }
    }
}
