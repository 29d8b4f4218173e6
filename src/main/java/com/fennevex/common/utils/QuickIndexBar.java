/*
 * Vertical strip that splits its height into one equal cell per letter, A to Z, and draws each
 * letter centred in its cell. While a finger is down or moving, entering a new cell highlights it
 * and reports that letter once. Lifting or cancelling clears the highlight.
 */
package com.fennevex.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的 A-Z 快速索引条，按下或滑动到某个字母时回调该字母
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cell under the finger, -1 when none; it also stops repeat callbacks while the finger moves
     * inside one cell.
     */
    private int touchIndex = -1;
    private OnLetterUpdateListener listener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels for the current display.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setListener(OnLetterUpdateListener listener) {
        this.listener = listener;
    }

    private float cellHeight() {
        // E.g. a 520 px tall bar gives 20 px cells.
        return (float) getMeasuredHeight() / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Text align is CENTER, so drawing at half the width centres each letter.
        float x = getMeasuredWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // 文字垂直居中于各自的格子
            float y = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            mPaint.setColor(i == touchIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Truncates y to a cell: with 20 px cells y=45 gives index 2, letter C; y past the
                // bottom gives 26 or more and is ignored.
                int index = (int) (event.getY() / cellHeight());
                if (index != touchIndex && index >= 0 && index < LETTERS.length) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterUpdate(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Always consumes, so the bar keeps getting the moves of any gesture that started on it.
        return true;
    }

    /**
     * 字母变化监听
     */
    public interface OnLetterUpdateListener {
        /**
         * Called from onTouchEvent each time the touched cell changes, with one letter from A to
         * Z.
         */
        void onLetterUpdate(String letter);
    }
}
