/*
 * Checks the SMS settings screen end to end with AnnouncementTest's helpers. A contacts provider
 * maps a number to a name, one preference is stored before the screen opens, and
 * AnnouncementTest.sms delivers a message and answers the intent it produced, or null when nothing
 * is announced. Screen changes are checked by delivering an SMS after a pause, and the screen is
 * resumed before it is used again.
 */
package bramevia.smart_caller_name_announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SMS settings screen: what is changed there is what TempReciever uses on the next SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class SmssettingsTest {

    @Test
    public void showsStoredValuesAndItsChangesReachTheNextSms() {
        // Registers the number so the provider answers the name that appears in the expected
        // announcement.
        AnnouncementTest.Contacts.NAMES.put("5551234", "Alice");
        Robolectric.setupContentProvider(AnnouncementTest.Contacts.class, ContactsContract.AUTHORITY);
        // Stored before the activity is built, so the unknown-sender toggle reads it at setup and
        // starts unchecked.
        AnnouncementTest.store(APP.SAY_SMSunknown, 0);
        ActivityController<Smssettings> controller = Robolectric.buildActivity(Smssettings.class).setup();
        Smssettings screen = controller.get();
        ToggleButton name = screen.findViewById(R.id.say_smsname), body = screen.findViewById(R.id.say_sms);
        assertTrue(name.isChecked());
        assertFalse(body.isChecked());
        assertFalse(((ToggleButton) screen.findViewById(R.id.say_smsunknown)).isChecked());
        assertEquals("Message from", ((TextView) screen.findViewById(R.id.smstextbefore)).getText().toString());
        assertEquals("Thank you", ((TextView) screen.findViewById(R.id.smstextafter)).getText().toString());

        screen.findViewById(R.id.smstextlinear).performClick();
        screen.findViewById(R.id.editsmstext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editspeech)).setText("New SMS from");
        dialog.findViewById(R.id.editspeechbutton).performClick();
        screen.findViewById(R.id.editsmstextafter).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editspeech)).setText("Bye");
        // Cancel closes the dialog without applying "Bye", so the after-text keeps "Thank you".
        dialog.findViewById(R.id.cancelspeech).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Thank you", ((TextView) screen.findViewById(R.id.smstextafter)).getText().toString());
        controller.pause();
        // The announcement joins the before-text, the contact name, " : " and the body: "New SMS
        // from" + " Alice" + " : Lunch?"; the after-text is not part of it.
        assertEquals("New SMS from Alice : Lunch?", AnnouncementTest.sms("5551234", "Lunch?").getStringExtra("TEXT"));

        controller.resume();
        // The name row turns off announcing the sender, and with the body toggle off no intent is
        // expected.
        screen.findViewById(R.id.smsnamelinear).performClick();
        controller.pause();
        assertNull(AnnouncementTest.sms("5551234", "Lunch?"));
        controller.resume();
        // Turning the body on while the name stays off is still expected to announce nothing.
        body.performClick();
        controller.pause();
        assertNull(AnnouncementTest.sms("5551234", "Lunch?"));
    }
}
