/*
 * Drives the announcement path from broadcast to speech. Each helper sends a phone-state or SMS
 * intent, idles the main looper so the receiver runs, and returns the service intent it started,
 * whose TYPE and TEXT extras are checked. speak then starts SpeakNameService with that intent and
 * fires the engine's init by hand, and advancing looper time lets the delayed repeats run.
 * Settings go through store into the same "SETTINGS" file, and setUp gives each test the single
 * known contact "5551234".
 */
package bramevia.smart_caller_name_announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Calls and SMS broadcast to the TempReciever that the manifest registers, and the
 * SpeakNameService it starts, with contacts from a small contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    /** The contacts provider's PhoneLookup: the name of each number. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the tests share one map; setUp
         * clears it before each test.
         */
        static final Map<String, String> NAMES = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow whatever projection the caller asks for, and addRow needs exactly as
            // many values as columns, so this row fits only a three-column projection with the
            // name first.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A PhoneLookup URI ends with the number; a number without an entry yields an empty
            // cursor, which is how an unknown caller appears.
            String name = NAMES.get(uri.getLastPathSegment());
            if (name != null)
                cursor.addRow(new Object[]{name, uri.getLastPathSegment(), 1});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Contacts.NAMES.clear();
        Contacts.NAMES.put("5551234", "Alice");
        // Registered under the contacts authority so lookups made through ContactsContract reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    static void store(String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    static void store(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the looper runs the receiver before the test
        // looks at its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent ring(String number) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Each call removes one started intent from the queue, and it is null when the receiver
        // started nothing.
        return shadowOf(app).getNextStartedService();
    }

    /** An SMS-DELIVER PDU from a national number, with a UCS-2 body. */
    static byte[] pdu(String from, String body) {
        // Header: a zero-length service-centre address, the first octet, the sender's digit count
        // and its type-of-address byte.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            // Digits go two to a byte, low nibble first, and an odd count pads the last high
            // nibble with 0xF, so "5551234" becomes 0x55 0x15 0x32 0xF4; only decimal digits are
            // expected.
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (from.charAt(i) - '0'));
        }
        // Protocol identifier 0, then data coding 0x08 for UCS-2, then the seven-byte timestamp.
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length counts octets, two per character, so "Hi" gives 4; write keeps only
        // the low eight bits, so this holds for bodies of at most 127 characters.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /** Delivers an SMS to the manifest's receiver and answers the service intent it started. */
    static Intent sms(String from, String body) {
        Application app = RuntimeEnvironment.getApplication();
        // SMS_RECEIVED carries its PDUs as an Object array of byte arrays under "pdus".
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(from, body)}));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** Starts the service as the system would and plays the engine reporting it is ready. */
    private ServiceController<SpeakNameService> speak(Intent started, Locale available) {
        // create then startCommand follows the system's order; onStartCommand builds the engine,
        // and its init is fired by hand below.
        ServiceController<SpeakNameService> service = Robolectric.buildService(SpeakNameService.class, started).create().startCommand(0, 1);
        // Availability is added before init because the service calls setLanguage inside onInit.
        ShadowTextToSpeech.addLanguageAvailability(available);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return service;
    }

    /**
     * The shadow does not report pitch or rate, so they are read from the engine's private
     * parameter bundle; the asserts expect percentages, 1.5f pitch giving 150.
     */
    private static int param(TextToSpeech tts, String key) throws Exception {
        Field params = TextToSpeech.class.getDeclaredField("mParams");
        params.setAccessible(true);
        return ((Bundle) params.get(tts)).getInt(key);
    }

    @Test
    public void ringingCallIsSaidWithStoredVoiceAndRepeatsThenOffhookStopsIt() throws Exception {
        // Language 6 is Locale.GERMAN in SpeakNameService's LOCALES, "speech" 1 means two sayings,
        // and "time" 2 a 3-second pause.
        store("language", 6);
        app.getSharedPreferences("SETTINGS", 0).edit().putFloat("pitch", 1.5f).putFloat("speed", 0.5f).commit();
        store("speech", 1);
        store("time", 2);

        Intent started = ring("5551234");
        assertEquals(SpeakNameService.class.getName(), started.getComponent().getClassName());
        assertEquals(APP.TYPE_CALL, started.getIntExtra("TYPE", 0));
        // The expected text fixes the receiver's exact spacing, three spaces before the name.
        String text = "Call from   Alice Thank you";
        assertEquals(text, started.getStringExtra("TEXT"));

        ServiceController<SpeakNameService> service = speak(started, Locale.GERMAN);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(Locale.GERMAN, shadowOf(tts).getCurrentLanguage());
        assertEquals(150, param(tts, TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(50, param(tts, TextToSpeech.Engine.KEY_PARAM_RATE));
        // Only the first saying so far; the second waits for onDone plus the pause.
        assertEquals(Collections.singletonList(text), shadowOf(tts).getSpokenTextList());
        // "time" row 2 is a pause of 3 seconds before the second saying.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        // At 2.9 seconds the 3-second pause has not yet run out.
        assertEquals(1, shadowOf(tts).getSpokenTextList().size());
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(text, text), shadowOf(tts).getSpokenTextList());
        // After the second saying times is 0, so the next run of sayNext stops the service.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // OFFHOOK, the call being answered, is expected to stop the service.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertEquals(SpeakNameService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void continuousRepeatGoesOnUntilTheServiceIsStopped() {
        store("speech", 3);
        // "speech" 3 sets times to -1, so sayNext never counts down and never stops the service
        // itself.
        ServiceController<SpeakNameService> service = speak(ring("5551234"), Locale.US);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        int said = shadowOf(tts).getSpokenTextList().size();
        // "time" is unset, so the pause is 1 second and a minute allows far more than 20 sayings.
        assertTrue(said > 20);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // onDestroy removes the pending saying and stops and shuts down the engine, so the count
        // stays fixed through another minute.
        service.destroy();
        assertTrue(shadowOf(tts).isStopped());
        assertTrue(shadowOf(tts).isShutdown());
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(said, shadowOf(tts).getSpokenTextList().size());
    }

    @Test
    public void smsIsSaidOnceWithSenderAndBody() {
        // With SAY_SMS on, the body follows the name after " : ".
        store(APP.SAY_SMS, 1);
        Intent started = sms("5551234", "See you at six");
        assertEquals(APP.TYPE_SMS, started.getIntExtra("TYPE", 0));
        assertEquals("Message from Alice : See you at six", started.getStringExtra("TEXT"));

        ServiceController<SpeakNameService> service = speak(started, Locale.US);
        // An SMS gets exactly one saying however long the looper runs, and the service then stops
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("Message from Alice : See you at six"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void ringerModeAndTogglesDecideWhetherACallIsSaid() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        store(APP.Vib_mode, 0);
        // Vibrate mode with Vib_mode off starts no service.
        assertNull(ring("5551234"));

        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Confirms the suppressed ring left no service intent queued.
        assertNull(shadowOf(app).getNextStartedService());
        store(APP.Silent_mode, 1);
        // In silent mode the call is said only while Silent_mode is 1.
        assertEquals("Call from   Alice Thank you", ring("5551234").getStringExtra("TEXT"));
        store(APP.Silent_mode, 0);
        assertNull(ring("5551234"));

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Back in normal mode, SAY_NAME 0 on its own turns call announcing off.
        store(APP.SAY_NAME, 0);
        assertNull(ring("5551234"));
    }

    @Test
    public void unknownCallerIsSaidByNumberOnlyWhileUnknownModeIsOn() {
        store(APP.Unkno_mode, 1);
        // Newer Android versions ring once without the number: nothing can be said then.
        assertNull(ring(null));
        // With unknown mode on, a number without a contact is said as its digits, in the same
        // wording as a name.
        assertEquals("Call from   5550000 Thank you", ring("5550000").getStringExtra("TEXT"));
        store(APP.Unkno_mode, 0);
        assertNull(ring("5550000"));
        // A known contact is still said by name with unknown mode off.
        assertEquals("Call from   Alice Thank you", ring("5551234").getStringExtra("TEXT"));
    }

    @Test
    public void unknownSenderIsSaidAsUnknownOnlyWhileTheSettingIsOn() {
        // With nothing stored, an unknown sender is said as "Unknown" and, SAY_SMS being off by
        // default, "Thank you" takes the body's place.
        assertEquals("Message from Unknown Thank you", sms("5550000", "Hi").getStringExtra("TEXT"));
        store(APP.SAY_SMSunknown, 0);
        // SAY_SMSunknown 0 silences unknown senders only; the known sender below is still said.
        assertNull(sms("5550000", "Hi"));
        assertEquals("Message from Alice Thank you", sms("5551234", "Hi").getStringExtra("TEXT"));
    }
}
