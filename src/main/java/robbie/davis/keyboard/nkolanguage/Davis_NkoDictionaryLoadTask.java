/*
 * Loads the word list used for suggestions on a background thread. onPreExecute runs first on the
 * UI thread: it empties the shared Davis_KeypadUtils.SuggestionWords and points both it and words
 * at one new list. doInBackground then fills that list according to ID. ID 0 reads
 * nkodictionary.txt. ID 1 reads english.txt and then adds words from contact names and the user
 * dictionary. onPostExecute marks the dictionary as loaded and removes duplicate entries.
 */
package robbie.davis.keyboard.nkolanguage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Davis_NkoDictionaryLoadTask extends AsyncTask<String, String, String> {
	int ID = 0;
	private String resp = "load";
	Context mContext;
	// The list this load fills: an earlier load still running keeps filling its own list.
	ArrayList<String> words;

	public Davis_NkoDictionaryLoadTask(Context c, int LangId) {
		mContext = c;
		ID = LangId;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Only IDs 0 and 1 add words. Any other ID leaves the list empty, but onPostExecute
			// still marks the dictionary as loaded.
			switch (ID) {
			case 0:
				AddDictionaryWord("nkodictionary.txt");
				break;
			case 1:
				AddDictionaryWord("english.txt");
				this.getMobileData();
				break;
			}

		} catch (Exception ex) {

		}

		// The result is always "load", and onPostExecute does not use it.
		return resp;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			Davis_KeypadUtils.dictionaryisLoad = true;
			// Removing duplicates through a HashSet loses file order. For example, lines "b", "a",
			// "b" become two entries in hash order. clear and addAll keep the same list object, so
			// SuggestionWords still refers to it.
			Set<String> hs = new HashSet<String>();
			hs.addAll(words);
			words.clear();
			words.addAll(hs);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPreExecute() {
		Davis_KeypadUtils.SuggestionWords.clear();
		// The old list is cleared before the swap, so any holder of that list sees it empty. After
		// this line both fields name the same fresh list.
		Davis_KeypadUtils.SuggestionWords = words = new ArrayList<String>();
	}

	@Override
	protected void onProgressUpdate(String... text) {

	}

	/**
	 * Contacts and the user dictionary each have their own try block. If one source fails, for
	 * example because its query is refused, the other is still read.
	 */
	public void getMobileData() {
		try {
			ContentResolver cr = mContext.getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// A contact may have no display name; it adds nothing.
					if (name == null)
						continue;
					// Names are split on single spaces and each piece is added once. For example,
					// "Ann Lee" adds "Ann" and "Lee". The contains check scans the whole list for
					// every word.
					if (name.contains(" ")) {
						String splitdata[] = name.split(" ");
						for (int i = 0; i < splitdata.length; i++) {
							if (!words.contains(splitdata[i]))
								words.add(splitdata[i]);
						}
					} else {
						if (!words.contains(name)) {
							words.add(name);
						}
					}
				}
			}
			cur.close();
		} catch (Exception e) {

		}

		// getting user dictionary data

		try {
			String word = null;
			Uri dic = UserDictionary.Words.CONTENT_URI;
			Cursor cursor = mContext.getContentResolver().query(dic, null,
					null, null, null);
			// User dictionary entries follow the same rules: split on spaces, and add each piece
			// only if it is not already in the list.
			while (cursor.moveToNext()) {
				word = cursor.getString(cursor
						.getColumnIndex(UserDictionary.Words.WORD));
				if (word.contains(" ")) {
					String splitdata[] = word.split(" ");
					for (int i = 0; i < splitdata.length; i++) {
						if (!words.contains(splitdata[i]))
							words.add(splitdata[i]);
					}
				} else {
					if (!words.contains(word)) {
						words.add(word);
					}
				}
			}
			cursor.close();

		} catch (Exception e) {

		}

	}

	/**
	 * Every line is added as read, including duplicates, which onPostExecute removes later. An
	 * IOException keeps whatever lines were read before it.
	 */
	public void AddDictionaryWord(String DictionaryName) {
		try {
			String line;
			InputStream is = mContext.getAssets().open(DictionaryName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				words.add(line);
			}
			reader.close();
		} catch (IOException e) {

		}
	}
}
