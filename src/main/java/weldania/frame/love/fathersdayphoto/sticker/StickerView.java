package weldania.frame.love.fathersdayphoto.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A movable, scalable and rotatable bitmap sticker.
 */
public class StickerView extends TransformableItemView {
    private Bitmap bitmap;

    public StickerView(Context context, ItemSelectListener listener) {
        super(context, listener);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** Whether the sticker is being edited, that is, shows its controls. */
    public void setInEdit(boolean inEdit) {
        setControlItemsHidden(!inEdit);
    }

    @Override
    protected float getContentWidth() {
        return bitmap.getWidth();
    }

    @Override
    protected float getContentHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
