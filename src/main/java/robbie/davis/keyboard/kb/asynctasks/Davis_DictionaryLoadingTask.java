package robbie.davis.keyboard.kb.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import robbie.davis.keyboard.nkolanguage.Davis_KeypadUtils;

/**
 * Adds the words of a dictionary file, one a line, to the suggestion list and marks the dictionary
 * loaded.
 */
public class Davis_DictionaryLoadingTask extends AsyncTask<File, Void, Void> {

	public Davis_DictionaryLoadingTask(Context c) {
	}

	@Override
	protected Void doInBackground(File... files) {
		try {
			// Only the first file given is read.
			BufferedReader reader = new BufferedReader(new FileReader(files[0]));
			String line;
			while ((line = reader.readLine()) != null) {
				Davis_KeypadUtils.SuggestionWords.add(line);
			}
			reader.close();
		} catch (IOException e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// This runs after doInBackground ends, even one that stopped on an IOException, so the
		// flag is set with whatever words were added.
		Davis_KeypadUtils.dictionaryisLoad = true;
	}
}
