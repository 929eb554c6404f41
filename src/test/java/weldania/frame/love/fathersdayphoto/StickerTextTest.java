/*
 * Exercises the photo editor's sticker and text features under Robolectric. setUp reports OpenGL
 * ES 2.0 support through the activity manager before building ImageEditingActivity. Helpers click
 * an editor button, build the child activity it started, and feed that activity's result back with
 * receiveResult. The newest child of the main frame is then inspected. Drawn pixels are compared
 * with a hand-drawn s1 bitmap or counted by colour to check placement, scale, text colour and
 * which item shows its red controls.
 */
package weldania.frame.love.fathersdayphoto;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ConfigurationInfo;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;
import weldania.frame.love.fathersdayphoto.sticker.*;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    private ImageEditingActivity ed;
    private FrameLayout frame;
    private Intent started;

    @Before
    public void setUp() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means 2.0.
        gl.reqGlEsVersion = 0x20000;
        Context c = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ed = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        frame = ed.findViewById(R.id.main_frm);
    }

    private static void idle() {
        // Runs main-looper tasks due within 100 ms, including delayed posts from fragments and
        // from result handling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks an editor button and starts what it asked for, with the intent it used. */
    private <T extends Activity> T open(int button, Class<T> type, int code) {
        ed.findViewById(button).performClick();
        ShadowActivity.IntentForResult r = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        // Kept so back() can hand receiveResult the same intent, which it matches against the
        // pending request to find the request code.
        started = r.intent;
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private StickerDialog tapSticker() {
        StickerDialog d = open(R.id.llSticker, StickerDialog.class, 101);
        idle();
        GridView g = (GridView) d.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        g.performItemClick(g.getChildAt(0), 0, g.getItemIdAtPosition(0));
        return d;
    }

    private TextActivity text(TextActivity t, String s) {
        ((EditText) t.findViewById(R.id.text_edittext)).setText(s);
        t.findViewById(R.id.btnDone).performClick();
        return t;
    }

    /** Feeds the finished activity's result to the editor; returns the newest view of mainFrame. */
    private View back(Activity a) {
        // Passes on the result code and intent the child activity set before finishing.
        shadowOf(ed).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        idle();
        // The last index is the most recently added view; with an empty frame getChildAt(-1) gives
        // null.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Counts exact ARGB matches, so the colour must include its alpha, as Color constants do.
     */
    private static int count(View v, int colour) {
        Bitmap b = draw(v);
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int c : p) n += c == colour ? 1 : 0;
        return n;
    }

    /** s1 as the sticker draws it: centred in the view, then moved by (dx, dy). */
    private Bitmap s1At(View v, float dx, float dy) {
        Bitmap s1 = BitmapFactory.decodeResource(ed.getResources(), R.drawable.s1);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // The left edge is (W - w) / 2 + dx. For a view 480 wide and the 96-pixel s1 used below,
        // that is 192 + dx.
        new Canvas(b).drawBitmap(s1, (v.getWidth() - s1.getWidth()) / 2f + dx, (v.getHeight() - s1.getHeight()) / 2f + dy, null);
        return b;
    }

    private void touch(int action, float x, float y) {
        // Coordinates are in the frame's own space; the event time and meta state are zero.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void stickerTapReturnsItsIdAndEditorAddsIt() {
        StickerDialog d = tapSticker();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // The PATH extra carries the drawable id of the tapped sticker, not a file path.
        assertEquals(R.drawable.s1, shadowOf(d).getResultIntent().getIntExtra("PATH", 0));
        assertTrue(d.isFinishing());
        View s = back(d);
        assertTrue(s instanceof StickerView);
        // An exact match also shows that the new sticker is drawn with no selection controls.
        assertTrue(s1At(s, 0, 0).sameAs(draw(s)));
    }

    @Test
    public void textDoneReturnsTextAndEditorAddsTextSticker() {
        TextActivity t = text(open(R.id.llText, TextActivity.class, 6), "Hi");
        Intent r = shadowOf(t).getResultIntent();
        assertEquals("Hi", r.getStringExtra("text"));
        // The colour sent when none is picked; the same int is counted in the drawn text at 299.
        assertEquals(-12285748, r.getIntExtra("textColor", 0));
        assertEquals(0, r.getIntExtra("textTypeface", -1));
        assertTrue(t.isFinishing());
        View v = back(t);
        assertTrue(v instanceof TextStickerView);
        assertTrue(count(v, -12285748) > 0);
    }

    @Test
    public void blankTextGivesErrorAndNoResult() {
        // Built without an editor intent; whitespace-only text counts as blank.
        TextActivity t = text(Robolectric.buildActivity(TextActivity.class).setup().get(), "  ");
        assertEquals("Please enter text.", ((EditText) t.findViewById(R.id.text_edittext)).getError().toString());
        assertNull(shadowOf(t).getResultIntent());
        assertFalse(t.isFinishing());
    }

    @Test
    public void fontTapSetsPreviewTypefaceAndDoneReturnsIt() {
        TextActivity t = Robolectric.buildActivity(TextActivity.class).setup().get();
        AdapterView<?> fonts = t.findViewById(R.id.grideFont);
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        Paint p = ((TextView) t.findViewById(R.id.txt)).getPaint();
        assertNotEquals(Typeface.DEFAULT, p.getTypeface());
        // Narrow and wide letters measuring the same shows a monospaced face was applied.
        assertEquals(p.measureText("iii"), p.measureText("WWW"), 0.01); // DejaVuSansMono
        assertEquals(2, shadowOf(text(t, "Hi")).getResultIntent().getIntExtra("textTypeface", 0));
    }

    @Test
    public void pickedColourColoursPreview() {
        TextActivity t = Robolectric.buildActivity(TextActivity.class).setup().get();
        t.findViewById(R.id.color).performClick();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A touch at the top of the hue strip, once confirmed with OK, gives pure red in the
        // preview.
        d.findViewById(R.id.ambilwarna_viewHue).dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 5, 0, 0));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, ((TextView) t.findViewById(R.id.txt)).getCurrentTextColor());
    }

    @Test
    public void selectingShowsOnlyItsControlsAndFrameTapHidesAll() {
        View s = back(tapSticker());
        View x = back(text(open(R.id.llText, TextActivity.class, 6), "Hi"));
        // Adding the text moved the selection: only the newest item shows red controls.
        assertEquals(0, count(s, Color.RED));
        assertTrue(count(x, Color.RED) > 0);
        // The 96-pixel sticker is centred, so these are its left and bottom edges. The touch lands
        // 5 pixels inside its bottom-left corner, below the text.
        float left = (s.getWidth() - 96) / 2f, bottom = (s.getHeight() + 96) / 2f;
        touch(ACTION_DOWN, left + 5, bottom - 5); // on the sticker, off the text above it
        touch(ACTION_UP, left + 5, bottom - 5);
        assertTrue(count(s, Color.RED) > 0);
        assertEquals(0, count(x, Color.RED));
        // A click on the frame itself deselects everything.
        frame.performClick();
        assertEquals(0, count(s, Color.RED) + count(x, Color.RED));
    }

    @Test
    public void dragMovesResizeScalesAndRemoveControlTakesStickerOut() {
        View s = back(tapSticker());
        float cx = s.getWidth() / 2f, cy = s.getHeight() / 2f;
        touch(ACTION_DOWN, cx, cy);
        touch(ACTION_MOVE, cx + 50, cy + 40);
        touch(ACTION_UP, cx + 50, cy + 40);
        // Deselecting removes the controls, so the moved sticker can be compared pixel for pixel.
        frame.performClick();
        assertTrue(s1At(s, 50, 40).sameAs(draw(s)));
        // A tap on the moved sticker selects it again so its corner controls respond.
        touch(ACTION_DOWN, cx + 50, cy + 40);
        touch(ACTION_UP, cx + 50, cy + 40);
        // the bottom-right control, dragged twice as far from the centre, doubles the 96px sticker
        touch(ACTION_DOWN, cx + 48 + 50, cy + 48 + 40);
        touch(ACTION_MOVE, cx + 96 + 50, cy + 96 + 40);
        touch(ACTION_UP, cx + 96 + 50, cy + 96 + 40);
        assertEquals(s, frame.getChildAt(frame.getChildCount() - 1));
        // After doubling, the top-left corner sits 96 from the centre and holds the remove
        // control.
        touch(ACTION_DOWN, cx - 96 + 50, cy - 96 + 40); // top-left corner of the moved, doubled sticker
        assertEquals(-1, frame.indexOfChild(s));
    }
}
