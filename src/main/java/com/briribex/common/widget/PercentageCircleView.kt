/*
 * Draws a ring as a full light oval with a colored stroked arc on top whose length shows a
 * fraction. setPercent stores that fraction and asks for a redraw. onLayout stores the padded
 * content area, and onDraw draws only inside it. The color setters also trigger a redraw, so
 * changes show at once.
 */
package com.briribex.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class PercentageCircleView : View {

    private var percent: Float = 0.toFloat()

    var paint: Paint

    /**********************Constructor *********************/
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        init()
    }

    /**
     * The init block runs before any constructor body, so paint already exists when init() sets
     * its style.
     */
    init {
        paint = Paint()
    }

    private fun init() {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = 8f
    }

    private var emptyColor = Color.LTGRAY
    private var coverColor = -0xff8803

    /**
     * The value is a fraction of a full turn: 0.25 gives a 90 degree sweep and 1 gives the whole
     * circle.
     */
    fun setPercent(percent: Float) {
        this.percent = percent
        invalidate()
    }

    private var targetWidth: Int = 0
    private var targetHeight: Int = 0
    private var targetLeft: Float = 0f
    private var targetTop: Float = 0f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // e.g. a 200 px wide view with 10 px padding on each side gives 180.
        targetWidth = right - left - paddingLeft - paddingRight
        targetHeight = bottom - top - paddingBottom - paddingTop

        targetLeft = paddingLeft.toFloat()
        targetTop = paddingTop.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn before layout, or when the padding uses up the whole width or height.
        if (targetWidth == 0) return
        if (targetHeight == 0) return

        val radius = Math.min(targetWidth, targetHeight) / 2

        paint.color = emptyColor

        // The oval fills the padded area, so a non-square area gives an ellipse, not a circle.
        canvas.drawOval(RectF(targetLeft,
                targetTop,
                targetLeft + targetWidth,
                targetTop + targetHeight), paint)

        paint.color = coverColor

        // The arc starts at -90 degrees, the top of the oval, and a positive sweep runs clockwise.
        canvas.drawArc(RectF(targetLeft,
                targetTop,
                targetLeft + targetWidth,
                targetTop + targetHeight), -90f, 360 * percent, false, paint)

        super.onDraw(canvas)
    }


    fun setEmptyColor(emptyColor: Int) {
        this.emptyColor = emptyColor
        invalidate()
    }

    fun setCoverColor(coverColor: Int) {
        this.coverColor = coverColor
        invalidate()
    }
}
