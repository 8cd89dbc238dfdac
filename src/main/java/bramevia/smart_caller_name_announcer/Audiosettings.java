/*
 * Provides a screen for trying out and tuning spoken announcements: media volume, speech pitch and
 * rate, and the speech language, each saved to the "SETTINGS" preferences that the speech engine
 * reads back. onCreate wires the controls and starts the TextToSpeech engine, onInit then applies
 * the stored language, pitch and rate and speaks a test sentence, and speech() re-applies them
 * before speaking the edited text. onResume registers a call-state listener and an SMS receiver
 * that close the screen on a ringing call or an incoming SMS, and onPause removes them. Pressing
 * back may first show a rate-us dialog.
 */
package bramevia.smart_caller_name_announcer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.smart_caller_name_announcer.views.ButtonRectangle8;

import java.util.Locale;

public class Audiosettings extends AppCompatActivity implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private EditText editText1;
    /**
     * Holds the last setLanguage result. When the stored language index is outside 0 to 10, no
     * branch assigns it and the earlier value is kept.
     */
    private int result = 0;
    Button speechButton;
    public static AudioManager audioManager;
    public static SeekBar volumeSeekBar;
    private int j;
    LinearLayout sound;
    RelativeLayout relaudio;
    TextView lang_select;
    private TempReciever mReceiver;
    private PhoneStateListener listener;

    int index;

    /**
     * These are static and also saved as "pitch" and "speed", so other code can read the last
     * slider values even without the stored preferences.
     */
    public static float speed = 1.0f, pitch = 1.0f;
    private final static String PREFS = "SETTINGS";

    SharedPreferences settings1, preftext;
    SharedPreferences.Editor editor;

    /**
     * Name of a separate preference file that holds only the "rate_freference" flag controlling
     * the rate-us dialog.
     */
    public final String PREFERENCE_NAME_RATE_DAILOG = "rate_dailog_";

    Dialog dialog;
    /**
     * True during the 60 seconds after a back press that showed or skipped the dialog; while it is
     * true, back goes straight to the default behaviour.
     */
    private boolean ratedialog = false;

    /**
     * The first back press arms ratedialog and, if the user has not chosen "no thanks", shows the
     * rate-us dialog instead of leaving. A second press within 60 seconds leaves normally.
     */
    @Override
    public void onBackPressed() {

        overridePendingTransition(R.anim.left_in, R.anim.right_out);

        if (ratedialog) {
            super.onBackPressed();
        } else {
            ratedialog = true;
            // The flag resets after 60000 ms, so after a minute the next back press triggers the
            // dialog path again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ratedialog = false;
                }
            }, 60000);

            preftext = getSharedPreferences(PREFERENCE_NAME_RATE_DAILOG, 0);
            // Defaults to true, so the dialog appears until the "no thanks" button stores false.
            if (preftext.getBoolean("rate_freference", true)) {
                dialog = new Dialog(Audiosettings.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.rateus_dailog);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                ButtonRectangle8 rate_us = (ButtonRectangle8) dialog.findViewById(R.id.rateus);
                ButtonRectangle8 later = (ButtonRectangle8) dialog.findViewById(R.id.later);
                ButtonRectangle8 nothanks = (ButtonRectangle8) dialog.findViewById(R.id.nothanks);

                rate_us.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        Uri uri = Uri.parse("market://details?id=bramevia.smart_caller_name_announcer");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // If no app can open the market link, a toast is shown and the activity
                        // still finishes on the next line.
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "Play Store Not Found", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
                later.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        finish();
                    }
                });
                // Only this button clears the flag, using commit so the write is finished before
                // the activity closes.
                nothanks.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        SharedPreferences.Editor editor = preftext.edit();
                        editor.putBoolean("rate_freference", false);
                        editor.commit();
                        finish();
                    }
                });
                dialog.show();
            } else {
                super.onBackPressed();

            }
        }
    }

    /**
     * Sets a custom action bar title, fills in the test sentence, applies maximum volume on the
     * first run, and loads each slider and the language label from the stored settings.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.custext, null);
        setTitle("Audio Settings");
        TextView title = (TextView) customView.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(customView);
        setContentView(R.layout.audiosettings);
        // Engine set-up is asynchronous; onInit runs later, and speech() relies on tts having been
        // created here.
        tts = new TextToSpeech(this, this);
        // Hardware volume keys then change the media stream, which is also the stream the volume
        // bar controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        settings1 = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        editor = settings1.edit();

        sound = (LinearLayout) findViewById(R.id.sound);

        lang_select = (TextView) findViewById(R.id.lang_select);
        speechButton = (Button) findViewById(R.id.speechImg);
        editText1 = (EditText) findViewById(R.id.sentence);
        if (editText1 != null) {
            editText1.setText("This is the sound test, Are you able to hear properly.");
            editText1.setTextSize(16.0f);
            editText1.setSelection(editText1.getText().length());
        }
        speechButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                speech();
            }
        });

        SeekBar seek = (SeekBar) findViewById(R.id.seekPitch);
        if (seek != null) {
            seek.setThumbOffset(5);
        }

        relaudio = (RelativeLayout) findViewById(R.id.relaudio);

        // On first launch, raise the media volume to its maximum
        int onlyonce = settings1.getInt("onlyonceval", 0);
        if (onlyonce == 0) {
            editor.putInt("onlyonceval", 1);
            editor.commit();
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }

        initControls();

        sound.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {

                                         final Dialog dia = new Dialog(Audiosettings.this, R.style.CustomDialog);
                                         LayoutInflater inflater = (LayoutInflater) Audiosettings.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                         View contentView = inflater.inflate(R.layout.dialoglist3, null);
                                         dia.setContentView(contentView);
                                         dia.setTitle("Language Selection");
                                         // The list order of values3 decides the stored index, and
                                         // that index is what onInit and speech() turn into a
                                         // Locale.
                                         listAdapter3 = new TextArrayAdapter3(Audiosettings.this, R.layout.text3, values3);
                                         ListView listDataView = (ListView) dia.findViewById(R.id.list3);
                                         listDataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view,
                                                                     int position, long id) {

                                                 // Stores only the index; the engine language changes
                                                 // when speech() next runs, not at this point.
                                                 editor.putInt("language", position);
                                                 editor.commit();

                                                 dia.dismiss();

                                                 int languageindex = settings1.getInt("language", 0);
                                                 // Guards the label lookup so an index past the end
                                                 // of values3 shows the first entry instead of
                                                 // throwing.
                                                 if (languageindex >= values3.length)
                                                     languageindex = 0;
                                                 lang_select.setText(values3[languageindex]);
                                             }
                                         });
                                         listDataView.setAdapter(listAdapter3);
                                         dia.show();
                                     }
                                 }
        );

        // Each index 0 to 10 here matches the entry at the same position in values3. An index
        // outside that range leaves the label at its layout text.
        int languageindex = settings1.getInt("language", 0);
        if (languageindex == 0)
            lang_select.setText("English_US");

        if (languageindex == 1)
            lang_select.setText("English_UK");
        if (languageindex == 2)
            lang_select.setText("Canada");
        if (languageindex == 3)
            lang_select.setText("China");
        if (languageindex == 4)
            lang_select.setText("France");
        if (languageindex == 5)
            lang_select.setText("French");
        if (languageindex == 6)
            lang_select.setText("German");
        if (languageindex == 7)
            lang_select.setText("Italy");
        if (languageindex == 8)
            lang_select.setText("Japan");
        if (languageindex == 9)
            lang_select.setText("Korea");
        if (languageindex == 10)
            lang_select.setText("Taiwan");

        if (seek != null) {
            // When nothing is stored, the bar starts at progress 5.
            seek.setProgress(settings1.getInt("pitchdval", 5));
            seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // The divisor is half the bar maximum in integer arithmetic; for example, with
                    // a maximum of 10, progress 5 gives 5 / 5 = 1.0 (normal pitch) and progress 10
                    // gives 2.0.
                    pitch = (float) progress / (bar.getMax() / 2);
                    editor.putFloat("pitch", pitch);
                    editor.putInt("pitchdval", progress);
                    editor.commit();
                }
            });
        }

        SeekBar seek1 = (SeekBar) findViewById(R.id.seekSpeed);
        if (seek1 != null) {
            seek1.setThumbOffset(5);
            // Works like the pitch bar: the raw progress is saved as "speedval" to restore the
            // thumb, and the derived rate is saved as "speed" for the engine.
            seek1.setProgress(settings1.getInt("speedval", 5));
            seek1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    speed = (float) progress / (bar.getMax() / 2);
                    editor.putFloat("speed", speed);
                    editor.putInt("speedval", progress);
                    editor.commit();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops any speech in progress and releases the engine, so the tts field must not be used
        // after this.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Links the volume bar straight to the media stream: its range is the stream's maximum volume
     * and its start position is the current volume.
     */
    private void initControls() {
        try {
            volumeSeekBar = (SeekBar) findViewById(R.id.sb);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // Flags of 0 change the volume without showing the system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Runs once the engine started in onCreate is ready; unless status is SUCCESS, nothing is
     * applied or spoken.
     */
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int languageindex = settings1.getInt("language", 0);

            if (languageindex == 0)
                result = tts.setLanguage(Locale.US);
            if (languageindex == 1)
                result = tts.setLanguage(Locale.UK);
            if (languageindex == 2)
                result = tts.setLanguage(Locale.CANADA);
            if (languageindex == 3)
                result = tts.setLanguage(Locale.CHINA);
            if (languageindex == 4)
                result = tts.setLanguage(Locale.FRANCE);
            if (languageindex == 5)
                result = tts.setLanguage(Locale.FRENCH);
            if (languageindex == 6)
                result = tts.setLanguage(Locale.GERMAN);
            if (languageindex == 7)
                result = tts.setLanguage(Locale.ITALY);
            if (languageindex == 8)
                result = tts.setLanguage(Locale.JAPAN);
            if (languageindex == 9)
                result = tts.setLanguage(Locale.KOREA);
            if (languageindex == 10)
                result = tts.setLanguage(Locale.TAIWAN);

            // When the language data is missing or not supported, the user is sent to the engine's
            // voice-data installer and the test button is disabled for this instance of the
            // screen.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
                speechButton.setEnabled(false);
            } else {
                // Reads the stored pitch and rate rather than the static fields, with 1.0 as the
                // neutral default for both.
                tts.setPitch(settings1.getFloat("pitch", 1.0f));
                tts.setSpeechRate(settings1.getFloat("speed", 1.0f));
                tts.speak("This is the sound test, Are you able to hear properly.", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    /**
     * Re-reads pitch, rate and language from preferences on every press, so changes made on this
     * screen apply without restarting the engine.
     */
    @SuppressLint("NewApi")
    private void speech() {
        tts.setPitch(settings1.getFloat("pitch", 1.0f));
        tts.setSpeechRate(settings1.getFloat("speed", 1.0f));

        int languageindex = settings1.getInt("language", 0);

        if (languageindex == 0)
            result = tts.setLanguage(Locale.US);
        if (languageindex == 1)
            result = tts.setLanguage(Locale.UK);
        if (languageindex == 2)
            result = tts.setLanguage(Locale.CANADA);
        if (languageindex == 3)
            result = tts.setLanguage(Locale.CHINA);
        if (languageindex == 4)
            result = tts.setLanguage(Locale.FRANCE);
        if (languageindex == 5)
            result = tts.setLanguage(Locale.FRENCH);
        if (languageindex == 6)
            result = tts.setLanguage(Locale.GERMAN);
        if (languageindex == 7)
            result = tts.setLanguage(Locale.ITALY);
        if (languageindex == 8)
            result = tts.setLanguage(Locale.JAPAN);
        if (languageindex == 9)
            result = tts.setLanguage(Locale.KOREA);
        if (languageindex == 10)
            result = tts.setLanguage(Locale.TAIWAN);

        // QUEUE_FLUSH drops anything already speaking or queued, so repeated presses restart the
        // sentence instead of stacking it.
        tts.speak(editText1.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * The action bar's up arrow goes through onBackPressed, so it follows the same rate-dialog
     * rule as the back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume. Each resume creates a new
        // receiver and call-state listener, and these calls remove them.
        unregisterReceiver(mReceiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * A new listener and receiver are created on each resume and stored in fields, so onPause can
     * remove exactly the instances registered here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        listener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Only the ringing state closes the screen; the idle and off-hook states are
                // ignored.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    finish();
                }
            }
        };

        manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        // Any broadcast matching the SMS-received action closes the screen; the intent's contents
        // are not read.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        mReceiver = new TempReciever() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        registerReceiver(mReceiver, filter);


    }

    /**
     * The order must match the index chains in onCreate, onInit and speech(): for example,
     * position 5 is "French" and maps to Locale.FRENCH.
     */
    TextArrayAdapter3 listAdapter3;
    String[] values3 = {"English_US", "English_UK",
            "Canada", "China", "France", "French", "German", "Italy",
            "Japan", "Korea", "Taiwan"};
}
