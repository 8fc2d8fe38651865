/*
 * Renders the app as a first-time user sees it and saves three PNG images: the launcher's home,
 * the setup screen the home starts, and the keyboard's input view. Native graphics and a fixed
 * screen qualifier give real pixels at a fixed size.
 */
package robbie.davis.keyboard.nkolanguage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher activity on a new device, where
 * the keyboard is not enabled yet, and saves the home, the setup screen it opens and the keyboard
 * under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// The launcher activity is taken from the manifest rather than named in code.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The home is drawn only after the dictionary has loaded.
		await(() -> Davis_KeypadUtils.SuggestionWords.size() > 0);
		save(home.getWindow().getDecorView(), "home");
		Intent setup = shadowOf(home).getNextStartedActivityForResult().intent;
		save(Robolectric.buildActivity(Davis_SetKeyBoardActivity.class, setup).setup().get()
				.getWindow().getDecorView(), "setup");
		save(Robolectric.setupService(Davis_SimpleIMEService.class).onCreateInputView(), "keyboard");
	}

	static void save(View view, String name) throws Exception {
		int width = view.getResources().getDisplayMetrics().widthPixels;
		// Width is the full screen exactly; height is kept if the view already has one, else
		// unspecified so the view takes its natural height.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				view.getHeight() > 0 ? MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// or the stream fails to open.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
