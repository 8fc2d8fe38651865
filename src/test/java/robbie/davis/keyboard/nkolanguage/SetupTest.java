/*
 * Runs the setup screen through its three states: keyboard not enabled, enabled but not default,
 * and enabled and default. For each it checks the screen opened, the result returned and the
 * reminder notification posted on stop.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The setup screen. */
public class SetupTest extends AppTestBase {

	@Test
	public void enablePollsUntilEnabledThenBringsSetupBack() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, null);
		Activity setup = Robolectric.buildActivity(Davis_SetKeyBoardActivity.class).setup().get();
		setup.findViewById(R.id.btnEnableKeyboard).performClick();
		// The button opens the system input method settings and starts polling for the keyboard to
		// be enabled.
		assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(setup).getNextStartedActivity().getAction());
		Thread.sleep(700);
		// After 700 ms with nothing enabled, the poll has started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		enableKeyboard(false);
		// Once enabled, the poll brings the setup screen back, though not at once, hence the wait.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(Davis_SetKeyBoardActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void enabledAndDefaultReturnsOk() {
		enableKeyboard(true);
		Activity setup = Robolectric.buildActivity(Davis_SetKeyBoardActivity.class).setup().get();
		// The check runs on window focus; enabled and default gives RESULT_OK and finishes.
		setup.onWindowFocusChanged(true);
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void stopRemindsWhileEnabledButNotDefault() {
		enableKeyboard(false);
		ActivityController<Davis_SetKeyBoardActivity> controller = Robolectric
				.buildActivity(Davis_SetKeyBoardActivity.class).setup();
		controller.get().onWindowFocusChanged(true);
		controller.get().findViewById(R.id.btnSetKeyboard).performClick();
		// No toast appears while the keyboard is enabled.
		assertNull(ShadowToast.getLatestToast());
		// Stopping while the keyboard is not the default posts a reminder whose tap opens setup.
		controller.pause().stop();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		Notification reminder = shadowOf(notifications).getNotification(Davis_KeypadUtils.NOTIFICATION_ID);
		assertEquals(Davis_SetKeyBoardActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

		// With this package's service as the default input method, the next stop leaves no
		// reminder.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				app.getPackageName() + "/.Davis_SimpleIMEService");
		Robolectric.buildActivity(Davis_SetKeyBoardActivity.class).setup().pause().stop();
		assertNull(shadowOf(notifications).getNotification(Davis_KeypadUtils.NOTIFICATION_ID));
	}
}
