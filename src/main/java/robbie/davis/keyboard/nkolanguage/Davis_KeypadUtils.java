package robbie.davis.keyboard.nkolanguage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;

/**
 * State shared by the screens and the keyboard service, with the helpers they share. The settings
 * screen and the language popup store their values in the default preferences, the home and the
 * theme list in THEME_PREFS; setStaticVariables reads both back.
 */
public class Davis_KeypadUtils {

	public static boolean isSearchOpen = false;
	public static boolean dictionaryisLoad = false;
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	// 0 is N'Ko and 1 is English, the position of the language in the popup.
	public static int CurrentLang = 0;
	public static int flg_lang_change = 0;
	public static boolean isUpHoneycomb = false;
	public static Timer timer = new Timer();
	public static final int NOTIFICATION_ID = 1;
	public static String SDPATH;
	public static final String THEME_PREFS = "THEME_PREFS";
	/**
	 * setStaticVariables never sets these.
	 */
	public static int w, h;
	public static String rootPath;
	public static String selectLangName = "";
	public static boolean emojisupport = false;

	public static boolean isSuggestionView = true;
	public static boolean isSoundOn = false;
	public static boolean isVibrateOn = false;
	public static boolean isPreviewEnabled = true;
	public static boolean isCapsOn = true;
	public static int progress = 50;
	public static float mFxVolume = 0.5f;
	// -1: no height chosen yet.
	public static int DynamicKeyboardHeight = -1;
	public static int progressDefault = 1;
	public static int DynamicKeyboardHeightLandScape = -1;
	public static int progressDefaultLand = 2;
	public static int suggestiontextsize = 15;
	// The font the keys are drawn in, an asset path; null: the default font.
	public static String fontName = null;

	// One entry a theme, in the same order: its picture in the assets and its colours.
	public static String[] themeImages = { "0clouds/clouds 1.png",
			"1night/night 1.png", "2forest/forest 1.png", "3sunset/sunset 1.png" };
	public static String[] themeTextColor = { "#212121", "#ffffff", "#ffffff",
			"#212121" };
	public static String[] previewTextColor = { "#0d47a1", "#1a237e",
			"#1b5e20", "#bf360c" };
	/**
	 * The copies take the stored colours, so the defaults in themeTextColor and previewTextColor
	 * stay as they are.
	 */
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = previewTextColor.clone();
	public static int selectedThemeNo = 0;
	public static boolean isTextColorSet = false;

	public static int DpToPx(Context context, int dp) {
		// For example, 64dp at density 2.625 gives 168px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Must run before rootPath or the stored settings are used. Values missing from the
	 * preferences keep their current ones.
	 */
	public static void setStaticVariables(Context context) {
		rootPath = context.getFilesDir().getAbsolutePath();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		isSuggestionView = prefs.getBoolean("suggestionEnable", isSuggestionView);
		isSoundOn = prefs.getBoolean("soundEnable", isSoundOn);
		isVibrateOn = prefs.getBoolean("vibEnable", isVibrateOn);
		isPreviewEnabled = prefs.getBoolean("prevEnable", isPreviewEnabled);
		isCapsOn = prefs.getBoolean("capsEnable", isCapsOn);
		progress = prefs.getInt("progress", progress);
		mFxVolume = prefs.getFloat("soundLevel", mFxVolume);
		DynamicKeyboardHeight = prefs.getInt("keyboardHeight",
				DynamicKeyboardHeight);
		progressDefault = prefs.getInt("progressDefault", progressDefault);
		suggestiontextsize = prefs.getInt("suggetiontextsize",
				suggestiontextsize);
		isTextColorSet = prefs.getBoolean("isTextColorSet", isTextColorSet);
		// With no stored list, the colours stay as they are.
		splitColors(prefs.getString("textcolor", ""), tmpthemeTextColor);
		splitColors(prefs.getString("previewtextcolor", ""),
				tmppreviewTextColor);
		flg_lang_change = prefs.getInt("flg_lang_change", flg_lang_change);
		// The language starts from the stored flg_lang_change, which is the popup position, 0 or
		// 1.
		CurrentLang = flg_lang_change;
		selectLangName = prefs.getString("SelectedLangName", selectLangName);
		fontName = prefs.getString("fontName", fontName);

		SharedPreferences themePrefs = context.getSharedPreferences(
				THEME_PREFS, Context.MODE_PRIVATE);
		// The theme values live in the private THEME_PREFS file, not in the default preferences.
		selectedThemeNo = themePrefs.getInt("theme_no", selectedThemeNo);
		emojisupport = themePrefs.getBoolean("emojisupport", emojisupport);
	}

	/** The stored lists hold one colour a theme, each followed by a comma. */
	private static void splitColors(String stored, String[] colors) {
		String[] parts = stored.split(",");
		// Entries past the theme count are ignored, and empty ones keep the current colour.
		// "#111111,,#222222," changes themes 0 and 2 only.
		for (int i = 0; i < parts.length && i < colors.length; i++) {
			if (parts[i].length() > 0) {
				colors[i] = parts[i];
			}
		}
	}

	/** Makes the picture of theme n the keyboard's background. */
	public static void setPhoto(Context context, int n) {
		try {
			// n must be a valid index into themeImages. Only IO errors are caught.
			savePhoto(context.getAssets().open(themeImages[n]));
		} catch (IOException e) {
		}
	}

	/** Writes the picture to rootPath/keyboard_image.png, the keyboard's background. */
	static void savePhoto(InputStream in) throws IOException {
		// Each call replaces the file. rootPath must already be set.
		OutputStream out = new FileOutputStream(rootPath + "/keyboard_image.png");
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		out.close();
		in.close();
	}

	/** The name of the process in the foreground. */
	public static String getCurrentProcess(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns the first foreground process listed, or null if none is.
		for (ActivityManager.RunningAppProcessInfo info : manager
				.getRunningAppProcesses()) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return info.processName;
			}
		}
		return null;
	}
}
