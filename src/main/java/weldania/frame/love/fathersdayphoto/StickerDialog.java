/*
 * Shows a full-screen picker of ten sticker pages in a ViewPager with a strip of icon tabs, and
 * closes when the back button is tapped. onCreate builds one StickerPageFragment for each index
 * from 0 to 9 and hands the list to a FragmentPagerAdapter. It then binds the TabLayout to the
 * pager and replaces each generated tab with an inflated icon view. The page list and the
 * stickerIcons array are matched by position, so tab i shows stickerIcons[i] above page i.
 */
package weldania.frame.love.fathersdayphoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import weldania.frame.love.fathersdayphoto.ui.StickerPageFragment;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

public class StickerDialog extends FragmentActivity {
    ImageView backButton;
    StickerPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Tab icons by page index. Its length must be at least the number of pages, because
     * setupTabIcons reads stickerIcons[i] for every tab.
     */
    private int[] stickerIcons = {R.drawable.s1, R.drawable.s103, R.drawable.s144, R.drawable.s174, R.drawable.s279, R.drawable.s286, R.drawable.s315, R.drawable.s327, R.drawable.s375, R.drawable.crown8};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set on the window before the layout is inflated, so this screen
        // has no status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker_dialog);
        this.backButton = findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(new CloseClickListener());

        pagerAdapter = new StickerPagerAdapter(
                this.getSupportFragmentManager(), createStickerPages());
        ViewPager vpPager = findViewById(R.id.viewpager);
        vpPager.setAdapter(pagerAdapter);

        // Give the TabLayout the ViewPager
        this.tabLayout = findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(vpPager);
        // Must run after setupWithViewPager, which creates one tab per adapter page. Before that,
        // getTabCount is zero and no icons would be set.
        setupTabIcons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ends the activity without setting a result.
     */
    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupTabIcons() {
        View tabView;
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            // Inflated with no parent, since the tab takes the view as its custom view afterwards.
            tabView = LayoutInflater.from(this).inflate(R.layout.nav_tab, null);
            ImageView imageView = tabView.findViewById(R.id.nav_icon);
            imageView.setImageResource(stickerIcons[i]);
            // Use the inflated icon view as the tab's custom view
            this.tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    /**
     * Builds pages 0 through 9 in order. Each index passed to newInstance is also the position
     * used to pick that page's tab icon.
     */
    private List<StickerPageFragment> createStickerPages() {
        List<StickerPageFragment> pages = new ArrayList<StickerPageFragment>();
        pages.add(StickerPageFragment.newInstance(0));
        pages.add(StickerPageFragment.newInstance(1));
        pages.add(StickerPageFragment.newInstance(2));
        pages.add(StickerPageFragment.newInstance(3));
        pages.add(StickerPageFragment.newInstance(4));
        pages.add(StickerPageFragment.newInstance(5));
        pages.add(StickerPageFragment.newInstance(6));
        pages.add(StickerPageFragment.newInstance(7));
        pages.add(StickerPageFragment.newInstance(8));
        pages.add(StickerPageFragment.newInstance(9));
        return pages;
    }

    /**
     * Serves the prebuilt fragments by position. Because getCount is the list size, the pager and
     * the tab strip have exactly as many entries as createStickerPages returned.
     */
    private class StickerPagerAdapter extends FragmentPagerAdapter {
        private List<StickerPageFragment> fragments;

        public StickerPagerAdapter(FragmentManager fragmentManager, List<StickerPageFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance held in the list rather than creating a new one per call.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }
}
