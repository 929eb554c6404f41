/*
 * Adapter that shows image file paths as center-cropped grid cells, each loaded through Glide.
 */
package weldania.frame.love.fathersdayphoto.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows each saved image, by its file path, in a square cell of the gallery grid.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> images;

    public ImageGridAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a cell made here earlier, so it is reused and only its picture
        // is loaded again.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Cell height is a third of the grid's width: a 1080 px wide grid gives 360 px rows,
            // which are square when the grid has three equal columns.
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Glide loads the file off the main thread and, on a reused view, replaces the request
        // left from the earlier position.
        Glide.with(context).load(images.get(position)).into(image);
        return image;
    }
}
