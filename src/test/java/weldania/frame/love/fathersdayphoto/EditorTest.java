/*
 * Robolectric tests that drive the photo editing screen through its buttons and touch events and
 * check what it shows, stores and starts. setUp sets the device's required GL ES version, grants
 * camera and storage permissions and registers a media store provider for every test. The static
 * helpers build on each other: launch starts the activity, answer taps a source button and plays
 * the other app's part, pick does that for the gallery, and ev builds synthetic touch events.
 * tearDown clears Glide between tests.
 */
package weldania.frame.love.fathersdayphoto;

import static android.Manifest.permission.*;
import static android.graphics.Matrix.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ConfigurationInfo;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import com.bumptech.glide.Glide;
import java.io.*;
import mediastore.MediaStoreProvider;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;
import weldania.frame.love.fathersdayphoto.Utils.*;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * C is the colour every test photo is filled with, so a decoded pixel can be compared with it.
     * P1 is pointer index 1 shifted into an action code, so ACTION_POINTER_DOWN | P1 means the
     * second finger went down.
     */
    static final int C = 0xFF2E7D32, P1 = 1 << ACTION_POINTER_INDEX_SHIFT;

    @Before public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo cfg = new ConfigurationInfo();
        cfg.reqGlEsVersion = 0x20000;
        // Puts the version into the ActivityManager's device configuration, where code that checks
        // GL support reads it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(cfg);
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Registers the media store under the "media" authority so that insert and
        // openOutputStream on MediaStore URIs work in the host JVM.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes the photo (200 x 100, one colour) into a media store row, as the camera or gallery app does. */
    static void writePhoto(Activity a, Uri row) throws IOException {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888); b.eraseColor(C);
        // PNG keeps the single colour exact, so the centre-pixel check in
        // galleryAndCameraLoadPhoto can use assertEquals.
        try (OutputStream o = a.getContentResolver().openOutputStream(row)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    /**
     * Glide keeps global state, and tearing it down stops one test's loads from leaking into the
     * next.
     */
    @After public void tearDown() { Glide.tearDown(); }

    /**
     * Runs every task queued on the main looper, such as results posted back from background
     * loading.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static ImageEditingActivity launch() { return Robolectric.buildActivity(ImageEditingActivity.class).setup().get(); }

    /** Taps button, answers the started activity as the phone's app would, waits for the photo. */
    static Bitmap answer(Activity a, int button, int code, String action, Intent data) throws Exception {
        a.findViewById(button).performClick();
        // Checks that the tap started an activity for result with the expected request code and
        // action before answering it.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        assertEquals(action, r.intent.getAction());
        // Camera requests carry EXTRA_OUTPUT, so the test writes the photo there itself and
        // answers with null data. Gallery requests have no output and rely on the data URI
        // instead.
        Uri output = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) writePhoto(a, output);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
        ImageView iv = a.findViewById(R.id.ivImg);
        // Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each time, until
        // the image view holds a BitmapDrawable; if it never arrives, bmp's cast throws.
        for (int i = 0; i < 200 && !(iv.getDrawable() instanceof BitmapDrawable); i++) { idle(); Thread.sleep(20); }
        return bmp(iv.getDrawable());
    }

    static Bitmap bmp(Drawable d) { return ((BitmapDrawable) d).getBitmap(); }

    /**
     * Inserts an empty media row, fills it with the photo, and answers the gallery button's
     * ACTION_PICK with request code 2 and the row as data.
     */
    static Bitmap pick(Activity a) throws Exception {
        Uri row = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        writePhoto(a, row);
        return answer(a, R.id.llGallery, 2, Intent.ACTION_PICK, new Intent().setData(row));
    }

    /**
     * One pointer per (x, y) pair, with pointer ids 0, 1, ... in order and both times set to now.
     * Example: ev(ACTION_MOVE, 60, 100, 260, 100) gives two fingers, at (60, 100) and (260, 100).
     */
    static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties(); pp[i].id = i; pp[i].toolType = TOOL_TYPE_FINGER;
            pc[i] = new PointerCoords(); pc[i].x = xy[2 * i]; pc[i].y = xy[2 * i + 1]; pc[i].pressure = 1;
        }
        long t = SystemClock.uptimeMillis();
        return obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Copies the nine matrix values so tests can index them with MTRANS_X, MSCALE_X and the other
     * Matrix constants.
     */
    static float[] matrix(ImageView v) { float[] m = new float[9]; v.getImageMatrix().getValues(m); return m; }

    @Test public void galleryAndCameraLoadPhoto() throws Exception {
        // Both sources must end with the test colour at the centre of the loaded bitmap.
        for (Bitmap b : new Bitmap[]{pick(launch()),
                answer(launch(), R.id.llCamera, 1, MediaStore.ACTION_IMAGE_CAPTURE, null)})
            assertEquals(C, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    @Test public void frameTapShowsThatFrame() {
        ImageEditingActivity a = launch();
        a.findViewById(R.id.llFrame).performClick();
        idle();
        HorizontalListView list = a.findViewById(R.id.grid_Frame);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Taps the middle of the third visible child (index 2), which must leave frame3 shown and
        // not frame2.
        View c = list.getChildAt(2);
        float x = (c.getLeft() + c.getRight()) / 2f, y = c.getHeight() / 2f;
        list.dispatchTouchEvent(ev(ACTION_DOWN, x, y));
        list.dispatchTouchEvent(ev(ACTION_UP, x, y));
        Bitmap shown = bmp(((ImageView) a.findViewById(R.id.ivFrm)).getDrawable());
        assertTrue(shown.sameAs(bmp(a.getDrawable(R.drawable.frame3))));
        assertFalse(shown.sameAs(bmp(a.getDrawable(R.drawable.frame2))));
    }

    @Test public void filterNeedsPhotoThenListsThumbsAndApplies() throws Exception {
        ImageEditingActivity a = launch();
        a.findViewById(R.id.llFilter).performClick();
        // Before any photo is loaded, the filter button only shows a toast.
        assertEquals("Image is not selected ", ShadowToast.getTextOfLatestToast());
        Bitmap photo = pick(a);
        a.findViewById(R.id.llFilter).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.hsFilterList).getVisibility());
        ViewGroup list = a.findViewById(R.id.llhsList);
        // 18 rows are the original plus one per filter, since row i > 0 must be named
        // filterNames[i - 1]. Thumbnails arrive asynchronously, hence the polling.
        for (int i = 0; i < 200 && list.getChildCount() < 18; i++) { idle(); Thread.sleep(20); }
        assertEquals(18, list.getChildCount());
        View inkwell = null;
        for (int i = 0; i < 18; i++) {
            View thumb = list.getChildAt(i).findViewById(R.id.llThumb);
            String name = ((TextView) thumb.findViewById(R.id.tvEffectName)).getText().toString();
            assertEquals(i == 0 ? "Original" : a.filterNames[i - 1], name);
            if (name.equals("Inkwell")) inkwell = thumb;
        }
        ImageView main = a.findViewById(R.id.ivImg);
        inkwell.performClick();
        // Inkwell must be filter index 6, and tapping it shows ImageScanner.filteredBitmap, a
        // bitmap distinct from the picked photo; the Original thumb then restores the very same
        // photo object.
        assertEquals(6, ImageScanner.filterIndex);
        assertSame(ImageScanner.filteredBitmap, bmp(main.getDrawable()));
        assertNotSame(photo, ImageScanner.filteredBitmap);
        list.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        assertSame(photo, bmp(main.getDrawable()));
    }

    @Test public void saveWritesTrimmedJpegAndOpensShare() throws Exception {
        ImageEditingActivity a = launch();
        File dir = new File(Environment.getExternalStorageDirectory(), ImageScanner.appFolder);
        a.findViewById(R.id.llSave).performClick();
        // Save with no photo starts nothing and creates no folder.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(dir.exists());
        pick(a);
        View frame = a.findViewById(R.id.main_frm);
        // Expected scale of the 200 x 100 photo fitted into the frame. For a 1000 x 400 frame,
        // min(5, 4) = 4, so the saved JPEG must be 800 x 400 within half a pixel.
        float s = Math.min(frame.getWidth() / 200f, frame.getHeight() / 100f);
        // Cleared first so the later assertion proves that saving set editedBitmap anew.
        ImageEditingActivity.editedBitmap = null;
        a.findViewById(R.id.llSave).performClick();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // Exactly one file, named as eight digits, an underscore, six digits and .jpeg.
        assertTrue(files[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap saved;
        try (InputStream in = new FileInputStream(files[0])) { saved = BitmapFactory.decodeStream(in); }
        assertEquals(200 * s, saved.getWidth(), 0.5);
        assertEquals(100 * s, saved.getHeight(), 0.5);
        Bitmap e = ImageEditingActivity.editedBitmap;
        assertTrue(e.getWidth() == saved.getWidth() && e.getHeight() == saved.getHeight());
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void storageGrantSavesAndADeniedGalleryIsNotAskedAgain() throws Exception {
        ImageEditingActivity a = launch();
        pick(a);
        // Revoking storage after the first pick makes the next gallery tap request permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.llGallery).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // -1 answers as denied. Finding the same request afterwards checks that the gallery did
        // not ask again.
        MainFlowTest.answerPermissions(a, r.requestCode, r.requestedPermissions, -1);
        assertSame(r, shadowOf(a).getLastRequestedPermission());
        a.findViewById(R.id.llSave).performClick();
        r = shadowOf(a).getLastRequestedPermission();
        // Clears earlier starts so the next check sees only what the grant triggered.
        shadowOf(a).clearNextStartedActivities();
        // Granting only WRITE to the save request is enough for saving to go on and start
        // ShareActivity.
        MainFlowTest.answerPermissions(a, r.requestCode, new String[]{WRITE_EXTERNAL_STORAGE}, 0);
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void backHidesPanelsThenFinishes() {
        ImageEditingActivity a = launch();
        a.findViewById(R.id.llFrame).performClick();
        View list = a.findViewById(R.id.grid_Frame);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The first back press closes the open frame list and the second finishes the activity.
        a.onBackPressed();
        assertNotEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.hsFilterList).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test public void zoomViewPansAndPinches() throws Exception {
        ImageEditingActivity a = launch();
        pick(a);
        ZoomImageView v = a.findViewById(R.id.ivImg);
        float[] m0 = matrix(v);
        v.dispatchTouchEvent(ev(ACTION_DOWN, 100, 100));
        // Four moves of (10, 7.5) drag by (40, 30) in total, which must show up exactly in the
        // translation.
        for (int i = 1; i <= 4; i++) v.dispatchTouchEvent(ev(ACTION_MOVE, 100 + 10 * i, 100 + 7.5f * i));
        v.dispatchTouchEvent(ev(ACTION_UP, 140, 130));
        float[] m1 = matrix(v);
        assertEquals(m0[MTRANS_X] + 40, m1[MTRANS_X], 0.01);
        assertEquals(m0[MTRANS_Y] + 30, m1[MTRANS_Y], 0.01);
        v.dispatchTouchEvent(ev(ACTION_DOWN, 60, 100));
        // The second finger goes down 200 px from the first, and the moves spread them to 280 px
        // apart, a ratio of 1.4; the test only needs the scale to grow by more than 10%.
        v.dispatchTouchEvent(ev(ACTION_POINTER_DOWN | P1, 60, 100, 260, 100));
        for (int i = 1; i <= 4; i++) v.dispatchTouchEvent(ev(ACTION_MOVE, 60 - 10 * i, 100, 260 + 10 * i, 100));
        v.dispatchTouchEvent(ev(ACTION_POINTER_UP | P1, 20, 100, 300, 100));
        v.dispatchTouchEvent(ev(ACTION_UP, 20, 100));
        assertTrue(matrix(v)[MSCALE_X] > m1[MSCALE_X] * 1.1f);
    }
}
