/*
 * Drives the call-settings activity under Robolectric and checks its toggles, text dialogs and
 * choice lists against the "SETTINGS" preferences. Each test starts from a freshly set-up activity
 * held in the controller, acts on views by id and reads the preferences back. The toggles reach
 * the preferences only once the controller pauses, while the list choices and the texts are
 * written as soon as they are picked. The dialog helpers read ShadowDialog.getLatestDialog, so a
 * row must be clicked before its dialog's views are looked up. The ringing check is static so that
 * other settings-screen tests can run it on their own controller.
 */
package bramevia.smart_caller_name_announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallSettingsTest {
    private ActivityController<CallSettings> controller;
    private CallSettings screen;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so each test begins with it
        // in front and its views laid out.
        controller = Robolectric.buildActivity(CallSettings.class).setup();
        screen = controller.get();
        // Same file name as the activity's settings, opened in private mode (0), so reads here see
        // whatever the activity has committed.
        settings = screen.getSharedPreferences("SETTINGS", 0);
    }

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a list dialog from its row and answers the list. */
    private ListView list(int row, int list) {
        // The click must come first: getLatestDialog answers the most recently shown dialog, which
        // before the click would be an earlier one.
        screen.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog().findViewById(list);
    }

    private boolean checked(ListView list, int position, int check) {
        // Builds a fresh row from the adapter with no view to reuse, so the check mark shows what
        // the adapter decides for that position, not what is on screen.
        return ((CheckedTextView) list.getAdapter().getView(position, null, list).findViewById(check)).isChecked();
    }

    @Test
    public void announceToggleGreysTheOtherRowsAndIsSavedOnPause() {
        ToggleButton sayName = screen.findViewById(R.id.say_name);
        assertTrue(sayName.isChecked());
        assertEquals("Enable", text(R.id.text_call));
        // Records the enabled colour so the test can check that re-enabling restores exactly it.
        int enabled = ((TextView) screen.findViewById(R.id.repeat)).getCurrentTextColor();

        // Tapping the row, not the button, flips the toggle; the test expects the dependent rows
        // disabled and greyed with header_background_bottom.
        screen.findViewById(R.id.namelinear).performClick();
        assertFalse(sayName.isChecked());
        assertEquals("Disable", text(R.id.text_call));
        assertFalse(screen.findViewById(R.id.repeatspeech).isEnabled());
        assertFalse(screen.findViewById(R.id.editspeechtext).isEnabled());
        assertEquals(screen.getResources().getColor(R.color.header_background_bottom),
                ((TextView) screen.findViewById(R.id.repeat)).getCurrentTextColor());

        controller.pause();
        // The default -1 shows whether the key was written at all; 0 means announcing is off.
        assertEquals(0, settings.getInt("SAY_NAME", -1));
        // After resuming, a second row tap turns announcing back on, and the value saved on the
        // next pause is 1.
        controller.resume();
        screen.findViewById(R.id.namelinear).performClick();
        assertTrue(screen.findViewById(R.id.repeatspeech).isEnabled());
        assertEquals(enabled, ((TextView) screen.findViewById(R.id.repeat)).getCurrentTextColor());
        controller.pause();
        assertEquals(1, settings.getInt("SAY_NAME", -1));
    }

    @Test
    public void unknownToggleAndItsRowEachTurnItInOneTap() {
        ToggleButton unknown = screen.findViewById(R.id.unknown_mode);
        assertTrue(unknown.isChecked());
        // The button and the rel_timedelay row must each flip the mode exactly once per tap: on,
        // off by button, on and off by row, on by button, saved as 1.
        unknown.performClick();
        assertFalse(unknown.isChecked());
        controller.pause();
        assertEquals(0, settings.getInt("Unknown_mode", -1));
        controller.resume();

        screen.findViewById(R.id.rel_timedelay).performClick();
        assertTrue(unknown.isChecked());
        screen.findViewById(R.id.rel_timedelay).performClick();
        assertFalse(unknown.isChecked());
        unknown.performClick();
        assertTrue(unknown.isChecked());
        controller.pause();
        assertEquals(1, settings.getInt("Unknown_mode", -1));
    }

    @Test
    public void textsAroundTheNameAreEditedInDialogs() {
        // The default text starts with a space.
        assertEquals(" Call from", text(R.id.speechtext));
        screen.findViewById(R.id.editspeechtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editspeech)).setText("Ringing:");
        // The OK button both applies the text and closes the dialog, and the text is saved under
        // "nameKey" without waiting for a pause.
        dialog.findViewById(R.id.editspeechbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Ringing:", text(R.id.speechtext));
        assertEquals("Ringing:", settings.getString("nameKey", null));

        screen.findViewById(R.id.editspeechtextafter).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editspeech2)).setText("please answer");
        // editspeechbutton3 closes without saving: the label keeps " Thank you" and no "nameKey2"
        // exists; editspeechbutton2 is the one that saves.
        dialog.findViewById(R.id.editspeechbutton3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(" Thank you", text(R.id.speechtextafter));
        assertFalse(settings.contains("nameKey2"));
        screen.findViewById(R.id.editspeechtextafter).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editspeech2)).setText("please answer");
        dialog.findViewById(R.id.editspeechbutton2).performClick();
        assertEquals("please answer", settings.getString("nameKey2", null));
    }

    @Test
    public void repeatCountAndDelayListsCheckTheStoredRow() {
        // The repeat list has four rows, and with nothing stored the check sits on row 2.
        ListView count = list(R.id.repeatspeech, R.id.list5);
        assertEquals(4, count.getAdapter().getCount());
        assertTrue(checked(count, 2, R.id.check5));
        assertFalse(checked(count, 0, R.id.check5));
        // Picking row 0 saves 0 under "speech" at once and closes the dialog; reopening the list
        // shows row 0 checked.
        count.performItemClick(null, 0, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, settings.getInt("speech", -1));
        assertTrue(checked(list(R.id.repeatspeech, R.id.list5), 0, R.id.check5));

        // The delay list has five rows and starts on row 0; picking 3 stores 3 under "time".
        ListView delay = list(R.id.Time, R.id.list);
        assertEquals(5, delay.getAdapter().getCount());
        assertTrue(checked(delay, 0, R.id.check));
        delay.performItemClick(null, 3, 3);
        assertEquals(3, settings.getInt("time", -1));
        assertTrue(checked(list(R.id.Time, R.id.list), 3, R.id.check));
    }

    /** A ringing call closes a settings screen while it is in front, and not once it has paused. */
    static void ringingClosesTheScreenOnlyWhileResumed(ActivityController<? extends Activity> controller) {
        TelephonyManager phone = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Paused first: a ringing state while the screen is not in front must leave it running.
        controller.pause();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(controller.get().isFinishing());
        // Returns to idle so the ringing after resume is a change from idle rather than a repeat
        // of the same state.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        controller.resume();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // isFinishing is true once the activity has called finish in response to the ring.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void ringingClosesTheScreenOnlyWhileItIsInFront() {
        ringingClosesTheScreenOnlyWhileResumed(controller);
    }
}
