/*
 * Text item on the transformable base view: it keeps the text as lines, reports the widest line
 * and the summed line heights as its content size, and draws each line below the one before with
 * one shared paint.
 */
package weldania.frame.love.fathersdayphoto.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * A movable, scalable and rotatable text, drawn line by line (lines split on '\n').
 */
public class TextStickerView extends TransformableItemView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as one empty line, so sizes and drawing work before setText is called.
     */
    private String[] lines = {""};

    public TextStickerView(Context context, ItemSelectListener listener) {
        super(context, listener);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        // split drops trailing empty strings, so text ending in a newline gets no extra empty
        // line.
        lines = text.split("\n");
        invalidate();
    }

    public void setFont(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private float lineHeight() {
        return paint.descent() - paint.ascent();
    }

    @Override
    protected float getContentWidth() {
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        return width;
    }

    @Override
    protected float getContentHeight() {
        return lines.length * lineHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, i * lineHeight() - paint.ascent(), paint);
        }
    }
}
