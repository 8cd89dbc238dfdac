/*
 * Exercises the Audiosettings screen under Robolectric. The language dialog stores the chosen
 * row's index, the pitch and speed bars store floats, the volume bar sets the music stream, and
 * the test button speaks through the screen's engine once its init is fired by hand. Other tests
 * cover the voice-install prompt, the rating dialog shown on back and whether its answer carries
 * over to new screens, and the ringing check shared with CallSettingsTest.
 */
package bramevia.smart_caller_name_announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class AudiosettingsTest {

    @Test
    public void languagePitchSpeedAndVolumeAreSetAndTheTestSentenceUsesThem() {
        Audiosettings screen = Robolectric.buildActivity(Audiosettings.class).setup().get();
        SharedPreferences settings = screen.getSharedPreferences("SETTINGS", 0);
        TextView language = screen.findViewById(R.id.lang_select);
        // With nothing stored the label shows row 0, the same index SpeakNameService reads as
        // Locale.US.
        assertEquals("English_US", language.getText().toString());

        screen.findViewById(R.id.sound).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list3);
        assertEquals(11, list.getAdapter().getCount());
        // Row 4 is shown as "France" and is Locale.FRANCE in SpeakNameService's LOCALES.
        list.performItemClick(null, 4, 4);
        assertEquals("France", language.getText().toString());
        assertEquals(4, settings.getInt("language", -1));

        ((SeekBar) screen.findViewById(R.id.seekPitch)).setProgress(10);
        ((SeekBar) screen.findViewById(R.id.seekSpeed)).setProgress(2);
        // Both bars store a fifth of their progress: 10 gives pitch 2.0 and 2 gives speed 0.4.
        assertEquals(2.0f, settings.getFloat("pitch", 0), 0);
        assertEquals(0.4f, settings.getFloat("speed", 0), 0.001);
        ((SeekBar) screen.findViewById(R.id.sb)).setProgress(3);
        // The volume bar writes its progress straight to STREAM_MUSIC, so 3 gives volume 3.
        assertEquals(3, ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The language picked above is made available before init, so the test button stays
        // enabled and speaks in it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ((TextView) screen.findViewById(R.id.sentence)).setText("Bonjour");
        screen.findViewById(R.id.speechImg).performClick();
        assertEquals("Bonjour", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.FRANCE, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void missingVoiceSendsToTheInstallerAndDisablesTheTest() {
        Audiosettings screen = Robolectric.buildActivity(Audiosettings.class).setup().get();
        // No language is made available here, so init sends the user to the engine's installer and
        // disables the test button.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(screen.findViewById(R.id.speechImg).isEnabled());
    }

    @Test
    public void backOffersRatingUntilNoThanks() {
        Audiosettings screen = Robolectric.buildActivity(Audiosettings.class).setup().get();
        // The first back opens the rating dialog instead of finishing the screen.
        screen.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.nothanks).performClick();
        assertTrue(screen.isFinishing());

        // A fresh screen then finishes on back with no dialog, so "No thanks" outlives the
        // activity that received it.
        ShadowDialog.reset();
        Audiosettings again = Robolectric.buildActivity(Audiosettings.class).setup().get();
        again.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratingDialogRateUsOpensTheStoreAndLaterKeepsAsking() {
        Audiosettings screen = Robolectric.buildActivity(Audiosettings.class).setup().get();
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
        // "Rate us" opens the store page of this package.
        assertEquals("market://details?id=bramevia.smart_caller_name_announcer", shadowOf(screen).getNextStartedActivity().getDataString());

        Audiosettings again = Robolectric.buildActivity(Audiosettings.class).setup().get();
        again.onBackPressed();
        // "Later" finishes this screen but keeps the prompt for the next one, as the following
        // back shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
        assertTrue(again.isFinishing());
        Robolectric.buildActivity(Audiosettings.class).setup().get().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ringingClosesTheScreenOnlyWhileItIsInFront() {
        // Passes an already set-up controller to the ringing check shared with CallSettingsTest.
        CallSettingsTest.ringingClosesTheScreenOnlyWhileResumed(Robolectric.buildActivity(Audiosettings.class).setup());
    }
}
