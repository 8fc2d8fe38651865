/*
 * Supplies the rows of a language picker. Each row shows a name in the book.otf font and is
 * highlighted when its position equals Davis_KeypadUtils.CurrentLang. Touching the radio button or
 * the row runs the same steps on release. The position is stored as the current language in static
 * state and in preferences, and a Davis_NkoDictionaryLoadTask is started with that position as its
 * ID. The keyboard view is then rebuilt and the popup closed. Because of this, list order must
 * match the task's IDs: position 0 loads the N'Ko dictionary, and position 1 loads English plus
 * contacts.
 */
package robbie.davis.keyboard.nkolanguage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class Davis_PopUpLangAdapter extends BaseAdapter {
	Context c;
	ArrayList<String> list;
	Davis_KeyboardView kv;
	Typeface fontstyle;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	private LayoutInflater inflater;

	public Davis_PopUpLangAdapter(Context c, ArrayList<String> list,
			Davis_KeyboardView kv) {
		this.c = c;
		this.list = list;
		this.kv = kv;
		// The font is created once per adapter and shared by all rows.
		this.fontstyle = Typeface.createFromAsset(c.getAssets(), "book.otf");
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.c);
		// One editor is kept and reused for every selection. Each release writes two keys and then
		// saves them.
		this.edit = prefs.edit();

		inflater = (LayoutInflater) this.c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;

		// Only new views are inflated and given a holder. A recycled view brings its holder
		// through its tag.
		if (view == null) {

			view = inflater.inflate(R.layout.keyboard_lang_item, null);
			viewHolder = new ViewHolder();

			viewHolder.txt_langName = (TextView) view
					.findViewById(R.id.LangName);
			viewHolder.rdolang = (RadioButton) view.findViewById(R.id.rdo_lang);
			viewHolder.popup_lay = (LinearLayout) view
					.findViewById(R.id.popup_item_lay);

			/************ Set holder with LayoutInflater ************/
			view.setTag(viewHolder);
		}

		final ViewHolder holder = (ViewHolder) view.getTag();

		holder.txt_langName.setText(list.get(position));
		holder.txt_langName.setTypeface(fontstyle);

		// Both branches set the colour and the background, because a recycled row may still show
		// another row's state.
		if (Davis_KeypadUtils.CurrentLang == position) {
			holder.txt_langName.setTextColor(Color.parseColor("#e90054"));
			holder.rdolang.setBackgroundResource(R.drawable.radiobutton_fill);
		} else {
			holder.txt_langName.setTextColor(Color.BLACK);
			holder.rdolang.setBackgroundResource(R.drawable.radiobutton_unfill);
		}
		// A new listener is set on every bind, so the captured position is always the row's
		// current one.
		holder.rdolang.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				switch (event.getAction()) {
				// Pressing only changes the text colour. The selection itself happens on
				// ACTION_UP.
				case MotionEvent.ACTION_DOWN:
					holder.txt_langName.setTextColor(Color
							.parseColor("#e90054"));
					break;
				case MotionEvent.ACTION_UP:
					// The position becomes both the change flag and the current language. It is
					// saved under "flg_lang_change", with the name under "SelectedLangName".
					Davis_KeypadUtils.flg_lang_change = position;
					Davis_KeypadUtils.CurrentLang = position;
					edit.putInt("flg_lang_change",
							Davis_KeypadUtils.flg_lang_change);
					edit.putString("SelectedLangName", list.get(position));

					// apply() saves asynchronously and commit() saves synchronously; isUpHoneycomb
					// picks between them.
					if (Davis_KeypadUtils.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}
					try {
						Davis_NkoDictionaryLoadTask load = new Davis_NkoDictionaryLoadTask(
								c, Davis_KeypadUtils.CurrentLang);
						// On the thread pool the load can run alongside other AsyncTasks;
						// execute() is used otherwise.
						if (Davis_KeypadUtils.isUpHoneycomb) {
							load.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							load.execute();
						}

						// The flag is set as soon as the task starts, before any words are loaded.
						// The task sets it again in onPostExecute.
						Davis_KeypadUtils.dictionaryisLoad = true;
					} catch (Exception e) {
					}

					Davis_SimpleIMEService.setKeyboardView();
					kv.setPopup();
					kv.dismissLangPopup();
					break;

				}
				// Returning true consumes every event, so this view goes on receiving the rest of
				// the gesture, including ACTION_UP.
				return true;
			}
		});
		// Same handling as the radio button, so a tap anywhere on the row selects the language.
		holder.popup_lay.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					holder.txt_langName.setTextColor(Color
							.parseColor("#e90054"));
					break;
				case MotionEvent.ACTION_UP:
					Davis_KeypadUtils.flg_lang_change = position;
					Davis_KeypadUtils.CurrentLang = position;
					edit.putInt("flg_lang_change",
							Davis_KeypadUtils.flg_lang_change);
					edit.putString("SelectedLangName", list.get(position));

					if (Davis_KeypadUtils.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}
					try {
						Davis_NkoDictionaryLoadTask load = new Davis_NkoDictionaryLoadTask(
								c, Davis_KeypadUtils.CurrentLang);
						if (Davis_KeypadUtils.isUpHoneycomb) {
							load.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							load.execute();
						}
						Davis_KeypadUtils.dictionaryisLoad = true;
					} catch (Exception e) {
					}

					Davis_SimpleIMEService.setKeyboardView();
					kv.setPopup();
					kv.dismissLangPopup();
					break;

				}

				return true;
			}
		});

		return view;
	}

	/**
	 * Caches the three looked-up child views of a row.
	 */
	static class ViewHolder {
		protected TextView txt_langName;
		protected RadioButton rdolang;
		protected LinearLayout popup_lay;
	}
}
