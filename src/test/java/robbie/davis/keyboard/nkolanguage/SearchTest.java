/*
 * Opens the search screen twice to check both ways of closing it. The static open flag is set on
 * creation and cleared by either way out.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The search window. */
public class SearchTest extends AppTestBase {

	@Test
	public void opensAtTopWithKeyboardAndDoneOrBackCloses() {
		Activity search = Robolectric.buildActivity(Davis_SearchGoogleActivity.class).setup().get();
		WindowManager.LayoutParams attributes = search.getWindow().getAttributes();
		assertTrue(Davis_KeypadUtils.isSearchOpen);
		// The window sits at the top with the soft keyboard forced visible; the mask keeps only
		// the state bits.
		assertEquals(Gravity.TOP, attributes.gravity);
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE,
				attributes.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
		search.findViewById(R.id.DoneBtn).performClick();
		assertFalse(Davis_KeypadUtils.isSearchOpen);
		assertTrue(search.isFinishing());

		search = Robolectric.buildActivity(Davis_SearchGoogleActivity.class).setup().get();
		// Back clears the static SearchAct reference as well as the open flag.
		search.onBackPressed();
		assertFalse(Davis_KeypadUtils.isSearchOpen);
		assertNull(Davis_SearchGoogleActivity.SearchAct);
		assertTrue(search.isFinishing());
	}
}
