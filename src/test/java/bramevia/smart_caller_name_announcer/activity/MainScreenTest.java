/*
 * Tests NavigationActivity's home tiles, drawer rows, permission flow and back handling on a 360
 * by 900 dp screen. Each test calls start with or without the four runtime permissions granted and
 * keeps the activity and its shadow. Results are read from the shadow: getNextStartedActivity
 * consumes one started intent per call and answers null when none is left, and
 * getLastRequestedPermission gives the latest permission request. FragmentDrawer.back is static,
 * so it survives from one test to the next unless reset.
 */
package bramevia.smart_caller_name_announcer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bramevia.smart_caller_name_announcer.Audiosettings;
import bramevia.smart_caller_name_announcer.CallSettings;
import bramevia.smart_caller_name_announcer.Othersettings;
import bramevia.smart_caller_name_announcer.R;
import bramevia.smart_caller_name_announcer.Smssettings;

/**
 * NavigationActivity with its HomeFragment tiles and FragmentDrawer rows, on a screen tall enough
 * for all twelve rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MainScreenTest {
    /**
     * assertArrayEquals also compares order, so the request must list these four in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};

    /** The system's permission screen, which a request for permissions opens. */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    private NavigationActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // Reset so the drawer test's check of the flag does not depend on earlier tests.
        FragmentDrawer.back = false;
    }

    private void start(boolean granted) {
        // Granted before setup, since the activity checks permissions while it starts.
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /** Taps drawer row `position` as a finger would, and answers what it started. */
    private Intent tapRow(int position) {
        RecyclerView rows = activity.findViewById(R.id.drawerList);
        // findViewByPosition answers null for a row that is not laid out, which the tall screen
        // avoids for all twelve.
        View row = rows.getLayoutManager().findViewByPosition(position);
        // The row's centre in RecyclerView coordinates, where the touch events are dispatched.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart go through the list's own touch handling, not
        // performClick.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Null means the row started nothing, as for rows that show a dialog or a toast.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void showsTitledToolbarSixTilesAndTwelveDrawerRowsAndAsksForPermissions() {
        start(false);
        assertEquals("Caller Name Announcer",
                ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        for (int tile : new int[]{R.id.calllinear, R.id.smslinear, R.id.audiolinear, R.id.otherlinear, R.id.sharelayout, R.id.ratelayout})
            assertTrue(activity.findViewById(tile).isShown());

        RecyclerView rows = activity.findViewById(R.id.drawerList);
        // getChildCount counts only laid-out rows, so 12 also proves every row fits on the screen.
        assertEquals(12, rows.getChildCount());
        String[] labels = activity.getResources().getStringArray(R.array.nav_drawer_labels);
        for (int i = 0; i < 12; i++) {
            assertEquals(labels[i], ((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.icon)).getDrawable());
        }
        // With nothing granted and no rationale, all four are requested at start.
        assertArrayEquals(PERMISSIONS, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tilesOpenTheirScreensOnceGrantedAndAskWhileNot() {
        start(true);
        // With all four granted, nothing is requested at start.
        assertNull(shadow.getLastRequestedPermission());
        int[] tiles = {R.id.calllinear, R.id.smslinear, R.id.audiolinear, R.id.otherlinear};
        Class<?>[] screens = {CallSettings.class, Smssettings.class, Audiosettings.class, Othersettings.class};
        // The four settings tiles map in order to CallSettings, Smssettings, Audiosettings and
        // Othersettings.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.sharelayout).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=BrameVia&hl=en", shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ratelayout).performClick();
        assertEquals("market://details?id=bramevia.smart_caller_name_announcer", shadow.getNextStartedActivity().getDataString());

        // Denying just one of the four makes a tile ask for all four again, seen as the system
        // permission screen's action instead of the settings screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_SMS);
        activity.findViewById(R.id.calllinear).performClick();
        assertEquals(REQUEST, shadow.getNextStartedActivity().getAction());
        assertArrayEquals(PERMISSIONS, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rationaleDialogAsksOnContinueAndToastsOnNotNowFromATile() {
        // With a rationale due for contacts, start shows a dialog rather than requesting at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(shadow.getLastRequestedPermission());
        dialog.findViewById(R.id.continue1).performClick();
        assertEquals(REQUEST, shadow.getNextStartedActivity().getAction());
        assertArrayEquals(PERMISSIONS, shadow.getLastRequestedPermission().requestedPermissions);
        assertFalse(dialog.isShowing());

        // Kept so the check after "not now" can prove no new request was made.
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        activity.findViewById(R.id.smslinear).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString().startsWith("To Get Contacts"));
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(ShadowToast.getLatestToast());
        // The same request object is still the last one, and nothing was started.
        assertSame(first, shadow.getLastRequestedPermission());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void drawerRowsReachDisplayView() {
        start(true);
        Intent chooser = tapRow(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Row 1 starts a chooser wrapping an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("market://details?id=bramevia.smart_caller_name_announcer", tapRow(2).getDataString());
        // Row 3 opens the URL held in the activity's FACEBOOK_URL constant.
        assertEquals(NavigationActivity.FACEBOOK_URL, tapRow(3).getDataString());
        assertEquals("market://search?q=pub:ExamplePublisher&hl=en", tapRow(5).getDataString());
        // Row 6 starts nothing; rows 7 to 9 each open a store details link.
        assertNull(tapRow(6));
        for (int row = 7; row <= 9; row++)
            assertTrue(tapRow(row).getDataString().startsWith("market://details?id="));

        // Row 4 starts nothing but shows a dialog that its OK button closes.
        assertNull(tapRow(4));
        Dialog plus = ShadowDialog.getLatestDialog();
        assertTrue(plus.isShowing());
        plus.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(plus.isShowing());

        // With checkActivities on, intents that nothing resolves are not started, so the browser
        // and store rows start nothing and show their toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tapRow(3));
        assertEquals("Browser Not Found", ShadowToast.getTextOfLatestToast());
        // The rows that open store links: 2, 5, 7, 8 and 9.
        for (int row : new int[]{2, 5, 7, 8, 9})
            assertNull(tapRow(row));
        assertEquals("Play Store Not Found", ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        // Row 10 finishes the activity.
        tapRow(10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenLeaves() {
        start(true);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once; the test expects the drawer to set
        // FragmentDrawer.back.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(FragmentDrawer.back);
        // With the drawer open, the first back is expected to close it rather than leave.
        activity.onBackPressed();
        // The frames that move the drawer while it slides shut.
        for (int frame = 0; frame < 60; frame++) {
            // 60 frames of 16 ms, about 960 ms of looper time, with computeScroll each frame to
            // move the drawer's scroller on.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
