/*
 * Lists the file names in the font asset folder, each row drawn in its own typeface. Tapping one
 * stores its asset path in Davis_KeypadUtils.fontName and under "fontName" in the default
 * preferences, where setStaticVariables reads it back, and then closes the screen.
 */
package robbie.davis.keyboard.nkolanguage;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

/** Lists the fonts under assets/font/, each in itself; the one picked draws the keys. */
public class Davis_FontLoadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] fonts;
		try {
			fonts = getAssets().list("font");
		} catch (IOException e) {
			// If the folder can't be listed, the list is simply empty and nothing can be picked.
			fonts = new String[0];
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, fonts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView name = (TextView) super.getView(position, convertView,
						parent);
				// A typeface is made from the asset on every getView call, recycled rows included.
				name.setTypeface(Typeface.createFromAsset(getAssets(), "font/"
						+ getItem(position)));
				return name;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "font/" prefix is kept because Davis_KeyboardView.setPopup passes fontName
				// straight to Typeface.createFromAsset.
				Davis_KeypadUtils.fontName = "font/"
						+ parent.getItemAtPosition(position);
				PreferenceManager
						.getDefaultSharedPreferences(Davis_FontLoadActivity.this)
						.edit().putString("fontName", Davis_KeypadUtils.fontName)
						.commit();
				finish();
			}
		});
		setContentView(list);
	}
}
