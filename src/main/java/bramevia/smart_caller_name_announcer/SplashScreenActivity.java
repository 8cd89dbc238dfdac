/*
 * Shows a full-screen splash with bitmap-filled titles, flipping images and a counted progress bar
 * while an interstitial ad and, when a network is up, three native ads load in the background.
 * onCreate starts the interstitial load and picks the per-step delay from connectivity. After 800
 * ms a worker thread counts progressStatus from 1 to 100 and posts each value to the main-thread
 * handler. Each posted step updates the bar and text, installs the interstitial listener, stops
 * the flipper at 90 and opens NavigationActivity at 100 unless the interstitial has already been
 * shown. The go flag decides which of those two paths leaves the screen.
 */
package bramevia.smart_caller_name_announcer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bramevia.smart_caller_name_announcer.activity.NavigationActivity;

import me.grantland.widget.AutofitTextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity
{
    DisplayMetrics displayMetrics;
    AutofitTextView tv1,tv2;
    private BitmapShader shader;
    private Bitmap ShadeBitmap;
    private ProgressBar progressBar;
    private TextView progress_status;
    /**
     * Written by the worker thread and read by the home-key listener; it climbs from 0 to 100 in
     * steps of one.
     */
    int progressStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread where views may be touched.
     */
    private Handler handler = new Handler();
    public static InterstitialAd interstitial;
    public static AdRequest adRequest;
    private ViewFlipper mViewFlipper;
    ImageView iv1,iv2;
    /**
     * Starts true and is set false by whichever comes first, showing the interstitial or reaching
     * 100%, so only one of those paths starts NavigationActivity.
     */
    boolean go=true;
    /**
     * Filled in loadnativeadd in the order launch, share, gallery, so indexes 0, 1 and 2 hold
     * those holders. It is only built here when a network was found at start.
     */
    public static  ArrayList<NativeAds> nativeAdsList;
    NativeAds  launchnativeAds,sharenativeAds,gallerynativeAds;
    /**
     * Runs 60000 ms with 50 ms ticks; ticks keep timeCompleted false and onFinish sets it true. It
     * is started only after an interstitial is closed.
     */
    public static CountDownTimer mCountDownTimer;
    public static  boolean timeCompleted=false;
    /**
     * Raised by one each time the interstitial is closed.
     */
    public static int adCount=0;
    /**
     * Sleep in ms between progress steps: 40 online and 22 offline, so 100 steps take about 4 s or
     * 2.2 s after the 800 ms start delay.
     */
    int time=0;

    /**
     * Either an app-install ad or a content ad may arrive; each callback stores the ad in
     * gallerynativeAds and sets its loaded flag. Errors while building or loading are only
     * printed, and the holder must already exist when a callback fires.
     */
    private void loadNativeAdForGalleryActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    gallerynativeAds.setNativeAppInstallAd(appInstallAd);
                    gallerynativeAds.setNativeAppInstallAdLoaded(true);
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    gallerynativeAds.setNativeContentAd(contentAd);
                    gallerynativeAds.setNativeContentAdLoaded(true);
                }
            });
            builder.build()
                    .loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loading scheme as the gallery loader, filling launchnativeAds instead.
     */
    private void loadNativeAdForLaunchActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    launchnativeAds.setNativeAppInstallAd(appInstallAd);
                    launchnativeAds.setNativeAppInstallAdLoaded(true);
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    launchnativeAds.setNativeContentAd(contentAd);
                    launchnativeAds.setNativeContentAdLoaded(true);
                }
            });
            builder.build()
                    .loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loading scheme again, filling sharenativeAds.
     */
    private void loadNativeAdForShareActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    sharenativeAds.setNativeAppInstallAd(appInstallAd);
                    sharenativeAds.setNativeAppInstallAdLoaded(true);
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    sharenativeAds.setNativeContentAd(contentAd);
                    sharenativeAds.setNativeContentAdLoaded(true);
                }
            });
            builder.build()
                    .loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The three holders are created and listed before any load starts, so the ad callbacks always
     * have a target to fill.
     */
    private void loadnativeadd() {
        nativeAdsList = new ArrayList<>();

        launchnativeAds = new NativeAds();
        nativeAdsList.add(launchnativeAds);

        sharenativeAds = new NativeAds();
        nativeAdsList.add(sharenativeAds);

        gallerynativeAds = new NativeAds();
        nativeAdsList.add(gallerynativeAds);

        loadNativeAdForLaunchActivity();
        loadNativeAdForShareActivity();
        loadNativeAdForGalleryActivity();
    }

    /**
     * Left empty so the back key cannot dismiss the splash.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// makes activity title less
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); // makes the activity full screen
        setContentView(R.layout.activity_splash_screen);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The request is kept static and reused; loading starts at once so an ad may be ready
        // while the progress runs.
        adRequest = new AdRequest.Builder().addTestDevice("726F18FA4D28731353510B60D9D3498B").build();
        interstitial = new InterstitialAd(SplashScreenActivity.this);
        interstitial.setAdUnitId(getString(R.string.intertitial_id));
        interstitial.loadAd(adRequest);

        // Built here but not started; onAdClosed starts it.
        mCountDownTimer = new CountDownTimer(60000, 50) {

            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }
            public void onFinish() {
                timeCompleted = true;
            }
        };


        // getActiveNetworkInfo returns null without a network, so both checks are needed before
        // native ads are requested and the slower 40 ms step is chosen.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {   loadnativeadd();
            time=40;
        } else
        {
            time=22;
        }

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        tv1 = (AutofitTextView)findViewById(R.id.tv1);
        Typeface face1 = Typeface.createFromAsset(getAssets(), "fonts/f2.ttf");
        tv1.setTypeface(face1);
        tv2 = (AutofitTextView)findViewById(R.id.tv2);
        Typeface face2 = Typeface.createFromAsset(getAssets(), "fonts/f2.ttf");
        tv2.setTypeface(face2);
        ShadeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.t21);
        // Mirror tiling repeats the bitmap flipped when the text spans more than the image, so the
        // glyphs are filled with the picture rather than a flat color.
        shader = new BitmapShader(ShadeBitmap,Shader.TileMode.MIRROR,Shader.TileMode.MIRROR);
        // Each title is drawn on a software layer before its paint receives the shared shader.
        tv1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv1.getPaint().setShader(shader);
        tv2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv2.getPaint().setShader(shader);
        // Created here, but its listener is set and watching starts only at the end of onCreate.
        HomeWatcher mHomeWatcher = new HomeWatcher(this);


        iv1 = (ImageView)findViewById(R.id.iv1);
        ViewGroup.LayoutParams params = iv1.getLayoutParams();
        // For example, a 1920 px tall display gives (int)(1920 × 0.40) = 768 px for this image.
        params.height = (int) (displayMetrics.heightPixels* 0.40);// (for 40% of the height)

        iv2 = (ImageView)findViewById(R.id.iv2);
        ViewGroup.LayoutParams params2 = iv2.getLayoutParams();
        params2.height = (int) (displayMetrics.heightPixels* 0.40);// (for 40% of the height)

        mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        mViewFlipper.setAutoStart(true);
        // Shows the next image every 1500 ms, sliding in from the right and out to the left, until
        // progress reaches 90.
        mViewFlipper.setFlipInterval(1500);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_from_left));
        mViewFlipper.startFlipping();

        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        progress_status = (TextView)findViewById(R.id.progress_status);
        // The runnable runs on the main thread 800 ms later and only starts the worker, so the UI
        // thread is never blocked by the sleeps.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // Start long running operation in a background thread
                new Thread(new Runnable() {

                    public void run() {
                        // Runs exactly 100 times, taking progressStatus from 0 to 100.
                        while (progressStatus < 100) {
                            progressStatus++;
                            // Each step posts its own value, so a late runnable still sees 90 and 100.
                            final int progress = progressStatus;
                            // Update the progress bar and display the
                            //current value in the text view
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progress);
                                    progress_status.setText(progress+" %");

                                    // Every step installs a new listener on the shared
                                    // interstitial, and the most recent one receives the
                                    // callbacks.
                                    interstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            // The close path leaves the splash, counts the
                                            // showing, starts the 60-second timer and loads a
                                            // fresh interstitial with a new request so another ad
                                            // can be ready.
                                            Intent intent = new Intent(SplashScreenActivity.this, NavigationActivity.class);
                                            startActivity(intent);
                                            finish();
                                            adCount=adCount+1;
                                            mCountDownTimer.start();
                                            adRequest = new AdRequest.Builder().addTestDevice("726F18FA4D28731353510B60D9D3498B").build();
                                            interstitial.loadAd(adRequest);
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            // Shows the ad only while go is still true; an ad that
                                            // loads after the 100% step has already navigated is
                                            // not shown.
                                            if(go) {
                                                interstitial.show();
                                                go=false;
                                            }
                                        }

                                    });
                                    // Flipping stops at 90%, leaving the current image for the
                                    // last steps.
                                    if(progress==90)
                                    {
                                        mViewFlipper.stopFlipping();
                                    }
                                    // Reaching 100% only moves on if the go branch in onAdLoaded
                                    // has not fired yet. Once it has, go is false and leaving this
                                    // screen is left to onAdClosed, so exactly one of the two
                                    // paths starts NavigationActivity.
                                    if(progress==100 && go) {
                                        go=false;
                                        Intent intent = new Intent(SplashScreenActivity.this, NavigationActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                            // Each iteration sleeps time ms, which sets the total duration of the
                            // count.
                            try {
                                // Pause between steps so the progress is shown slowly
                                Thread.sleep(time);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 800);





        // Pressing home or recents before the count reaches 100 ends the whole process with
        // System.exit(0); after that, both keys are ignored here.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if(progressStatus<100) {
                    System.exit(0);
                }
            }
            @Override
            public void onRecentAppPressed() {
                if(progressStatus<100) {
                    System.exit(0);
                }
            }
        });
        // From here on, home and recents presses reach the listener above.
        mHomeWatcher.startWatch();

    }
}
