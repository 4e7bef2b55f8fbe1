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

/** Starts the app as a launcher does: the activity the manifest names, then what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Builds the launcher activity of the manifest and waits for the activity it starts. */
	static Intent launch(boolean touch) throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
		if (touch) {
			splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(splash).peekNextStartedActivity();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		return next;
	}

	static List<String> menuLabels(Activity main) {
		List<String> labels = new ArrayList<>();
		for (int id : new int[] {R.id.main_menu1, R.id.main_menu2, R.id.main_menu3, R.id.main_menu4, R.id.main_menu5, R.id.main_menu6}) {
			Button button = main.findViewById(id);
			assertNotNull(button.getTypeface());
			labels.add(button.getText().toString());
		}
		return labels;
	}

	/** The README's start: the splash runs out, then the main menu shows. */
	@Test
	public void start() throws Exception {
		long begin = System.nanoTime();
		Intent next = launch(false);
		assertTrue((System.nanoTime() - begin) / 1000000 >= 900);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		List<String> labels = menuLabels(main);
		System.out.println("Main menu: " + String.join(" | ", labels));
		assertEquals(List.of("Name by flag", "Flag by name", "Country list", "Records", "Settings", "Exit"), labels);
	}

	@Test
	public void touchEndsSplashEarly() throws Exception {
		long begin = System.nanoTime();
		Intent next = launch(true);
		assertTrue((System.nanoTime() - begin) / 1000000 < 700);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
