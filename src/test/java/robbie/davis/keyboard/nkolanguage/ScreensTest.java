/*
 * Opens each screen the way the home's buttons do and checks what a choice there leaves behind:
 * the stored background file, the theme and font preferences, and how a fresh keyboard view picks
 * them up. The helpers build the home, follow its next started intent, and read the keyboard view
 * through the service's static instance.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The screens the home's buttons open. */
public class ScreensTest extends AppTestBase {

	/** Clicks the home's button and opens the screen it starts. */
	Activity fromHome(int button, Class<? extends Activity> screen) {
		// Enabling the keyboard keeps the home from starting setup, so the next started intent is
		// the button's.
		enableKeyboard(true);
		Activity home = Robolectric.buildActivity(Davis_StartHomeActivity.class).setup().get();
		home.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	static ListView content(Activity screen) {
		// Each of these screens puts a single ListView straight into the content frame.
		return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	Davis_KeyboardView keyboard() {
		// Creating the input view sets the service's static ime, whose kv is then read; a new view
		// picks up the current preferences.
		Robolectric.setupService(Davis_SimpleIMEService.class).onCreateInputView();
		return Davis_SimpleIMEService.ime.kv;
	}

	@Test
	public void pickedPhotoBecomesKeyboardBackground() throws Exception {
		Activity photo = fromHome(R.id.imgAddimage, Davis_ChooseKeypadImageActivity.class);
		ShadowActivity.IntentForResult ask = shadowOf(photo).getNextStartedActivityForResult();
		// The photo screen asks for any image as soon as it opens, without a click.
		assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
		assertEquals("image/*", ask.intent.getType());
		File picked = new File(app.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), new byte[] { 1, 2, 3 });
		// A file Uri stands for the picker's answer. Its bytes are copied unchanged into
		// keyboard_image.png and the screen closes.
		shadowOf(photo).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		File background = new File(app.getFilesDir(), "keyboard_image.png");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(background.toPath()));
		assertTrue(photo.isFinishing());

		Activity again = Robolectric.buildActivity(Davis_ChooseKeypadImageActivity.class).setup().get();
		// A cancelled pick leaves the earlier background untouched and still closes the screen.
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(background.toPath()));
		assertTrue(again.isFinishing());
	}

	@Test
	public void pickedThemeDressesKeyboard() throws Exception {
		Activity themes = fromHome(R.id.imgtheme, robbie.davis.keyboard.online.Davis_ListThemeActivity.class);
		ListView list = content(themes);
		// One row per theme, the same count as the theme text colour table.
		assertEquals(Davis_KeypadUtils.themeTextColor.length, list.getAdapter().getCount());
		ImageView picture = (ImageView) list.getAdapter().getView(3, null, list);
		// Row images load after getView returns, hence the wait.
		await(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());

		// Picking row 2 stores its number, first image path and folder, returns RESULT_OK, and
		// copies that image to the background file.
		list.performItemClick(null, 2, 2);
		SharedPreferences prefs = app.getSharedPreferences(Davis_KeypadUtils.THEME_PREFS, 0);
		assertEquals(2, prefs.getInt("theme_no", 0));
		assertEquals("2forest/forest 1.png", prefs.getString("selectedTheme", null));
		assertEquals("2forest", prefs.getString("folderName", null));
		assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
		assertTrue(themes.isFinishing());
		try (InputStream forest = app.getAssets().open("2forest/forest 1.png")) {
			assertArrayEquals(forest.readAllBytes(), Files.readAllBytes(new File(app.getFilesDir(), "keyboard_image.png").toPath()));
		}
		// A new keyboard view takes its preview colour from the chosen theme's entry in the table.
		assertEquals(Color.parseColor(Davis_KeypadUtils.previewTextColor[2]), keyboard().previewText.getCurrentTextColor());
	}

	@Test
	public void pickedFontDrawsKeys() {
		Activity fonts = fromHome(R.id.imgHomefont, Davis_FontLoadActivity.class);
		ListView list = content(fonts);
		// Two bundled fonts are listed, each row labelled with its file name and drawn in that
		// font.
		assertEquals(2, list.getAdapter().getCount());
		TextView style2 = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("style2.ttf", style2.getText().toString());
		assertTrue(shadowOf(style2.getTypeface()).getFontDescription().getFamilyName().endsWith("font/style2.ttf"));
		list.performItemClick(null, 1, 1);
		// The stored value is the asset path, which a new keyboard view loads as its key font.
		assertEquals("font/style2.ttf", PreferenceManager.getDefaultSharedPreferences(app).getString("fontName", null));
		assertTrue(fonts.isFinishing());
		Typeface keys = keyboard().keyFont;
		assertTrue(shadowOf(keys).getFontDescription().getFamilyName().endsWith("font/style2.ttf"));
	}

	@Test
	public void previewOpensFieldWithKeyboard() {
		Activity preview = fromHome(R.id.imgPreview, Davis_NkoPreviewActivity.class);
		View field = ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(field instanceof EditText && field.isFocused());
		// softInputMode packs state and adjust bits together, so only the state part is compared.
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE,
				preview.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
	}
}
