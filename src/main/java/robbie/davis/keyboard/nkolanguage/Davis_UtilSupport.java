package robbie.davis.keyboard.nkolanguage;

import android.content.Context;
import android.graphics.Paint;

public class Davis_UtilSupport {

	/** Whether the device's fonts have a glyph for every character of the text. */
	public static boolean isSupported(Context context, String text) {
		Paint paint = new Paint();
		// Steps by code point, so a surrogate pair is checked as one character. Empty text gives
		// true.
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			if (!paint.hasGlyph(new String(Character.toChars(text.codePointAt(i))))) {
				return false;
			}
		}
		return true;
	}
}
