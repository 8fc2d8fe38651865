/*
 * Turns press-and-hold into repeated clicks. On ACTION_DOWN it clicks once at once, then starts a
 * Handler loop. After initialInterval ms the loop clicks every normalInterval ms until ACTION_UP
 * or ACTION_CANCEL removes it. downView holds the view passed to each repeated click.
 */
package robbie.davis.keyboard.nkolanguage;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class Davis_RepeatButtonListener implements View.OnTouchListener {

	private final int normalInterval;
	private final View.OnClickListener clickListener;
	private View downView;
	private int initialInterval;
	private Handler handler = new Handler();
	private Runnable handlerRunnable = new Runnable() {
		public void run() {
			// The runnable re-posts itself before clicking, so the repeat continues. For example,
			// with 400 and 100, clicks happen at 0, 400, 500, 600 ms and so on.
			handler.postDelayed(this, normalInterval);
			clickListener.onClick(downView);
		}
	};

	public Davis_RepeatButtonListener(int initialInterval, int normalInterval,
			View.OnClickListener clickListener) {
		if (clickListener == null)
			throw new IllegalArgumentException("null runnable");
		if (initialInterval < 0 || normalInterval < 0)
			throw new IllegalArgumentException("negative interval");

		this.initialInterval = initialInterval;
		this.normalInterval = normalInterval;
		this.clickListener = clickListener;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Removing pending callbacks first stops a chain left over from an earlier press, so
			// only one chain runs.
			handler.removeCallbacks(handlerRunnable);
			handler.postDelayed(handlerRunnable, initialInterval);
			downView = view;
			clickListener.onClick(view);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(handlerRunnable);
			downView = null;
			return true;
		}

		// Other actions, such as ACTION_MOVE, are not consumed.
		return false;
	}
}
