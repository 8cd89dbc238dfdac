/*
 * Announces incoming SMS senders and callers by speech. onReceive branches on the intent action.
 * For an SMS it decodes the sender and looks up a contact name. It then checks on/off switches
 * stored as ints in APP.SETTINGS_PREFS, builds a sentence from templates in the "SETTINGS"
 * preferences and passes it to SpeakNameService through speak(). A ringing call takes the same
 * route with the caller's name, while the off-hook and idle states stop that service. The context
 * field must be set by onReceive before getSettings, getSettings2 or speak run, and the value and
 * ring fields carry state between broadcasts delivered to the same instance.
 */
package bramevia.smart_caller_name_announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

public class TempReciever extends BroadcastReceiver {

    /**
     * Copied from each onReceive call; the helper methods below read it instead of taking a
     * context argument, so they only work after onReceive has set it.
     */
    private Context context;
    SharedPreferences speaktext;
    SharedPreferences.Editor editor;
    /**
     * value is a one-shot flag: off-hook and idle call states set it to 1, and the next SMS
     * broadcast seen by this instance is dropped and resets it to 0. say_sms and say_smsname hold
     * the SMS switches read at the start of each SMS broadcast.
     */
    int value, say_sms, say_smsname;
    /**
     * Whether the caller's name was already spoken in vibrate mode; mirrored to the "ringmode"
     * boolean in the "SETTINGS" preferences.
     */
    private boolean ring;
    SharedPreferences settings1;
    TelephonyManager tmgr;
    AudioManager audioManager;
    /**
     * The spoken text templates and the "ringmode" flag are read from this preference file; the
     * on/off switches come from APP.SETTINGS_PREFS.
     */
    private static final String PREFS = "SETTINGS";


    /**
     * Looks the number up through PhoneLookup and returns the first match's display name. With no
     * match it returns null, so callers can tell unknown numbers apart.
     */
    private String getContactName(String phoneNumber, Context context) {
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME
                , ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.HAS_PHONE_NUMBER};

        String name = "";
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            cursor.close();
        }

        // An empty display name is also turned into null, so it counts as an unknown sender.
        if (name.equals(""))
            name = null;
        return name;
    }

    /**
     * Reads a switch that defaults to on: a missing key gives 1, and any stored value other than 1
     * gives 0.
     */
    private int getSettings(String value) {
        if (context.getSharedPreferences(APP.SETTINGS_PREFS, Context.MODE_PRIVATE).getInt(value, 1) == 1)
            return 1;
        else
            return 0;
    }

    /**
     * Same as getSettings except that a missing key gives 0, so the switch stays off until it is
     * stored as 1.
     */
    private int getSettings2(String value) {
        if (context.getSharedPreferences(APP.SETTINGS_PREFS, Context.MODE_PRIVATE).getInt(value, 0) == 1)
            return 1;
        else
            return 0;
    }

    /**
     * Passes the text and the APP.TYPE_* kind as extras. From API 26 the service is started as a
     * foreground service; below that a plain start is used.
     */
    private void speak(String text, int TYPE) {
        if (Build.VERSION.SDK_INT >= 26) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, SpeakNameService.class);
            serviceIntent.putExtra("TEXT", text);
            serviceIntent.putExtra("TYPE", TYPE);
            context.startForegroundService(serviceIntent);
        } else {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, SpeakNameService.class);
            serviceIntent.putExtra("TEXT", text);
            serviceIntent.putExtra("TYPE", TYPE);
            context.startService(serviceIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        speaktext = context.getSharedPreferences(PREFS, 0);
        this.editor = speaktext.edit();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        settings1 = context.getSharedPreferences(PREFS, 0);
        // The editor is taken again from settings1, and later writes go through this one; both
        // preference handles open the same "SETTINGS" file.
        this.editor = settings1.edit();
        tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);




        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {

            // Skips exactly one SMS after a call state change, then clears the flag for the next
            // one.
            if (value == 1) {
                value = 0;
                return;
            }

            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(APP.PDUS)) {
                    // SAY_SMS defaults to off, while SAY_SMSNAME and SAY_SMSunknown default to on,
                    // so with no stored settings only the sender's name is spoken.
                    say_sms = getSettings2(APP.SAY_SMS);
                    say_smsname = getSettings(APP.SAY_SMSNAME);
                    int say_sms_unknown = getSettings(APP.SAY_SMSunknown);

                    // With neither the name nor the body enabled there is nothing to say.
                    if(say_sms == 0 && say_smsname == 0)
                        return;

                    // Only the first PDU is decoded, so for a message delivered in several PDUs
                    // the sender and body come from that first part alone.
                    Object[] pduArr = (Object[]) bundle.get(APP.PDUS);
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pduArr[0]);
                    String name = getContactName(message.getOriginatingAddress(), context);

                    // An unknown sender is either dropped or announced as the word "Unknown",
                    // depending on SAY_SMSunknown.
                    if (name == null && say_sms_unknown == 0)
                        return;
                    else if (name == null && say_sms_unknown == 1) {
                        name = "Unknown";
                    }


                    // Each ringer mode has its own switch, all defaulting to on; the current
                    // ringer mode picks which one applies below.
                    int say_sms_ring = getSettings(APP.Ring_mode);
                    int say_sms_vib = getSettings(APP.Vib_mode);
                    int say_sms_silent = getSettings(APP.Silent_mode);

                    String text = "";

                    // Every mode builds the text the same way. Name only gives the
                    // before-template, the name and the after-template, e.g. "Message from Alice
                    // Thank you". Name plus body gives "Message from Alice : Hello". Body alone
                    // returns without speaking.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            if (say_sms_ring == 0)
                                return;
                            if (say_smsname == 1 && say_sms == 0)
                                text = speaktext.getString("smsnameKeybefore", "Message from") +
                                        " " + name + " " + speaktext.getString("smsnameKeyafter", "Thank you");
                            else if (say_sms == 1 && say_smsname == 0)
                                return;
                            else if (say_sms == 1 && say_smsname == 1)
                                text = speaktext.getString("smsnameKeybefore", "Message from") +
                                        " " + name + " : " + message.getMessageBody();
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            if (say_sms_vib == 0)
                                return;
                            if (say_smsname == 1 && say_sms == 0)
                                text = speaktext.getString("smsnameKeybefore", "Message from") +
                                        " " + name + " " + speaktext.getString("smsnameKeyafter", "Thank you");
                            else if (say_sms == 1 && say_smsname == 0)
                                return;
                            else if (say_sms == 1 && say_smsname == 1)
                                text = speaktext.getString("smsnameKeybefore", "Message from") +
                                        " " + name + "   : " + message.getMessageBody();
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            if (say_sms_silent == 0)
                                return;
                            if (say_smsname == 1 && say_sms == 0)
                                text = speaktext.getString("smsnameKeybefore", "Message from") +
                                        " " + name + " " + speaktext.getString("smsnameKeyafter", "Thank you");
                            else if (say_sms == 1 && say_smsname == 0)
                                return;
                            else if (say_sms == 1 && say_smsname == 1)
                                text = speaktext.getString("smsnameKeybefore", "Message from") +
                                        " " + name + " : " + message.getMessageBody();
                            break;
                        default:
                            return;
                    }

                    // Reached only when a ringer-mode case has built a text; every other path has
                    // already returned.
                    speak(text, APP.TYPE_SMS);
                }
            }

        } else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {

            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Only the ringing state announces; the off-hook and idle states below stop the speech
            // instead.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Newer Android versions also ring once without the number: nothing to say then.
                if (number == null)
                    return;

                int say_name = getSettings(APP.SAY_NAME);
                int say_call_ring = getSettings(APP.Ring_mode);
                int say_call_vib = getSettings(APP.Vib_mode);
                int say_call_silent = getSettings(APP.Silent_mode);
                // Unkno_mode defaults to on, so numbers not in the contacts are spoken unless the
                // user turns this off.
                int say_call_unknown = getSettings(APP.Unkno_mode);

                String text = "";
                Log.e("Incoming call", number);

                String name = getContactName(number, context);
                // An unknown caller is said by number, and only while Unknown_mode is on.
                if (name == null && say_call_unknown == 0)
                    return;
                else if (name == null)
                    name = number;

                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_NORMAL:
                        if (say_call_ring == 0)
                            return;
                        if (say_name == 1) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 200, 0);
                            audioManager.setStreamVolume(AudioManager.STREAM_RING, 10, 0);
                            // With the default templates this yields "Call from  " + " " + name +
                            // " " + "Thank you", e.g. "Call from   Alice Thank you".
                            text = speaktext.getString("nameKey", "Call from  ") + " " + name + " " + speaktext.getString("nameKey2", "Thank you");
                        } else {
                            return;
                        }
                        break;


                    case AudioManager.RINGER_MODE_VIBRATE:
                        if (say_call_vib == 0)
                            return;
                        if (say_name == 1) {
                            text = speaktext.getString("nameKey", "Call from  ") + " " + name + " " + speaktext.getString("nameKey2", "Thank you");
                            System.out.println("sss before" + ring);
                            // In vibrate mode the name is spoken only while ring is false; ring is
                            // then set and stored, so repeated RINGING broadcasts to this instance
                            // do not speak again. This case speaks on its own and returns, never
                            // reaching the speak call below.
                            if (!ring) {
                                speak(text, APP.TYPE_CALL);
                                ring = true;
                                editor.putBoolean("ringmode", ring);
                                editor.commit();
                                System.out.println("sss ring" + ring);
                            }
                            return;
                        }
                        return;


                    case AudioManager.RINGER_MODE_SILENT:

                        if (say_call_silent == 0)
                            return;
                        if (say_name == 1) {
                            text = speaktext.getString("nameKey", "Call from  ") + " " + name + " " + speaktext.getString("nameKey2", "Thank you");
                        } else {
                            return;
                        }
                        break;
                    default:
                        return;
                }

                // Normal and silent modes speak on every RINGING broadcast that gets this far.
                speak(text, APP.TYPE_CALL);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
                // ring is read back from the stored "ringmode" flag and written back unchanged; it
                // is not cleared here.
                ring = settings1.getBoolean("ringmode", false);
                editor.putBoolean("ringmode", ring);
                editor.commit();
                System.out.println("ssshokk" +ring);
                // Marks the call state change, so the next SMS broadcast to this instance is
                // skipped.
                value = 1;
                // Answering the call stops any announcement that is still playing.
                context.stopService(new Intent(context, SpeakNameService.class));

            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateStr)) {
                ring = settings1.getBoolean("ringmode", false);
                System.out.println("sssidle" + ring);
                editor.putBoolean("ringmode", ring);
                editor.commit();
                value = 1;
                // When the call ends or is missed, any announcement is stopped the same way.
                context.stopService(new Intent(context, SpeakNameService.class));

            }
        }
    }
}
