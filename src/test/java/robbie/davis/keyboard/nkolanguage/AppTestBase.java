package robbie.davis.keyboard.nkolanguage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Runs each test as on a new device: the shared statics as a new process has them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void newProcess() {
		app = RuntimeEnvironment.getApplication();
		// Each shared static is set back to what a new process starts with.
		Davis_KeypadUtils.SuggestionWords = new ArrayList<String>();
		Davis_KeypadUtils.dictionaryisLoad = false;
		Davis_KeypadUtils.CurrentLang = Davis_KeypadUtils.flg_lang_change = 0;
		Davis_KeypadUtils.selectLangName = "";
		Davis_KeypadUtils.selectedThemeNo = 0;
		Davis_KeypadUtils.fontName = null;
		Davis_KeypadUtils.DynamicKeyboardHeight = -1;
		Davis_KeypadUtils.isSuggestionView = Davis_KeypadUtils.isPreviewEnabled = Davis_KeypadUtils.isCapsOn = true;
		Davis_KeypadUtils.isSoundOn = Davis_KeypadUtils.isVibrateOn = false;
		Davis_KeypadUtils.tmpthemeTextColor = Davis_KeypadUtils.themeTextColor.clone();
		Davis_KeypadUtils.tmppreviewTextColor = Davis_KeypadUtils.previewTextColor.clone();
		// Normally set by setStaticVariables. It is set here so saving and showing the photo work
		// without that call.
		Davis_KeypadUtils.rootPath = app.getFilesDir().getAbsolutePath();
		// A device usually has a keyboard of its own, the default until this one is chosen.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				"com.android.inputmethod.latin/.LatinIME");
	}

	/** The host's settings: this keyboard enabled, and made the default. */
	protected void enableKeyboard(boolean makeDefault) {
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The only enabled method is this keyboard, under the label "N'Ko".
		shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
				app.getPackageName(), Davis_SimpleIMEService.class.getName(), "N'Ko", null)));
		if (makeDefault) {
			// The component is in short form: the package, then "/." and the class name.
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
					app.getPackageName() + "/.Davis_SimpleIMEService");
		}
	}

	/** Waits for background work, running what it posts to the main thread, until the word list settles. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20ms for up to 500 rounds, about 10s. It stops once done holds and the list
		// size has stayed the same for 5 polls in a row.
		for (int i = 0, still = 0, size = -1; i < 500 && still < 5; i++) {
			Thread.sleep(20);
			// Runs work posted to the main thread, such as onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
			still = done.getAsBoolean() && size == Davis_KeypadUtils.SuggestionWords.size() ? still + 1 : 0;
			size = Davis_KeypadUtils.SuggestionWords.size();
		}
	}
}
