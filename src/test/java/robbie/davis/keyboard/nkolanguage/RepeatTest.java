/*
 * Tests Davis_RepeatButtonListener directly by feeding it touch events and advancing the main
 * looper's clock. Clicks are counted in a field that the listener's lambda increments.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Hold-to-repeat. */
public class RepeatTest extends AppTestBase {
	int clicks;

	@Test
	public void clicksOnDownThenAfterEachIntervalUntilUp() {
		// First delay 400 ms, then every 100 ms. Clicks are 1 at down, still 1 at 399 ms, 2 at 400
		// ms and 4 at 600 ms. A cancel ends the repeats just as an up would.
		Davis_RepeatButtonListener listener = new Davis_RepeatButtonListener(400, 100, v -> clicks++);
		View view = new View(app);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(1, clicks);
		looper.idleFor(Duration.ofMillis(399));
		assertEquals(1, clicks);
		looper.idleFor(Duration.ofMillis(1));
		assertEquals(2, clicks);
		looper.idleFor(Duration.ofMillis(200));
		assertEquals(4, clicks);
		listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		looper.idleFor(Duration.ofMillis(1000));
		assertEquals(4, clicks);
	}

	@Test
	public void refusesNullListenerAndNegativeIntervals() {
		// A null listener and a negative value for either interval must each throw at
		// construction.
		assertThrows(IllegalArgumentException.class, () -> new Davis_RepeatButtonListener(1, 1, null));
		assertThrows(IllegalArgumentException.class, () -> new Davis_RepeatButtonListener(-1, 1, v -> clicks++));
		assertThrows(IllegalArgumentException.class, () -> new Davis_RepeatButtonListener(1, -1, v -> clicks++));
	}
}
