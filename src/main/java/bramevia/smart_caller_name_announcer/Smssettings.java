/*
 * Lets the user switch three SMS options and edit the texts placed before and after the name, all
 * kept in one private preferences file. onCreate sets up a custom action-bar title and the layout,
 * then opens the file and one editor that every handler shares. toggleRow and textRow each bind a
 * stored value to a view and make the whole row tappable. Text edits reach the file as soon as
 * they are confirmed, while toggle states reach it only when the screen pauses.
 */
package bramevia.smart_caller_name_announcer;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * SMS settings backed by the "SETTINGS" file, read by TempReciever. Toggle states are saved as
 * 1/0 in onPause, the texts before and after the name when OK is tapped in their dialog.
 */
public class Smssettings extends AppCompatActivity {
	private static final String PREFS = "SETTINGS";
	public final static String Name = "smsnameKeybefore";
	public final static String Name2 = "smsnameKeyafter";

	SharedPreferences settings1;
	SharedPreferences.Editor editor;
	private ToggleButton saySmsName, saySms, sayUnknown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The view is inflated with no parent, so it is handed to the action bar as a detached
		// view.
		View mTitleView = LayoutInflater.from(this).inflate(R.layout.custext, null);
		// The title is set first so that getTitle on the next lines reads "SMS Settings" into the
		// custom title view.
		setTitle("SMS Settings");
		TextView title = (TextView) mTitleView.findViewById(R.id.title);
		title.setText(getTitle());
		getSupportActionBar().setCustomView(mTitleView);
		setContentView(R.layout.smssettings);

		// The toggle and text rows below look views up by id, so they must run after
		// setContentView.
		settings1 = getSharedPreferences(PREFS, MODE_PRIVATE);
		editor = settings1.edit();

		// The unset values are the ones TempReciever assumes.
		saySmsName = toggleRow(R.id.say_smsname, R.id.smsnamelinear, settings1.getInt(APP.SAY_SMSNAME, 1));
		saySms = toggleRow(R.id.say_sms, R.id.smstextlinear, settings1.getInt(APP.SAY_SMS, 0));
		sayUnknown = toggleRow(R.id.say_smsunknown, R.id.smsunknownlinear, settings1.getInt(APP.SAY_SMSunknown, 1));
		textRow(R.id.editsmstext, R.id.smstextbefore, Name, "Message from");
		textRow(R.id.editsmstextafter, R.id.smstextafter, Name2, "Thank you");
	}

	/**
	 * Shows the stored value (1 is on) on the toggle; a tap on its row flips it.
	 */
	private ToggleButton toggleRow(int toggleId, int rowId, int stored) {
		final ToggleButton toggle = (ToggleButton) findViewById(toggleId);
		// Only a stored 1 shows as on; 0 or any other number, such as 2, shows as off.
		toggle.setChecked(stored == 1);
		findViewById(rowId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping changes only the view; the new state is written in onPause.
				toggle.toggle();
			}
		});
		return toggle;
	}

	/**
	 * Shows the stored text; a tap on its row opens the edit dialog, whose OK saves and Cancel
	 * keeps the stored text.
	 */
	private void textRow(int rowId, int valueId, final String key, final String unset) {
		final TextView value = (TextView) findViewById(valueId);
		value.setText(settings1.getString(key, unset));
		findViewById(rowId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Smssettings.this, R.style.CustomDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.speechtextdilog);
				final EditText edit = (EditText) dialog.findViewById(R.id.editspeech);
				// The dialog starts from the stored text, or from the default if the key is unset,
				// and places the caret at its end.
				edit.setText(settings1.getString(key, unset));
				edit.setSelection(edit.getText().length());
				((Button) dialog.findViewById(R.id.editspeechbutton)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						value.setText(edit.getText().toString());
						editor.putString(key, edit.getText().toString());
						// commit writes synchronously, so the new text is on disk before the
						// dialog closes.
						editor.commit();
						dialog.dismiss();
					}
				});
				((Button) dialog.findViewById(R.id.cancelspeech)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow in the action bar acts like the back key.
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause runs whenever the screen leaves the foreground, so the next onCreate reads the
		// states the user last saw.
		editor.putInt(APP.SAY_SMSNAME, saySmsName.isChecked() ? 1 : 0);
		editor.putInt(APP.SAY_SMS, saySms.isChecked() ? 1 : 0);
		editor.putInt(APP.SAY_SMSunknown, sayUnknown.isChecked() ? 1 : 0);
		editor.commit();
	}
}
