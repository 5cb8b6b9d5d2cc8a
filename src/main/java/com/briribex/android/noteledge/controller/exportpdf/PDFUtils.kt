/*
 * Holds helpers for drawing note content into a PDF: loading a bitmap from a path, building a text
 * paint from stored font settings, and working out where a rotated picture frame should be placed.
 * Each function stands alone and keeps no state.
 */
package com.briribex.android.noteledge.controller.exportpdf

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import kotlin.math.cos
import kotlin.math.sin

class PDFUtils {
    companion object {
        /**
         * 取得圖片，若無則回傳null
         * @param url : 圖片路徑
         * @return bitmap
         */
        fun getImage(url: String?): Bitmap? {
            var bitmap: Bitmap? = null
            // Any exception from decoding is printed and null is returned. BitmapFactory also
            // returns null for a file it can't decode.
            try {
                bitmap = BitmapFactory.decodeFile(url, BitmapFactory.Options())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bitmap
        }

        /**
         * 設置Font樣式(粗體、斜體等)
         *
         * @param fontSize      : 文字字體大小
         * @param fontName      : 文字字體名稱
         * @param fontState     : 文字字體狀態 0:一般 1:粗體 2:斜體 3:粗斜體 (android Style 對應Index)
         * @param fontUnderline : 文字字體下底線 0:無 1:有
         * @param fontColor     : 文字字體顏色 RGBA
         * @param density       : 設備的density
         * @return TextPaint
         */
        fun getTextPaint(fontSize: Float, fontName: String, fontState: Int, fontUnderline: Int, fontColor: String, density: Float): TextPaint {
            val mTextPaint = TextPaint()
            mTextPaint.isAntiAlias = true
            // Sizes are scaled by density, so 12 at density 2.0 gives 24.
            mTextPaint.textSize = fontSize * density
            // The match ignores case, and an unknown name falls back to the default typeface.
            when (fontName.uppercase()) {
                "DEFAULT" -> mTextPaint.typeface = Typeface.DEFAULT
                "SERIF" -> mTextPaint.typeface = Typeface.SERIF
                "SANS_SERIF" -> mTextPaint.typeface = Typeface.SANS_SERIF
                "MONOSPACE" -> mTextPaint.typeface = Typeface.MONOSPACE
                else -> mTextPaint.typeface = Typeface.DEFAULT
            }

            // The style is applied on top of the family chosen above. Values outside 0 to 3 give
            // the normal style.
            when (fontState) {
                0 -> mTextPaint.typeface = Typeface.create(mTextPaint.typeface, Typeface.NORMAL)
                1 -> mTextPaint.typeface = Typeface.create(mTextPaint.typeface, Typeface.BOLD)
                2 -> mTextPaint.typeface = Typeface.create(mTextPaint.typeface, Typeface.ITALIC)
                3 -> mTextPaint.typeface = Typeface.create(mTextPaint.typeface, Typeface.BOLD_ITALIC)
                else -> mTextPaint.typeface = Typeface.create(mTextPaint.typeface, Typeface.NORMAL)
            }

            if (fontUnderline == 1) {
                mTextPaint.isUnderlineText = true
            }

            // fontColor holds comma-separated fractions in R,G,B,A order. Missing parts stay 0, so
            // "1,0,0" gives alpha 0, and a fifth part throws an index error.
            val colorArray = intArrayOf(0, 0, 0, 0)
            val strArray = fontColor.split(",")
            var index = 0
            for (str in strArray) {
                colorArray[index++] = (255 * java.lang.Float.parseFloat(str)).toInt()
            }

            // Example: "1,0,0,0.5" gives 255, 0, 0 and 127, so argb(127, 255, 0, 0) is
            // half-transparent red.
            mTextPaint.color = Color.argb(colorArray[3], colorArray[0], colorArray[1], colorArray[2])
            return mTextPaint
        }

        /**
         * 取得圖片 translate
         *
         * @param totalRotate 角度
         * @param frame 圖片外框
         * @return PointF
         */
        fun getPicTrans(totalRotate: Float, frame: RectF, padding: Float): PointF {
            // Returns the top-left offset for drawing a frame rotated by totalRotate degrees, with
            // padding added on both axes.
            val x = frame.left
            val y = frame.top
            var width = frame.width()
            var abs_width = Math.abs(cos(-totalRotate / 180.0f * Math.PI) * width)
            var height = frame.height()
            var abs_height = Math.abs(height * cos((90 - totalRotate) / 180f * Math.PI))
            // diago is half the frame's diagonal, the distance from its center to a corner.
            val diago = Math.sqrt(Math.pow((width * 0.5).toDouble(), 2.0) + Math.pow((height * 0.5).toDouble(), 2.0))
            var angle = Math.atan2((-height).toDouble(), width.toDouble()).toFloat()
            val tx: Float
            var ty: Float

            // Within 3 degrees of 0 or ±180, the frame is treated as unrotated and its own corner
            // is used.
            if (0 <= Math.abs(totalRotate % 180) && Math.abs(totalRotate % 180) <= 3) {
                return PointF(x + padding, y + padding)
            } else if (0 <= totalRotate && totalRotate <= 90) {
                abs_width = Math.abs(cos(-totalRotate / 180.0f * Math.PI) * width)
                abs_height = Math.abs(height * cos((90 - totalRotate) / 180f * Math.PI))
                angle = Math.atan2((-height).toDouble(), width.toDouble()).toFloat()
            } else if (totalRotate > -180 && totalRotate < -90) {
                abs_width = Math.abs(cos(-totalRotate / 180.0f * Math.PI) * width)
                abs_height = Math.abs(height * cos((90 - totalRotate) / 180f * Math.PI))
                angle = Math.atan2(height.toDouble(), (-width).toDouble()).toFloat()
            } else if (90 < totalRotate && totalRotate < 180) {
                // In this quadrant and the next, the horizontal term uses the projected height in
                // place of the projected width.
                abs_width = abs_height
                angle = Math.atan2(height.toDouble(), width.toDouble()).toFloat()
            } else if (-90 <= totalRotate && totalRotate < 0) {
                abs_width = abs_height
                angle = Math.atan2((-height).toDouble(), (-width).toDouble()).toFloat()
            }
            // Example: rotate 90 with a 100 by 50 frame. abs_width is about 0, angle is about
            // -0.464 and diago is about 55.9. So tx = 55.9·cos(-2.034) + 50 ≈ 25, and ty =
            // 55.9·sin(-2.034) + 25 ≈ -25.
            tx = (diago * cos((-totalRotate / 180.0f * Math.PI + angle)) + width / 2 - abs_width).toFloat()
            ty = (diago * sin((-totalRotate / 180.0f * Math.PI + angle)) + height / 2).toFloat()

            return PointF(x + tx + padding, y + ty + padding)
        }
    }
}
