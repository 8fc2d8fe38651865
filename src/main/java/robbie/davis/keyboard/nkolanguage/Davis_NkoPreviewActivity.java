package robbie.davis.keyboard.nkolanguage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

/** A text field with the keyboard open, to try the keyboard in. */
public class Davis_NkoPreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EditText text = new EditText(this);
		text.setGravity(Gravity.TOP);
		setContentView(text);
		// Takes focus first so the always-visible soft input opens for this field.
		text.requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
