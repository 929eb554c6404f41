/*
 * Backs a list of font choices read once from a string array in which each entry is an asset path.
 * Each row shows the path's bare file name, drawn in the typeface loaded from that path.
 */
package weldania.frame.love.fathersdayphoto.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

/**
 * The fonts of R.array.FontFamily in array order, each name shown in its own typeface.
 */
public class FontAdapter extends BaseAdapter {
    private Context context;
    private String[] fontNames;

    public FontAdapter(Context context) {
        this.context = context;
        // Loaded once here, so getCount and getItem stay in step with the same array for the
        // adapter's life.
        this.fontNames = context.getResources().getStringArray(R.array.FontFamily);
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fontNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is not used, so each row loads its
        // typeface from assets again.
        TextView font = new TextView(context);
        font.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is in raw pixels, while setTextSize(18) is in sp.
        font.setPadding(24, 0, 24, 0);
        font.setTextSize(18);
        // "fonts/DejaVuSerif.ttf" is shown as "DejaVuSerif"
        font.setText(fontNames[position].replaceAll(".*/|\\.[^.]*$", ""));
        font.setTypeface(Typeface.createFromAsset(context.getAssets(), fontNames[position]));
        return font;
    }
}
