/*
 * Drives the app's launch path under Robolectric and checks the main screen. SplashActivity is
 * built first, and the intent it starts is used to build MainActivity. Each test then checks one
 * part of that screen: the shared ad helper and banner, the startup camera and storage request and
 * how it answers denials, the Start and creation buttons, and the exit dialog. The system's
 * permission replies are fed in by answerPermissions through the activity-result path.
 */
package weldania.frame.love.fathersdayphoto;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
    /**
     * Same order as the startup request asserted below, so the results passed to answerPermissions
     * line up: storage first, camera second.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Reuses the intent the splash started rather than a fresh one, so MainActivity is launched
     * exactly as the splash asked.
     */
    private MainActivity launchThroughSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The system's answer to a pending permission request, as the permission dialog gives it. */
    static void answerPermissions(Activity activity, int requestCode, String[] names, int... results) {
        // These extras are the names and grant results the framework reads back from a permission
        // request.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Activity routes results whose who-string starts with this prefix to
        // onRequestPermissionsResult under the given request code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so two calls check
     * two separate starts.
     */
    private String nextStarted(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchOpensMainWithTheSharedAdHelperAndItsBanner() {
        MainActivity main = launchThroughSplash();
        assertNotNull(SplashActivity.adHelper);
        // The splash stays alive after opening main; the exit test below relies on finishing it
        // through SplashActivity.instance.
        assertFalse(SplashActivity.instance.isFinishing());
        // One child shows the banner was added to ad_view at startup.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.ad_view)).getChildCount());
    }

    @Test
    public void mainAsksForCameraAndStorageAndAnswersADenial() {
        MainActivity main = launchThroughSplash();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertArrayEquals(CAMERA_AND_STORAGE, request.requestedPermissions);
        // With a rationale to show for camera, a denial brings up the alert dialog.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answerPermissions(main, 4, CAMERA_AND_STORAGE, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertEquals("SMS and Location Services Permission required for this app",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With no rationale, a denial gives the settings toast instead, even when camera itself is
        // granted.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answerPermissions(main, 4, CAMERA_AND_STORAGE, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startOpensTheEditorAndMyCreationTheGalleryOnceStorageIsHeld() {
        MainActivity main = launchThroughSplash();
        main.findViewById(R.id.llStart).performClick();
        assertEquals(ImageEditingActivity.class.getName(), nextStarted(main));

        answerPermissions(main, 4, CAMERA_AND_STORAGE, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        main.findViewById(R.id.llCreation).performClick();
        // Without storage, the creation button makes a new request under code 5. Robolectric
        // records it both as the last request and as a started activity with the request action.
        assertEquals(5, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // Denying the write request makes the activity ask for READ_EXTERNAL_STORAGE under the
        // same code 5.
        answerPermissions(main, 5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest read = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, read.requestedPermissions);
        answerPermissions(main, 5, read.requestedPermissions, PackageManager.PERMISSION_DENIED);
        // The same request object shows that denying the read request asked for nothing further.
        assertSame(read, shadowOf(main).getLastRequestedPermission());
        // Drops the queued permission-request intents, so nextStarted below sees the gallery
        // start.
        shadowOf(main).clearNextStartedActivities();

        // Granting in the application shadow makes later permission checks pass, not just this one
        // reply.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissions(main, 5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PackageManager.PERMISSION_GRANTED);
        assertEquals(ShowFinalImageActivity.class.getName(), nextStarted(main));
        // Once storage is held, a second click opens the gallery straight away.
        main.findViewById(R.id.llCreation).performClick();
        assertEquals(ShowFinalImageActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void backShowsTheExitDialogWhoseYesFinishesMainAndSplash() {
        MainActivity main = launchThroughSplash();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exit dialog carries its own banner in ads_layout.
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.ads_layout)).getChildCount());
        // Cancel only dismisses the dialog; main keeps running.
        dialog.findViewById(R.id.btncancelexit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnexitapp).performClick();
        // Yes finishes both main and the splash that was kept alive since launch.
        assertTrue(main.isFinishing());
        assertTrue(SplashActivity.instance.isFinishing());
    }
}
