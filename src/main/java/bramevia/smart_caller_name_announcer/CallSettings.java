/*
 * Settings screen for announcing a caller's name. It loads stored choices from one private
 * preferences file, shows them as toggles and text rows, and writes each change back as the user
 * acts. onCreate wires the rows and their dialogs, then calls refreshView, which sets the two
 * toggles from stored ints and attaches their handlers; the say-name toggle enables or greys out
 * every other row. onPause saves both toggle states and removes the ringing-call listener and SMS
 * receiver that onResume registers, and either event closes the screen. The chosen texts and
 * toggle states are also kept in public static fields.
 */
package bramevia.smart_caller_name_announcer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class CallSettings extends AppCompatActivity {
	/**
	 * Name of the preferences file holding every key below; onCreate keeps settings1 open on it,
	 * and refreshView opens the same file again.
	 */
	private static final String PREFS = "SETTINGS";
	//SharedPreferences
	private static final String SAY_NAME = "SAY_NAME";
	/**
	 * SAY_NAME and Unknown_mode are keys for ints that onPause writes as 1 or 0 and refreshView
	 * reads back, defaulting to CHECKED when absent.
	 */
	private static final String Unknown_mode = "Unknown_mode";
	/**
	 * Both are recreated on every onResume and released in onPause, so these fields hold only the
	 * current pair.
	 */
	private TempReciever mReceiver;
	private PhoneStateListener callStateListener;

	/**
	 * One editor is shared by every handler; each change is put and then committed at once, so a
	 * setting persists even if the screen is closed right after.
	 */
	SharedPreferences settings1;
	SharedPreferences.Editor editor;

	//Variables for speech engine
	public static int say_name;
	/**
	 * unknown_mode mirrors the unknown-mode toggle: CHECKED means on, while 0 and CANCEL both mean
	 * off.
	 */
	public static int unknown_mode;
	/**
	 * toSpeak and toSpeak2 are assigned here only when the user confirms a text dialog; until then
	 * they keep their default null.
	 */
	public static String toSpeak;
	public static String toSpeak2;
	/**
	 * Keys for the text spoken before and after the name; reads fall back to " Call from" and "
	 * Thank you" when nothing is stored.
	 */
	public final static String Name = "nameKey";
	public final static String Name2 = "nameKey2";
	/**
	 * Stored toggle codes: CHECKED is on, and CANCEL or 0 is off.
	 */
	public static final int CHECKED = 1;
	public static final int CANCEL = -1;

	TextView unknown_text,text_call,delay,repeat,speechtext,speechtextafter,unk,textbef,textaft,spcount,timesel;
	RelativeLayout namelinear,rel_timedelay,call;

	private ToggleButton unknown = null;
	private ToggleButton sayName = null;
	LinearLayout editspeechtext,repeatspeech,editspeechtextafter,l1,Time;
	TextArrayAdapter listAdapter;
	TextArrayAdapter5 listAdapter5;
	/**
	 * The position chosen from this list is stored under "speech", so "Repeat continuously" is
	 * saved as 3.
	 */
	String[] values5={"One time","Two times","Three times","Repeat continuously"};
	/**
	 * The position chosen here is stored under "time", not the seconds shown, so "3 Sec" is saved
	 * as 2.
	 */
	String[] values={"1 Sec","2 Sec","3 Sec","4 Sec","5 Sec"};
	/**
	 * Mirrors the say-name toggle and is stored as "checkcolor"; true by default, so on first run
	 * every row starts enabled.
	 */
	boolean checkcolor=true;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stock title is hidden and replaced by the inflated custom view, which gets its text
		// from setTitle via getTitle.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		View mTitleView = LayoutInflater.from(this).inflate(R.layout.custext, null);
		setTitle("Call Settings");
		TextView title = (TextView) mTitleView.findViewById(R.id.title);
		title.setText(getTitle());
		getSupportActionBar().setCustomView(mTitleView);
		setContentView(R.layout.callsettings);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest= new AdRequest.Builder()
				.addTestDevice("25DA49C262794A959CBD5B1C18DA8D30").build();
		// The layout may not contain an ad view, so each use is null-checked.
		if (mAdView!= null) {
			mAdView.loadAd(adRequest);
		}

		// Hide the ad when there is no network
		ConnectivityManager connectivitymanager=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info=connectivitymanager.getActiveNetworkInfo();
		// Connectivity is checked once at creation; the ad is hidden only when there is no active
		// network or it is neither connected nor connecting.
		if (!(info != null && info.isConnectedOrConnecting())){
			if (mAdView!= null) {
				mAdView.setVisibility(View.GONE);}
		}

		// While this screen is showing, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//Findviewbyids
		editspeechtext = (LinearLayout) findViewById(R.id.editspeechtext);
		speechtext = (TextView) findViewById(R.id.speechtext);
		unk= (TextView) findViewById(R.id.unknown);
		textbef= (TextView) findViewById(R.id.textbef);
		editspeechtextafter = (LinearLayout) findViewById(R.id.editspeechtextafter);
		l1= (LinearLayout) findViewById(R.id.l1);
		speechtextafter = (TextView) findViewById(R.id.speechtextafter);
		settings1 = getSharedPreferences(PREFS,MODE_PRIVATE);
		editor = settings1.edit();
		Time= (LinearLayout) findViewById(R.id.Time);
		call= (RelativeLayout) findViewById(R.id.call);
		name= (TextView) findViewById(R.id.name);
		textaft= (TextView) findViewById(R.id.textaft);
		text_call= (TextView) findViewById(R.id.text_call);
		repeat= (TextView) findViewById(R.id.repeat);
		delay= (TextView) findViewById(R.id.delay);
		unknown_text= (TextView) findViewById(R.id.unknown_text);
		spcount= (TextView) findViewById(R.id.spcount);
		timesel= (TextView) findViewById(R.id.timesel);
		// Chooses the enabled or greyed-out look below from the last saved say-name state.
		checkcolor=settings1.getBoolean("checkcolor", checkcolor);
		unknown=(ToggleButton) findViewById(R.id.unknown_mode);
		sayName=(ToggleButton) findViewById(R.id.say_name);
		repeatspeech= (LinearLayout) findViewById(R.id.repeatspeech);
		namelinear= (RelativeLayout) findViewById(R.id.namelinear);
		rel_timedelay= (RelativeLayout) findViewById(R.id.rel_timedelay);
		if (checkcolor==false) {
			// check still has its initial value true here, and unknown has no listener until
			// refreshView runs, so this only checks the toggle; refreshView then replaces that
			// with the stored Unknown_mode.
			unknown.setClickable(check);
			unknown.setChecked(check);
			unknown.setEnabled(false);
			Time.setClickable(false);
			Time.setEnabled(false);
			repeatspeech.setEnabled(false);
			repeatspeech.setClickable(false);
			editspeechtext.setEnabled(false);
			editspeechtext.setClickable(false);
			editspeechtextafter.setEnabled(false);
			editspeechtextafter.setClickable(false);
			rel_timedelay.setEnabled(false);
			rel_timedelay.setClickable(false);
			// Only the direct children of l1 are disabled; nested views keep their own enabled
			// state.
			for (int i = 0; i < l1.getChildCount(); i++) {
				l1.getChildAt(i).setEnabled(false);
				l1.getChildAt(i).invalidate();
			}
			unk.setTextColor(getResources()
					.getColor(R.color.header_background_bottom));
			repeat.setTextColor(getResources()
					.getColor(R.color.header_background_bottom));
			delay.setTextColor(getResources().getColor(
					R.color.header_background_bottom));
			unknown_text.setTextColor(getResources().getColor(
					R.color.header_background_bottom));
			timesel.setTextColor(getResources().getColor(
					R.color.header_background_bottom));
			spcount.setTextColor(getResources().getColor(
					R.color.header_background_bottom));
			textaft.setTextColor(getResources().getColor(
					R.color.header_background_bottom));
			textbef.setTextColor(getResources().getColor(
					R.color.header_background_bottom));
			l1.setBackgroundColor(getResources().getColor(
					R.color.pager_background_alternate));
			speechtext.setTextColor(getResources().getColor(
					R.color.header_background_bottom));
			speechtextafter.setTextColor(getResources().getColor(
					R.color.header_background_bottom));
		}
		else{
			// Same controls as the branch above, re-enabled and given the normal text colour.
			unknown.setClickable(check);
			unknown.setChecked(check);
			unknown.setEnabled(true);
			Time.setClickable(true);
			repeatspeech.setClickable(true);
			Time.setEnabled(true);
			repeatspeech.setEnabled(true);
			editspeechtext.setEnabled(true);
			editspeechtext.setClickable(true);
			editspeechtextafter.setEnabled(true);
			editspeechtextafter.setClickable(true);
			rel_timedelay.setEnabled(true);
			rel_timedelay.setClickable(true);
			for (int i = 0; i < l1.getChildCount(); i++) {
				l1.getChildAt(i).setEnabled(true);
				l1.getChildAt(i).invalidate();
			}
			unk.setTextColor(getResources().getColor(R.color.text_shadow));
			repeat.setTextColor(getResources().getColor(
					R.color.text_shadow));
			delay.setTextColor(getResources().getColor(R.color.text_shadow));
			unknown_text.setTextColor(getResources().getColor(
					R.color.text_shadow));
			timesel.setTextColor(getResources().getColor(R.color.text_shadow));
			spcount.setTextColor(getResources().getColor(R.color.text_shadow));
			textaft.setTextColor(getResources().getColor(R.color.text_shadow));
			textbef.setTextColor(getResources().getColor(R.color.text_shadow));
			speechtext.setTextColor(getResources().getColor(
					R.color.text_shadow));
			speechtextafter.setTextColor(getResources().getColor(
					R.color.text_shadow));
			l1.setBackgroundColor(getResources().getColor(
					R.color.pager_background_alternate));
		}


		//Code for text to speak before name
		speechtext.setText(settings1.getString(Name, " Call from"));
		// Opens a dialog to edit the prefix text; nothing is saved unless OK is pressed.
		editspeechtext.setOnClickListener(new OnClickListener() {


			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				LayoutInflater inflaterh = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View layout1 = inflaterh.inflate(R.layout.speechtextdilog, null);
				final Dialog dialogh = new Dialog(CallSettings.this,R.style.CustomDialog);
				dialogh.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogh.setContentView(layout1);
				// The field is looked up on the dialog, which works because its content view was
				// set just above.
				final EditText editspeech =(EditText) dialogh.findViewById(R.id.editspeech);
				editspeech.setText(settings1.getString(Name, " Call from"));
				// Moves the cursor to the end of the stored text so the user can append.
				editspeech.setSelection(editspeech.getText().length());
				Button okspeech=(Button) dialogh.findViewById(R.id.editspeechbutton);
				Button cancelspeech=(Button) dialogh.findViewById(R.id.cancelspeech);
				okspeech.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The text is stored exactly as typed, so an empty or blank entry is saved
						// as is.
						toSpeak = editspeech.getText().toString();
						speechtext.setText(toSpeak);
						editor.putString(Name, toSpeak);  
						editor.commit();
						dialogh.dismiss();
					}
				});
				cancelspeech.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogh.dismiss();
					}
				});
				dialogh.show();
			}
		});
		//Code for text to speak after name
		speechtextafter.setText(settings1.getString(Name2, " Thank you"));
		// Same flow as the prefix dialog, but for the suffix text under Name2.
		editspeechtextafter.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				LayoutInflater inflateraf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View  layoutaf = inflateraf.inflate(R.layout.speechtextdilogafter, null);
				final Dialog dialogaf = new Dialog(CallSettings.this,R.style.CustomDialog);
				dialogaf.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogaf.setContentView(layoutaf); 
				final EditText editspeechaf =(EditText) dialogaf.findViewById(R.id.editspeech2);
				editspeechaf.setText(settings1.getString(Name2," Thank you"));
				editspeechaf.setSelection(editspeechaf.getText().length());
				Button okspeechaf=(Button) dialogaf.findViewById(R.id.editspeechbutton2);
				Button cancelspeechaf=(Button) dialogaf.findViewById(R.id.editspeechbutton3);
				okspeechaf.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toSpeak2 = editspeechaf.getText().toString();
						speechtextafter.setText(toSpeak2);
						editor.putString(Name2, toSpeak2);  
						editor.commit();
						dialogaf.dismiss();
					}
				});
				cancelspeechaf.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogaf.dismiss();
					}
				});
				dialogaf.show();

			}
		});
		//Speech number of times
		repeatspeech.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(CallSettings.this, R.style.CustomDialog);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View layout  = inflater.inflate(R.layout.dialoglist5, null);
				dialog.setContentView(layout); 
				dialog.setTitle("Repeat the caller name");
				// A new adapter is built each time the dialog opens, from the fixed values5
				// labels.
				listAdapter5 = new TextArrayAdapter5(CallSettings.this, R.layout.text5,
						values5);
				ListView a=(ListView) dialog.findViewById(R.id.list5);
				a.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// arg2 is the tapped row's position, stored as an index into values5.
						editor.putInt("speech", arg2);  
						editor.commit();
						dialog.dismiss();
					}
				});
				a.setAdapter(listAdapter5);
				dialog.show();

			}
		});
		//Code for time delay
		Time.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(CallSettings.this, R.style.CustomDialog);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View layout  = inflater.inflate(R.layout.dialoglist, null);
				dialog.setContentView(layout); 
				dialog.setTitle("Repeat time delay");
				listAdapter = new TextArrayAdapter(CallSettings.this, R.layout.text,
						values);
				ListView a=(ListView) dialog.findViewById(R.id.list);
				a.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// Stores the position in values, from 0 for "1 Sec" to 4 for "5 Sec".
						editor.putInt("time", arg2);  
						editor.commit();
						dialog.dismiss();
					}
				});
				a.setAdapter(listAdapter);
				dialog.show();
			}
		});

		//Refresh view settings
		refreshView();
		// This listener is attached after refreshView, so the sayName.setChecked calls there do
		// not run it; later changes, including those from the name row, do.
		sayName.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@SuppressLint("NewApi") @Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) {
					text_call.setText("Disable");
					text_call.setTextColor(getResources().getColor(R.color.header_background_bottom));
					// check holds the state last chosen by the unknown-mode handlers, true if they
					// have not run, and is re-applied here; if it differs from the toggle,
					// unknown's listener from refreshView runs as well.
					unknown.setClickable(check);
					unknown.setChecked(check);
					unknown.setEnabled(false);
					Time.setClickable(false);
					repeatspeech.setClickable(false);
					Time.setEnabled(false);
					repeatspeech.setEnabled(false);
					editspeechtext.setEnabled(false);
					editspeechtext.setClickable(false);
					editspeechtextafter.setEnabled(false);
					editspeechtextafter.setClickable(false);
					rel_timedelay.setEnabled(false);
					rel_timedelay.setClickable(false);
					for (int i = 0; i < l1.getChildCount(); i++) {
						l1.getChildAt(i).setEnabled(false);
						l1.getChildAt(i).invalidate();
					}
					unk.setTextColor(getResources()
							.getColor(R.color.header_background_bottom));
					repeat.setTextColor(getResources()
							.getColor(R.color.header_background_bottom));
					delay.setTextColor(getResources().getColor(
							R.color.header_background_bottom));
					unknown_text.setTextColor(getResources().getColor(
							R.color.header_background_bottom));
					timesel.setTextColor(getResources().getColor(
							R.color.header_background_bottom));
					spcount.setTextColor(getResources().getColor(
							R.color.header_background_bottom));
					textaft.setTextColor(getResources().getColor(
							R.color.header_background_bottom));
					textbef.setTextColor(getResources().getColor(
							R.color.header_background_bottom));
					l1.setBackgroundColor(getResources().getColor(
							R.color.pager_background_alternate));
					speechtext.setTextColor(getResources().getColor(
							R.color.header_background_bottom));
					speechtextafter.setTextColor(getResources().getColor(
							R.color.header_background_bottom));

				}
				if (isChecked) {
					text_call.setText("Enable");
					text_call.setTextColor(getResources().getColor(R.color.text_shadow));
					unknown.setClickable(check);
					unknown.setChecked(check);
					unknown.setEnabled(true);
					Time.setClickable(true);
					repeatspeech.setClickable(true);
					Time.setEnabled(true);
					repeatspeech.setEnabled(true);
					editspeechtext.setEnabled(true);
					editspeechtext.setClickable(true);
					editspeechtextafter.setEnabled(true);
					editspeechtextafter.setClickable(true);
					rel_timedelay.setEnabled(true);
					rel_timedelay.setClickable(true);
					for (int i = 0; i < l1.getChildCount(); i++) {
						l1.getChildAt(i).setEnabled(true);
						l1.getChildAt(i).invalidate();
					}
					unk.setTextColor(getResources().getColor(
							R.color.text_shadow));
					repeat.setTextColor(getResources().getColor(
							R.color.text_shadow));
					delay.setTextColor(getResources().getColor(
							R.color.text_shadow));
					unknown_text.setTextColor(getResources().getColor(
							R.color.text_shadow));
					timesel.setTextColor(getResources().getColor(
							R.color.text_shadow));
					spcount.setTextColor(getResources().getColor(
							R.color.text_shadow));
					textaft.setTextColor(getResources().getColor(
							R.color.text_shadow));
					textbef.setTextColor(getResources().getColor(
							R.color.text_shadow));
					speechtext.setTextColor(getResources().getColor(
							R.color.text_shadow));
					speechtextafter.setTextColor(getResources().getColor(
							R.color.text_shadow));
					l1.setBackgroundColor(getResources().getColor(
							R.color.pager_background_alternate));
					l1.invalidate();
				}

				// Stored for both states and read back in onCreate to choose enabled or greyed-out
				// rows. say_name follows the toggle, so the name row flips it from its current state.
				say_name = isChecked ? CHECKED : 0;
				editor.putBoolean("checkcolor", isChecked);  
				editor.commit();
			}
		}); 		                                                      
	}
	/**
	 * The home arrow enabled in onCreate acts like Back; the superclass result is still returned.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sayName =(ToggleButton) findViewById(R.id.say_name); 
		unknown =(ToggleButton) findViewById(R.id.unknown_mode); 
		// Saved as 1 or 0, which refreshView maps back to checked or unchecked.
		int say_nameInt = sayName.isChecked() ? 1 : 0;
		int unknownInt = unknown.isChecked() ? 1 : 0;
		editor.putInt(SAY_NAME, say_nameInt);
		editor.putInt(Unknown_mode, unknownInt);

		editor.commit();
		// This unregisters the receiver and the call-state listener registered in onResume. Every
		// onResume creates new ones, so each register must stay paired with these calls.
		unregisterReceiver(mReceiver);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
	}

	private boolean check = true;
	private boolean check1 = false;

	TextView name;

	@SuppressLint("NewApi") @Override
	protected void onResume() {
		super.onResume();
		TelephonyManager telephonyManager =	 (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only the ringing state closes the screen; other call-state changes are ignored.
		callStateListener = new PhoneStateListener() {

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {

				if (state == TelephonyManager.CALL_STATE_RINGING) {

					finish();
				}
			}

		};
		telephonyManager.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		// Matches the system broadcast sent when an SMS arrives.
		IntentFilter intentFilters = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");

		// Registered as a broadcast receiver below; any broadcast matching the filter closes the
		// screen.
		mReceiver = new TempReciever() {

			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}

		};

		registerReceiver(mReceiver, intentFilters);


	}

	/**
	 * Sets both toggles and the say-name label from stored ints, then attaches the handlers that
	 * keep unknown_mode and say_name in step with the toggles.
	 */
	private void refreshView() {

		// Get shared preferces
		SharedPreferences settings = getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);

		// Set UI to appropriate values
		say_name = settings.getInt(SAY_NAME, CHECKED);
		// With nothing stored, both default to CHECKED, so the toggles start on.
		unknown_mode = settings.getInt(Unknown_mode, CHECKED);


		// Only CANCEL, 0 and CHECKED are handled; any other stored value leaves the toggle
		// unchanged.
		if ((unknown_mode == CANCEL) || (unknown_mode == 0)) {
			unknown.setChecked(false);
		}
		else if (unknown_mode == CHECKED) {
			unknown.setChecked(true);
		}
		if ((say_name == CANCEL) || (say_name == 0)) {
			text_call.setText("Disable");
			sayName.setChecked(false);
			text_call.setTextColor(getResources().getColor(R.color.header_background_bottom));
		}
		else if (say_name == CHECKED) {
			sayName.setChecked(true);
			text_call.setText("Enable");
			text_call.setTextColor(getResources().getColor(R.color.text_shadow));
		}
		// Click handlers for the unknown mode and say name toggles
		rel_timedelay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// When the toggle matches unknown_mode 0, setting it checked also runs unknown's
				// listener below, which still sees 0, re-applies true without change and sets
				// CHECKED; this branch then sets CHECKED again. From CHECKED the same path ends
				// with the toggle off and mode 0.
				if ((unknown_mode == CANCEL) || (unknown_mode == 0)) {
					check = true;
					unknown.setChecked(check);
					unknown_mode = CHECKED;
				} else if (unknown_mode == CHECKED) {
					check = false;
					unknown.setChecked(check);
					unknown_mode = 0;
				}
			}
		});
		unknown.setOnCheckedChangeListener(new OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The toggle has already changed when this runs, so if unknown_mode matched its
				// old state, setChecked changes nothing and only unknown_mode flips. Example:
				// tapping an off toggle with mode 0 leaves it on and sets CHECKED.
				if ((unknown_mode == CANCEL) || (unknown_mode == 0)) {
					check = true;
					unknown.setChecked(check);
					unknown_mode = CHECKED;
				} else if (unknown_mode == CHECKED) {
					check = false;
					unknown.setChecked(check);
					unknown_mode = 0;
				}
			}
		});
		namelinear.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi") @Override
			public void onClick(View v) {

				// The toggle ends opposite to say_name. With say_name 0 it is forced off, then set
				// to true, which runs the say-name listener to show "Enable" and store checkcolor
				// true; say_name becomes CHECKED. With CHECKED it is forced on, then off, and ends
				// with "Disable" and say_name 0.
				if ((say_name == CANCEL) || (say_name == 0)) {
					text_call.setText("Disable");
					sayName.setChecked(false);
					text_call.setTextColor(getResources().getColor(R.color.header_background_bottom));
					sayName.setChecked(!sayName.isChecked());
					say_name = CHECKED;
				} else if (say_name == CHECKED) {
					sayName.setChecked(true);
					text_call.setText("Enable");
					text_call.setTextColor(getResources().getColor(R.color.text_shadow));
					sayName.setChecked(!sayName.isChecked());
					say_name = 0;
				}
			}
		});


	}


}
