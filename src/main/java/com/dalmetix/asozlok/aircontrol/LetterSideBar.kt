/*
 * Draws the 26 letters in equal cells down the view and maps a touch to a cell by the same
 * division. The index in current colours its letter while the finger is down and is reset when it
 * lifts.
 */
package com.dalmetix.asozlok.aircontrol

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * A vertical bar of the letters A-Z. Touching or sliding over it reports the letter under the
 * finger and shows it in the overlay; lifting the finger hides the overlay.
 */
class LetterSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val letters = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var overlay: TextView? = null
    private var listener: OnLetterChangedListener? = null
    private var current = -1

    fun setOverlay(overlay: TextView) {
        this.overlay = overlay
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // Example: a height of 520 px gives 20 px cells and 14 px text, and letter i has its
        // baseline at 20 × (i + 0.8), so A sits at 16.
        val cell = height.toFloat() / letters.size
        paint.textSize = cell * 0.7f
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == current) Color.rgb(0x25, 0x63, 0xEB) else Color.DKGRAY
            canvas.drawText(letter, width / 2f, cell * (i + 0.8f), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            current = -1
            overlay?.visibility = GONE
        } else if (height > 0) {
            // Example: y = 130 on a 520 px bar gives 130 / 520 × 26 = 6.5, cut to 6, letter G; a
            // finger above or below the bar is clamped to A or Z.
            val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
            // The listener hears only changes of letter, not every move.
            if (index != current) {
                current = index
                overlay?.text = letters[index]
                overlay?.visibility = VISIBLE
                listener?.onLetterChanged(letters[index])
            }
        }
        invalidate()
        // Consuming the down event makes the moves and the lift that follow come here too.
        return true
    }

    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String?)
    }
}
