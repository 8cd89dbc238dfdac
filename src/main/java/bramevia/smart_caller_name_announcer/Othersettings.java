/*
 * A screen for three independent on/off profile options (ringing, vibrate and silent), stored as
 * ints in the SETTINGS preferences file. onCreate sets up the title bar, banner ad and row
 * layouts, then calls refreshView, which loads the stored values, checks the toggles to match and
 * wires the row clicks. Clicks change only the toggles and the in-memory fields. onPause commits
 * the toggle states. While the screen is in front, a ringing call or a received SMS closes it.
 */
package bramevia.smart_caller_name_announcer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class Othersettings extends AppCompatActivity{

    RelativeLayout Textselectionlayout,profile,silent_lay,ringing_lay,vibrate_lay;

    private TempReciever mReceiver;
    private PhoneStateListener callStateListener;
    SharedPreferences speaktext,Time1,settings1,speaktime1;
    SharedPreferences.Editor editor;
    Animation left_right,right_left;
    TextArrayAdapter3 listAdapter3;
    int ring_mode;int vib_mode;int silent_mode;

    /**
     * CHECKED (1) means on and 0 means off; CANCEL (-1) is the default read for a missing key, and
     * both 0 and CANCEL show as unchecked.
     */
    private static final int CANCEL= -1;
    private static final int CHECKED = 1;
    private static final String PREFS = "SETTINGS";
    private static final String Ring_mode ="Ring_mode";
    private static final String Vib_mode ="Vib_mode";
    private static final String Silent_mode ="Silent_mode";
    private ToggleButton ringing = null;
    private ToggleButton vibrate = null;
    private ToggleButton silent = null;


    /**
     * Must run after the three row layouts are assigned in onCreate, because it attaches listeners
     * to them. Example on first run with nothing saved: ring_mode defaults to 1 and shows checked,
     * while vib_mode and silent_mode default to CANCEL and show unchecked. A stored value other
     * than -1, 0 or 1 leaves that button's state untouched.
     */
    private void refreshView() {

        SharedPreferences settings = getSharedPreferences(PREFS, 0);
        ring_mode = settings.getInt(Ring_mode,1);
        vib_mode = settings.getInt(Vib_mode,CANCEL);
        silent_mode = settings.getInt(Silent_mode,CANCEL);

        ringing = (ToggleButton) findViewById(R.id.ring_mode);
        vibrate = (ToggleButton) findViewById(R.id.vib_mode);
        silent = (ToggleButton) findViewById(R.id.silent_mode);



//       Ringing Mode Setting

        if ((ring_mode == CANCEL) || (ring_mode == 0)) {
            ringing.setChecked(false);

        } else {
            if (ring_mode == CHECKED) ringing.setChecked(true);

        }


        if ((vib_mode == CANCEL) || (vib_mode == 0)) {
            vibrate.setChecked(false);

        } else {
            if (vib_mode == CHECKED) vibrate.setChecked(true);

        }
        if ((silent_mode == CANCEL) || (silent_mode == 0)) {
            silent.setChecked(false);

        } else {
            if (silent_mode == CHECKED) silent.setChecked(true);

        }

//        Ringing Mode Setting
        ringing_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click flips the field and sets the toggle to match. From 0 or CANCEL, the
                // button is forced unchecked and then inverted to checked, and ring_mode becomes
                // 1. From 1, the button ends unchecked and ring_mode becomes 0.
                if ((ring_mode == CANCEL) || (ring_mode == 0)) {
                    ringing.setChecked(false);
                    ringing.setChecked(!ringing.isChecked());
                    ring_mode = 1;
                } else {
                    if (ring_mode == CHECKED) {
                        ringing.setChecked(true);
                        ringing.setChecked(!ringing.isChecked());
                        ring_mode = 0;
                    }
                }

            }


        });


        //       Vibrate Mode Setting
        vibrate_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flip as the ringing row; no handler touches another option, so any
                // combination can be on at once.
                if ((vib_mode == CANCEL) || (vib_mode == 0)) {
                    vibrate.setChecked(false);

                    vibrate.setChecked(!vibrate.isChecked());

                    vib_mode = 1;
                } else {
                    if (vib_mode == CHECKED) {
                        vibrate.setChecked(true);

                        vibrate.setChecked(!vibrate.isChecked());

                        vib_mode = 0;
                    }
                }
            }

        });
        //        Silent Mode Setting

        silent_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flip for silent; the new value reaches storage only when onPause commits
                // the toggle states.
                if ((silent_mode == CANCEL) || (silent_mode == 0)) {
                    silent.setChecked(false);

                    silent.setChecked(!silent.isChecked());

                    silent_mode = 1;
                } else {
                    if (silent_mode == CHECKED) {
                        silent.setChecked(true);

                        silent.setChecked(!silent.isChecked());

                        silent_mode = 0;
                    }
                }
            }


        });
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default title is hidden and replaced by the inflated custext view, whose title
        // TextView shows the text given to setTitle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custext, null);
        setTitle("Profile Settings");
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(v);

        setContentView(R.layout.othersettings);
        AdView avw = (AdView) findViewById(R.id.adView);
        // The AdView lookup is null-checked before loading, so a layout without an adView still
        // works.
        AdRequest req = new AdRequest.Builder().addTestDevice("25DA49C262794A959CBD5B1C18DA8D30").build();
        if(avw!=null) {
            avw.loadAd(req);
        }
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active or connecting network, the banner is set to GONE so it takes no layout
        // space; the request above has already been issued.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            if(avw!=null) {
                avw.setVisibility(View.GONE);
            }
        }

        // Hardware volume keys on this screen adjust the media stream rather than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC );
        new APP();

        Textselectionlayout = (RelativeLayout) findViewById(R.id.Textselectionlayout);
        profile = (RelativeLayout) findViewById(R.id.profile);






        // These must be found before refreshView runs, since it adds click listeners to them.
        ringing_lay = (RelativeLayout) findViewById(R.id.ringing_lay);
        vibrate_lay = (RelativeLayout) findViewById(R.id.vibrate_lay);
        silent_lay = (RelativeLayout) findViewById(R.id.silent_lay);

        // All four handles open the same SETTINGS file, so the editor kept from the last
        // assignment writes to the same store that refreshView reads.
        settings1 = getSharedPreferences(PREFS, 0);
        editor = settings1.edit();
        Time1 = getSharedPreferences(PREFS, 0);
        editor = Time1.edit();
        speaktime1 = getSharedPreferences(PREFS, 0);
        editor = speaktime1.edit();
        speaktext = getSharedPreferences(PREFS, 0);
        editor = speaktext.edit();
        refreshView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // This case has no break or return, so after going back it still returns the
            // superclass result.
            case android.R.id.home:

                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reads the toggles rather than the mode fields, so what is saved is exactly what the user
        // sees; each is stored as CHECKED or 0, never CANCEL.
        ringing = (ToggleButton) findViewById(R.id.ring_mode);
        vibrate = (ToggleButton) findViewById(R.id.vib_mode);
        silent = (ToggleButton) findViewById(R.id.silent_mode);


        int rnmde,vibmde,silentmde;

        if(ringing.isChecked())
            rnmde = CHECKED;
        else
            rnmde = 0;

        if(vibrate.isChecked())
            vibmde = CHECKED;
        else
            vibmde = 0;

        if(silent.isChecked())
            silentmde = CHECKED;
        else
            silentmde = 0;

        editor.putInt(Ring_mode,rnmde);
        editor.putInt(Vib_mode,vibmde);
        editor.putInt(Silent_mode,silentmde);
        // commit writes synchronously, so the values are on disk before the listener and receiver
        // are removed below.
        editor.commit();

        // These pair with the registrations in onResume. onResume always runs before onPause, so
        // mReceiver and callStateListener are set by now.
        unregisterReceiver(mReceiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
// TelephonyManager is main class to handle phone state changes
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
// listening to message from state changes
        callStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Only the ringing state is handled, and it closes this screen with finish(); idle
                // and off-hook changes are ignored.
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING: {

                        finish();
                    }
                    break;
                }
            }
        };
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
// Listening to message from sms
        IntentFilter smsFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // A new receiver is made on each resume; any broadcast matching the SMS-received filter
        // finishes the activity without reading the message.
        mReceiver = new TempReciever() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        this.registerReceiver(mReceiver, smsFilter);
    }
}
