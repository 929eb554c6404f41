/*
 * Lets the user pick a photo from the gallery or the camera, lay one of eighteen frame drawables
 * over it, apply one of seventeen GPUImage colour filters and add image and text stickers, then
 * save the composed result and open the share screen. Button taps go through onClick, which opens
 * pickers or other activities. Their results come back in onActivityResult, which loads the photo
 * through Glide or adds sticker views to mainFrame. ThumbnailTask and filterListener build the
 * filter strip once, and tapping a thumbnail filters originalBitmap into mainImage. Saving
 * snapshots mainFrame, trims its transparent edges, writes a JPEG and passes the bitmap and its
 * path on through static fields.
 */
package weldania.frame.love.fathersdayphoto;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import weldania.frame.love.fathersdayphoto.Utils.FrameAdapter;
import weldania.frame.love.fathersdayphoto.Utils.FrameItem;
import weldania.frame.love.fathersdayphoto.Utils.HorizontalListView;
import weldania.frame.love.fathersdayphoto.Utils.ImageScanner;
import weldania.frame.love.fathersdayphoto.filters.FilterInkwell;
import weldania.frame.love.fathersdayphoto.filters.FilterLomo;
import weldania.frame.love.fathersdayphoto.filters.FilterLordKelvin;
import weldania.frame.love.fathersdayphoto.filters.FilterNashville;
import weldania.frame.love.fathersdayphoto.filters.FilterRise;
import weldania.frame.love.fathersdayphoto.filters.FilterSierra;
import weldania.frame.love.fathersdayphoto.filters.FilterSutro;
import weldania.frame.love.fathersdayphoto.filters.FilterToaster;
import weldania.frame.love.fathersdayphoto.filters.FilterValencia;
import weldania.frame.love.fathersdayphoto.filters.FilterWalden;
import weldania.frame.love.fathersdayphoto.filters.FilterXpRoll;
import weldania.frame.love.fathersdayphoto.filters.Filter1977;
import weldania.frame.love.fathersdayphoto.filters.FilterAmaro;
import weldania.frame.love.fathersdayphoto.filters.FilterBrannan;
import weldania.frame.love.fathersdayphoto.filters.FilterEarlybird;
import weldania.frame.love.fathersdayphoto.filters.FilterHefe;
import weldania.frame.love.fathersdayphoto.filters.FilterHudson;
import weldania.frame.love.fathersdayphoto.sticker.ItemSelectListener;
import weldania.frame.love.fathersdayphoto.sticker.StickerView;
import weldania.frame.love.fathersdayphoto.sticker.TextStickerView;
import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Receives toolbar taps through View.OnClickListener and sticker selection through
 * ItemSelectListener.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener, ItemSelectListener {

    /**
     * Counts the filtered thumbnails added so far. filterListener uses it to pick each label from
     * filterNames, and ThumbnailTask resets it to 0 after a run.
     */
    int thumbIndex;
    /**
     * Thumbnail tap targets in display order. Entry 0 is the Original thumbnail and entry i
     * belongs to filters.get(i - 1), which thumbClickListener relies on.
     */
    ArrayList<LinearLayout> thumbLayouts;

    ZoomImageView mainImage;
    ImageView frameImage;
    private FrameAdapter frameAdapter;
    private Bundle extras;
    LinearLayout saveButton;
    LinearLayout galleryButton;
    LinearLayout cameraButton;
    LinearLayout textButton;
    LinearLayout stickerButton;
    LinearLayout filterButton;
    LinearLayout frameButton;
    LinearLayout thumbContainer;
    HorizontalListView frameListView;
    Context context;
    private String imageFilePath;
    GPUImage gpuImage;
    private Uri cameraUri;
    HorizontalScrollView filterList;
    int index = 0;
    float[] matrixValues = null;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    FrameLayout mainFrame;
    private int stickerId, textId;
    final int stickerRequestCode = 101;
    public static Bitmap editedBitmap;

    String enteredText;
    String fontNames[];
    SharedPreferences prefs;
    public static String imagePath;
    /**
     * filterListener checks this before it adds thumbnails, and checks it again on the UI thread
     * before attaching them.
     */
    boolean isActive = true;

    private float scaleFactor = 1.0F;
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * addFilters fills this in the same order as filterNames, so position k in both lists refers
     * to the same effect.
     */
    List<GPUImageFilter> filters = new ArrayList<>();

    /**
     * Called from bindViews to build the seventeen filters. If one constructor throws, the
     * exception is printed and the list keeps only the filters added before it.
     */
    public void addFilters() {
        try {
            filters.add(new Filter1977(getApplicationContext()));
            filters.add(new FilterAmaro(getApplicationContext()));
            filters.add(new FilterBrannan(getApplicationContext()));
            filters.add(new FilterEarlybird(getApplicationContext()));
            filters.add(new FilterHefe(getApplicationContext()));
            filters.add(new FilterHudson(getApplicationContext()));
            filters.add(new FilterInkwell(getApplicationContext()));
            filters.add(new FilterLomo(getApplicationContext()));
            filters.add(new FilterLordKelvin(getApplicationContext()));
            filters.add(new FilterNashville(getApplicationContext()));
            filters.add(new FilterRise(getApplicationContext()));
            filters.add(new FilterSierra(getApplicationContext()));
            filters.add(new FilterSutro(getApplicationContext()));
            filters.add(new FilterToaster(getApplicationContext()));
            filters.add(new FilterValencia(getApplicationContext()));
            filters.add(new FilterWalden(getApplicationContext()));
            filters.add(new FilterXpRoll(getApplicationContext()));

            thumbIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //flags
    private Boolean frameToggle = true, filterToggle = true;
    /**
     * Set once a camera or gallery result has been loaded. The Save button does nothing until
     * then.
     */
    private Boolean imageReady = false;
    /**
     * saveImageInCache clears this when writing fails, which tells saveAndShare not to continue.
     */
    private boolean cacheSaved;

    /**
     * Parent frames of every thumbnail image, Original included, added alongside thumbLayouts.
     */
    ArrayList<FrameLayout> thumbFrames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // If an ad helper already exists it is asked to show an ad. Otherwise one is created with
        // this activity and told to load.
        if(SplashActivity.adHelper!=null)
        {
            SplashActivity.adHelper.showAd();
        }
        else
        {
            SplashActivity.adHelper = new AdHelper(this);
            SplashActivity.adHelper.loadAd();
        }

        context = this;

        prefs.getBoolean("bool", false);

        // bindViews also builds the filter list and the GPUImage instance that thumbnail taps use
        // to render the full-size result.
        bindViews();
        setupFrameList();

        // Font asset paths, indexed by the "textTypeface" position that TextActivity returns.
        fontNames = this.getResources().getStringArray(R.array.FontFamily);
    }

    /**
     * Looks up the editor views and makes this activity the click listener for mainFrame and for
     * each toolbar button. It then prepares the filters and the GPUImage renderer.
     */
    private void bindViews() {

        mainImage = findViewById(R.id.ivImg);
        frameImage = findViewById(R.id.ivFrm);

        mainFrame = findViewById(R.id.main_frm);
        mainFrame.setOnClickListener(this);
        galleryButton = findViewById(R.id.llGallery);
        galleryButton.setOnClickListener(this);

        cameraButton = findViewById(R.id.llCamera);
        cameraButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.llSticker);
        stickerButton.setOnClickListener(this);

        textButton = findViewById(R.id.llText);
        textButton.setOnClickListener(this);

        frameButton = findViewById(R.id.llFrame);
        frameButton.setOnClickListener(this);

        filterButton = findViewById(R.id.llFilter);
        filterButton.setOnClickListener(this);

        saveButton = findViewById(R.id.llSave);
        saveButton.setOnClickListener(this);

        thumbContainer = findViewById(R.id.llhsList);

        filterList = findViewById(R.id.hsFilterList);

        addFilters();

        gpuImage = new GPUImage(this);

    }

    /**
     * Routes toolbar taps. The frame and filter toggles are true while their panel is closed and
     * false while it is open. Tapping Filter or Frame while its panel shows hides both panels and
     * sets both toggles back to true. Every other button hides both panels first.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // A tap on the frame area outside the stickers deselects them by hiding all sticker
            // controls.
            case R.id.main_frm:
                hideStickerControls();
                break;
            case R.id.llCamera:
                filterList.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                // Before Android 6 there are no runtime permissions, so the camera opens directly.
                // From Android 6 on, checkCameraPermission either returns true or starts a request
                // with code 4, and the camera opens from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openCamera();
                } else {
                    if (checkCameraPermission()) {
                        openCamera();
                    }
                }
                break;
            case R.id.llGallery:
                filterList.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openGallery();
                } else {
                    // Request code 5 reopens the gallery from onRequestPermissionsResult once read
                    // access is granted.
                    if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                    }
                }
                break;
            case R.id.llSave:
                // Save is ignored until an image has been loaded. Sticker controls are hidden
                // first so their handles do not appear in the snapshot that trimBitmap takes.
                if (imageReady) {
                    hideStickerControls();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        saveAndShare();
                    } else {
                        if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            saveAndShare();
                        } else if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When granted, code 6 continues to saveAndShare from
                            // onRequestPermissionsResult. It does not collide with the text-result
                            // code 6, because permission results and activity results arrive in
                            // different callbacks.
                            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 6);
                        }
                    }
                }
                break;

            case R.id.llFilter:
                if (!filterToggle) {
                    filterList.setVisibility(View.GONE);
                    frameListView.setVisibility(View.GONE);
                    frameToggle = true;
                    filterToggle = true;
                } else {
                    if (mainImage.getDrawable() != null) {
                        // Takes the bitmap shown in mainImage as the source for the thumbnails and
                        // for the full-size filter result. If a filter has already been applied,
                        // that filtered bitmap becomes the new source.
                        originalBitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();

                        if (!filterToggle)
                            return;

                        // Thumbnails are generated only while the strip is empty, so later
                        // openings reuse the first set even if the photo has changed.
                        if (thumbContainer.getChildCount() < 1) {
                            new ThumbnailTask(this).execute();
                        }
                        filterList.setVisibility(View.VISIBLE);
                        frameListView.setVisibility(View.GONE);
                        filterToggle = false;

                    } else {
                        Toast.makeText(ImageEditingActivity.this, "Image is not selected ", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.llSticker:
                filterList.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);

                // The sticker picker returns a drawable resource id under "PATH", which
                // onActivityResult handles under stickerRequestCode.
                startActivityForResult(new Intent(ImageEditingActivity.this, StickerDialog.class), stickerRequestCode);
                break;

            case R.id.llFrame:
                if (frameToggle) {
                    filterList.setVisibility(View.GONE);
                    frameListView.setVisibility(View.VISIBLE);
                    frameToggle = false;
                } else {
                    filterList.setVisibility(View.GONE);
                    frameListView.setVisibility(View.GONE);
                    frameToggle = true;
                    filterToggle = true;
                }
                break;

            case R.id.llText:
                filterList.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                // TextActivity returns the text, its colour and a font position, which
                // onActivityResult reads under request code 6.
                startActivityForResult(new Intent(getApplicationContext(), TextActivity.class), 6);
                break;
        }
    }

    private void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    /**
     * Inserts an empty MediaStore image row and passes its URI as EXTRA_OUTPUT, so the camera app
     * writes the photo into that row. onActivityResult, under code 1, then reads the file path
     * back through cameraUri.
     */
    private void openCamera() {

        ContentValues values = new ContentValues();
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1);
    }



    /**
     * Handles results by request code. Code 6 adds a text sticker, 1 loads the camera photo, 2
     * loads the gallery photo, stickerRequestCode adds an image sticker, and 20 finishes this
     * activity when the "ToHome" extra is true. A result other than RESULT_OK is dropped, so a
     * cancelled pick leaves the current image and imageReady unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 6:
                try {
                    // The font position indexes fontNames. A position outside the array, a missing
                    // extra or a missing font asset throws, and the catch below then drops the
                    // text without adding a view.
                    TextStickerView textView = new TextStickerView(this, ImageEditingActivity.this);
                    int textColor = data.getExtras().getInt("textColor");

                    enteredText = data.getStringExtra("text");
                    Log.d("pos", "pos" + data.getExtras().getInt("textTypeface"));
                    Typeface tf = Typeface.createFromAsset(getAssets(), fontNames[data.getExtras().getInt("textTypeface")]);
                    hideStickerControls();
                    textView.setFont(tf);
                    textView.setText(enteredText);
                    textView.setColor(textColor);
                    // A negative id is made positive by subtracting twice its value: -5 becomes -5
                    // - (-10) = 5. Integer.MIN_VALUE stays negative, because doubling it wraps to
                    // 0.
                    textId = new Random().nextInt();
                    if (textId < 0) {
                        textId = textId - (textId * 2);
                    }
                    textView.setId(textId);
                    // Recording the id lets hideStickerControls find this view again later.
                    editViewIds.add(textId);
                    textView.bringToFront();
                    mainFrame.addView(textView);

                } catch (Exception e) {
                    // an incomplete text result is ignored
                }

                break;

            case 1:
                // Queries the row created in openCamera for its DATA column, which holds the file
                // path that Glide then loads.
                Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA}, null, null, null);
                cursor.moveToFirst();
                loadImage(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
                cursor.close();
                imageReady = true;
                break;

            case 2:
                // ImageScanner.getPath turns the picked content URI into a path string. Every
                // "file:/" occurrence in that string is removed before loading.
                imageFilePath = ImageScanner.getPath(this, data.getData());
                loadImage(imageFilePath.replace("file:/", ""));
                imageReady = true;
                break;

            case stickerRequestCode:
                // The result carries a drawable resource id rather than a path. 0 is the default
                // when the extra is absent.
                int selectedImage = data.getIntExtra("PATH", 0);
                Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), selectedImage);
                Log.d("path ", "image" + selectedImage);

                // The new sticker becomes currentSticker before disableEdit is called, because
                // disableEdit acts on currentSticker rather than on its argument.
                currentSticker = new StickerView(this, ImageEditingActivity.this);
                hideStickerControls();
                currentSticker.setImageBitmap(bitmap);
                stickerId = new Random().nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (stickerId * 2);
                }
                currentSticker.setId(stickerId);
                currentSticker.bringToFront();
                editViewIds.add(stickerId);
                disableEdit(currentSticker);
                mainFrame.addView(currentSticker);
                break;
            case 20:
                extras = data.getExtras();
                if (extras.getBoolean("ToHome")) {
                    finish();
                }
                break;
        }
    }

    /**
     * Glide loads asynchronously and scales the image to fit mainImage, so mainImage may still
     * show the previous drawable right after this returns.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void loadImage(String imagePath) {
        Glide.with(this).load(imagePath).dontAnimate().fitCenter().into(mainImage);
    }

    /**
     * initFrames must run first because the adapter is built over frameItems. Tapping an entry
     * lays its frame drawable over the photo in frameImage, stretched with FIT_XY to the view's
     * size.
     */
    private void setupFrameList() {
        initFrames();
        frameListView = findViewById(R.id.grid_Frame);
        frameAdapter = new FrameAdapter(this, frameItems);
        frameListView.setAdapter(frameAdapter);

        frameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                frameImage.setImageDrawable(getResources().getDrawable(frameItems.get(position).getFrameResId()));
                frameImage.setScaleType(ImageView.ScaleType.FIT_XY);

            }
        });
    }

    ArrayList<FrameItem> frameItems;

    /**
     * Each FrameItem is built from an sframe drawable and a frame drawable. The click handler in
     * setupFrameList applies the one returned by getFrameResId, looked up by the tapped position
     * in this list.
     */
    private void initFrames() {
        frameItems = new ArrayList<FrameItem>();

        frameItems.add(new FrameItem(R.drawable.sframe1, R.drawable.frame1));
        frameItems.add(new FrameItem(R.drawable.sframe2, R.drawable.frame2));
        frameItems.add(new FrameItem(R.drawable.sframe3, R.drawable.frame3));
        frameItems.add(new FrameItem(R.drawable.sframe4, R.drawable.frame4));
        frameItems.add(new FrameItem(R.drawable.sframe5, R.drawable.frame5));
        frameItems.add(new FrameItem(R.drawable.sframe6, R.drawable.frame6));
        frameItems.add(new FrameItem(R.drawable.sframe7, R.drawable.frame7));
        frameItems.add(new FrameItem(R.drawable.sframe8, R.drawable.frame8));
        frameItems.add(new FrameItem(R.drawable.sframe9, R.drawable.frame9));
        frameItems.add(new FrameItem(R.drawable.sframe10, R.drawable.frame10));
        frameItems.add(new FrameItem(R.drawable.sframe11, R.drawable.frame11));
        frameItems.add(new FrameItem(R.drawable.sframe12, R.drawable.frame12));
        frameItems.add(new FrameItem(R.drawable.sframe13, R.drawable.frame13));
        frameItems.add(new FrameItem(R.drawable.sframe14, R.drawable.frame14));
        frameItems.add(new FrameItem(R.drawable.sframe15, R.drawable.frame15));
        frameItems.add(new FrameItem(R.drawable.sframe16, R.drawable.frame16));
        frameItems.add(new FrameItem(R.drawable.sframe17, R.drawable.frame17));
        frameItems.add(new FrameItem(R.drawable.sframe18, R.drawable.frame18));


    }

    /**
     * Source bitmap for thumbnails and filtering, taken from mainImage when the filter panel
     * opens.
     */
    Bitmap originalBitmap;

    /**
     * Builds the filter strip in three steps. onPreExecute runs on the UI thread, starts a new
     * thumbLayouts list and adds the Original thumbnail at index 0. doInBackground renders one
     * small thumbnail through every filter, and onPostExecute resets thumbIndex. The constructor
     * argument is not kept.
     */
    private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        ThumbnailTask(ImageEditingActivity activity) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            thumbLayouts = new ArrayList<LinearLayout>();
            addOriginalThumb();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return generateThumbnails(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            resetThumbIndex(result);
        }

        protected Bitmap generateThumbnails(Void[] params) {
            try {
                // extractThumbnail scales and centre-crops originalBitmap to 120 by 120. Each
                // filtered copy goes to filterListener, which adds it to the strip. The task
                // returns null, so onPostExecute receives no bitmap.
                Bitmap thumb = ThumbnailUtils.extractThumbnail(originalBitmap, 120, 120);
                GPUImage.getBitmapForMultipleFilters(thumb, filters, filterListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void resetThumbIndex(Bitmap result) {
            thumbIndex = 0;
        }
    }

    /**
     * Finds the tapped thumbnail by its position in thumbLayouts. The loop starts at 1 because
     * position 0 is Original, whose image restores the photo through its own listener. Position i
     * maps to filter i - 1: the third entry, i = 2, applies filters.get(1). The filter runs on the
     * full-size originalBitmap, and the result is also kept in ImageScanner.filteredBitmap.
     */
    View.OnClickListener thumbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 1; i < thumbLayouts.size(); i++) {
                if (v == thumbLayouts.get(i)) {

                    ImageScanner.filterIndex = i - 1;

                    ImageScanner.workingBitmap = originalBitmap;

                    gpuImage.setFilter(filters.get(ImageScanner.filterIndex));
                    gpuImage.setImage(ImageScanner.workingBitmap);
                    ImageScanner.workingBitmap = gpuImage.getBitmapWithFilterApplied();
                    ImageScanner.filteredBitmap = ImageScanner.workingBitmap;
                    mainImage.setImageDrawable(new BitmapDrawable(ImageScanner.workingBitmap));

                }
            }

        }
    };

    /**
     * Called once per filtered thumbnail during ThumbnailTask's background work, so view changes
     * are posted to the UI thread. Labels come from filterNames[thumbIndex] in arrival order.
     * thumbIndex is raised before it becomes the tag, so the first filtered thumbnail is tagged 1,
     * after Original's 0.
     */
    GPUImage.ResponseListener<Bitmap> filterListener = new GPUImage.ResponseListener<Bitmap>() {

        @Override
        public void response(Bitmap result) {

            if (!ImageEditingActivity.this.isActive) {
                return;
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LinearLayout ll = new LinearLayout(getApplicationContext());
                    LayoutParams params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT);
                    ll.setLayoutParams(params);
                    ll.setGravity(Gravity.CENTER);
                    int p = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                    int m = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                    ll.setPadding(m, p, m, p);

                    View v = getLayoutInflater().inflate(R.layout.lay_thumb, null);
                    LinearLayout llThumb = v.findViewById(R.id.llThumb);
                    ImageView ivThumb = v.findViewById(R.id.ivThumb);
                    ivThumb.setImageBitmap(result);

                    TextView tvEffectName = v.findViewById(R.id.tvEffectName);
                    tvEffectName.setText(filterNames[thumbIndex]);
                    tvEffectName.setTextColor(Color.BLACK);

                    thumbIndex++;
                    llThumb.setTag(thumbIndex);
                    llThumb.setOnClickListener(thumbClickListener);

                    if (ImageEditingActivity.this.isActive) {
                        thumbLayouts.add(llThumb);
                        ll.addView(v);
                        thumbFrames.add((FrameLayout) ivThumb.getParent());
                        thumbContainer.addView(ll);
                    }
                }
            });

        }
    };

    /**
     * Display labels, in the same order as the filters that addFilters creates.
     */
    String filterNames[] = {"1977", "Amaro", "Brannan", "Earlybird", "Hefe",
            "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise",
            "Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll"};

    /**
     * Builds the first strip entry from an unfiltered 120 by 120 crop of originalBitmap, labelled
     * Original in white while filtered labels are black. Tapping its image puts originalBitmap
     * back into mainImage. Its outer layout also has thumbClickListener, which skips position 0.
     */
    public void addOriginalThumb() {
        LinearLayout ll = new LinearLayout(getApplicationContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(params);
        ll.setGravity(Gravity.CENTER);
        int p = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int m = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        ll.setPadding(m, p, m, p);

        View v = getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout llThumb = v.findViewById(R.id.llThumb);
        ImageView ivThumb = v.findViewById(R.id.ivThumb);
        ivThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(originalBitmap, 120, 120));
        TextView tvEffectName = v.findViewById(R.id.tvEffectName);
        tvEffectName.setText("Original");
        tvEffectName.setTextColor(Color.WHITE);
        ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImage.setImageDrawable(new BitmapDrawable(originalBitmap));
            }
        });

        llThumb.setTag(0);
        llThumb.setOnClickListener(thumbClickListener);

        thumbLayouts.add(llThumb);
        ll.addView(v);
        thumbFrames.add((FrameLayout) ivThumb.getParent());
        thumbContainer.addView(ll);

    }

    /**
     * Called when a sticker view is selected. It hides the controls on all stickers, then shows
     * them on the chosen one. Only image stickers become currentSticker; text stickers leave it
     * unchanged.
     */
    @Override
    public void onItemSelected(View currentSelectedSticker, int position) {

        hideStickerControls();
        if (currentSelectedSticker instanceof StickerView) {
            StickerView sticker = (StickerView) currentSelectedSticker;
            sticker.setControlItemsHidden(false);
            currentSticker = sticker;
        }
        if (currentSelectedSticker instanceof TextStickerView) {
            TextStickerView textSticker = (TextStickerView) currentSelectedSticker;
            textSticker.setControlItemsHidden(false);
        }
    }

    private PointF touchPoint = new PointF();

    /**
     * Ids of every sticker and text view added to mainFrame. hideStickerControls looks each one up
     * again by id.
     */
    private ArrayList<Integer> editViewIds = new ArrayList<Integer>();
    public StickerView currentSticker;

    /**
     * An id whose view is no longer in mainFrame yields null from findViewById. Null fails both
     * instanceof checks, so that id is skipped.
     */
    private void hideStickerControls() {
        for (int i = 0; i < editViewIds.size(); i++) {
            View sticker = mainFrame.findViewById(editViewIds.get(i));

            if (sticker instanceof StickerView) {
                ((StickerView) sticker).setControlItemsHidden(true);

            }
            if (sticker instanceof TextStickerView) {
                ((TextStickerView) sticker).setControlItemsHidden(true);
            }

        }
    }


    /**
     * editViewIds is set when the field is initialised and never reassigned, so the check always
     * passes. The call changes currentSticker, which the caller has just set to the same sticker.
     */
    private void disableEdit(StickerView sticker) {
        if (editViewIds != null) {
            currentSticker.setInEdit(false);
        }
    }

    /**
     * When either permission is missing, asks for camera and write storage together under code 4.
     * It then returns false, so the caller waits for onRequestPermissionsResult instead of opening
     * the camera.
     */
    private boolean checkCameraPermission() {
        final int REQUEST_ID_MULTIPLE_PERMISSIONS = 4;

        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();


        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Request codes match those used in onClick and checkCameraPermission: 4 is camera plus
     * storage, 5 is read storage for the gallery, and 6 is write storage for saving.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 4: {
                // Both permissions start as granted, so a permission missing from the result
                // arrays counts as granted and only an explicit denial blocks the camera. An empty
                // grantResults does nothing.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Main Activity", "sms & location services permission granted");
                        openCamera();
                    } else {
                        Log.d("Main Activity", "Some permissions are not granted ask again ");
                        // permission denied, but the rationale may still be shown: explain and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                            // OK asks again through checkCameraPermission. Cancel uses the same
                            // listener but matches no action.
                            showPermissionDialog("SMS and Location Services Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkCameraPermission();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            });
                        }
                        // permission denied with "never ask again" checked
                        else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
            break;
            case 5:
                // A denial is not asked again here: the next Gallery tap asks again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveAndShare();
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both buttons report to the same listener, which tells them apart by its which argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Sets both toggles to false, which onBackPressed reads as nothing left to close. A Filter or
     * Frame tap after this only resets the toggles to true; it does not open the panel.
     */
    private void resetToggles() {
        frameToggle = false;
        filterToggle = false;
    }


    /**
     * Back finishes only when both toggles are false. On a fresh screen both are true, so the
     * first press hides the panels and sets them false, and a second press finishes.
     */
    @Override
    public void onBackPressed() {
        if (filterToggle == false && frameToggle == false) {
            finish();
        } else {
            frameListView.setVisibility(View.INVISIBLE);
            filterList.setVisibility(View.GONE);
            resetToggles();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into ImageScanner.appFolder under external storage,
     * named from the current time to the second. It stores the absolute path in the static
     * imagePath and asks the media scanner to index the file. Two saves within the same second get
     * the same name.
     */
    private void saveImageInCache(Bitmap cBitmap) {
        cacheSaved = true;
        Log.v("TAG", "saveImageInCache is called");
        File sdDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdDir.getAbsolutePath() + "/" + ImageScanner.appFolder);
        dir.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(dir, fileName);
        file.renameTo(file);
        // This file URI string is only logged.
        String cache = "file://" + sdDir.getAbsolutePath() + "/" + ImageScanner.appFolder + "/" + fileName;
        imagePath = sdDir.getAbsolutePath() + "/" + ImageScanner.appFolder + "/" + fileName;
        Log.d("cache uri=", cache);

        try {
            OutputStream fOut = new FileOutputStream(file);
            cBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();


            // The scan broadcast adds the new file to MediaStore, so gallery queries can find it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

        } catch (Exception e) {
            // A failed write clears cacheSaved, so saveAndShare does not open the share screen.
            cacheSaved = false;
            Toast.makeText(this, "Image is not saved", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Runs the save in order. trimBitmap builds the bitmap, saveImageInCache writes it and sets
     * cacheSaved, and only a successful write moves on to ShareActivity. All steps, including the
     * pixel scan, run on the UI thread.
     */
    private void saveAndShare() {
        Log.v("TAG", "saveImageInCache is called");
        // editedBitmap and imagePath are static, so they outlive this activity, which finishes
        // right after starting ShareActivity.
        editedBitmap = trimBitmap();
        saveImageInCache(editedBitmap);
        if (!cacheSaved)
            return;
        startActivity(new Intent(ImageEditingActivity.this, ShareActivity.class));
        finish();
    }

    /**
     * Snapshots mainFrame, which holds the photo, the frame and the stickers. It then crops the
     * snapshot to the smallest rectangle that contains every non-transparent pixel.
     */
    private Bitmap trimBitmap() {

        mainFrame.setDrawingCacheEnabled(true);
        // Copies the drawing cache, because disabling the cache below can release the cached
        // bitmap.
        Bitmap cBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Bitmap.setConfig exists only from KitKat on, so older versions keep the cache's own
            // pixel format.
            cBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }

        mainFrame.setDrawingCacheEnabled(false);

        int imgHeight = cBitmap.getHeight();
        int imgWidth = cBitmap.getWidth();

        // firstX and firstY hold the smallest column and row with a visible pixel. lastX and lastY
        // hold the smallest margin right of and below a visible pixel, counted as size - 1 - index.
        // All four start at the full size so that any visible pixel lowers them.
        int firstX = imgWidth, lastX = imgWidth, firstY = imgHeight, lastY = imgHeight;

        // find the margins around the non-transparent pixels
        for (int i = 0; i < imgWidth; i++) {
            // Visits every pixel with one getPixel call each, so the cost grows with mainFrame's
            // width times its height.
            for (int j = 0; j < imgHeight; j++) {
                int pixel = cBitmap.getPixel(i, j);
                if (pixel != Color.TRANSPARENT) {
                    if (i < firstX) {
                        firstX = i;
                    }
                    if ((imgWidth - 1 - i) < lastX) {
                        lastX = (imgWidth - 1 - i);
                    }
                    if (j < firstY) {
                        firstY = j;
                    }
                    if ((imgHeight - 1 - j) < lastY) {
                        lastY = (imgHeight - 1 - j);
                    }
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + firstX + " right:" + lastX + " top:" + firstY + " bottom:" + lastY);

        // crop the bitmap to the found margins
        int width = imgWidth - firstX - lastX;
        int height = imgHeight - firstY - lastY;
        cBitmap = Bitmap.createBitmap(cBitmap, firstX, firstY, width, height);
        return cBitmap;
    }

}
