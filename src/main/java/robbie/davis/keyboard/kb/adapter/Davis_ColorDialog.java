package robbie.davis.keyboard.kb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour picker: a swatch of the colour being made and a bar for each of its red, green and blue
 * bytes, and its alpha byte when alpha is supported, starting from the colour given.
 */
public class Davis_ColorDialog {

	public interface OnAmbilWarnaListener {
		void onOk(Davis_ColorDialog dialog, int color);

		void onCancel(Davis_ColorDialog dialog);
	}

	AlertDialog dialog;
	int color;

	public Davis_ColorDialog(Context context, int color, boolean supportsAlpha,
			final OnAmbilWarnaListener listener) {
		// Without alpha support the colour is made opaque, because no bar is shown for its alpha
		// byte. For example, 0x00336699 becomes 0xff336699.
		this.color = supportsAlpha ? color : color | 0xff000000;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final View swatch = new View(context);
		swatch.setBackgroundColor(this.color);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		// A bar for each byte of the colour, from alpha (shift 24) down to blue (shift 0).
		for (int shift = supportsAlpha ? 24 : 16; shift >= 0; shift -= 8) {
			// The listener needs its own copy of the shift, since the loop variable keeps
			// changing.
			final int bits = shift;
			SeekBar bar = new SeekBar(context);
			bar.setMax(255);
			bar.setProgress((this.color >>> bits) & 0xff);
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Clears this bar's byte and puts progress (0 to 255) in its place. With bits
					// 8 and progress 0x80, 0xff336699 becomes 0xff338099.
					Davis_ColorDialog.this.color = (Davis_ColorDialog.this.color & ~(0xff << bits))
							| (progress << bits);
					swatch.setBackgroundColor(Davis_ColorDialog.this.color);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(bar);
		}
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								// Sends the colour as the bars left it, which is the starting
								// colour if no bar was moved.
								listener.onOk(Davis_ColorDialog.this,
										Davis_ColorDialog.this.color);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								listener.onCancel(Davis_ColorDialog.this);
							}
						}).create();
	}

	public void show() {
		dialog.show();
	}
}
