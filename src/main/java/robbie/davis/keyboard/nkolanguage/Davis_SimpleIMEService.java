package robbie.davis.keyboard.nkolanguage;

import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The input method: the keyboard of Davis_KeypadUtils.CurrentLang (0 N'Ko, 1 English) under a strip
 * of the suggestions that begin with the word being typed.
 */
public class Davis_SimpleIMEService extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener {

	/**
	 * The running service, set in onCreate, so the static setKeyboardView can reach its view.
	 */
	static Davis_SimpleIMEService ime;
	Davis_KeyboardView kv;
	View suggestionScroll;
	LinearLayout suggestionStrip;

	@Override
	public void onCreate() {
		super.onCreate();
		ime = this;
		// Reads the settings before the loader starts, so the loader gets the stored language.
		Davis_KeypadUtils.setStaticVariables(this);
		// Loads only an empty list, so words already loaded in this process are kept.
		if (Davis_KeypadUtils.SuggestionWords.size() < 1) {
			new Davis_NkoDictionaryLoadTask(this, Davis_KeypadUtils.CurrentLang)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public View onCreateInputView() {
		View view = getLayoutInflater().inflate(R.layout.davis_keyboard_input,
				null);
		kv = (Davis_KeyboardView) view.findViewById(R.id.keyboard);
		suggestionScroll = view.findViewById(R.id.suggestionScroll);
		suggestionStrip = (LinearLayout) view.findViewById(R.id.suggestionStrip);
		kv.setOnKeyboardActionListener(this);
		// Runs here and again in onStartInputView, so each new field picks up changed settings.
		setKeyboardView();
		return view;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		setKeyboardView();
	}

	/**
	 * Puts the current language's keyboard on the view that is showing, at the chosen height (a
	 * third of the screen until one is chosen), over the keyboard photo.
	 */
	public static void setKeyboardView() {
		// Can be called while no service or view exists yet. It then does nothing.
		if (ime == null || ime.kv == null) {
			return;
		}
		DisplayMetrics dm = ime.getResources().getDisplayMetrics();
		// With no chosen height, a screen 1920px tall gives a 640px keyboard.
		int height = Davis_KeypadUtils.DynamicKeyboardHeight != -1 ? Davis_KeypadUtils.DynamicKeyboardHeight
				: dm.heightPixels / 3;
		// Key heights are given in %p, so they scale to the height passed here.
		ime.kv.setKeyboard(new Keyboard(ime,
				Davis_KeypadUtils.CurrentLang == 1 ? R.xml.keyboard_english
						: R.xml.keyboard_nko, 0, dm.widthPixels, height));
		File photo = new File(Davis_KeypadUtils.rootPath + "/keyboard_image.png");
		if (photo.exists()) {
			// Without the file, the view keeps the background it had.
			ime.kv.setBackground(Drawable.createFromPath(photo.getPath()));
		}
		// Comes after setKeyboard so invalidateAllKeys redraws the new keys.
		ime.kv.setPopup();
		ime.updateShiftAndSuggestions();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			ic.deleteSurroundingText(1, 0);
			break;
		case Keyboard.KEYCODE_SHIFT:
			kv.setShifted(!kv.isShifted());
			// Returns before updateShiftAndSuggestions, which would reset shift from the text and
			// undo the tap.
			return;
		case Keyboard.KEYCODE_MODE_CHANGE:
			kv.openLangPopup();
			return;
		case '\n':
			// The editor's own action, such as search, comes first. A newline is typed only if the
			// editor has no action.
			if (!sendDefaultEditorAction(true)) {
				ic.commitText("\n", 1);
			}
			break;
		default:
			String text = String.valueOf((char) primaryCode);
			// Upper-cased while shifted, so the keyboards only need lower-case codes.
			ic.commitText(kv.isShifted() ? text.toUpperCase() : text, 1);
		}
		updateShiftAndSuggestions();
	}

	/**
	 * From the text before the cursor: with isCapsOn, shift is on at the start of a sentence and off
	 * elsewhere; the strip shows the words that begin with the word being typed.
	 */
	void updateShiftAndSuggestions() {
		InputConnection ic = getCurrentInputConnection();
		// At most 100 characters before the cursor are looked at.
		CharSequence before = ic == null ? null : ic.getTextBeforeCursor(100, 0);
		kv.setShifted(Davis_KeypadUtils.isCapsOn
				&& before != null
				&& TextUtils.getCapsMode(before, before.length(),
						TextUtils.CAP_MODE_SENTENCES) != 0);
		suggestionScroll
				.setVisibility(Davis_KeypadUtils.isSuggestionView ? View.VISIBLE
						: View.GONE);
		suggestionStrip.removeAllViews();
		if (!Davis_KeypadUtils.isSuggestionView || before == null) {
			return;
		}
		String text = before.toString();
		// Takes the text after the last space or newline: "ab cd\nef" gives "ef". With neither, it
		// takes the whole text.
		final String word = text.substring(Math.max(text.lastIndexOf(' '),
				text.lastIndexOf('\n')) + 1);
		if (word.length() == 0) {
			return;
		}
		// A dictionary task may still be adding words, so the list is read by index.
		ArrayList<String> words = Davis_KeypadUtils.SuggestionWords;
		for (int i = 0; i < words.size(); i++) {
			final String suggestion = words.get(i);
			if (suggestion == null || !suggestion.startsWith(word)) {
				continue;
			}
			TextView view = new TextView(this);
			view.setText(suggestion);
			view.setTextColor(0xff212121);
			view.setTextSize(Davis_KeypadUtils.suggestiontextsize);
			view.setTypeface(kv.keyFont);
			view.setPadding(24, 12, 24, 12);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputConnection ic = getCurrentInputConnection();
					// Replaces the typed start with the full word and a space. Typing "hel" and
					// tapping "hello" leaves "hello ".
					ic.deleteSurroundingText(word.length(), 0);
					ic.commitText(suggestion + " ", 1);
					updateShiftAndSuggestions();
				}
			});
			suggestionStrip.addView(view);
		}
	}

	@Override
	public void onPress(int primaryCode) {
		if (Davis_KeypadUtils.isSoundOn) {
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(
					AudioManager.FX_KEY_CLICK, Davis_KeypadUtils.mFxVolume);
		}
		if (Davis_KeypadUtils.isVibrateOn) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
		}
		// The preview shows on press and hidden again by onRelease.
		kv.showPreview(primaryCode);
	}

	@Override
	public void onRelease(int primaryCode) {
		kv.hidePreview();
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
