/*
 * Runs Davis_NkoDictionaryLoadTask against the app's assets and faked content providers, waiting
 * in await until dictionaryisLoad is set and the word list stops growing. The tests fix what each
 * language id loads: id 0 gives nkodictionary.txt; id 1 gives english.txt plus contact names and
 * user-dictionary words, split on spaces without repeats; other ids give an empty list. They also
 * check that a task started earlier for another language adds nothing to the newer list.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The dictionary task. */
public class DictionaryTest extends AppTestBase {

	/**
	 * Compares as a set, so line order and repeated lines in the asset don't matter.
	 */
	Set<String> lines(String asset) throws Exception {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open(asset)))) {
			return new HashSet<String>(Arrays.asList(reader.lines().toArray(String[]::new)));
		}
	}

	void load(int id) throws Exception {
		new Davis_NkoDictionaryLoadTask(app, id).execute();
		await(() -> Davis_KeypadUtils.dictionaryisLoad);
		assertTrue(Davis_KeypadUtils.dictionaryisLoad);
	}

	/**
	 * Serves a one-column cursor, one row per value, for that URI through the shadow content
	 * resolver.
	 */
	void rows(Uri uri, String column, String... values) {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Collections.singletonList(column));
		Object[][] results = new Object[values.length][];
		for (int i = 0; i < values.length; i++) {
			results[i] = new Object[] { values[i] };
		}
		cursor.setResults(results);
		shadowOf(app.getContentResolver()).setCursor(uri, cursor);
	}

	@Test
	public void nkoIdLoadsNkoDictionary() throws Exception {
		load(0);
		assertEquals(lines("nkodictionary.txt"), new HashSet<String>(Davis_KeypadUtils.SuggestionWords));
	}

	@Test
	public void anEarlierLoadStillRunningKeepsOutOfTheNewList() throws Exception {
		ArrayList<Runnable> english = new ArrayList<Runnable>();
		// This executor only queues the task, so the English load does no work until
		// english.get(0).run().
		new Davis_NkoDictionaryLoadTask(app, 1).executeOnExecutor(english::add);
		load(0);
		// Runs the older English task after the N'Ko load has finished, and idle then delivers its
		// result; the list must still hold only the N'Ko words.
		english.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(lines("nkodictionary.txt"), new HashSet<String>(Davis_KeypadUtils.SuggestionWords));
	}

	@Test
	public void englishIdAddsContactsAndUserWordsSplitOnSpacesWithoutRepeats() throws Exception {
		// "Keita" comes from both providers; the size check catches a repeat that the set
		// comparison alone would hide.
		rows(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME, "Awa Keita", "the");
		rows(UserDictionary.Words.CONTENT_URI, UserDictionary.Words.WORD, "Keita Bamako", "Sahel");
		load(1);
		Set<String> expected = lines("english.txt");
		expected.addAll(Arrays.asList("Awa", "Keita", "Bamako", "Sahel"));
		assertEquals(expected.size(), Davis_KeypadUtils.SuggestionWords.size());
		assertEquals(expected, new HashSet<String>(Davis_KeypadUtils.SuggestionWords));
	}

	@Test
	public void otherIdsLoadNothing() throws Exception {
		// A word put in first must be gone afterwards, so a load clears the list rather than
		// adding to it.
		Davis_KeypadUtils.SuggestionWords.add("stale");
		load(2);
		assertEquals(0, Davis_KeypadUtils.SuggestionWords.size());
	}
}
