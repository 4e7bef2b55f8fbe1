/*
 * Tests the start of the app: the activity named by the launch intent is built as a launcher would
 * build it, and the test waits in real time for it to start MainActivity. Run through its full
 * lifecycle, the splash must take at least a second; after a touch it must hand over within 500
 * ms. The main menu's six buttons are then checked for their labels and for a set typeface.
 */
package ru.rallevel.vincent.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a launcher does: the activity the manifest names, then what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Milliseconds from the splash's start, or from the touch, to the next activity. */
	private long waited;

	/** Builds the launcher activity of the manifest and waits for the activity it starts. */
	private Intent launch(boolean touch) throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		long begin = System.nanoTime();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launcher).create();
		Activity splash = controller.get();
		if (touch) {
			// For a touch the clock restarts, so waited measures only the time from touch to
			// start.
			begin = System.nanoTime();
			splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		} else {
			// Without a touch the splash goes through its full visible lifecycle and must start
			// the menu on its own.
			controller.start().postCreate(null).resume().visible();
		}
		Intent next = null;
		// Polls every 20 ms for up to 50 rounds, about a second of real waiting; peek leaves the
		// intent in the queue.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(20);
			next = shadowOf(splash).peekNextStartedActivity();
		}
		waited = (System.nanoTime() - begin) / 1000000;
		// Runs any queued main-thread tasks before the splash is checked as finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static List<String> menuLabels(Activity main) {
		List<String> labels = new ArrayList<>();
		for (int id : new int[] {R.id.main_menu1, R.id.main_menu2, R.id.main_menu3, R.id.main_menu4, R.id.main_menu5, R.id.main_menu6}) {
			Button button = main.findViewById(id);
			// Every menu button must have a typeface set.
			assertNotNull(button.getTypeface());
			labels.add(button.getText().toString());
		}
		return labels;
	}

	/** The README's start: the splash runs out, then the main menu shows. */
	@Test
	public void start() throws Exception {
		Intent next = launch(false);
		assertTrue(waited >= 1000);
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		List<String> labels = menuLabels(main);
		System.out.println("Main menu: " + String.join(" | ", labels));
		assertEquals(List.of("Name by flag", "Flag by name", "Country list", "Records", "Settings", "Exit"), labels);
	}

	@Test
	public void touchEndsSplashEarly() throws Exception {
		launch(true);
		assertTrue(waited < 500);
	}
}
