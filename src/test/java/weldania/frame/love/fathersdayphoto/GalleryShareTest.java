/*
 * Robolectric tests for the saved-images gallery and the share screen. The gallery test writes
 * JPEGs into ImageScanner.appFolder under external storage, checks the storage permission request
 * on request code 5, and reads the order of the grid adapter. The share tests place a small red
 * bitmap in ImageEditingActivity.editedBitmap, which ShareActivity displays and sends. Each share
 * test goes through shareScreen, which registers the media store provider and sets that static
 * bitmap before the activity starts.
 */
package weldania.frame.love.fathersdayphoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;
import weldania.frame.love.fathersdayphoto.Utils.ImageScanner;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryShareTest {
    /**
     * The single permission the gallery requests, used both to answer the request and to grant it.
     */
    private static final String[] READ = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 40 x 30, so the shared stream can be recognised by its height of 30.
     */
    private static Bitmap image() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void galleryAsksForStorageThenListsTheSavedImagesNewestFirst() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), ImageScanner.appFolder);
        dir.mkdirs();
        // Three names of the same pattern, written out of order, so the grid's order cannot come
        // from write order; the expected order puts the largest name first.
        for (String name : new String[]{"20240101_100000.jpeg", "20250101_100000.jpeg", "20230101_100000.jpeg"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            image().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // A non-JPEG file in the folder must not be listed, so the count stays 3.
        new File(dir, "notes.txt").createNewFile();

        ShowFinalImageActivity gallery = Robolectric.buildActivity(ShowFinalImageActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(5, asked.requestCode);
        // A denied answer must not trigger a new request, so the same request object stays the
        // last one.
        MainFlowTest.answerPermissions(gallery, 5, READ, PackageManager.PERMISSION_DENIED);
        assertSame(asked, shadowOf(gallery).getLastRequestedPermission());
        // Granting in the shadow application before answering makes the activity's own permission
        // check pass as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        MainFlowTest.answerPermissions(gallery, 5, READ, PackageManager.PERMISSION_GRANTED);

        GridView grid = gallery.findViewById(R.id.phtgrid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        // Adapter items are absolute file paths.
        assertEquals(new File(dir, "20250101_100000.jpeg").getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(new File(dir, "20230101_100000.jpeg").getAbsolutePath(), grid.getAdapter().getItem(2));
    }

    @Test
    public void anEmptyFolderShowsTheEmptyImageAndTheBackArrowCloses() {
        // The permission is granted up front and the folder is left empty, so the screen shows the
        // empty-state image and hides the grid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        ShowFinalImageActivity gallery = Robolectric.buildActivity(ShowFinalImageActivity.class).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.phtgrid).getVisibility());
        gallery.findViewById(R.id.imgback).performClick();
        assertTrue(gallery.isFinishing());
    }

    private static ShareActivity shareScreen() {
        // Registers the media store under "media" so ShareActivity can insert the image and open
        // it again by URI.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ImageEditingActivity.editedBitmap = image();
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void shareShowsTheSavedImageAndOffersItsContentUriToTheChooser() throws Exception {
        ShareActivity share = shareScreen();
        ImageView display = share.findViewById(R.id.imgDisplay);
        assertSame(ImageEditingActivity.editedBitmap, ((BitmapDrawable) display.getDrawable()).getBitmap());

        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding the shared content URI gives back the 30-pixel height of image(), showing that
        // the stream holds the edited bitmap.
        assertEquals(30, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).getHeight());
    }

    @Test
    public void aFailedMediaStoreInsertStillOpensTheChooser() throws Exception {
        ShareActivity share = shareScreen();
        // A file named "media" is put in the cache directory before sharing, which the test's name
        // treats as a failed media store insert; the chooser must still start.
        new File(share.getCacheDir(), "media").createNewFile();
        share.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
    }

    @Test
    public void appButtonsSendToTheirAppOnlyWhenItIsInstalled() {
        ShareActivity share = shareScreen();
        // No target package is installed yet, so each of the four buttons must show the
        // not-installed toast; the toast is reset per button so each check sees its own.
        for (int button : new int[]{R.id.btnWhatsApp, R.id.btnHike, R.id.btnFacebook, R.id.btnInstagrame1}) {
            ShadowToast.reset();
            share.findViewById(button).performClick();
            assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());
        }

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Once a package with that name is installed, the first button starts an ACTION_SEND aimed
        // at it, carrying an image stream.
        shadowOf(share.getPackageManager()).installPackage(whatsApp);
        share.findViewById(R.id.btnWhatsApp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
