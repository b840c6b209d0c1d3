/*
 * Builds anti-aliased paints for the tracing sheet: text paints with a given colour, alignment and
 * size, and stroke-only paints with a given line width.
 */
package org.vv.baby.cognize.character;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Paints for drawing the tracing sheet.
 */
public class PaintUtils {

    public static TextPaint createTextPaint(int color, Paint.Align align, int textSize) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
        return paint;
    }

    public static Paint createStrokePaint(int color, int strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // STROKE draws outlines only, so rectangles and paths drawn with this paint are not
        // filled.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }
}
