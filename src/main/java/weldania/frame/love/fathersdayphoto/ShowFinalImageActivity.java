/*
 * Lists saved images in a grid. loadImages empties the static ImageScanner.images list and rescans
 * the app folder. setupViews then sorts and reverses that list, binds it to ImageGridAdapter, and
 * shows a placeholder image when the list is empty. From Android M on, loading needs
 * READ_EXTERNAL_STORAGE. When that permission is missing, the request runs asynchronously, and a
 * grant under code 5 calls setupViews again, which now finds the permission and loads.
 */
package weldania.frame.love.fathersdayphoto;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Collections;

import weldania.frame.love.fathersdayphoto.Utils.ImageGridAdapter;
import weldania.frame.love.fathersdayphoto.Utils.ImageScanner;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

/**
 * Grid of saved creations read from ImageScanner.appFolder under the external storage root, shown
 * in descending natural order.
 */
public class ShowFinalImageActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ImageView emptyImage;
    private GridView photoGrid;
    private ImageView backButton;

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }


    private void setupViews() {
        emptyImage = findViewById(R.id.novideoimage);
        backButton = findViewById(R.id.imgback);
        backButton.setOnClickListener(new BackClickListener());
        photoGrid = findViewById(R.id.phtgrid);
        // Without the permission this returns before any scan, so the checks below see whatever
        // ImageScanner.images already held, which may come from an earlier visit.
        requestStoragePermissionAndLoad();
        // The emptiness check runs on the freshly scanned list, before sorting. INVISIBLE hides a
        // view but keeps its space in the layout.
        if (ImageScanner.images.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.INVISIBLE);

        } else {
            emptyImage.setVisibility(View.INVISIBLE);
            photoGrid.setVisibility(View.VISIBLE);
        }
        Collections.sort(ImageScanner.images);
        Collections.reverse(ImageScanner.images);
        // Each call creates a new adapter, so the rerun after a permission grant replaces the
        // earlier one.
        photoGrid.setAdapter(new ImageGridAdapter(this, ImageScanner.images));
    }


    private void loadImages() {
        // Empties the shared static list before scanDirectory fills it for this scan.
        ImageScanner.images.clear();
        // For example, an appFolder of "Frames" gives "<external root>/Frames/".
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ImageScanner.appFolder + "/");
        ImageScanner.scanDirectory(file);
    }

    private void requestStoragePermissionAndLoad() {
        // Below Android M, read access comes with the install, so the scan runs straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadImages();
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupViews();
        // The ad setup runs after setupViews, so the grid is bound before any interstitial is
        // requested.
        LinearLayout layout = findViewById(R.id.ad_view);
        if (SplashActivity.adHelper != null) {
            SplashActivity.adHelper.showInterstitial();
            SplashActivity.adHelper.showBanner(this, layout);
        } else {
            SplashActivity.adHelper = new AdHelper(this);
            SplashActivity.adHelper.loadAds();
        }



    }

    /**
     * Tapping a grid item does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 5:
                // Only the first result is checked. A denial is not asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reruns the full setup, which now sees the permission, scans the folder and
                    // rebinds the grid.
                    setupViews();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
