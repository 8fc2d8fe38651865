package robbie.davis.keyboard.nkolanguage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/** Asks the system for a picture and makes it the keyboard's background. */
public class Davis_ChooseKeypadImageActivity extends Activity {
	private static final int REQ_PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		// The activity shows nothing of its own. It only waits for the picker's answer.
		startActivityForResult(pick, REQ_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With nothing picked the photo stays as it was.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// Overwrites the background file that setKeyboardView reads.
				Davis_KeypadUtils.savePhoto(getContentResolver().openInputStream(
						data.getData()));
			} catch (IOException e) {
			}
		}
		// Finishes on every result, whether a picture was picked or not.
		finish();
	}
}
