/*
 * Starts the app as the launcher would, checks that the splash screen runs its progress to 100 %
 * and hands over to NavigationActivity, then checks that Home or Recents during the splash ends
 * the process. The first test finds the launcher activity through the package manager's launch
 * intent, so it follows the manifest rather than a fixed class. The second swaps in a
 * SecurityManager that records and refuses System.exit, and restores the previous manager whatever
 * happens.
 */
package bramevia.smart_caller_name_announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import bramevia.smart_caller_name_announcer.activity.FragmentDrawer;
import bramevia.smart_caller_name_announcer.activity.NavigationActivity;
import bramevia.smart_caller_name_announcer.model.NavDrawerItem;

/**
 * The start: the manifest's launcher runs its splash to 100 % and opens the main screen. Run
 * alone (see README), it prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRunsToFullAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the launcher class, loaded here and built with that
        // same intent.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = null;
        // Up to 400 rounds of 100 ms of looper time plus a 25 ms real sleep, about 40 s of looper
        // time and 10 s of real time, so both posted and clock-timed work can run; it stops at the
        // first started activity, and if none comes next stays null and the later check throws.
        for (int i = 0; i < 400 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // By then the bar must read 100, its label "100 %", and the splash must have finished
        // itself.
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressbar)).getProgress());
        assertEquals("100 %", ((TextView) splash.findViewById(R.id.progress_status)).getText().toString());
        assertTrue(splash.isFinishing());
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the very intent the splash started, and what it shows is
        // printed rather than asserted.
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        System.out.println("Main screen: " + texts(main.getSupportActionBar().getCustomView()));
        for (int tile : new int[]{R.id.calllinear, R.id.smslinear, R.id.audiolinear, R.id.otherlinear, R.id.sharelayout, R.id.ratelayout})
            System.out.println("  tile: " + texts(main.findViewById(tile)));
        for (NavDrawerItem row : FragmentDrawer.getData())
            System.out.println("  drawer row: " + row.getTitle());
    }

    private static List<String> texts(View view) {
        // Collects texts depth first in child order; Button extends TextView, so button labels
        // count, and views that are neither add nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void homeOrRecentAppsDuringTheSplashEndsTheApp() {
        // Set up first so the splash is running when the broadcasts arrive.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Kept to be restored in finally, otherwise later tests in the same JVM would run with
        // exits refused.
        SecurityManager before = System.getSecurityManager();
        final List<Integer> exits = new ArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing stops the exit from happening; the exception comes out of the looper
                // idle below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            for (String reason : new String[]{"assist", "homekey", "recentapps"}) {
                RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
                try {
                    // The broadcast is delivered when the main looper runs, so a refused exit
                    // throws here.
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (SecurityException exit) {
                    // System.exit was called and refused here.
                }
                // "assist" must cause no exit, "homekey" and "recentapps" exactly one each; the
                // reason is the failure message.
                assertEquals(reason, reason.equals("assist") ? 0 : 1, exits.size());
                exits.clear();
            }
        } finally {
            System.setSecurityManager(before);
        }
    }
}
