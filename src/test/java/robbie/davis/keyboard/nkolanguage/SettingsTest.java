/*
 * Drives the settings screen's switches, seek bars, colour pickers, folding sections and menu. It
 * checks that each value is written to the default preferences and mirrored in the statics of
 * Davis_KeypadUtils. The last test writes the preferences directly and calls setStaticVariables,
 * so they are read back as a later process start would.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, and its values read back in a new process. */
public class SettingsTest extends AppTestBase {

	/**
	 * The backflg extra decides whether the back button goes home; false matches an open from the
	 * home screen.
	 */
	Activity open(boolean backflg) {
		Intent intent = new Intent(app, Davis_KeyboardSettingActivity.class).putExtra("backflg", backflg);
		return Robolectric.buildActivity(Davis_KeyboardSettingActivity.class, intent).setup().get();
	}

	/**
	 * Setting progress in code stores nothing. The listener's stop-tracking call, made on a finger
	 * release, is what writes the value.
	 */
	static void release(Activity settings, int bar, int progress) {
		SeekBar seekBar = (SeekBar) settings.findViewById(bar);
		seekBar.setProgress(progress);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	@Test
	public void switchesAndBarsStoreTheirValues() {
		Activity settings = open(false);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		int[] boxes = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5 };
		String[] keys = { "capsEnable", "prevEnable", "vibEnable", "soundEnable", "suggestionEnable" };
		for (int i = 0; i < boxes.length; i++) {
			settings.findViewById(boxes[i]).performClick();
			// The default passed is the opposite of the expected value, so each key must really be
			// written: caps, preview and suggestions end false, vibration and sound true.
			assertEquals(i == 2 || i == 3, prefs.getBoolean(keys[i], i != 2 && i != 3));
		}
		// The statics change at once, without a reload.
		assertFalse(Davis_KeypadUtils.isCapsOn || Davis_KeypadUtils.isPreviewEnabled || Davis_KeypadUtils.isSuggestionView);
		assertTrue(Davis_KeypadUtils.isVibrateOn && Davis_KeypadUtils.isSoundOn);

		release(settings, R.id.seekBar1, 75);
		// Volume progress 75 is stored as 0.75.
		assertEquals(0.75f, prefs.getFloat("soundLevel", 0), 0.001f);
		assertEquals(0.75f, Davis_KeypadUtils.mFxVolume, 0.001f);
		release(settings, R.id.seekBarTextSize, 4);
		// Text size progress 4 is stored as 14.
		assertEquals(14, prefs.getInt("suggetiontextsize", 0));
		int screen = app.getResources().getDisplayMetrics().heightPixels;
		release(settings, R.id.seekBarHeight, 1);
		// Height progress 1 gives a third of the screen height. Progress 4 gives the screen height
		// less 240 dp, and the step itself is kept as progressDefault.
		assertEquals(screen / 3, prefs.getInt("keyboardHeight", 0));
		release(settings, R.id.seekBarHeight, 4);
		assertEquals(screen - Davis_KeypadUtils.DpToPx(app, 240), Davis_KeypadUtils.DynamicKeyboardHeight);
		assertEquals(4, prefs.getInt("progressDefault", 0));
	}

	@Test
	public void sectionsFoldAndUnfold() {
		Activity settings = open(false);
		int[][] sections = { { R.id.layGeneral, R.id.GenAutoCap }, { R.id.layDisplay, R.id.DispTextSize },
				{ R.id.layFonts, R.id.FontsPreviewColor }, { R.id.laySound, R.id.SoundVolume } };
		for (int[] section : sections) {
			View header = settings.findViewById(section[0]);
			View row = settings.findViewById(section[1]);
			header.performClick();
			// Each header toggles its rows: one click shows the sample row, a second hides it
			// again.
			assertEquals(View.VISIBLE, row.getVisibility());
			header.performClick();
			assertEquals(View.GONE, row.getVisibility());
		}
	}

	static SeekBar firstBar(View view) {
		// Depth-first search for the first SeekBar under a view, returning null when there is
		// none.
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SeekBar bar = firstBar(((ViewGroup) view).getChildAt(i));
			if (bar != null) {
				return bar;
			}
		}
		return null;
	}

	/** Opens a picker, sets its red byte and presses the button. */
	static void pick(Activity settings, int opener, int red, int button) {
		settings.findViewById(opener).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		firstBar(dialog.getWindow().getDecorView()).setProgress(red);
		dialog.getButton(button).performClick();
		// Button handlers may post work, so the main looper is idled before preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedColoursAreStoredAsCommaLists() {
		Activity settings = open(false);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		pick(settings, R.id.textColorBtn, 0xff, DialogInterface.BUTTON_NEGATIVE);
		// Cancelling stores nothing.
		assertNull(prefs.getString("textcolor", null));
		pick(settings, R.id.textColorBtn, 0xff, DialogInterface.BUTTON_POSITIVE);
		// Saving stores four colours, each followed by a comma; the first takes the picked red
		// byte. The flag records that colours were set.
		assertEquals("#ff2121,#ffffff,#ffffff,#212121,", prefs.getString("textcolor", null));
		assertTrue(prefs.getBoolean("isTextColorSet", false));
		pick(settings, R.id.ChngePreviewColorBtn, 0x00, DialogInterface.BUTTON_POSITIVE);
		assertEquals("#0047a1,#1a237e,#1b5e20,#bf360c,", prefs.getString("previewtextcolor", null));
		// The in-memory table is updated as well as the preference.
		assertEquals("#0047a1", Davis_KeypadUtils.tmppreviewTextColor[0]);
	}

	@Test
	public void backGoesHomeOnlyWhenAskedAndMenuSharesOrRates() {
		Activity settings = open(true);
		settings.findViewById(R.id.btnkeyboardSetting).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 0, 0);
		// Row 0 starts a chooser wrapping ACTION_SEND; row 1 opens the store page through a market
		// Uri.
		assertEquals(Intent.ACTION_SEND, shadowOf(settings).getNextStartedActivity()
				.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		menu.performItemClick(null, 1, 1);
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(settings).getNextStartedActivity().getDataString());

		// With backflg true, back starts the home before finishing.
		settings.findViewById(R.id.BackButton).performClick();
		assertEquals(Davis_StartHomeActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		Activity fromHome = open(false);
		fromHome.findViewById(R.id.BackButton).performClick();
		// With backflg false, back only finishes.
		assertNull(shadowOf(fromHome).getNextStartedActivity());
		assertTrue(fromHome.isFinishing());
	}

	@Test
	public void storedValuesComeBackInNewProcess() {
		// Values a settings session could have written; setStaticVariables below reads each of
		// them back into the statics.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("suggestionEnable", false)
				.putBoolean("soundEnable", true).putBoolean("vibEnable", true).putBoolean("prevEnable", false)
				.putBoolean("capsEnable", false).putInt("progress", 30).putFloat("soundLevel", 0.3f)
				.putInt("keyboardHeight", 400).putInt("progressDefault", 3).putInt("suggetiontextsize", 12)
				.putBoolean("isTextColorSet", true).putString("textcolor", "#111111,#222222,#333333,#444444,")
				.putString("previewtextcolor", "#aaaaaa,#bbbbbb,")
				.putInt("flg_lang_change", 1).putString("SelectedLangName", "English")
				.putString("fontName", "font/style2.ttf").commit();
		app.getSharedPreferences(Davis_KeypadUtils.THEME_PREFS, 0).edit().putInt("theme_no", 2).commit();
		Davis_KeypadUtils.setStaticVariables(app);
		assertFalse(Davis_KeypadUtils.isSuggestionView || Davis_KeypadUtils.isPreviewEnabled || Davis_KeypadUtils.isCapsOn);
		assertTrue(Davis_KeypadUtils.isSoundOn && Davis_KeypadUtils.isVibrateOn && Davis_KeypadUtils.isTextColorSet);
		assertEquals(30, Davis_KeypadUtils.progress);
		assertEquals(0.3f, Davis_KeypadUtils.mFxVolume, 0.001f);
		assertEquals(400, Davis_KeypadUtils.DynamicKeyboardHeight);
		assertEquals(3, Davis_KeypadUtils.progressDefault);
		assertEquals(12, Davis_KeypadUtils.suggestiontextsize);
		assertArrayEquals(new String[] { "#111111", "#222222", "#333333", "#444444" }, Davis_KeypadUtils.tmpthemeTextColor);
		// A preview list of two entries sets only the first two slots; the last two keep what the
		// table held.
		assertArrayEquals(new String[] { "#aaaaaa", "#bbbbbb", "#1b5e20", "#bf360c" }, Davis_KeypadUtils.tmppreviewTextColor);
		assertEquals(1, Davis_KeypadUtils.CurrentLang);
		assertEquals("English", Davis_KeypadUtils.selectLangName);
		assertEquals("font/style2.ttf", Davis_KeypadUtils.fontName);
		// The theme number comes from the separate theme preferences, not the default ones.
		assertEquals(2, Davis_KeypadUtils.selectedThemeNo);
	}
}
