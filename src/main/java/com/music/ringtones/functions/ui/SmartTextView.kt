/*
 * A text view that draws its own text line by line. It can stretch every line except the last to
 * the full content width by widening the gaps between words. onDraw replaces the default drawing.
 * drawJustified walks the layout's line breaks and moves the baseline, and drawJustifiedLine
 * spreads each line. The two share contentWidth, spaceWidth and baselineY through fields.
 */
package com.music.ringtones.functions.ui

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.support.v7.widget.AppCompatTextView
import android.text.StaticLayout
import android.util.AttributeSet
import com.music.ringtones.R
import kotlin.math.ceil

class SmartTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupAttributes(attrs)
    }

    private var justified: Boolean = false
    private var contentWidth = 0f
    private var spaceWidth = 0f
    private var baselineY = 0f

    private fun drawJustified(canvas: Canvas) {
        val paint = paint
        paint.color = currentTextColor
        paint.drawableState = drawableState
        contentWidth = (measuredWidth - (paddingLeft + paddingRight)).toFloat()
        spaceWidth = paint.measureText(" ")
        val text = text.toString()
        // The first baseline sits one text size below the top padding, and each row then moves it
        // down by rowSpacing.
        baselineY = paddingTop + textSize
        layout?.let { layout ->
            val fontMetrics = paint.fontMetrics
            // The row height is the font's descent minus its ascent, rounded up. Example: ascent
            // -30 and descent 8 give 38. With a spacing multiplier of 1.2 and no added spacing,
            // the row step is 45.
            val rowHeight = ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
            val rowSpacing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                (rowHeight * lineSpacingMultiplier + layout.spacingAdd).toInt()
            } else {
                rowHeight
            }
            for (lineIndex in 0 until layout.lineCount) {
                val lineStart = layout.getLineStart(lineIndex)
                val lineEnd = layout.getLineEnd(lineIndex)
                var lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                var line = text.substring(lineStart, lineEnd)
                //remove any trailing space
                if (line.isNotEmpty() && line[line.length - 1] == ' ') {
                    line = line.substring(0, line.length - 1)
                    lineWidth -= spaceWidth
                }
                // Lines are drawn left-aligned at paddingLeft when justification is off. The last
                // line is always drawn this way.
                if (!justified || lineIndex >= layout.lineCount - 1) {
                    //not justifying
                    canvas.drawText(line, paddingLeft.toFloat(), baselineY, paint)
                } else {
                    drawJustifiedLine(canvas, line, lineWidth)
                }
                baselineY += rowSpacing
            }
        }
    }

    private fun drawJustifiedLine(canvas: Canvas, line: String, lineWidth: Float) {
        val paint = paint
        // calculate the width left to spread over the spaces and the size of a space
        val extraWidth = contentWidth - lineWidth
        val splitter = Regex(" ")
        val words = splitter.split(line, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The extra width is split over words.size - 1 gaps. Example: contentWidth 300, lineWidth
        // 240 and 4 words give 20 extra per gap. A one-word line divides by 0, but it has no
        // interior space, so spaceSize is never used.
        val extraSpace = extraWidth / (words.size - 1)
        var spaceSize = spaceWidth + extraSpace
        //draw char per char
        var x = paddingLeft.toFloat()
        val lineLength = line.length
        for (i in 0 until lineLength) {
            val cString = line[i].toString()
            val charWidth = StaticLayout.getDesiredWidth(cString, paint)
            if (cString != " ") {
                canvas.drawText(cString, x, baselineY, paint)
            }
            if (cString == " " && i != line.length - 1) {
                x += spaceSize
            } else {
                x += charWidth
            }
        }
    }

    private fun setupAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SmartTextView, 0, 0)
        // Justification is off unless it is set.
        justified = a.getBoolean(R.styleable.SmartTextView_justified, false)
        a.recycle()
    }

    /**
     * super.onDraw is not called, so this drawing replaces all of the text the view would
     * otherwise draw.
     */
    override fun onDraw(canvas: Canvas) {
        drawJustified(canvas)
    }
}
