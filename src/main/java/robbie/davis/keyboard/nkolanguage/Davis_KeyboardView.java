package robbie.davis.keyboard.nkolanguage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Draws the keys itself, so that their labels take the chosen colour and font, shows its own key
 * preview in the preview colour, and opens the language popup.
 */
public class Davis_KeyboardView extends KeyboardView {
	PopupWindow langPopup;
	PopupWindow previewPopup;
	TextView previewText;
	Typeface keyFont = Typeface.DEFAULT;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Davis_KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The built-in preview has one fixed colour; showPreview takes its place.
		setPreviewEnabled(false);
	}

	/** Sets the key preview and the key font up from the settings as they are now. */
	public void setPopup() {
		// A null fontName keeps the default typeface. Otherwise it is an asset path such as the
		// font list stores.
		keyFont = Davis_KeypadUtils.fontName == null ? Typeface.DEFAULT
				: Typeface.createFromAsset(getContext().getAssets(),
						Davis_KeypadUtils.fontName);
		previewText = new TextView(getContext());
		previewText.setGravity(Gravity.CENTER);
		previewText.setTextSize(28);
		previewText.setTypeface(keyFont);
		previewText.setBackgroundColor(Color.parseColor("#eeeeee"));
		// selectedThemeNo must be a valid theme index, 0 to 3 with the four themes.
		previewText.setTextColor(Color
				.parseColor(Davis_KeypadUtils.tmppreviewTextColor[Davis_KeypadUtils.selectedThemeNo]));
		// A 64dp square, which is 128px at density 2.
		int size = Davis_KeypadUtils.DpToPx(getContext(), 64);
		previewPopup = new PopupWindow(previewText, size, size);
		// Not touchable, so touches pass through to the keys beneath it.
		previewPopup.setTouchable(false);
		// Redraws the keys so the new font shows at once.
		invalidateAllKeys();
	}

	/** Shows the key of that code, above it, while it is held. */
	public void showPreview(int code) {
		if (!Davis_KeypadUtils.isPreviewEnabled || getKeyboard() == null) {
			return;
		}
		for (Keyboard.Key key : getKeyboard().getKeys()) {
			// Keys without a label are never previewed.
			if (key.codes[0] == code && key.label != null) {
				previewText.setText(label(key));
				int[] at = new int[2];
				getLocationInWindow(at);
				// Places the popup's bottom edge on the key's top. With the view at y 1000, key.y
				// 40 and a 128px popup, y is 912.
				previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, at[0]
						+ key.x, at[1] + key.y - previewPopup.getHeight());
				return;
			}
		}
	}

	public void hidePreview() {
		// setPopup must have run first, because previewPopup is null until then.
		previewPopup.dismiss();
	}

	/** Lists the languages; a row tap in Davis_PopUpLangAdapter switches to that one. */
	public void openLangPopup() {
		// Closes any open popup first, so only one is ever shown.
		dismissLangPopup();
		View layout = LayoutInflater.from(getContext()).inflate(
				R.layout.popupdialog, null);
		ListView list = (ListView) layout.findViewById(R.id.listView1);
		list.setAdapter(new Davis_PopUpLangAdapter(getContext(),
				new ArrayList<String>(Arrays.asList(getResources()
						.getStringArray(R.array.languages))), this));
		langPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		langPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
	}

	public void dismissLangPopup() {
		if (langPopup != null) {
			langPopup.dismiss();
		}
	}

	String label(Keyboard.Key key) {
		String label = key.label.toString();
		// Only single-character labels follow shift. Longer labels keep their case.
		return isShifted() && label.length() == 1 ? label.toUpperCase() : label;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// super.onDraw is never called, so this code does all the key drawing.
		if (getKeyboard() == null) {
			return;
		}
		paint.setTypeface(keyFont);
		paint.setTextAlign(Paint.Align.CENTER);
		int gap = Davis_KeypadUtils.DpToPx(getContext(), 2);
		for (Keyboard.Key key : getKeyboard().getKeys()) {
			// Pressed or toggled-on keys get a brighter translucent white: alpha 0x99 against
			// 0x44.
			paint.setColor(key.pressed || key.on ? 0x99ffffff : 0x44ffffff);
			// Each key is inset by the 2dp gap on every side, with a corner radius of twice the
			// gap.
			canvas.drawRoundRect(new RectF(key.x + gap, key.y + gap, key.x
					+ key.width - gap, key.y + key.height - gap), gap * 2,
					gap * 2, paint);
			String label = label(key);
			paint.setColor(Color
					.parseColor(Davis_KeypadUtils.tmpthemeTextColor[Davis_KeypadUtils.selectedThemeNo]));
			// Single characters are drawn at half the key height, longer labels at 30%.
			paint.setTextSize(label.length() == 1 ? key.height * 0.5f
					: key.height * 0.3f);
			// The baseline is lowered by 0.7 of the text size so the glyphs look centred. A 100px
			// key with 50px text gets its baseline 67.5px below the key's top.
			canvas.drawText(label, key.x + key.width / 2f, key.y
					+ (key.height + paint.getTextSize() * 0.7f) / 2, paint);
		}
	}
}
