/*
 * Runs the keyboard app's home screen and prepares the shared state the keyboard reads through
 * static fields of Davis_KeypadUtils: storage paths, screen size, preferences, the suggestion word
 * list and the dictionaries folder. onCreate sets up storage and preferences first, then copies
 * the bundled english.txt asset to a file and starts background tasks that fill SuggestionWords,
 * then opens Davis_SetKeyBoardActivity if this input method is not both enabled and the default.
 * Image buttons open the theme, image, font, settings and preview screens and show a preloaded
 * interstitial ad when it is ready, and a popup menu offers sharing and rating. Suggestion words
 * come from contact names, the platform user dictionary and the english.txt asset, and
 * AddDictionaryWord clears the list before filling it again.
 */
package robbie.davis.keyboard.nkolanguage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import robbie.davis.keyboard.kb.asynctasks.Davis_DictionaryLoadingTask;
import robbie.davis.keyboard.online.Davis_ListThemeActivity;

/**
 * Registered as the click listener only for btnPopup; the image views get anonymous listeners in
 * onCreate that do the same work as the matching cases in onClick.
 */
public class Davis_StartHomeActivity extends ActionBarActivity implements
		OnClickListener {

	ImageButton btnPopup;
	View inflated;
	/**
	 * Static reference to the live home activity, set in onCreate and passed to
	 * Davis_KeypadUtils.setStaticVariables.
	 */
	public static Activity act;
	TextView txt_theme, txt_setting, txt_lan, txt_font, txt_read, txt_images;
	ImageView imgFont, imgSetting, imgTheme, imgImage, imgPreview, imgRate;
	LinearLayout mainLay;
	File file;
	String[] fileNames;

	private InterstitialAd iad;
	TextView t1, t2, t3, t4, t5;
	TextView tv_theme, tv_setting, tv_support, tv_font, tv_help, tv_images,
			tv_dict, tv_lan;
	/**
	 * Refreshed on every onResume by supportlan.
	 */
	public static boolean buttonsupport = false;

	/**
	 * Only this request code is checked in onActivityResult; codes 6 and 7 used for the theme and
	 * image screens fall through to the superclass.
	 */
	private int REQ_ENABLE_KEYBOARD = 123;
	boolean isKeyboardEnabled;
	boolean isKeyboardSet;

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Popup menu labels; the index of each entry is the position switched on in openPopupMenu, so
	 * 0 shares and 1 rates.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// System.gc only asks the runtime for a collection, which it may ignore.
		System.gc();
		super.onDestroy();
	}

	/**
	 * Order matters here: SDPATH must be chosen before the first-run "sdpath" preference is
	 * written, rootPath before the file and dictionary paths are built, and the file field before
	 * DictionaryLoad reads it in the background.
	 */
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set content view
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.davis_new_home_scrn);

		// The ad is requested once per creation; the click handlers show it only when isLoaded is
		// true, so a tap before loading finishes shows no ad.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.jsinterstitial));

		AdRequest adRequest = new AdRequest.Builder().build();

		iad.loadAd(adRequest);

		initImageLoader(getApplicationContext());

		Typeface heavystyle = Typeface.createFromAsset(getAssets(),
				"RIGHTEOUS-REGULAR.TTF");
		Typeface.createFromAsset(getAssets(), "book.otf");
		Typeface.createFromAsset(getAssets(), "font/style1.ttf");

		// get reference of buttons
		TextView headerText = (TextView) findViewById(R.id.textHeader);
		// Only heavystyle is kept and applied, to the header text.
		headerText.setTypeface(heavystyle);
		imgImage = (ImageView) findViewById(R.id.imgAddimage);
		imgTheme = (ImageView) findViewById(R.id.imgtheme);
		imgSetting = (ImageView) findViewById(R.id.imgSetting);
		imgFont = (ImageView) findViewById(R.id.imgHomefont);
		imgRate = (ImageView) findViewById(R.id.imgRateus);
		imgPreview = (ImageView) findViewById(R.id.imgPreview);

		mainLay = (LinearLayout) findViewById(R.id.mainLay);
		btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(this);

		// An empty shared list, as in a fresh process, triggers a reload from the file for the
		// selected language.
		if (Davis_KeypadUtils.SuggestionWords.size() < 1) {
			loadDictionaryAgain();
		}

		// isUpHoneycomb chooses between apply and commit and between executeOnExecutor and execute
		// across this class.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Davis_KeypadUtils.isUpHoneycomb = true;
		}

		String state = Environment.getExternalStorageState();
		// With external storage mounted, the temp photo goes in the storage root and SDPATH under
		// the app's external files folder; getExternalFilesDir can return null, and the resulting
		// NullPointerException is caught and sends SDPATH to internal storage.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
			try {
				Davis_KeypadUtils.SDPATH = getExternalFilesDir(null)
						.getAbsolutePath() + "/.MyPhotoKeyboardFolder/";

			} catch (Exception e) {
				Davis_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath()
						+ "/.MyPhotoKeyboardFolder/";
			}
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			Davis_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath()
					+ "/.MyPhotoKeyboardFolder/";
		}

		// prefs and edit are fields, so the same editor collects the writes here, in the first-run
		// block and in emojiSupported.
		prefs = getSharedPreferences(Davis_KeypadUtils.THEME_PREFS,
				Context.MODE_WORLD_READABLE);
		edit = prefs.edit();

		File myphotoFolder;
		try {
			myphotoFolder = new File(Davis_KeypadUtils.SDPATH);
			if (!(myphotoFolder.exists()))
				myphotoFolder.mkdirs();

		} catch (Exception e) {
			Davis_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath()
					+ "/.MyPhotoKeyboardFolder/";
			myphotoFolder = new File(Davis_KeypadUtils.SDPATH);
			if (!(myphotoFolder.exists()))
				myphotoFolder.mkdirs();
		}

		// The path is saved only on the first run, so later runs keep the first stored path even
		// if the storage state changes.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putString("sdpath", Davis_KeypadUtils.SDPATH);
		}

		act = Davis_StartHomeActivity.this;

		// apply writes in the background, while commit blocks until the write finishes.
		if (Davis_KeypadUtils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}
		Davis_KeypadUtils.setStaticVariables(act);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Pixel size in the current orientation, stored for other classes to use.
		Davis_KeypadUtils.w = displaymetrics.widthPixels;
		Davis_KeypadUtils.h = displaymetrics.heightPixels;

		Davis_KeypadUtils.rootPath = this.getFilesDir().getAbsolutePath();

		// DictionaryLoad calls setPhoto when this file is missing.
		file = new File(Davis_KeypadUtils.rootPath + "/keyboard_image.png");

		File dir = new File(Davis_KeypadUtils.rootPath + "/dictionaries");

		if (!dir.exists()) {
			dir.mkdirs();
		}

		File english = new File(dir.getAbsolutePath() + "/English.txt");

		if (!english.exists()) {

			// copies the bundled English dictionary into the dictionaries folder
			class CopyDictionaryTask extends AsyncTask<Void, Void, Void> {
				@Override
				protected Void doInBackground(Void... arg0) {

					copyFile("english.txt", english);
					return null;
				}
			}

			// executeOnExecutor lets the copy run beside the other tasks on the thread pool from
			// API 11 on; older versions use execute.
			if (Davis_KeypadUtils.isUpHoneycomb) {
				CopyDictionaryTask dictask = new CopyDictionaryTask();
				dictask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				CopyDictionaryTask dictask = new CopyDictionaryTask();
				dictask.execute();

			}

		}

		// The static flag survives while the process lives; since it is set true below, later
		// creations skip both tasks.
		if (!Davis_KeypadUtils.dictionaryisLoad) {
			DictionaryLoad dicload = new DictionaryLoad();
			if (Davis_KeypadUtils.isUpHoneycomb) {
				dicload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			} else {
				dicload.execute("load");
			}

			// This check runs right after DictionaryLoad is queued, before its background work
			// can set the flag, so in practice the index task is started on every pass through the
			// outer branch.
			if (!Davis_KeypadUtils.dictionaryisLoad) {

				Davis_NkoDictionaryLoadTask buildIndexDictionary = new Davis_NkoDictionaryLoadTask(
						this, 0);
				if (Davis_KeypadUtils.isUpHoneycomb) {
					buildIndexDictionary.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					buildIndexDictionary.execute();
				}
				Davis_KeypadUtils.dictionaryisLoad = true;
			}

		}

		// Both checks run once per creation; if either fails, the setup screen opens and its
		// result decides in onActivityResult whether this screen stays open.
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();

		if (!isKeyboardEnabled || !isKeyboardSet) {
			Intent i = new Intent(getApplicationContext(),
					Davis_SetKeyBoardActivity.class);
			startActivityForResult(i, REQ_ENABLE_KEYBOARD);
		}
		imgImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getApplicationContext(),
						Davis_ChooseKeypadImageActivity.class);
				it.putExtra("NotificationFlg", false);

				// The ad is shown right after the image screen starts, so it appears over that
				// screen.
				startActivityForResult(it, 7);
				if (iad.isLoaded()) {
					iad.show();
				}

			}
		});
		// Preview is the only button that opens its screen without showing an ad.
		imgPreview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent previewThemes = new Intent(
						Davis_StartHomeActivity.this,
						Davis_NkoPreviewActivity.class);
				previewThemes.putExtra("previewflg", true);
				startActivity(previewThemes);

			}
		});

		imgTheme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent itTheme = new Intent(getApplicationContext(),
						Davis_ListThemeActivity.class);
				startActivityForResult(itTheme, 6);
				if (iad.isLoaded()) {
					iad.show();
				}

			}
		});

		imgSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent settingIntent = new Intent(Davis_StartHomeActivity.this,
						Davis_KeyboardSettingActivity.class);
				settingIntent.putExtra("backflg", false);
				startActivity(settingIntent);
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});

		imgFont.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent fontIntent = new Intent(getApplicationContext(),
						Davis_FontLoadActivity.class);
				fontIntent.putExtra("fontflg", false);
				startActivity(fontIntent);
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});

		imgRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens the store page for this app's package name.
				Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
						+ getApplicationContext().getPackageName());

				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getApplicationContext().getPackageName())));
				}

			}
		});

		// Still true on the first run even though "sdpath" was written above, since isFirst is
		// only cleared here; setting isFirst false keeps these defaults from overwriting later
		// choices.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putInt("theme_no", 0);
			edit.putBoolean("isSelectedAll", false);
			edit.putBoolean("staticTheme", false);
			edit.putString("selectedTheme", "0clouds/clouds 1.png");
			edit.putString("folderName", "0clouds");
			edit.putInt("folderPosition", 0);
			edit.putString("packName", getPackageName());
			edit.putBoolean("isFirst", false);
			edit.putInt("textColorCode", Color.WHITE);
			edit.putInt("tmpPos", 0);
			// Adds "emojisupport" to the same pending editor, saved by the apply or commit below.
			emojiSupported();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Davis_KeypadUtils.isUpHoneycomb = true;
			}

			if (Davis_KeypadUtils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
		}

	}

	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	/**
	 * True on API 19 (KitKat) and above, false below; the value is stored both in the static field
	 * and in the pending preferences.
	 */
	private void emojiSupported() {
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Davis_KeypadUtils.emojisupport = true;
			} else {
				Davis_KeypadUtils.emojisupport = false;
			}

		} catch (Exception e) {
			Davis_KeypadUtils.emojisupport = false;
		}
		edit.putBoolean("emojisupport", Davis_KeypadUtils.emojisupport);
	}

	/**
	 * Matches on the package name appearing anywhere in the string form of the enabled input
	 * method list, so any enabled entry that mentions this package counts.
	 */
	private boolean KeyboardIsEnabled() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String list = im.getEnabledInputMethodList().toString();

		return list.contains(getApplicationContext().getPackageName());
	}

	/**
	 * Setup screen result: only RESULT_OK keeps the home screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == REQ_ENABLE_KEYBOARD) {
			// Any result but RESULT_OK, including the user backing out, finishes the home screen.
			if (resultCode != RESULT_OK) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The secure setting can be null when no default is set; that counts as not set, since
	 * unflattenFromString would throw on null.
	 */
	private boolean KeyboardIsSet() {
		String id = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultInputMethod = id == null ? null : ComponentName.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(
				getApplicationContext(), Davis_SimpleIMEService.class);
		return myInputMethod.equals(defaultInputMethod);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {

		// Only btnPopup reaches this switch, because it alone uses this listener; the other cases
		// mirror the anonymous listeners.
		switch (v.getId()) {

		case R.id.btnkeyboardSetting:

			// The popup is built from the application context, not the activity.
			openPopupMenu(getApplicationContext(), btnPopup);

			break;

		case R.id.imgtheme:
			Intent itTheme = new Intent(getApplicationContext(),
					Davis_ListThemeActivity.class);
			startActivityForResult(itTheme, 6);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.imgAddimage:

			Intent it = new Intent(getApplicationContext(),
					Davis_ChooseKeypadImageActivity.class);
			it.putExtra("NotificationFlg", false);

			startActivityForResult(it, 7);
			if (iad.isLoaded()) {
				iad.show();
			}

			break;

		case R.id.imgHomefont:
			Intent fontIntent = new Intent(getApplicationContext(),
					Davis_FontLoadActivity.class);
			fontIntent.putExtra("fontflg", false);
			startActivity(fontIntent);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;

		case R.id.imgRateus:

			Uri uri = Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName());

			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getApplicationContext()
										.getPackageName())));
			}

			break;

		case R.id.imgSetting:
			Intent settingIntent = new Intent(Davis_StartHomeActivity.this,
					Davis_KeyboardSettingActivity.class);
			settingIntent.putExtra("backflg", false);
			startActivity(settingIntent);

			if (iad.isLoaded()) {
				iad.show();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Configures the global ImageLoader singleton: threads run at priority 3 (NORM_PRIORITY 5
	 * minus 2), the newest requests are loaded first (LIFO), disk cache files are named by an MD5
	 * hash, and only one size of each image is kept in memory.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The context parameter is used only to read the package name for the share text and store
	 * link.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {

		// inflate layout
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupdialog, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ArrayAdapter<String> adp = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.davis_menu_list_items,
				R.id.textdata, arr);
		ls.setAdapter(adp);

		// The focusable popup takes key and touch input; the background drawable lets a touch
		// outside it dismiss it.
		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());

		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		// Placed at the top right of the window, pushed down by the checkbox_popup_y dimension,
		// ignoring the button's own position.
		mDropdown.showAtLocation(btn, Gravity.TOP | Gravity.RIGHT, 0,
				(int) getResources().getDimension(R.dimen.checkbox_popup_y));

		ls.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// pos is the index in arr.
				switch (pos) {
				case 0:

					// Any failure to start the share chooser is swallowed, so the popup is still
					// dismissed.
					try {

						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}

					mDropdown.dismiss();

					break;

				case 1:

					Uri uri = Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ context.getPackageName());

					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();

					break;
				default:
					break;
				}

			}

		});

	}

	/**
	 * Adds contact display names and user dictionary words to SuggestionWords, splitting on single
	 * spaces and skipping words already present; for example "Ann Marie" adds "Ann" and "Marie".
	 * Each contains call scans the whole list, so time grows with list size.
	 */
	public void getMobileData() {

		try {
			String name;
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);

			// A null cursor throws here and is logged by the catch below, and the user dictionary
			// is still read.
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {

					name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// A contact may have no display name; it adds nothing.
					if (name == null)
						continue;

					if (name.contains(" ")) {
						String[] splitdata = name.split(" ");
						for (int i = 0; i < splitdata.length; i++) {
							if (!Davis_KeypadUtils.SuggestionWords.contains(splitdata[i]))
								Davis_KeypadUtils.SuggestionWords.add(splitdata[i]);
						}
					} else {
						if (!Davis_KeypadUtils.SuggestionWords.contains(name))
							Davis_KeypadUtils.SuggestionWords.add(name);
					}
				}
			} else {
				Log.d("main", "cursor getcount 0");

			}
			cur.close();
		} catch (Exception e) {
			Log.d("main", "getmobiledata exception " + e);
		}
		// Errors in this user dictionary pass are ignored, so words read before a failure stay in
		// the list.
		try {
			Uri dic = UserDictionary.Words.CONTENT_URI;
			String word;
			Cursor cursor = getContentResolver().query(dic, null, null, null,
					null);
			while (cursor.moveToNext()) {
				word = cursor.getString(cursor
						.getColumnIndex(UserDictionary.Words.WORD));
				if (word.contains(" ")) {
					String[] splitdata = word.split(" ");
					for (int i = 0; i < splitdata.length; i++) {
						if (!Davis_KeypadUtils.SuggestionWords.contains(splitdata[i]))
							Davis_KeypadUtils.SuggestionWords.add(splitdata[i]);
					}
				} else {
					if (!Davis_KeypadUtils.SuggestionWords.contains(word))
						Davis_KeypadUtils.SuggestionWords.add(word);
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the DictionaryLoad worker thread: copies the english.txt asset to English.txt if
	 * that file is missing, then rebuilds SuggestionWords from contacts, user dictionary words and
	 * every asset line. Asset lines are added without a duplicate check, after the other sources.
	 */
	public void AddDictionaryWord() {
		try {

			AssetManager assetManager = getAssets();
			InputStream is = assetManager.open("english.txt");
			File engDict = new File(Davis_KeypadUtils.rootPath
					+ "/dictionaries/English.txt");
			if (!engDict.getParentFile().exists())
				engDict.getParentFile().mkdirs();
			if (!engDict.exists()) {
				FileOutputStream out = new FileOutputStream(engDict);
				int read = 0;

				byte[] buffer = new byte[1024];
				read = is.read(buffer);
				while (read != -1) {
					out.write(buffer, 0, read);
					read = is.read(buffer);
				}
				out.flush();
				out.close();
			}

			// The asset stream is reopened because the copy may already have read it to its end.
			is.close();
			is = assetManager.open("english.txt");

			Davis_KeypadUtils.dictionaryisLoad = true;
			// Clearing before getMobileData means each rebuild starts empty rather than adding to
			// earlier words.
			Davis_KeypadUtils.SuggestionWords.clear();
			getMobileData();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			String line = null;
			while ((line = reader.readLine()) != null) {

				Davis_KeypadUtils.SuggestionWords.add(line);

			}
			reader.close();
			is.close();

		} catch (IOException e) {
		}

	}

	/**
	 * Turns selectLangName into a file name: text from the first "(" on is cut, or else text from
	 * the first "." on; for example "French(FR)" gives "French" and "English.txt" gives "English".
	 * A task is started only if dictionaries/<name>.txt exists.
	 */
	@TargetApi(11)
	private void loadDictionaryAgain() {

		try {
			String name = Davis_KeypadUtils.selectLangName;

			if (name.contains("(")) {
				int temppose = name.indexOf("(", 0);

				name = name.substring(0, temppose);

			} else {
				if (name.lastIndexOf(".") >= 0) {
					int temppose = name.indexOf(".", 0);
					name = name.substring(0, temppose);
				}
			}

			File f = new File(Davis_KeypadUtils.rootPath + "/dictionaries/" + name
					+ ".txt");

			if (f.exists()) {

				if (Davis_KeypadUtils.isUpHoneycomb) {
					Davis_DictionaryLoadingTask dictask = new Davis_DictionaryLoadingTask(
							getApplicationContext());
					dictask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f);
				} else {
					Davis_DictionaryLoadingTask dictask = new Davis_DictionaryLoadingTask(
							getApplicationContext());
					dictask.execute(f);
				}
			}
		} catch (NumberFormatException e) {

		}

	}

	/**
	 * Set in onCreate to the external storage root or internal files folder, depending on whether
	 * external storage is mounted.
	 */
	public static File mFileTemp;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Sets the default keyboard photo if none exists, then rebuilds the word list off the UI
	 * thread; onPostExecute sets the loaded flag again on the UI thread.
	 */
	private class DictionaryLoad extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

		}

		private String resp = "load";

		@Override
		protected String doInBackground(String... params) {
			if (!file.exists()) {

				Davis_KeypadUtils.setPhoto(getApplicationContext(), 0);

			}
			AddDictionaryWord();

			return resp;
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

		@Override
		protected void onPostExecute(String result) {

			Davis_KeypadUtils.dictionaryisLoad = true;

		}
	}

	@Override
	protected void onResume() {
		// Both statics are reset before the superclass call on every return to this screen.
		Davis_NkoUtils.appisOpen = false;
		supportlan();
		super.onResume();
	}

	/**
	 * Copies an asset in 1 KB chunks; on an I/O error the failure is reported by a toast.
	 */
	private void copyFile(String fileName,File destFile) {
		AssetManager assets = getAssets();
		try {
			InputStream in = assets.open(fileName);
			OutputStream out = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int read = in.read(buffer);
			while (read != -1) {
				out.write(buffer, 0, read);
				read = in.read(buffer);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			// This runs on the AsyncTask worker thread, which has no Looper, so the Toast is shown
			// from the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Failed to copy english dictionary", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	private boolean isMyServiceRunning() {
		// Checks at most 50 running services for one whose class name is the package name followed
		// by ".CopyListner".
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(50)) {

			if ((getPackageName() + ".CopyListner").equals(service.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores and returns Davis_UtilSupport's answer for the isSupportLang string resource.
	 */
	public boolean supportlan() {
		buttonsupport = Davis_UtilSupport.isSupported(getApplicationContext(),
				this.getResources().getString(R.string.isSupportLang));
		return buttonsupport;
	}
}
