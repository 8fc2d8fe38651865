/*
 * Shows the keyboard settings screen and keeps three stores in step: the on-screen controls, the
 * static fields of the keypad utility class, and the default shared preferences. On creation it
 * measures the display to work out default keyboard heights, finds the views, and loads each
 * control from the static fields. It then attaches listeners, and each listener writes a change
 * both to the static field and to preferences. Header rows expand and collapse their settings
 * sections. A popup offers sharing and rating, and swatch buttons open a colour dialog whose
 * result is stored per theme as a comma-joined hex list.
 */
package robbie.davis.keyboard.nkolanguage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import robbie.davis.keyboard.kb.adapter.Davis_ColorDialog;

public class Davis_KeyboardSettingActivity extends Activity {

	/**
	 * A single editor is created in onCreate and reused by every listener; each write is followed
	 * by commit(), so it is saved synchronously before the listener returns.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	// This boolean flag is represent from where this activity called
	boolean flag = false;

	/**
	 * heightSeeker and landheightSeeker have five positions (0 to 4). suggestionTextSize has ten
	 * positions (0 to 9), which map to text sizes 10 to 19.
	 */
	SeekBar heightSeeker, suggestionTextSize, landheightSeeker;
	ImageButton btnSetting, btnBack;
	private InterstitialAd iad;
	CheckBox chkCapsOnOff, chkSoundOnOff, chkVibrateOnOff, chkPreviewOnOff,
			chkSuggestionOnOff;
	SeekBar soundVolume;
	View textColorview, previewTextColorview;
	/**
	 * Filled in onCreate from the display metrics in the current orientation, so it must be set
	 * before the height slider listener runs.
	 */
	int screenHeight = 0;
	/**
	 * Portrait default is one third of the display height in pixels, so a 1920 pixel tall display
	 * gives 640.
	 */
	int defaultKeyboardHeight = 0;
	/**
	 * Landscape default is half the display width, so a 1080 pixel wide display gives 540.
	 */
	int defaultKeyboardHeightland = 0;
	int landscapeKeyboardHeight = 0;

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onBackPressed() {
		// When flag is true, the home activity is started before this one finishes.
		// FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
		// context rather than from an activity.
		if (flag) {
			Intent flgIntent = new Intent(getApplicationContext(),
					Davis_StartHomeActivity.class);
			
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(flgIntent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypad_setting_activity);

		/* Get size of Screen */

		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// Integer division truncates, so a height of 1921 also gives 640.
		defaultKeyboardHeight = metrics.heightPixels / 3;
		defaultKeyboardHeightland = metrics.widthPixels / 2;
		landscapeKeyboardHeight = metrics.widthPixels;

		screenHeight = metrics.heightPixels;

		// Shares its preferences file with any code that reads the default shared preferences of
		// this package.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();

		// Get value of boolean flag from Called Activity

		flag = getIntent().getExtras().getBoolean("backflg");

		// find id's of the view
		findSectionsAndSwitches();
		// Must run after the display metrics are read, because it falls back to
		// defaultKeyboardHeight and defaultKeyboardHeightland. Both find methods must run before
		// the listeners below, because they assign the view fields those listeners use.
		findBarsAndColorPickers();

		// The boxes were given their starting state before any listener was attached, so loading
		// the screen writes nothing; only user toggles reach these listeners.
		chkSuggestionOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The preference key and the static field are updated together so the
						// saved value and the in-memory value cannot drift apart; the same pattern
						// repeats for sound, vibrate, preview and caps.
						edit.putBoolean("suggestionEnable", isChecked);
						edit.commit();
						Davis_KeypadUtils.isSuggestionView = isChecked;
					}
				});

		chkSoundOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				edit.putBoolean("soundEnable", isChecked);
				edit.commit();
				Davis_KeypadUtils.isSoundOn = isChecked;
			}
		});

		chkVibrateOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						edit.putBoolean("vibEnable", isChecked);
						edit.commit();
						Davis_KeypadUtils.isVibrateOn = isChecked;
					}
				});

		chkPreviewOnOff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						edit.putBoolean("prevEnable", isChecked);
						edit.commit();
						Davis_KeypadUtils.isPreviewEnabled = isChecked;
					}
				});

		chkCapsOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				edit.putBoolean("capsEnable", isChecked);
				edit.commit();
				Davis_KeypadUtils.isCapsOn = isChecked;
			}
		});

		// Writes only when the drag ends, so one drag causes one commit rather than one per
		// progress step.
		soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				Davis_KeypadUtils.progress = soundVolume.getProgress();

				// Progress runs 0 to 100 (see setMax), so 75 is stored as int 75 under "progress"
				// and as float 0.75 under "soundLevel".
				float pro = Davis_KeypadUtils.progress / 100f;
				Davis_KeypadUtils.mFxVolume = pro;
				edit.putInt("progress", Davis_KeypadUtils.progress);
				edit.putFloat("soundLevel", pro);
				edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				
				// The popup is anchored to the settings button; see openPopupMenu for the offsets
				// and menu actions.
				openPopupMenu(getApplicationContext(), btnSetting);

			}
		});

		
		heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				int progress = heightSeeker.getProgress();

				// Each slider position picks a height in pixels. Positions 2 to 4 subtract 350,
				// 280 and 240 dp-based amounts from the screen height, so the keyboard grows as
				// the position rises. Any other value falls back to the one-third default, the
				// same as position 1.
				switch (progress) {
				case 0:
					// Worked example: with screenHeight 1920 and DpToPx returning 420, (1920 -
					// 420) / 2.5 = 600 after the int cast.
					Davis_KeypadUtils.DynamicKeyboardHeight = (int) ((screenHeight - Davis_KeypadUtils
							.DpToPx(getApplicationContext(), 140)) / 2.5);
					break;
				case 1:
					Davis_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
					break;
				case 2:
					Davis_KeypadUtils.DynamicKeyboardHeight = screenHeight
							- Davis_KeypadUtils.DpToPx(
									getApplicationContext(), 350);
					break;
				case 3:
					Davis_KeypadUtils.DynamicKeyboardHeight = screenHeight
							- Davis_KeypadUtils.DpToPx(
									getApplicationContext(), 280);
					break;
				case 4:
					Davis_KeypadUtils.DynamicKeyboardHeight = screenHeight
							- Davis_KeypadUtils.DpToPx(
									getApplicationContext(), 240);
					break;
				default:
					Davis_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
					break;
				}

				// The slider position is saved alongside the pixel height so
				// findBarsAndColorPickers can restore the same position next time.
				Davis_KeypadUtils.progressDefault = progress;
				edit.putInt("keyboardHeight",
						Davis_KeypadUtils.DynamicKeyboardHeight);
				edit.putInt("progressDefault", progress);
				edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});


		// Uses the same view id as btnBack, so this call replaces the click listener set above;
		// both listeners call onBackPressed.
		ImageButton back = (ImageButton) findViewById(R.id.BackButton);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		/*
		 * Listener for Land Height
		 */

		landheightSeeker
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});

		suggestionTextSize
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						int progress = suggestionTextSize.getProgress();
						// Slider positions 0 to 9 become text sizes 10 to 19.
						// findBarsAndColorPickers reverses this with % 10, so 14 puts the slider
						// back at 4.
						Davis_KeypadUtils.suggestiontextsize = progress + 10;
						edit.putInt("suggetiontextsize",
								Davis_KeypadUtils.suggestiontextsize);
						edit.commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});

	}

	/**
	 * The order of these entries must match the cases in the popup's item click switch: 0 shares
	 * the app and 1 opens the store page.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };

	/**
	 * Inflates a list into a focusable popup and shows it below btnSetting, offset by the popup_x
	 * and popup_y dimensions. The non-null background lets a touch outside the popup dismiss it.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton anchorButton) {

		LayoutInflater layoutinflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutinflater.inflate(R.layout.popupdialog, null);

		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter(getApplicationContext(),
				R.layout.davis_menu_list_items, R.id.textdata, arr));
		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());

		// projects the popup at expected position
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btnSetting, (int) getResources()
				.getDimension(R.dimen.popup_x), (int) getResources()
				.getDimension(R.dimen.popup_y));

		// handle click event for listview
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes arr, so adding or reordering menu entries means changing these cases
				// as well.
				switch (pos) {
				case 0:

					// Builds a plain-text share intent whose text contains a store link for this
					// package. Any failure to start the chooser is caught, and the popup is
					// dismissed either way.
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

					// Tries the store app's market URI first. If no activity handles it, it falls
					// back to opening the web details page for the same package.
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
						
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
						
					}
					mDropdown.dismiss();

				}
			}
		});

	}

	/**
	 * Method id is used to find id of Views.
	 */
	private void findSectionsAndSwitches() {
		// Looks up the four collapsible sections (general, display, fonts, sound), each with a
		// header row, an arrow icon and two child rows. It also binds the checkboxes and the
		// volume slider and fills them from the static keypad fields.
		layGen = (LinearLayout) findViewById(R.id.layGeneral);
		layGenAutoCap = (LinearLayout) findViewById(R.id.GenAutoCap);
		layGenVibrate = (LinearLayout) findViewById(R.id.GenVibrateOnKey);

		layDisp = (LinearLayout) findViewById(R.id.layDisplay);
		layDispSuggOnKey = (LinearLayout) findViewById(R.id.DispSuggestionOnKey);
		layDispTextSize = (LinearLayout) findViewById(R.id.DispTextSize);

		layFonts = (LinearLayout) findViewById(R.id.layFonts);

		layFontsKeyColor = (LinearLayout) findViewById(R.id.FontsKeyColor);
		layFontsPreviewColor = (LinearLayout) findViewById(R.id.FontsPreviewColor);

		laySound = (LinearLayout) findViewById(R.id.laySound);
		laySoundOnkey = (LinearLayout) findViewById(R.id.SoundOnKey);
		laySoundVolume = (LinearLayout) findViewById(R.id.SoundVolume);

		imgGen = (ImageView) findViewById(R.id.imgGeneral);
		imgDisp = (ImageView) findViewById(R.id.imgDisplay);
		imgFont = (ImageView) findViewById(R.id.imgFont);
		imgSound = (ImageView) findViewById(R.id.imgSound);

		layGen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each section counter is 0 when collapsed and 2 when expanded. Any nonzero value
				// collapses the section on the next tap, and because the counters start at 0 the
				// first tap always expands.
				if (Genvisibility == 0) {
					layGenAutoCap.setVisibility(View.VISIBLE);
					layGenVibrate.setVisibility(View.VISIBLE);
					imgGen.setBackgroundResource(R.drawable.ic_down_expand_press);
					Genvisibility = 2;
				} else {
					layGenAutoCap.setVisibility(View.GONE);
					layGenVibrate.setVisibility(View.GONE);
					imgGen.setBackgroundResource(R.drawable.ic_down_expand_unpress);
					Genvisibility = 0;
				}
			}
		});
		layDisp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DispVis == 0) {
					layDispSuggOnKey.setVisibility(View.VISIBLE);
					layDispTextSize.setVisibility(View.VISIBLE);
					imgDisp.setBackgroundResource(R.drawable.ic_down_expand_press);
					DispVis = 2;
				} else {
					layDispSuggOnKey.setVisibility(View.GONE);
					layDispTextSize.setVisibility(View.GONE);
					imgDisp.setBackgroundResource(R.drawable.ic_down_expand_unpress);
					DispVis = 0;
				}

			}
		});
		layFonts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FontVis == 0) {
					layFontsKeyColor.setVisibility(View.VISIBLE);
					layFontsPreviewColor.setVisibility(View.VISIBLE);
					imgFont.setBackgroundResource(R.drawable.ic_down_expand_press);
					FontVis = 2;
				} else {

					layFontsKeyColor.setVisibility(View.GONE);
					layFontsPreviewColor.setVisibility(View.GONE);
					imgFont.setBackgroundResource(R.drawable.ic_down_expand_unpress);

					FontVis = 0;
				}
			}
		});
		laySound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SoundVis == 0) {
					laySoundOnkey.setVisibility(View.VISIBLE);
					laySoundVolume.setVisibility(View.VISIBLE);
					imgSound.setBackgroundResource(R.drawable.ic_down_expand_press);
					SoundVis = 2;
				} else {
					laySoundOnkey.setVisibility(View.GONE);
					laySoundVolume.setVisibility(View.GONE);
					imgSound.setBackgroundResource(R.drawable.ic_down_expand_unpress);
					SoundVis = 0;
				}

			}
		});

		btnBack = (ImageButton) findViewById(R.id.BackButton);
		btnSetting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		chkCapsOnOff = (CheckBox) findViewById(R.id.checkBox1);
		chkPreviewOnOff = (CheckBox) findViewById(R.id.checkBox2);
		chkVibrateOnOff = (CheckBox) findViewById(R.id.checkBox3);
		chkSoundOnOff = (CheckBox) findViewById(R.id.checkBox4);
		chkSuggestionOnOff = (CheckBox) findViewById(R.id.checkBox5);
		soundVolume = (SeekBar) findViewById(R.id.seekBar1);

		chkSuggestionOnOff.setChecked(Davis_KeypadUtils.isSuggestionView);

		chkSoundOnOff.setChecked(Davis_KeypadUtils.isSoundOn);

		chkVibrateOnOff.setChecked(Davis_KeypadUtils.isVibrateOn);

		chkPreviewOnOff.setChecked(Davis_KeypadUtils.isPreviewEnabled);

		chkCapsOnOff.setChecked(Davis_KeypadUtils.isCapsOn);

		// A maximum of 100 keeps progress / 100f, used in the volume listener, inside 0 to 1.
		soundVolume.setMax(100);
		soundVolume.setProgress(Davis_KeypadUtils.progress);

	}

	/**
	 * Method id is used to find id of Views.
	 */
	@SuppressWarnings("deprecation")
	private void findBarsAndColorPickers() {
		// seekbar height
		heightSeeker = (SeekBar) findViewById(R.id.seekBarHeight);
		// Five positions, matching cases 0 to 4 in the height listener's switch.
		heightSeeker.setMax(4);

		// A value of -1 means no height has been chosen yet. The code then installs the one-third
		// default and shows position 1, which maps to that same default in the listener.
		if (Davis_KeypadUtils.DynamicKeyboardHeight == -1) {

			Davis_KeypadUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
			heightSeeker.setProgress(1);
		} else
			heightSeeker.setProgress(Davis_KeypadUtils.progressDefault);

		// seek bar land height
		landheightSeeker = (SeekBar) findViewById(R.id.seekBarLandHeight);
		landheightSeeker.setMax(4);

		// For landscape, -1 means unset as well. It is replaced with half the display width and
		// the slider shows position 2.
		if (Davis_KeypadUtils.DynamicKeyboardHeightLandScape == -1) {
			Davis_KeypadUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
			landheightSeeker.setProgress(2);
		} else
			landheightSeeker.setProgress(Davis_KeypadUtils.progressDefaultLand);

		suggestionTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
		// A maximum of 9 gives the ten text sizes 10 to 19.
		suggestionTextSize.setMax(9);
		suggestionTextSize
				.setProgress(Davis_KeypadUtils.suggestiontextsize % 10);

		textColorview = findViewById(R.id.textColorview);
		previewTextColorview = findViewById(R.id.previewColorview);

		// The cast below only works if the roundrect drawable inflates as a GradientDrawable.
		// Setting the resource first gives this view its own shape to recolour.
		textColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape = (GradientDrawable) textColorview
				.getBackground();
		// The swatch shows the tmp colour for the current theme; selectedThemeNo must be a valid
		// index into tmpthemeTextColor.
		bgShape.setColor(Color
				.parseColor(Davis_KeypadUtils.tmpthemeTextColor[Davis_KeypadUtils.selectedThemeNo]));

		previewTextColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape1 = (GradientDrawable) previewTextColorview
				.getBackground();
		bgShape1.setColor(Color
				.parseColor(Davis_KeypadUtils.tmppreviewTextColor[Davis_KeypadUtils.selectedThemeNo]));

		ImageButton openTextColorPicker = (ImageButton) findViewById(R.id.textColorBtn);
		openTextColorPicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens on the entry from themeTextColor, while the swatch shows the
				// entry from tmpthemeTextColor; the result is written back only to the tmp array.
				color = Color.parseColor(
						Davis_KeypadUtils.themeTextColor[Davis_KeypadUtils.selectedThemeNo]);
				openDialog(false, true);

			}
		});

		ImageButton openPreviewTextColorPicker = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
		openPreviewTextColorPicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				color = Color.parseColor(
						Davis_KeypadUtils.previewTextColor[Davis_KeypadUtils.selectedThemeNo]);
				openDialog(false, false);
			}
		});
	}

	/**
	 * Shared hand-off between the picker buttons, the dialog and displayColor: each button sets it
	 * before opening the dialog, onOk replaces it with the picked colour, and displayColor reads
	 * it.
	 */
	int color = 0xffffff00;

	/**
	 * Both callers pass supportsAlpha false. Cancelling leaves color, preferences and swatches
	 * unchanged, and only onOk leads to displayColor.
	 */
	void openDialog(boolean supportsAlpha, final boolean isTextColor) {
		Davis_ColorDialog dialog = new Davis_ColorDialog(this, color,
				supportsAlpha, new Davis_ColorDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(Davis_ColorDialog dialog, int pickedColor) {
						Toast.makeText(getApplicationContext(),
								"Color Successfully Set", Toast.LENGTH_SHORT)
								.show();
						// color is the selected color to ok
						color = pickedColor;
						// isTextColor true means the key text colour and false means the preview text
						// colour. It selects the array, the preference key and the swatch that get
						// updated.
						displayColor(isTextColor);
					}

					@Override
					public void onCancel(Davis_ColorDialog dialog) {
					}
				});
		dialog.show();
	}

	/**
	 * Turns the chosen ARGB int into "#rrggbb" by formatting it as eight hex digits and keeping
	 * the last six, which drops alpha. For example, 0xff3366cc becomes "...ff3366cc", which
	 * becomes "#3366cc". It then saves the whole per-theme array as a comma-joined string and
	 * recolours the matching swatch.
	 */
	void displayColor(boolean isTextColor) {
		if (isTextColor) {
			String tmpString = String.format("Current color: %08x", color);
			Davis_KeypadUtils.tmpthemeTextColor[Davis_KeypadUtils.selectedThemeNo] = "#"
					+ tmpString.substring(tmpString.length() - 6,
							tmpString.length());

			StringBuilder sb = new StringBuilder();
			// Each entry is followed by a comma, including the last, so two themes save as
			// "#ffffff,#3366cc,".
			for (int i = 0; i < Davis_KeypadUtils.tmpthemeTextColor.length; i++) {
				sb.append(Davis_KeypadUtils.tmpthemeTextColor[i]).append(",");
			}
			// Only the key text branch sets the isTextColorSet flag; the preview branch below
			// saves just its colour list.
			edit.putBoolean("isTextColorSet", true);
			Davis_KeypadUtils.isTextColorSet = true;
			edit.putString("textcolor", sb.toString());
			edit.commit();
			GradientDrawable bgShape = (GradientDrawable) textColorview
					.getBackground();
			bgShape.setColor(Color
					.parseColor(Davis_KeypadUtils.tmpthemeTextColor[Davis_KeypadUtils.selectedThemeNo]));

		} else {
			String tmpString = String.format("Current color: %08x", color);
			Davis_KeypadUtils.tmppreviewTextColor[Davis_KeypadUtils.selectedThemeNo] = "#"
					+ tmpString.substring(tmpString.length() - 6,
							tmpString.length());

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Davis_KeypadUtils.tmppreviewTextColor.length; i++) {
				sb.append(Davis_KeypadUtils.tmppreviewTextColor[i]).append(",");
			}
			edit.putString("previewtextcolor", sb.toString());
			edit.commit();

			GradientDrawable bgShape1 = (GradientDrawable) previewTextColorview
					.getBackground();
			bgShape1.setColor(Color
					.parseColor(Davis_KeypadUtils.tmppreviewTextColor[Davis_KeypadUtils.selectedThemeNo]));

		}
	}

	/**
	 * Section headers and their child rows, assigned in findSectionsAndSwitches and toggled
	 * between VISIBLE and GONE by the header click listeners.
	 */
	LinearLayout layGen, layGenAutoCap, layGenVibrate, layDisp,
			layDispSuggOnKey, layDispTextSize, layFonts, layFontsKeyColor,
			layFontsPreviewColor, laySound, laySoundOnkey, laySoundVolume;
	ImageView imgGen, imgDisp, imgFont, imgSound;
	/**
	 * Expand state of each section: 0 means collapsed and 2 means expanded, as read and written by
	 * the header listeners.
	 */
	int Genvisibility = 0;
	int DispVis = 0;
	int FontVis = 0;
	int SoundVis = 0;
}
