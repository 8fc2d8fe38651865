/*
 * Shows a text field and a Done button in a window placed at the top and sized to full width, with
 * the soft keyboard asked to stay visible. In onCreate it sets Davis_KeypadUtils.isSearchOpen and
 * stores itself in the static SearchAct. Done, back, pause and destroy each clear the flag. Back
 * and destroy also clear SearchAct. Losing window focus finishes the activity.
 */
package robbie.davis.keyboard.nkolanguage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class Davis_SearchGoogleActivity extends Activity {
	EditText edt_google_text;
	public static Activity SearchAct = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.davis_activity_google_search);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP;

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		Davis_KeypadUtils.isSearchOpen = true;
		SearchAct = this;

		edt_google_text = (EditText) findViewById(R.id.editText1);
		Button btn_Done = (Button) findViewById(R.id.DoneBtn);

		btn_Done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared before finishing, so it is already false while the keyboard
				// is being toggled.
				Davis_KeypadUtils.isSearchOpen = false;
				finish();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(
						InputMethodManager.HIDE_NOT_ALWAYS, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		Davis_KeypadUtils.isSearchOpen = false;
		// Cleared however the window closed, not only on back press.
		SearchAct = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Davis_KeypadUtils.isSearchOpen = false;
		SearchAct = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_google_text.getWindowToken(), 0);
		finish();
		// After finish, moving the task to the back brings forward whatever was behind it.
		moveTaskToBack(true);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = " + hasFocus);
		// Any loss of focus, such as another window taking over, closes the search.
		if (!hasFocus) {
			finish();
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// onCreate is the only place that sets the flag, so after the first pause it stays false
		// even if the activity comes back.
		Davis_KeypadUtils.isSearchOpen = false;
		super.onPause();
	}
}
