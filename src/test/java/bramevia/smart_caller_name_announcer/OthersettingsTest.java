/*
 * Checks the other-settings screen's three mode rows and reuses the ringing check from
 * CallSettingsTest. The toggles start with ring on and vibrate and silent off, a row tap flips its
 * toggle, and the states reach the "SETTINGS" preferences as 1 or 0 when the activity pauses.
 */
package bramevia.smart_caller_name_announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OthersettingsTest {

    @Test
    public void ringVibrateAndSilentRowsToggleAndAreSavedOnPause() {
        ActivityController<Othersettings> controller = Robolectric.buildActivity(Othersettings.class).setup();
        Othersettings screen = controller.get();
        ToggleButton ring = screen.findViewById(R.id.ring_mode), vibrate = screen.findViewById(R.id.vib_mode),
                silent = screen.findViewById(R.id.silent_mode);
        assertTrue(ring.isChecked());
        assertFalse(vibrate.isChecked());
        assertFalse(silent.isChecked());

        // Four taps: ring off, vibrate on, silent on and then off again, so the end state is ring
        // off, vibrate on, silent off.
        screen.findViewById(R.id.ringing_lay).performClick();
        screen.findViewById(R.id.vibrate_lay).performClick();
        screen.findViewById(R.id.silent_lay).performClick();
        screen.findViewById(R.id.silent_lay).performClick();
        assertFalse(ring.isChecked());
        assertTrue(vibrate.isChecked());
        assertFalse(silent.isChecked());

        controller.pause();
        SharedPreferences settings = screen.getSharedPreferences("SETTINGS", 0);
        // The default -1 shows whether each key was written at all by the pause.
        assertEquals(0, settings.getInt("Ring_mode", -1));
        assertEquals(1, settings.getInt("Vib_mode", -1));
        assertEquals(0, settings.getInt("Silent_mode", -1));
    }

    @Test
    public void ringingClosesTheScreenOnlyWhileItIsInFront() {
        // A fresh, set-up controller is passed since the helper pauses and resumes it itself.
        CallSettingsTest.ringingClosesTheScreenOnlyWhileResumed(Robolectric.buildActivity(Othersettings.class).setup());
    }
}
