/*
 * Live wallpaper that keeps redrawing one background image. Each engine decodes the shared
 * bgBitmap if needed and, once its surface is created, posts DRAW_MSG to its Handler. Handling
 * that message calls drawPaper, which clears to black, draws the bitmap scaled to the display,
 * posts the frame and queues DRAW_MSG again after 1 ms. Drawing therefore repeats until onDestroy
 * removes pending messages or a frame fails. Touches go to a GestureDetector, and a double tap
 * opens NavigationActivity.
 */
package bramevia.smart_caller_name_announcer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import bramevia.smart_caller_name_announcer.activity.NavigationActivity;

public class Wallpaper_Service extends WallpaperService {

    private WallpaperEngine myEngine;
    Canvas canvas;
    /**
     * Static, so it is decoded once and shared by every engine in the process, and it stays loaded
     * after an engine is destroyed.
     */
    public static Bitmap bgBitmap;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        myEngine = new WallpaperEngine();
        return myEngine;
    }

    private class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
        private Paint paint;
        private static final int DRAW_MSG = 0;
        private GestureDetector detector;
        /**
         * Built without a Looper argument, it runs on the thread that creates the engine; DRAW_MSG
         * is the only message it acts on.
         */
        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {

            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case DRAW_MSG:
                        // A NullPointerException escaping drawPaper is ignored; no new message is
                        // queued in that case, so the drawing loop stops.
                        try {
                                drawPaper();
                        } catch (NullPointerException e) {

                        }

                        break;
                }
            }
        };
        /**
         * Taken from the display metrics when the engine is built, not from the surface size, and
         * final, so it is not updated afterwards.
         */
        private final int mDisplayWidth ;
        private final int mDisplayHeight ;

        WallpaperEngine(){
            super();
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            mDisplayWidth = displaymetrics.widthPixels;
            mDisplayHeight = displaymetrics.heightPixels;

        }

        /**
         * Rescales on every frame. For 720x1184 the height becomes (int)(1184*1.09) = 1290 px, and
         * for 540x888 it becomes (int)(888*1.08) = 959 px; any other display gets exactly its own
         * width and height. The bitmap is drawn from the top-left, so extra height falls below the
         * screen.
         */
        private void drawBackground(Canvas tCanvas) {
            Bitmap b;
            if (mDisplayWidth == 720 && mDisplayHeight == 1184) {

                b = Bitmap.createScaledBitmap(bgBitmap,mDisplayWidth, (int) (mDisplayHeight*1.09), true);
            } else if (mDisplayWidth == 540 && mDisplayHeight == 888) {

                b = Bitmap.createScaledBitmap(bgBitmap,mDisplayWidth, (int) (mDisplayHeight*1.08), true);
            } else {

                b = Bitmap.createScaledBitmap(bgBitmap,mDisplayWidth, mDisplayHeight, true);
            }

            tCanvas.drawBitmap(b, 0, 0, paint);
        }

        private void drawPaper() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // If lockCanvas returns null, drawRGB throws and the catch below absorbs it; with
                // c still null, nothing is posted and no next frame is queued.
                c = holder.lockCanvas();
                c.drawRGB(0, 0, 0);
                drawBackground(c);
            } catch (Exception e) {
            } finally {
                if (c != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                        // The next frame is queued only after this one was posted successfully.
                        mHandler.sendEmptyMessageDelayed(DRAW_MSG,1);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }

            }

        }

        @SuppressLint("NewApi")
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Decoded only when no earlier engine has already loaded it.
            if (bgBitmap == null)
                bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_background);

            paint = new Paint();
            paint.setAntiAlias(true);
            // Because the engine also implements OnDoubleTapListener, GestureDetector registers it
            // for double taps as well.
            detector = new GestureDetector(this);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Registered here and removed in onDestroy; the matching callback below has an empty
            // body.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Dropping pending DRAW_MSG messages ends the redraw loop before the engine goes away.
            mHandler.removeMessages(DRAW_MSG);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // open the app on double tap
            Intent settings = new Intent(getApplicationContext(), NavigationActivity.class);
            // Required because the activity is started from a service context rather than from an
            // activity.
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settings);
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        @Override
        public void onOffsetsChanged(float x, float y, float xStep, float yStep, int xPixels, int yPixels) {
            super.onOffsetsChanged(x, y, xStep, yStep, xPixels, yPixels);

        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent e, float x, float y) {

            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // notify to draw again
            try {
                // An empty lock-and-post pair comes first, then DRAW_MSG starts the redraw loop;
                // any failure here is swallowed and no loop starts.
                Canvas c=holder.lockCanvas();
                holder.unlockCanvasAndPost(c);
                mHandler.sendEmptyMessage(DRAW_MSG);
            } catch (Exception e) {

            }

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {

            super.onSurfaceDestroyed(holder);

        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Every touch is passed to the detector so that onDoubleTap can fire.
            detector.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

        }
    }
}
