/*
 * Guides the user through enabling this input method and making it the default. It reads the
 * enabled list and the default input method. It then enables the image button for the next step:
 * opening input method settings, or showing the input method picker. The Enable button schedules a
 * Davis_InputMethodChangedReceiver on the shared Davis_KeypadUtils.timer to run every 500 ms. That
 * receiver is cancelled on destroy, on back, and once the keyboard is enabled. Each focus change
 * checks both states again and finishes with RESULT_OK once this keyboard is the default. On stop,
 * if the keyboard is enabled but not the default, a notification is posted that reopens this
 * activity; otherwise that notification is cancelled.
 */
package robbie.davis.keyboard.nkolanguage;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

public class Davis_SetKeyBoardActivity extends Activity {
	ImageView btnEnableKeyboard;
	ImageView btnSwitchKeyboard;
	boolean isKeyboardEnabled;
	boolean isKeyboardSet;
	String checklang;
	TextView txt_agree, tex3;
	Davis_InputMethodChangedReceiver imchange;

	@Override
	protected void onDestroy() {
		try {
			if (imchange != null) {
				imchange.cancel();
			}
		} catch (Exception e) {
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.keyboard_enable);
		// This receiver is created but not scheduled here; only the Enable button schedules one.
		imchange = new Davis_InputMethodChangedReceiver(getApplicationContext(), true);

		btnEnableKeyboard = (ImageView) findViewById(R.id.btnEnableKeyboard);
		btnSwitchKeyboard = (ImageView) findViewById(R.id.btnSetKeyboard);

		// KeyboardIsEnabled also makes the switch button visible, so it must run after the buttons
		// are looked up.
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();
		if (isKeyboardEnabled) {
			btnSwitchKeyboard.setBackgroundResource(R.drawable.switchkeyboard_unpresed);
			btnEnableKeyboard.setBackgroundResource(R.drawable.enablekeyboard_presed);

		} else {
			btnSwitchKeyboard.setBackgroundResource(R.drawable.switchkeyboard_presed);
			btnEnableKeyboard.setClickable(false);
			btnEnableKeyboard.setBackgroundResource(R.drawable.enablekeyboard_unpresed);
			btnSwitchKeyboard.setClickable(false);
		}
		/************ Set The Button Enable and disable ****************/

		btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
		if (!isKeyboardEnabled) {

			// When the keyboard is enabled, the switch button starts disabled. The first focus
			// change turns it on if the keyboard is not yet the default.
			btnSwitchKeyboard.setEnabled(isKeyboardSet);

		} else {

			btnSwitchKeyboard.setEnabled(!isKeyboardEnabled);
			btnEnableKeyboard.setEnabled(false);

		}

		btnEnableKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(i, 7);
				// The old timer is cancelled, so its thread ends before it is replaced.
				Davis_KeypadUtils.timer.cancel();
				Davis_KeypadUtils.timer.purge();
				Davis_KeypadUtils.timer = new Timer();

				// A TimerTask cannot be scheduled twice. The old receiver is cancelled and a new
				// one built, so only one receiver polls.
				if (imchange != null) {
					imchange.cancel();
				}
				imchange = new Davis_InputMethodChangedReceiver(getApplicationContext(),
						true);
				// The first run is after 500 ms, then every 500 ms.
				Davis_KeypadUtils.timer.scheduleAtFixedRate(imchange, 500, 500);

			}
		});
		btnSwitchKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imeManager != null) {
					imeManager.showInputMethodPicker();
				} else {
					Toast.makeText(Davis_SetKeyBoardActivity.this, "Error",
							Toast.LENGTH_LONG).show();
				}
				
			}
		});

	}

	private boolean KeyboardIsEnabled() {
		boolean status = false;
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Checks the string form of the enabled list for this package name. Any enabled entry
		// whose text contains it counts.
		String list = im.getEnabledInputMethodList().toString();
		if (list.contains(getApplicationContext().getPackageName())) {
			status = true;
			btnSwitchKeyboard.setVisibility(View.VISIBLE);
		}
		return status;
	}

	/**
	 * This function is use to check the keyboard is set
	 * 
	 */
	private boolean KeyboardIsSet() {

		String id = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		// DEFAULT_INPUT_METHOD may be null, which unflattenFromString would throw on; equals()
		// returns false for null, so no default counts as "not set".
		ComponentName defaultInputMethod = id == null ? null : ComponentName
				.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(
				getApplicationContext(), Davis_SimpleIMEService.class);
		return myInputMethod.equals(defaultInputMethod);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isKeyboardEnabled = KeyboardIsEnabled();

		// Polling stops once the keyboard is enabled.
		if (isKeyboardEnabled) {
			try {
				if (imchange != null) {
					imchange.cancel();
				}
			} catch (Exception e) {
			}
		}
		isKeyboardSet = KeyboardIsSet();
		
		// There are three outcomes. If the keyboard is not enabled, the enable button is active.
		// If it is enabled but not the default, the switch button is active. If it is the default,
		// the activity finishes with RESULT_OK.
		if (!isKeyboardEnabled) {
			btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
		} else {

			if (!isKeyboardSet) {
				btnEnableKeyboard.setEnabled(false);
				btnSwitchKeyboard.setEnabled(!isKeyboardSet);
			} else {
				btnSwitchKeyboard.setEnabled(false);
				setResult(RESULT_OK);
				finish();
				super.onWindowFocusChanged(hasFocus);
			}

		}

	}

	@Override
	public void onBackPressed() {

		try {
			if (imchange != null) {
				imchange.cancel();
			}
		} catch (Exception e) {
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// cancel() returns false for a task that was never scheduled or is already cancelled; then
		// a fresh, unscheduled receiver replaces it. A receiver that is still scheduled is
		// cancelled here, and cancel() returns true, so no replacement is made.
		if(!imchange.cancel()){
			imchange = new Davis_InputMethodChangedReceiver(
					getApplicationContext(), true);
			
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		try {
			Davis_KeypadUtils.getCurrentProcess(getApplicationContext());

			// The reminder is posted only in the enabled-but-not-default state. In every other
			// state, the notification with the same ID is removed.
			if (isKeyboardEnabled && !isKeyboardSet) {
				sendNotification();

			} else {

				NotificationManager nMgr = (NotificationManager) getApplicationContext()
						.getSystemService(NOTIFICATION_SERVICE);

				nMgr.cancel(Davis_KeypadUtils.NOTIFICATION_ID);

			}
		} catch (Exception e) {

		}

		super.onStop();
	}

	public void sendNotification() {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		builder.setSmallIcon(R.drawable.ic_launcher);

		// display notification in system notification bar
		Intent intent = new Intent(getApplicationContext(),
				Davis_SetKeyBoardActivity.class);

		// The pending intent reopens this activity when the notification is tapped.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		builder.setContentIntent(pendingIntent);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));
		// Defining the notification title
		builder.setContentTitle("Set Input Method");

		// Definning the notofication detailed text.
		builder.setContentText("you did not set input method of this keyboard");

		// Defining the notification subtitle
		builder.setSubText("Tap to set it now.");
		// Auto-cancel removes the notification once it is tapped.
		builder.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(Davis_KeypadUtils.NOTIFICATION_ID, builder.build());

		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// A 400 ms vibration accompanies the reminder.
		v.vibrate(400);
	}

	/**
	 * Returns the locale of the current input method subtype and logs it.
	 */
	public String CurrentSelectedLang() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
		String locale = ims.getLocale();

		Log.e("Current Selected Language :", locale + "");

		return locale;

	}

}
