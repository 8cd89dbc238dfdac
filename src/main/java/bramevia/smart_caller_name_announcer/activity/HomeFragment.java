/*
 * Shows the home screen of tappable cards and controls the runtime permission request for reading
 * phone state, contacts and SMS. On API 23 and above, onCreateView asks for these permissions
 * right away if any is missing. Each settings card checks them again before opening its settings
 * activity. requestPermission shows a custom explanation dialog when the system says a rationale
 * is due, and otherwise asks the system directly. After opening the call, SMS or other settings
 * screen, the shared interstitial held by SplashScreenActivity is shown if its static counters
 * allow it. The share and rate cards open outside links instead.
 */
package bramevia.smart_caller_name_announcer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.smart_caller_name_announcer.APP;
import bramevia.smart_caller_name_announcer.Audiosettings;
import bramevia.smart_caller_name_announcer.CallSettings;
import bramevia.smart_caller_name_announcer.Othersettings;
import bramevia.smart_caller_name_announcer.R;
import bramevia.smart_caller_name_announcer.Smssettings;
import bramevia.smart_caller_name_announcer.SplashScreenActivity;

public class HomeFragment extends Fragment {
    /**
     * Each onCreateView overwrites these with the newest view and animation. The animations are
     * static so other classes can reach them; the view is not, so it goes with its fragment.
     */
    public RelativeLayout main;
    public static Animation right_left,left_right;
    LinearLayout smslinear, audiolinear, otherlinear,calllinear,sharelayout,ratelayout;
    CardView cardview, cardview1,cardview2,cardview3,cardview4,cardview5;
    int say_sms;
    /**
     * Kept as a field so the dialog's two button listeners can dismiss the same instance that
     * requestPermission built.
     */
    Dialog dialog;
    /**
     * Request code passed with the permission request. The host activity gets the result under
     * this code, because the request goes through the activity.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    private static final int CHECKED = 1;

    /**
     * Records where the request came from: 0 when the view is created, 1 after a card tap.
     * requestPermission uses it to choose the dialog text and whether "not now" shows a toast.
     */
    int permissionval = 0;


    /**
     * A missing key counts as 1, so a setting never saved reads as on. A stored 1 returns 1, and
     * any other stored value returns 0. For example, a stored 5 returns 0.
     */
    private int getSettings(String prefKey){
        SharedPreferences sharedPref = getActivity().getSharedPreferences(APP.SETTINGS_PREFS, Context.MODE_PRIVATE);
        int val = sharedPref.getInt(prefKey, 1);
        if (val == 1) {
            return 1;
        }
        return 0;
    }



    private void requestPermission() {

        // shouldShowRequestPermissionRationale is true for a permission the user has denied
        // before, as long as they have not blocked further prompts. If any of the four qualifies,
        // the explanation dialog goes first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECEIVE_SMS)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_SMS)) {

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);
            TextView notnow = (TextView) dialog.findViewById(R.id.notnow);
            TextView dialogtext=(TextView) dialog.findViewById(R.id.dialogtext);

            // The two texts differ only in wording. The choice depends on permissionval, so it
            // must be set before this method is called.
            if (permissionval == 0) {
                dialogtext.setText("To get Contacts on your device, allow Caller Name Announcer to Access Contacts");
            } else{
                dialogtext.setText("To Get Contacts from your device, allow Caller Name Announcer to Access Contacts");

            }

            TextView continueb = (TextView) dialog.findViewById(R.id.continue1);
            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a refusal after a card tap gets the extra toast. A refusal at view
                    // creation just closes the dialog.
                    if (permissionval == 1) {
                        Toast.makeText(getActivity(), "Sorry..Please allow storage permission in app settings", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });
            continueb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same four permissions, in the same order, as the direct request below.
                    // The result comes back under REQUEST_PERMISSIONS.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS}, REQUEST_PERMISSIONS);

                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            // No rationale is due, either on the first request or after the user blocked prompts.
            // So the system prompt is called directly and the dialog is skipped.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                    Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS}, REQUEST_PERMISSIONS);

        }

    }
    /**
     * Returns true if the Wi-Fi network or the mobile network reports itself connected. Null
     * network info for a type counts as not connected, so a device with no mobile radio still
     * works.
     */
    public  boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((wifi != null && wifi.isConnected())
                || (mobile != null && mobile.isConnected())) {
            return true;
        } else
            return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_main, container, false);

            //  If permission is denied (> 23) requests dangerous permissions(runtime)
            if (Build.VERSION.SDK_INT >= 23) {
                // Missing even one of the four permissions triggers a request. A card tap repeats
                // this check, because the user may deny the prompt.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {

                    // Marks the request as coming from view creation before requestPermission
                    // reads the flag.
                    permissionval = 0;
                    requestPermission();
                }
            }
        smslinear = (LinearLayout) view.findViewById(R.id.smslinear);
        audiolinear = (LinearLayout) view.findViewById(R.id.audiolinear);
        otherlinear = (LinearLayout) view.findViewById(R.id.otherlinear);
        calllinear = (LinearLayout) view.findViewById(R.id.calllinear);
        sharelayout=(LinearLayout) view.findViewById(R.id.sharelayout);
        ratelayout=(LinearLayout) view.findViewById(R.id.ratelayout);
        main = (RelativeLayout) view.findViewById(R.id.main);
        cardview = (CardView) view.findViewById(R.id.card_view);
        cardview1 = (CardView) view.findViewById(R.id.card_view1);
        cardview2 = (CardView) view.findViewById(R.id.card_view2);
        cardview3 = (CardView) view.findViewById(R.id.card_view3);
        cardview4 = (CardView) view.findViewById(R.id.card_view4);
        cardview5 = (CardView) view.findViewById(R.id.card_view5);
        // On API 21 and above, the six cards get equal weight, fill their parent, and use a
        // 5-pixel margin on each side. One params object is shared by all of them.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams switchParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            switchParam.setMargins(5, 5, 5, 5);
            cardview.setLayoutParams(switchParam);
            cardview1.setLayoutParams(switchParam);
            cardview2.setLayoutParams(switchParam);
            cardview3.setLayoutParams(switchParam);
            cardview4.setLayoutParams(switchParam);
            cardview5.setLayoutParams(switchParam);
        }

        // Stored in a static field, so the animation from the latest onCreateView is the one other
        // classes see.
        right_left = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.left_in);

        // On API 23 and above, a tap opens call settings only when all four permissions are
        // granted. Otherwise it asks for them again with permissionval set to 1.
        calllinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT  >= 23) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        permissionval = 1;
                        requestPermission();

                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                CallSettings.class);
                        startActivity(intent);
                        // The ad may show in two cases: timeCompleted is false and adCount is 0,
                        // or timeCompleted is true and adCount is above 0. For example, false with
                        // 0 shows it, false with 2 does not, true with 0 does not, and true with 1
                        // does.
                        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0)
                                || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                            // The interstitial may be null or not yet loaded. Both checks guard
                            // the show call, and the settings activity has already started either
                            // way.
                            if (SplashScreenActivity.interstitial!=null) {
                                if (SplashScreenActivity.interstitial.isLoaded()) {
                                    SplashScreenActivity.interstitial.show();
                                }
                            }
                        }

                    }
                } else {
                    // Below API 23, permissions are granted at install time, so the screen opens
                    // without a check.
                    Intent intent = new Intent(getActivity().getApplicationContext(),
                            CallSettings.class);
                    startActivity(intent);

                    if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0)
                            || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                        if (SplashScreenActivity.interstitial!=null) {
                            if (SplashScreenActivity.interstitial.isLoaded()) {
                                SplashScreenActivity.interstitial.show();
                            }
                        }
                    }
                }
            }
        });

        // Follows the same permission check and ad rule as the call card, but opens the SMS
        // settings screen.
        smslinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT  >= 23) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        permissionval = 1;
                        requestPermission();

                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                Smssettings.class);
                        startActivity(intent);
                        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0)
                                || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                            if(SplashScreenActivity.interstitial!=null) {
                                if (SplashScreenActivity.interstitial.isLoaded()) {
                                    SplashScreenActivity.interstitial.show();
                                }
                            }
                        }

                    }
                }else {
                    Intent intent = new Intent(getActivity().getApplicationContext(),
                            Smssettings.class);
                    startActivity(intent);
                    if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0)
                            || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                        if (SplashScreenActivity.interstitial!=null) {
                            if (SplashScreenActivity.interstitial.isLoaded()) {
                                SplashScreenActivity.interstitial.show();
                            }
                        }
                    }
                }
            }
        });
        // Follows the same permission check as the other cards, but this card never shows the
        // interstitial.
        audiolinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT  >= 23) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        permissionval = 1;
                        requestPermission();

                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                Audiosettings.class);
                        startActivity(intent);

                    }
                }else {
                    Intent intent = new Intent(getActivity().getApplicationContext(),
                            Audiosettings.class);
                            startActivity(intent);

                }
            }
        });
        // Follows the same permission check and ad rule as the call and SMS cards, but opens the
        // other-settings screen.
        otherlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT  >= 23) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        permissionval = 1;
                        requestPermission();

                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                Othersettings.class);
                        startActivity(intent);
                        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0)
                                || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                            if(SplashScreenActivity.interstitial!=null) {
                                if (SplashScreenActivity.interstitial.isLoaded()) {
                                    SplashScreenActivity.interstitial.show();
                                }
                            }
                        }

                    }
                }else {


                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                Othersettings.class);
                        startActivity(intent);
                        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0)
                                || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                            if (SplashScreenActivity.interstitial!=null) {
                                if (SplashScreenActivity.interstitial.isLoaded()) {
                                    SplashScreenActivity.interstitial.show();
                                }
                            }
                        }

                }
            }
        });
        // Opens a web address with ACTION_VIEW and no permission check. Unlike the rate card, it
        // does not catch a missing handler.
        sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=BrameVia&hl=en");
                Intent googlePlusIntent  = new Intent(Intent.ACTION_VIEW);
                googlePlusIntent.setData(uri);
                startActivity(googlePlusIntent);
            }
        });
        ratelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market scheme needs an installed app store to handle it. Without one,
                // startActivity throws ActivityNotFoundException, which becomes a toast.
                Uri uri = Uri.parse("market://details?id=" + "bramevia.smart_caller_name_announcer");
                Intent rate = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rate);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Play Store Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returns the inflated layout. The permission request it may have started finishes on its
        // own, separately from the view being shown.
        return view;
    }

}
