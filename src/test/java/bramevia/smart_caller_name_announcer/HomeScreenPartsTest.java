/*
 * Checks that both home-screen entry points, the app widget and the live wallpaper, open
 * NavigationActivity. The widget test creates a widget through the AppWidgetManager shadow and
 * clicks its image. The wallpaper test builds the service's engine, brings its surface up by hand,
 * checks what was drawn and sends two quick taps. Both read the launch from the application
 * shadow.
 */
package bramevia.smart_caller_name_announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bramevia.smart_caller_name_announcer.activity.NavigationActivity;

/**
 * The home-screen widget and the live wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenPartsTest {

    private static void assertOpensMainScreen() {
        // Consumes the next started activity from the application shadow; if nothing was started
        // this fails with a NullPointerException.
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheWidgetImageOpensTheMainScreen() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Answers an id whose inflated R.layout.widget view getViewFor then returns.
        int widget = shadowOf(manager).createWidget(WatchWidget.class, R.layout.widget);
        shadowOf(manager).getViewFor(widget).findViewById(R.id.image).performClick();
        assertOpensMainScreen();
    }

    @Test
    public void wallpaperDrawsItsBackgroundAndADoubleTapOpensTheMainScreen() throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(Wallpaper_Service.class).onCreateEngine();
        // What the window manager does once the wallpaper's surface is there: allow drawing on it.
        Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawingAllowed.setAccessible(true);
        drawingAllowed.setBoolean(engine, true);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // onCreate before onSurfaceCreated, as the system orders them; idling the main looper runs
        // any drawing posted there.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = holder.getSurface().lockCanvas(null);
        // The shadow canvas keeps a text description of its draw calls, so the check looks for the
        // background drawable's resource name.
        assertTrue(shadowOf(canvas).getDescription(), shadowOf(canvas).getDescription().contains("drawable/main_background"));

        // Two down/up pairs at one point, each 10 ms long and starting 100 ms apart, close enough
        // in time and place to count as a double tap.
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(now + 100, now + 110, MotionEvent.ACTION_UP, 50, 50, 0));
        assertOpensMainScreen();
        // Releases the engine once the checks are done.
        engine.onDestroy();
    }
}
