/*
 * Builds one grid of sticker drawables for the page number passed in its arguments, taking that
 * page's row from STICKERS. newInstance must be used so that the "page" argument exists when
 * onCreateView reads it. Each cell is a square ImageView 96 dp wide, and a tap puts the chosen
 * drawable id into the hosting activity's result and finishes that activity.
 */
package weldania.frame.love.fathersdayphoto.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

/**
 * One page of StickerDialog: a grid of that page's stickers. A tap returns the sticker's drawable
 * id to the editor under "PATH" and closes the dialog.
 */
public class StickerPageFragment extends Fragment {
    /** The stickers of each page; the first of each is also its tab icon in StickerDialog. */
    static final int[][] STICKERS = {
            {R.drawable.s1, R.drawable.s2, R.drawable.s3},
            {R.drawable.s103, R.drawable.s104, R.drawable.s105},
            {R.drawable.s144, R.drawable.s145, R.drawable.s146},
            {R.drawable.s174, R.drawable.s175, R.drawable.s176},
            {R.drawable.s279, R.drawable.s280, R.drawable.s281},
            {R.drawable.s286, R.drawable.s287, R.drawable.s288},
            {R.drawable.s315, R.drawable.s316, R.drawable.s317},
            {R.drawable.s327, R.drawable.s328, R.drawable.s329},
            {R.drawable.s375, R.drawable.s376, R.drawable.s377},
            {R.drawable.crown8, R.drawable.crown9, R.drawable.crown10}};

    /**
     * Stores the page in the arguments Bundle rather than a field, so the framework can restore it
     * when it recreates the fragment.
     */
    public static StickerPageFragment newInstance(int page) {
        StickerPageFragment fragment = new StickerPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page must index a row of STICKERS; an out-of-range page throws here.
        final int[] stickers = STICKERS[getArguments().getInt("page")];
        // 96 dp converted to pixels and used both as the column width and as each cell's size, so
        // AUTO_FIT packs in as many columns as fit; at a density of 3.0 that is 288 px.
        final int size = (int) (96 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(size);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.length;
            }

            @Override
            public Object getItem(int position) {
                return stickers[position];
            }

            @Override
            public long getItemId(int position) {
                // The item id is the drawable resource id itself, not the position.
                return stickers[position];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Views are not reused: each cell is a fresh ImageView sized to the square.
                ImageView sticker = new ImageView(getActivity());
                sticker.setLayoutParams(new GridView.LayoutParams(size, size));
                sticker.setImageResource(stickers[position]);
                return sticker;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result carries the drawable id as an int extra, so the receiver has to read
                // "PATH" as an int.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("PATH", stickers[position]));
                getActivity().finish();
            }
        });
        return grid;
    }
}
