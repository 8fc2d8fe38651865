/*
 * Binds the input method service to an EditText the way a host would, and types on it by
 * dispatching touches at key centres. The tests then check the text, the effect of settings on
 * keys, the suggestion strip and the language popup. bind must run first in every test. It stores
 * the language, creates the service and its view, and fills the ime, kv and editor fields that tap
 * and the assertions read.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The keyboard, bound by the host to an editor. */
public class KeyboardTest extends AppTestBase {
	/**
	 * Set by bind: the service, its keyboard view, and the editor that receives committed text.
	 */
	Davis_SimpleIMEService ime;
	Davis_KeyboardView kv;
	EditText editor;

	void bind(int lang) {
		// Stored before the service is created so the keyboard comes up in that layout: 0 gives
		// the N'Ko keys, 1 the English ones.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("flg_lang_change", lang).commit();
		ime = Robolectric.setupService(Davis_SimpleIMEService.class);
		View input = ime.onCreateInputView();
		// The host shows the input view in a window of its own.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(input);
		editor = new EditText(app);
		EditorInfo info = new EditorInfo();
		((InputMethod) ime.onCreateInputMethodInterface()).bindInput(
				new InputBinding(editor.onCreateInputConnection(info), null, 0, 0));
		// The binding hands the service the editor's input connection, so committed text lands in
		// the editor. Idling the main looper afterwards runs any work the start posted before kv
		// is read.
		ime.onStartInputView(info, false);
		shadowOf(Looper.getMainLooper()).idle();
		kv = (Davis_KeyboardView) input.findViewById(R.id.keyboard);
	}

	/** A finger down and up on the key of that code. */
	void tap(int code) {
		// Scans the keyboard currently shown, which changes after shift or a language switch, for
		// the first key whose primary code matches. It then presses that key's centre; a missing
		// code fails the test.
		for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				touch(kv, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2);
				touch(kv, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2);
				return;
			}
		}
		throw new AssertionError("no key " + code);
	}

	static void touch(View view, int action, int x, int y) {
		// Down time and event time are the same instant, which is enough for a single tap.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void nkoKeysTypeLettersAndDigitsWithSpaceAndDelete() {
		bind(0);
		// Trace: two N'Ko letters, a space and a third letter are typed, the fourth letter is
		// deleted, and enter adds a newline, giving the text asserted below.
		for (int code : new int[] { 0x7CA, 0x7C1, ' ', 0x7E7, 0x7D3, Keyboard.KEYCODE_DELETE, '\n' }) {
			tap(code);
		}
		assertEquals("\u07CA\u07C1 \u07E7\n", editor.getText().toString());
	}

	@Test
	public void englishKeysFollowShiftAndAutoCaps() {
		bind(1);
		for (int code : new int[] { 'h', 'i', '.', ' ', 'a', Keyboard.KEYCODE_SHIFT, 'b', 'c' }) {
			// The full stop is appended straight into the editor instead of tapped, so the
			// following space and "a" show auto caps after a sentence end.
			if (code == '.') {
				editor.append(".");
			} else {
				tap(code);
			}
		}
		// Trace: auto caps gives "Hi"; after ". " the "a" becomes "A"; shift capitalises only "b",
		// so "c" stays lower case.
		assertEquals("Hi. ABc", editor.getText().toString());
	}

	@Test
	public void keysFollowTheSettings() {
		// The photo and preferences are set before bind so the service reads them when it builds
		// its view.
		Davis_KeypadUtils.setPhoto(app, 1);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vibEnable", true)
				.putInt("keyboardHeight", 300).putString("textcolor", "#123456,").putString("previewtextcolor", "#654321,")
				.putString("fontName", "font/style2.ttf").commit();
		bind(0);
		assertEquals(300, kv.getKeyboard().getHeight());
		assertTrue(kv.getBackground() instanceof BitmapDrawable);
		// Any labelled key serves here; index 12 is simply one of them.
		Keyboard.Key key = kv.getKeyboard().getKeys().get(12);
		touch(kv, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2);
		// Pressing down vibrates for 40 ms and shows the preview popup in the first colour of the
		// comma list; lifting hides it.
		assertEquals(40, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		assertTrue(kv.previewPopup.isShowing());
		assertEquals(key.label, kv.previewText.getText().toString());
		assertEquals(Color.parseColor("#654321"), kv.previewText.getCurrentTextColor());
		touch(kv, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2);
		assertFalse(kv.previewPopup.isShowing());
		// Drawing into a small bitmap runs the view's paint setup. Afterwards paint holds the
		// first key text colour and the chosen font.
		kv.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(Color.parseColor("#123456"), kv.paint.getColor());
		assertTrue(shadowOf(kv.paint.getTypeface()).getFontDescription().getFamilyName().endsWith("style2.ttf"));
	}

	@Test
	public void suggestionsBeginWithTheTypedWordAndReplaceIt() {
		// Words added before bind; after shift, "Ho" matches both "house" and "horse" despite the
		// capital, with "horse" second.
		Davis_KeypadUtils.SuggestionWords.addAll(Arrays.asList("house", "dog", "horse"));
		bind(1);
		tap(Keyboard.KEYCODE_SHIFT);
		tap('h');
		tap('o');
		LinearLayout strip = ime.suggestionStrip;
		assertEquals(2, strip.getChildCount());
		TextView horse = (TextView) strip.getChildAt(1);
		assertEquals("horse", horse.getText().toString());
		assertEquals(Davis_KeypadUtils.suggestiontextsize, horse.getTextSize(), 0.5f);
		// Tapping a suggestion replaces the typed "Ho" with the word plus a space, and empties the
		// strip.
		horse.performClick();
		assertEquals("horse ", editor.getText().toString());
		assertEquals(0, strip.getChildCount());

		// With suggestions turned off, typing hides the scroll and adds nothing to the strip.
		Davis_KeypadUtils.isSuggestionView = false;
		tap('h');
		assertEquals(View.GONE, ime.suggestionScroll.getVisibility());
		assertEquals(0, strip.getChildCount());
	}

	@Test
	public void languageKeyOpensPopupAndRowSwitchesLanguage() throws Exception {
		bind(0);
		tap(Keyboard.KEYCODE_MODE_CHANGE);
		assertTrue(kv.langPopup.isShowing());
		ListView list = (ListView) kv.langPopup.getContentView();
		TextView nko = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.LangName);
		// The row of the current language, N'Ko from bind(0), is drawn in the highlight colour.
		assertEquals(Color.parseColor("#e90054"), nko.getCurrentTextColor());
		View english = list.getAdapter().getView(1, null, list);
		// The row reacts to a touch down and up on the row view itself, not to a list item click.
		touch(english, MotionEvent.ACTION_DOWN, 1, 1);
		touch(english, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("flg_lang_change", 0));
		assertEquals("English", PreferenceManager.getDefaultSharedPreferences(app).getString("SelectedLangName", null));
		assertFalse(kv.langPopup.isShowing());
		// The English layout is now active: "q" on an empty field comes out capital, and the
		// English dictionary loads in the background.
		tap('q');
		assertEquals("Q", editor.getText().toString());
		await(() -> Davis_KeypadUtils.SuggestionWords.contains("the"));
		assertTrue(Davis_KeypadUtils.SuggestionWords.contains("the"));
	}
}
