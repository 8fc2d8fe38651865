/*
 * Drives the launcher screen under Robolectric in three cases: a first start with no default input
 * method, each button and the overflow menu, and a reopen that finds a dictionary already on disk.
 * The tests share static state in Davis_KeypadUtils. Each one sets the statics and files it needs
 * before building the activity. It also waits for the background dictionary work to finish before
 * asserting on SuggestionWords.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import robbie.davis.keyboard.online.Davis_ListThemeActivity;

/** The home screen. */
public class HomeTest extends AppTestBase {
	/**
	 * Page that both the rate button and the menu's second row must open, compared with each
	 * intent's data string.
	 */
	static final String STORE = "http://play.google.com/store/apps/details?id=robbie.davis.keyboard.nkolanguage";

	/**
	 * Reads a whole bundled asset so the copies the app makes in its files folder can be compared
	 * byte for byte; the stream is closed even when reading fails.
	 */
	byte[] asset(String name) throws Exception {
		try (InputStream in = app.getAssets().open(name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void firstStartStoresDefaultsCopiesDictionaryAndOpensSetup() throws Exception {
		// Clearing the default input method makes the home treat the keyboard as not set up, so it
		// must start the setup screen for a result.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, null);
		Davis_StartHomeActivity home = Robolectric.buildActivity(Davis_StartHomeActivity.class).setup().get();
		File english = new File(app.getFilesDir(), "dictionaries/English.txt");
		File photo = new File(app.getFilesDir(), "keyboard_image.png");
		byte[] words = asset("english.txt");
		// The dictionary copy, the background photo and the word list appear after the activity is
		// up. The test waits until the file has the asset's full length rather than checking at
		// once.
		await(() -> english.length() == words.length && photo.exists() && Davis_KeypadUtils.SuggestionWords.size() > 0);
		SharedPreferences prefs = app.getSharedPreferences(Davis_KeypadUtils.THEME_PREFS, 0);
		assertFalse(prefs.getBoolean("isFirst", true));
		assertEquals(0, prefs.getInt("theme_no", -1));
		assertEquals("0clouds/clouds 1.png", prefs.getString("selectedTheme", null));
		assertArrayEquals(words, Files.readAllBytes(english.toPath()));
		assertArrayEquals(asset("0clouds/clouds 1.png"), Files.readAllBytes(photo.toPath()));
		// Either word is accepted because which dictionary fills the list depends on the language
		// the statics hold.
		assertTrue(Davis_KeypadUtils.SuggestionWords.contains("the") || Davis_KeypadUtils.SuggestionWords.contains("ߞߊ"));

		ShadowActivity.IntentForResult setup = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Davis_SetKeyBoardActivity.class.getName(), setup.intent.getComponent().getClassName());
		// RESULT_OK from setup leaves the home open; only the cancelled result below closes it.
		shadowOf(home).receiveResult(setup.intent, Activity.RESULT_OK, null);
		assertFalse(home.isFinishing());
		shadowOf(home).receiveResult(setup.intent, Activity.RESULT_CANCELED, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void buttonsStartTheirScreensAndMenuSharesOrRates() {
		// With the keyboard already enabled the home does not start setup, so each next started
		// intent is the one the clicked button opened.
		enableKeyboard(true);
		Davis_StartHomeActivity home = Robolectric.buildActivity(Davis_StartHomeActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		int[] buttons = { R.id.imgAddimage, R.id.imgtheme, R.id.imgPreview, R.id.imgSetting, R.id.imgHomefont };
		Class<?>[] screens = { Davis_ChooseKeypadImageActivity.class, Davis_ListThemeActivity.class,
				Davis_NkoPreviewActivity.class, Davis_KeyboardSettingActivity.class, Davis_FontLoadActivity.class };
		// Codes 7 and 6 mark the two screens started for a result; -1 is what Robolectric records
		// for a plain startActivity.
		int[] requests = { 7, 6, -1, -1, -1 };
		String[] extras = { "NotificationFlg", null, "previewflg", "backflg", "fontflg" };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			assertEquals(requests[i], started.requestCode);
			if (extras[i] != null) {
				// The default passed is the opposite of the expected value, so the check fails
				// unless the extra is really present. It must be true only for the preview and
				// false for the others; the theme screen carries none.
				assertEquals(extras[i].equals("previewflg"), started.intent.getBooleanExtra(extras[i], i != 2));
			}
		}
		home.findViewById(R.id.imgRateus).performClick();
		Intent rate = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE, rate.getDataString());

		home.findViewById(R.id.btnkeyboardSetting).performClick();
		// The menu button shows a popup whose content is a two-row list: row 0 shares, row 1
		// rates.
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(2, menu.getAdapter().getCount());
		menu.performItemClick(null, 0, 0);
		// Sharing starts a chooser, so the ACTION_SEND intent is read from the chooser's
		// EXTRA_INTENT.
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
		menu.performItemClick(null, 1, 1);
		assertEquals(STORE, shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void reopenedWithEmptyListLoadsSavedLanguageDictionary() throws Exception {
		enableKeyboard(true);
		// What an earlier open in this process left: the statics read back and the dictionaries in place.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SelectedLangName", "English").commit();
		Davis_KeypadUtils.setStaticVariables(app);
		// With the dictionary marked loaded and a two-line file in place, the reopened home must
		// fill the empty list from this file. The list then holds exactly quokka then wombat.
		Davis_KeypadUtils.dictionaryisLoad = true;
		File english = new File(app.getFilesDir(), "dictionaries/English.txt");
		english.getParentFile().mkdirs();
		Files.write(english.toPath(), "quokka\nwombat\n".getBytes());

		Robolectric.buildActivity(Davis_StartHomeActivity.class).setup();
		// Loading runs after setup returns, so the test waits for both lines before comparing
		// order.
		await(() -> Davis_KeypadUtils.SuggestionWords.size() == 2);
		assertEquals(Arrays.asList("quokka", "wombat"), Davis_KeypadUtils.SuggestionWords);
	}
}
