/*
 * Hosts the main screen: a toolbar with a custom title view, a navigation drawer managed by
 * FragmentDrawer, and a body container that shows HomeFragment. onCreate wires the drawer to this
 * activity as its listener and calls displayView(0), and every later drawer tap comes back through
 * onDrawerItemSelected into the same displayView switch. Only position 0 swaps the body fragment;
 * the other handled positions launch outside intents (share chooser, store pages, a social page),
 * show a dialog or finish the activity. onBackPressed reads static state on FragmentDrawer and
 * SplashScreenActivity to choose between closing the drawer, showing an interstitial ad and
 * finishing.
 */
package bramevia.smart_caller_name_announcer.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.smart_caller_name_announcer.R;
import bramevia.smart_caller_name_announcer.SplashScreenActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Implementing FragmentDrawer.FragmentDrawerListener is what lets setDrawerListener(this) route
 * drawer taps to onDrawerItemSelected.
 */
public class NavigationActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    //FB
    public static String FACEBOOK_URL = "https://www.facebook.com/examplepage";
    /**
     * Both values are returned by getOpenFacebookIntent, depending on which app version is
     * installed; they are public static and not final, so any class can reassign them.
     */
    public static String FACEBOOK_PAGE_ID = "fb://page/PAGE_ID";
    //PLUS
    PlusOneButton mPlusOneButton;
    /**
     * The activity itself, used as the Dialog's context in displayView; a dialog window needs an
     * activity context rather than the application context.
     */
    final Context context = this;
    /**
     * Preference file opened in onCreate; the editor is taken once from it and kept for the
     * activity's lifetime.
     */
    private static final String PREFS = "SETTINGS";
    SharedPreferences.Editor editor;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The plain title is hidden and a custom view is shown instead, so the visible heading
        // comes from the custext layout.
        getSupportActionBar().setDisplayShowHomeEnabled(true);//set icon to toolbar
        getSupportActionBar().setDisplayShowCustomEnabled(true); //enable custom view for the actionbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Inflating with a null parent means the layout_ attributes on the root of custext are not
        // applied.
        View v = LayoutInflater.from(this).inflate(R.layout.custext, null);//inflate custom view
        // The activity title is set first and then read back through getTitle() into the custom
        // TextView.
        this.setTitle("Caller Name Announcer");
        TextView titletext = (TextView) v.findViewById(R.id.title);
        titletext.setText(getTitle());
        getSupportActionBar().setCustomView(v);

        // The drawer fragment must already be declared in navigation_activity_main under this id,
        // because it is looked up rather than created; setUp needs both the DrawerLayout and the
        // toolbar.
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        // Mode 0 is Context.MODE_PRIVATE.
        settings = getSharedPreferences(PREFS, 0);
        editor = settings.edit();

        // Runs on every onCreate, including after a configuration change, so the home fragment is
        // replaced into the container again each time.
        displayView(0);

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Only case 0 creates a fragment, so the title chosen in the other cases is applied only when
     * a fragment exists; for every other position the toolbar title stays as it was and the body
     * is not touched. Positions with no matching case do nothing.
     */
    private void displayView(int position) {
        HomeFragment fragment = null;
        String title = getString(R.string.app_name);
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                title = getString(R.string.title_home);
                break;

            case 1:
                // The shared body is the prefix string directly followed by the content string,
                // with no separator added between them.
                String prefixshare = getString(R.string.share_text_prefix);
                String subject = getString(R.string.share_title);
                String txtshare = getString(R.string.share_text_content);

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, prefixshare + txtshare);
                // createChooser makes the system show the app picker every time instead of reusing
                // a default handler.
                startActivity(Intent.createChooser(sharingIntent, "Share App via"));
                title = getString(R.string.title_share);
                break;

            case 2:
                Uri uri = Uri.parse("market://details?id=bramevia.smart_caller_name_announcer");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Play Store Not Found", Toast.LENGTH_SHORT).show();
                }
                title = getString(R.string.title_rateus);
                break;

            case 3:
                // The catch takes any Exception, so a failure inside getOpenFacebookIntent or in
                // startActivity both end in the same toast.
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = getOpenFacebookIntent(NavigationActivity.this);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Browser Not Found", Toast.LENGTH_SHORT).show();
                }
                break;

            case 4:
                final Dialog dialog = new Dialog(context);
                LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = factory.inflate(R.layout.customalert, null);
                // requestWindowFeature has to run before setContentView; calling it after content
                // is added throws an AndroidRuntimeException.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//must place to top.
                dialog.setContentView(view);

                mPlusOneButton = (PlusOneButton) dialog.findViewById(R.id.plus_one_button);
                TextView text = (TextView) dialog.findViewById(R.id.text);

                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // The +1 button is initialized after the dialog is shown, with a page URL and
                // request code 0.
                mPlusOneButton.initialize("https://plus.google.com/PROFILE_ID/posts", 0);
                break;

            case 5:
                // Opens the store's publisher search rather than a single app's details page.
                Uri uri2 = Uri.parse("market://search?q=pub:ExamplePublisher&hl=en");
                Intent goToMarket2 = new Intent(Intent.ACTION_VIEW);
                goToMarket2.setData(uri2);
                try {
                    startActivity(goToMarket2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Play Store Not Found", Toast.LENGTH_SHORT).show();
                }
                title = getString(R.string.title_moreapps);
                break;

            case 7:
                Uri uri4 = Uri.parse("market://details?id=s.hd_live_wallpaper.birthday_greeting_cards_maker");
                Intent goToMarket4 = new Intent(Intent.ACTION_VIEW);
                goToMarket4.setData(uri4);
                try {
                    startActivity(goToMarket4);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Play Store Not Found", Toast.LENGTH_SHORT).show();
                }
                title = getString(R.string.navappname1);
                break;

            case 8:
                Uri uri5 = Uri.parse("market://details?id=com.bramevia.nature.photo.editor.background.changer.eraser.nature.photo.frames");
                Intent goToMarket5 = new Intent(Intent.ACTION_VIEW);
                goToMarket5.setData(uri5);
                try {
                    startActivity(goToMarket5);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Play Store Not Found", Toast.LENGTH_SHORT).show();
                }
                title = getString(R.string.navappname2);
                break;

            case 9:
                Uri uri6 = Uri.parse("market://details?id=com.bramevia.face.art.photo.lab.photo.editor.picture.focus.n.filter.effects");
                Intent goToMarket6 = new Intent(Intent.ACTION_VIEW);
                goToMarket6.setData(uri6);
                try {
                    startActivity(goToMarket6);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Play Store Not Found", Toast.LENGTH_SHORT).show();
                }
                title = getString(R.string.navappname3);
                break;

            // Positions 10 and 11 both just finish the activity.
            case 10:
                finishapp();
                break;
            case 11:
                finishapp();
                break;

            default:
                break;
        }

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

            // set the Toolbar title
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Public wrapper around finish(), used by positions 10 and 11 of displayView.
     */
    public void finishapp() {
        finish();
    }

    public String getOpenFacebookIntent(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    @Override
    public void onBackPressed() {
        // When FragmentDrawer.back is set, the press is consumed here. mDrawerLayout.closeDrawer is called
        // with containerView and the flag is cleared, so the next press takes the exit path.
        if (FragmentDrawer.back) {
            FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
            FragmentDrawer.back = false;
        } else {
            // With an interstitial present, closing the ad finishes the activity, bumps adCount,
            // restarts the shared countdown and loads the next ad into the same static object.
            if (SplashScreenActivity.interstitial != null) {
                SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                        SplashScreenActivity.adCount++;
                        SplashScreenActivity.mCountDownTimer.start();
                        SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                finish();
            }
            // An ad is attempted either while the timer has not completed and no ad has been
            // counted yet, or once the timer has completed and at least one ad has been counted;
            // for example timeCompleted false with adCount 2 goes to finish() instead.
            if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) ||
                    (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                if (SplashScreenActivity.interstitial != null) {
                    // When isLoaded() is false, the activity finishes without waiting for the close
                    // callback.
                    if (SplashScreenActivity.interstitial.isLoaded()) {
                        SplashScreenActivity.interstitial.show();
                    } else {
                        finish();
                    }
                }
            } else {
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
