package robbie.davis.keyboard.nkolanguage;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Run by the setup screen's timer while the user is in the input-method settings. Once this
 * keyboard is enabled it stops and, when asked to, brings the setup screen back for the next step.
 */
public class Davis_InputMethodChangedReceiver extends TimerTask {
	Context mContext;
	boolean reopenSetup;
	InputMethodManager imm;

	public Davis_InputMethodChangedReceiver(Context c, boolean reopenSetup) {
		mContext = c;
		this.reopenSetup = reopenSetup;
		imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void run() {
		// Searches the list's text form for the package name instead of comparing each entry.
		if (imm.getEnabledInputMethodList().toString()
				.contains(mContext.getPackageName())) {
			// Stops only this task, so it never runs again. The timer itself keeps going.
			cancel();
			if (reopenSetup) {
				Intent setup = new Intent(mContext, Davis_SetKeyBoardActivity.class);
				// NEW_TASK lets a context that may not be an activity start the screen.
				// REORDER_TO_FRONT brings back a setup screen that is already open instead of
				// stacking another.
				setup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				mContext.startActivity(setup);
			}
		}
	}
}
