package weldania.frame.love.fathersdayphoto.sticker;

import android.view.View;

/**
 * Told when the user touches the content of a sticker or text item.
 */
public interface ItemSelectListener {
    /**
     * @param view     the touched item
     * @param position index of the item in its parent
     */
    void onItemSelected(View view, int position);
}
