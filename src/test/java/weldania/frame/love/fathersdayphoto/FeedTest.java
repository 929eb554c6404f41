/*
 * Robolectric tests for the two activities that load a list of other apps from a server feed, plus
 * BackActivity's exit behaviour. assertFeed starts a local HTTP server serving feeds.json and
 * launches the screen. It then waits until the names list fills or a no-internet toast shows, and
 * reads the private names, imageUrls and paths lists by reflection. The same wait lets the
 * server-down test end as soon as the toast appears, and @After stops whatever server a test
 * started.
 */
package weldania.frame.love.fathersdayphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feeds come from the stand-in app server (stubs/appserver), reached through the test run's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Set only by assertFeed; tests that never start a server leave it null, which stopServer
     * checks for.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once, so its fixed port is free for the next test.
            server.stop(0);
        }
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), ending early once the named list is
     * non-empty or the given toast has been shown. It never fails by itself and leaves that to the
     * caller's assertions.
     */
    private static void idleUntil(Activity activity, String listField, String toast) throws InterruptedException {
        for (int i = 0; i < 250 && ((List<?>) ReflectionHelpers.getField(activity, listField)).isEmpty()
                && !ShadowToast.showedToast(toast); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void assertFeed(Class<? extends Activity> screen, List<String> names, List<String> images, List<String> paths) throws Exception {
        // Fixed port 18080. Each test that calls this starts its own server, and stopServer
        // releases it.
        server = AppServer.start(18080, new File("stubs/appserver/feeds.json"));
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        idleUntil(activity, "names", "No Internet Connection");
        // The lists must match in both content and order.
        assertEquals(names, ReflectionHelpers.getField(activity, "names"));
        assertEquals(images, ReflectionHelpers.getField(activity, "imageUrls"));
        assertEquals(paths, ReflectionHelpers.getField(activity, "paths"));
    }

    @Test
    public void backActivityReadsTheActiveEntriesOfItsFeedInOrder() throws Exception {
        assertFeed(BackActivity.class, Arrays.asList("Birthday Frames", "Love Frames"),
                Arrays.asList("http://appserver.example/img/birthday.png", "http://appserver.example/img/love.png"),
                Arrays.asList("app.birthday.frames", "app.love.frames"));
    }

    @Test
    public void shareActivityReadsTheActiveEntriesOfItsFeedInOrder() throws Exception {
        assertFeed(ShareActivity.class, Arrays.asList("Kids Puzzles", "Kids Colours"),
                Arrays.asList("http://appserver.example/img/puzzles.png", "http://appserver.example/img/colours.png"),
                Arrays.asList("app.kids.puzzles", "app.kids.colours"));
    }

    @Test
    public void aServerThatIsDownGivesNoInternetConnection() throws Exception {
        // No server is started here, so the load fails and the activity must show the no-internet
        // toast.
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        idleUntil(activity, "names", "No Internet Connection");
        assertTrue(ShadowToast.showedToast("No Internet Connection"));
    }

    @Test
    public void noNetworkGivesNoNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the screen report "No network" during setup, before any
        // request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(BackActivity.class).setup();
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backNeedsTwoPressesWithinTwoSecondsUnlessFromANotification() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast("Please click BACK again to exit"));
        assertFalse(activity.isFinishing());
        // Waiting 2.1 s, past the two-second window, makes the next press count as a first press
        // again, so two more presses are needed to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With the fromNotification extra set to true, a single back press finishes the activity.
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), BackActivity.class).putExtra("fromNotification", true);
        BackActivity opened = Robolectric.buildActivity(BackActivity.class, fromNotification).setup().get();
        opened.onBackPressed();
        assertTrue(opened.isFinishing());
    }
}
