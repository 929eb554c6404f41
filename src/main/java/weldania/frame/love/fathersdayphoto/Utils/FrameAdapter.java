/*
 * Adapter that turns a list of FrameItem into fixed-size square thumbnail views, one per position,
 * for a list view that asks for item views by position.
 */
package weldania.frame.love.fathersdayphoto.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the thumb of each frame in the editor's frame list.
 */
public class FrameAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FrameItem> frameItems;

    public FrameAdapter(Context context, ArrayList<FrameItem> frameItems) {
        this.context = context;
        this.frameItems = frameItems;
    }

    @Override
    public int getCount() {
        return frameItems.size();
    }

    @Override
    public Object getItem(int position) {
        return frameItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is not reused, so each position gets
        // its own view.
        ImageView thumb = new ImageView(context);
        // Edge of 80 dp in pixels: at density 2.0 that is 160 px, and the tenth used as padding is
        // 16 px a side, leaving 128 px for the thumb.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        thumb.setPadding(size / 10, size / 10, size / 10, size / 10);
        thumb.setImageResource(frameItems.get(position).getThumbResId());
        return thumb;
    }
}
