package bramevia.smart_caller_name_announcer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.NotificationCompat;

import java.util.Locale;

/**
 * Says the TEXT extra aloud in the foreground, with the language, pitch and speed that
 * Audiosettings stores. A call (TYPE 11) is said as many times as CallSettings stores, with a
 * pause between two sayings; an SMS is said once. The service stops itself when it has said all,
 * and stopping it stops the speech.
 */
public class SpeakNameService extends Service implements TextToSpeech.OnInitListener {

    private static final String PREFS = "SETTINGS";
    private static final String CHANNEL_ID = "announcer";
    /**
     * Indexed by the stored "language", in the order of Audiosettings' values3.
     */
    private static final Locale[] LOCALES = {Locale.US, Locale.UK, Locale.CANADA, Locale.CHINA,
            Locale.FRANCE, Locale.FRENCH, Locale.GERMAN, Locale.ITALY, Locale.JAPAN, Locale.KOREA,
            Locale.TAIWAN};

    private final Handler handler = new Handler();
    private TextToSpeech tts;
    private boolean ready;
    private String text;
    /**
     * Sayings still to come; -1 repeats until the service is stopped.
     */
    private int times;
    private long pause;

    private final Runnable sayNext = new Runnable() {
        @Override
        public void run() {
            if (times == 0) {
                stopSelf();
                return;
            }
            if (times > 0)
                times--;
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "name");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        text = intent.getStringExtra("TEXT");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo_2)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .build());

        SharedPreferences settings = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (intent.getIntExtra("TYPE", APP.TYPE_SMS) == APP.TYPE_CALL) {
            // "speech" is the row of CallSettings' list: 0 once, 1 twice, 2 three times, 3 until
            // stopped.
            int speech = settings.getInt("speech", 2);
            times = speech == 3 ? -1 : speech + 1;
        } else {
            times = 1;
        }
        // "time" is the row of the delay list: row 0 is 1 second.
        pause = (settings.getInt("time", 0) + 1) * 1000L;

        handler.removeCallbacks(sayNext);
        if (tts == null)
            tts = new TextToSpeech(this, this);
        else if (ready)
            sayNext.run();
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            stopSelf();
            return;
        }
        SharedPreferences settings = getSharedPreferences(PREFS, MODE_PRIVATE);
        tts.setLanguage(LOCALES[settings.getInt("language", 0)]);
        tts.setPitch(settings.getFloat("pitch", 1.0f));
        tts.setSpeechRate(settings.getFloat("speed", 1.0f));
        // The engine reports on its own thread, so the next saying is posted to this one.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                handler.postDelayed(sayNext, pause);
            }

            @Override
            public void onError(String utteranceId) {
                stopSelf();
            }
        });
        ready = true;
        sayNext.run();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sayNext);
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
}
