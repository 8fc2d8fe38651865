package robbie.davis.keyboard.online;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import robbie.davis.keyboard.nkolanguage.Davis_KeypadUtils;

/** Lists the themes by their pictures; the one picked dresses the keyboard. */
public class Davis_ListThemeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		// The layout id 0 is never inflated, because getView builds each row itself.
		list.setAdapter(new ArrayAdapter<String>(this, 0,
				Davis_KeypadUtils.themeImages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused, so its size and scale type are set again each time.
				ImageView picture = convertView != null ? (ImageView) convertView
						: new ImageView(getContext());
				picture.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, Davis_KeypadUtils
								.DpToPx(getContext(), 120)));
				picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(
						"assets://" + getItem(position), picture);
				return picture;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The folder name is the text before the first '/', so "2forest/forest 1.png"
				// gives "2forest".
				String picture = Davis_KeypadUtils.themeImages[position];
				getSharedPreferences(Davis_KeypadUtils.THEME_PREFS, MODE_PRIVATE)
						.edit().putInt("theme_no", position)
						.putString("selectedTheme", picture)
						.putString("folderName",
								picture.substring(0, picture.indexOf('/')))
						.putInt("folderPosition", position).commit();
				// Setting the static as well lets the keyboard in this process take the theme's
				// colours without reading the preferences again.
				Davis_KeypadUtils.selectedThemeNo = position;
				// setPhoto ignores an IOException, so a picture that can't be read leaves the
				// previous background in place.
				Davis_KeypadUtils.setPhoto(getApplicationContext(), position);
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(list);
	}
}
