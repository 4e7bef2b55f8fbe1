/*
 * Robolectric tests that drive both quiz games through the real activity chain. A MainActivity
 * menu button starts CategoryActivity, a region button starts the game, and the game's result is
 * handed back so that CategoryActivity opens FinishActivity. Helpers read the question and the
 * options off the screen, as name text or flag resource names, and map both to country indexes.
 * This lets answers be picked right or wrong without reaching into game internals. Looper idling
 * and clock jumps stand in for passing time, and scores are checked both on screen and in the
 * default shared preferences.
 */
package ru.rallevel.vincent.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;

/** Both games played from the main menu, as the program joins them: menu, region, game, finish. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private final QuizApp app = (QuizApp) RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Kept so a test can recreate the region list while a game is running.
	 */
	private ActivityController<CategoryActivity> categoryController;
	private Activity category;
	/**
	 * The intent that started the game; finish() needs it to route the game's result back to
	 * category.
	 */
	private Intent gameIntent;
	private Activity game;

	/**
	 * Clicks only record a started intent in the shadow, so each next activity is built here by
	 * hand from getNextStartedActivity.
	 */
	private void start(int menuButton, int regionButton) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(menuButton).performClick();
		categoryController = Robolectric.buildActivity(CategoryActivity.class, shadowOf(main).getNextStartedActivity());
		category = categoryController.setup().get();
		category.findViewById(regionButton).performClick();
		gameIntent = shadowOf(category).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(gameIntent.getComponent().getClassName());
		// The game's clock starts when it is built; on a device a few ms pass before onCreate.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, gameIntent);
		idle(5);
		game = controller.setup().get();
	}

	/** Hands the game's result to CategoryActivity and opens the finish screen it starts. */
	private Activity finish() {
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		// receiveResult delivers the game's result intent to CategoryActivity as if the game had
		// returned, and CategoryActivity must then start FinishActivity from it.
		shadowOf(category).receiveResult(gameIntent, Activity.RESULT_OK, shadowOf(game).getResultIntent());
		return Robolectric.buildActivity(FinishActivity.class, shadowOf(category).getNextStartedActivity()).setup().get();
	}

	private static void idle(long millis) {
		// idleFor moves the looper's clock forward and runs every task that falls due in that
		// span, so repeating ticks fire one by one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The device sleeps: the clock jumps on, then the late tick runs once. */
	private static void sleep(long millis) {
		// Unlike idle(), the clock moves before anything runs, so a 62000 ms jump lets the 60 s
		// game end in one late tick.
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String drawableName(Drawable drawable) {
		// getCreatedFromResId gives the resource a drawable was loaded from; its entry name, such
		// as flag_12 or button_correct, is how these tests tell images apart.
		return app.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
	}

	private boolean nameByFlag() {
		// The game type decides the layout: a flag with four name buttons, or a country name with
		// four flag images.
		return game instanceof GameNameByFlagActivity;
	}

	/** The country asked for, as its index in countries. */
	private int asked() {
		if (nameByFlag()) {
			// In the name-by-flag game the asked country is the flag shown, read the same way as
			// an option flag.
			return offered(game.findViewById(R.id.flag));
		}
		// indexOf gives -1 when the shown text is not in the country list.
		return Arrays.asList(app.getCountries()).indexOf(((TextView) game.findViewById(R.id.country)).getText().toString());
	}

	/** The country a name button or a flag offers, as its index in countries. */
	private int offered(View view) {
		if (view instanceof Button) {
			return Arrays.asList(app.getCountries()).indexOf(((Button) view).getText().toString());
		}
		// Flag resources are named flag_<index>, so flag_37 gives 37. This works only on an
		// unmarked flag; once the image shows flag_correct or flag_mistake, parseInt throws.
		return Integer.parseInt(drawableName(((ImageView) view).getDrawable()).replace("flag_", ""));
	}

	private View[] options() {
		int[] ids = nameByFlag() ? new int[] {R.id.name1, R.id.name2, R.id.name3, R.id.name4}
				: new int[] {R.id.flag1, R.id.flag2, R.id.flag3, R.id.flag4};
		View[] views = new View[4];
		for (int i = 0; i < 4; i++) {
			views[i] = game.findViewById(ids[i]);
		}
		return views;
	}

	private View answer(boolean right) {
		for (View option : options()) {
			// Takes the first enabled option whose country matches (right) or differs from (wrong)
			// the asked one. Skipping disabled views avoids picking a wrong option already greyed
			// out in mode_1.
			if ((offered(option) == asked()) == right && option.isEnabled()) {
				return option;
			}
		}
		throw new AssertionError("no such option");
	}

	/** Answers every question right; returns the countries asked. */
	private Set<Integer> playAll() {
		Set<Integer> asked = new HashSet<>();
		while (!game.isFinishing()) {
			int country = asked();
			// add returns false on a repeat, so the test fails if any country is asked twice in
			// one game.
			assertTrue(asked.add(country));
			Set<Integer> offered = new HashSet<>();
			for (View option : options()) {
				offered.add(offered(option));
			}
			// Four distinct countries must be offered, and one of them must be the asked country.
			assertEquals(4, offered.size());
			assertTrue(offered.contains(country));
			View right = answer(true);
			right.performClick();
			// A right answer is marked by the button_correct background on a name button, or by
			// the flag image changing to flag_correct.
			assertEquals(nameByFlag() ? "button_correct" : "flag_correct",
					drawableName(nameByFlag() ? right.getBackground() : ((ImageView) right).getDrawable()));
			// Gives the delayed move to the next question time to run before the next round reads
			// the screen.
			idle(250);
		}
		return asked;
	}

	private static Set<Integer> set(int[] ids) {
		Set<Integer> set = new HashSet<>();
		for (int id : ids) {
			set.add(id);
		}
		return set;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Plays a whole region right from the menu; the finish screen shows and keeps the score. */
	private void playRegion(int menuButton, int regionButton, String title, int[] ids, String recordKey) throws Exception {
		start(menuButton, regionButton);
		assertEquals(title, text(game, R.id.title));
		assertEquals(set(ids), playAll());
		// Each right answer is worth 3 points, so a region of n countries all answered right
		// scores 3n; for example, 3 countries give 9.
		assertEquals("" + 3 * ids.length, text(finish(), R.id.score));
		// With no mode set, the record is stored under the plain key.
		assertEquals(3 * ids.length, prefs.getInt(recordKey, 0));
	}

	@Test
	public void nameByFlagGame() throws Exception {
		playRegion(R.id.main_menu1, R.id.btnCategoryAustralia, "Name by flag", app.getAustraliaIds(), RecordCodes.NBF_AUSTRALIA);
	}

	@Test
	public void flagByNameGame() throws Exception {
		playRegion(R.id.main_menu2, R.id.btnCategoryEurope, "Flag by name", app.getEuropeIds(), RecordCodes.FBN_EUROPE);
	}

	@Test
	public void finishScreenSharesAndGoesHome() throws Exception {
		start(R.id.main_menu1, R.id.btnCategoryAsia);
		answer(true).performClick();
		// Turning the device recreates the region list behind the game; it still knows the region.
		category = categoryController.recreate().get();
		// The clock jump runs out the 60 s timer after one right answer, so the score is 3.
		sleep(62000);
		Activity finish = finish();
		assertEquals("3", text(finish, R.id.score));
		assertEquals("Your score", text(finish, R.id.scoreInfo));

		finish.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(finish).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text is built from the score and from the game and region names carried in the
		// result.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 3 in Flag Quiz, Name by flag, Asia!"));

		finish.findViewById(R.id.home).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void timerAndWrongAnswers() throws Exception {
		// mode_1: a wrong name is disabled and the same flag stays until it is named.
		start(R.id.main_menu1, R.id.btnCategoryAll);
		TextView timer = game.findViewById(R.id.timer);
		// The timer starts at 60 seconds.
		assertEquals("60", timer.getText().toString());
		int country = asked();
		View wrong = answer(false);
		wrong.performClick();
		// Sound and vibration are off by default.
		assertNull(soundPool());
		// Zero milliseconds means no vibration was asked for.
		assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		idle(250);
		// After the delay the wrong option stays disabled and the question is unchanged, so mode_1
		// waits for the right name.
		assertFalse(wrong.isEnabled());
		assertEquals(country, asked());
		answer(true).performClick();
		idle(250);
		// A new question enables every option again.
		assertTrue(wrong.isEnabled());
		assertTrue(country != asked());
		// Ticks come a little late under the test's looper, so the timer is read in 100 ms steps.
		int waited = 500;
		for (; !timer.getText().toString().equals("10"); waited += 100) {
			// The timer view must stay enabled until it reads 10 and is disabled from then on. The
			// 52000 ms cap fails the test if it never gets there; waited began at 500 for the two
			// 250 ms idles.
			assertTrue(timer.isEnabled() && waited < 52000);
			idle(100);
		}
		assertFalse(timer.isEnabled());
		for (; !game.isFinishing() && waited < 62000; waited += 100) {
			idle(100);
		}
		assertEquals("0", timer.getText().toString());
		// The game must end between 59 and 62 s after it started, which allows for late ticks.
		assertTrue(waited > 59000 && waited < 62000);
		// One wrong answer (-1) and one right answer (+3) give 2.
		assertEquals("2", text(finish(), R.id.score));
		// getAllIds must still read 0..n-1 in order, so playing a region did not reorder the
		// shared id array.
		for (int i = 0; i < app.getAllIds().length; i++) {
			assertEquals(i, app.getAllIds()[i]);
		}

		// mode_2: a wrong flag shows flag_mistake and the game moves on; a score below 1 is no record.
		prefs.edit().putString("mode", "mode_2").commit();
		start(R.id.main_menu2, R.id.btnCategoryAfrica);
		country = asked();
		wrong = answer(false);
		wrong.performClick();
		assertEquals("flag_mistake", drawableName(((ImageView) wrong).getDrawable()));
		assertFalse(wrong.isEnabled());
		idle(250);
		assertTrue(country != asked());
		sleep(62000);
		Activity finish = finish();
		// A single wrong answer with no right one scores -1.
		assertEquals("-1", text(finish, R.id.score));
		// A score below 1 stores nothing, and mode_2 records use the normal key prefixed with
		// "mode_2".
		assertEquals(0, prefs.getInt("mode_2" + RecordCodes.FBN_AFRICA, 0));
	}

	private Object soundPool() throws Exception {
		// The private soundPool field is read by reflection; it is null when sound is off.
		Field field = game.getClass().getDeclaredField("soundPool");
		field.setAccessible(true);
		return field.get(game);
	}

	@Test
	public void wrongAnswerPlaysSoundAndVibrates() throws Exception {
		prefs.edit().putBoolean("sound", true).putBoolean("vibration", true).commit();
		start(R.id.main_menu1, R.id.btnCategoryEurope);
		Object soundPool = soundPool();
		assertNotNull("error.mp3 loaded", soundPool);
		answer(false).performClick();
		// ShadowSoundPool keeps played sounds in a private list, so the test reads it by
		// reflection and counts one play.
		Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		played.setAccessible(true);
		assertEquals(1, ((List<?>) played.get(shadowOf((android.media.SoundPool) soundPool))).size());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// Each wrong answer vibrates for 100 ms.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void finishKeepsBestScorePerGameRegionAndMode() {
		// Builds the extras a game returns, so FinishActivity can be run without playing.
		Intent result = new Intent().putExtra("gameType", R.id.main_menu2).putExtra("category", R.id.btnCategoryAsia)
				.putExtra("gameTypeText", "Flag by name").putExtra("categoryText", "Asia");
		// The first score sets the record without "New record!", a lower score leaves it alone,
		// and only beating the stored record shows "New record!".
		String[] expected = {"5 Your score", "3 Your score", "8 New record!"};
		int[] stored = {5, 5, 8};
		int[] scores = {5, 3, 8};
		for (int i = 0; i < scores.length; i++) {
			// putExtra on the same Intent replaces only score each round; the other extras stay.
			Activity finish = Robolectric.buildActivity(FinishActivity.class, result.putExtra("score", scores[i])).setup().get();
			assertEquals(expected[i], text(finish, R.id.score) + " " + text(finish, R.id.scoreInfo));
			assertEquals(stored[i], prefs.getInt(RecordCodes.FBN_ASIA, 0));
		}
		prefs.edit().putString("mode", "mode_2").commit();
		Robolectric.buildActivity(FinishActivity.class, result.putExtra("score", 4)).setup();
		assertEquals(4, prefs.getInt("mode_2" + RecordCodes.FBN_ASIA, 0));
		// A mode_2 record lives under its own key, so storing 4 there leaves the normal record of
		// 8 untouched.
		assertEquals(8, prefs.getInt(RecordCodes.FBN_ASIA, 0));
	}
}
