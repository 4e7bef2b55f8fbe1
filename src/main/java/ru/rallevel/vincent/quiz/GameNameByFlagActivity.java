/*
 * Runs a timed quiz in which a flag image is shown and the player picks the matching country name
 * from four buttons. onCreate reads the vibration, sound and mode preferences, picks an id list
 * for the category passed in the intent, starts the once-a-second timer and shows the first
 * question. Each click is checked against countries[ids[question]]; a right answer adds points and
 * schedules newQuestion after a short pause, and a wrong one goes through mistake. finishGame ends
 * the game when time runs out or the last question is answered, returning the score to the caller.
 */
package ru.rallevel.vincent.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import ru.rallevel.vincent.util.ArrayUtil;

public class GameNameByFlagActivity extends Activity{

	/**
	 * Points per answer: each right answer adds 3 and each wrong click subtracts 1, so 3 right and
	 * 2 wrong gives 3*3 - 2 = 7.
	 */
	public final static int CORRECT_VALUE = 3;
	public final static int NO_CORRECT_VALUE = -1;
	/**
	 * Milliseconds between a move to the next question and its display, so the coloured button
	 * stays visible briefly.
	 */
	private final static int DELAY = 250;
	
	private ImageView flag;
	private TextView timerView;
	private Button optionButton1, optionButton2, optionButton3, optionButton4;
	
	private int score = 0;
	private int question = 0;
	/**
	 * Deadline set when the activity object is built, 61 s ahead, so the first tick reads 60
	 * rather than 59 after integer division.
	 */
	private long startTime = System.currentTimeMillis()+61000;
	private String[] countries;
	/**
	 * Indices into countries for the chosen category; question is the position in this array.
	 */
	private int[] ids;
	private int category;
	
	private Vibrator vibrator;
	private SoundPool soundPool;
	private int soundId;
	private float volume;
	private String mode;
	
	private Handler handler = new Handler();
	private Runnable timer = new Runnable() {
		
		@Override
		public void run() {
			long millis = startTime - System.currentTimeMillis();
			// Truncating division, e.g. 60999 ms left shows 60 and 999 ms left already shows 0,
			// which ends the game.
			int secondsLeft = (int) (millis / 1000);
            timerView.setText(secondsLeft+"");
            // At exactly 10 seconds left the timer view is disabled, changing its state for the
            // final countdown.
            if (secondsLeft == 10) timerView.setEnabled(false);
            // Returning without reposting stops the ticks; finishGame also removes any pending
            // tick.
            if (secondsLeft <= 0) {
                finishGame();
                return;
            }
            handler.postDelayed(this, 1000);
		}
	};
	
	/**
	 * Blocks further clicks between a move to the next question and the moment newQuestion shows
	 * it; newQuestion sets it back to false.
	 */
	private boolean clicked = false;
	private Handler questionHandler = new Handler();
	private Runnable questionRunnable = new Runnable() {
		
		@Override
		public void run() {
			newQuestion();
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_name_by_flag);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getBoolean("vibration", false)){
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (prefs.getBoolean("sound", false)){
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
			try {
				// If the asset cannot be opened the pool is dropped, so mistake plays no sound.
				soundId = soundPool.load(getAssets().openFd("error.mp3"), 1);
			} catch (IOException e) {
				soundPool = null;
				Log.e("flag_quiz", "mp3 file not found");
			}
			if (soundPool != null){
				AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Playback volume as the fraction of the music stream's maximum, e.g. 7 of 15
				// gives about 0.47.
				volume = streamVolumeCurrent / streamVolumeMax;
			}
		}
		
		// Decides in mistake whether a wrong answer also moves on to the next question.
		mode = prefs.getString("mode", getString(R.string.mode_default));
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.name_by_flag);
		
		QuizApp app = (QuizApp) getApplicationContext();
		countries = app.getCountries();
		// Category is the id of the button pressed earlier; unknown or absent values fall back to
		// the full list.
		category = getIntent().getIntExtra("category", R.id.btnCategoryAll);
		switch (category) {
		case R.id.btnCategoryAll:
			ids = app.getAllIds();
			break;
		case R.id.btnCategoryAsia:
			ids = app.getAsiaIds();
			break;
		case R.id.btnCategoryAfrica:
			ids = app.getAfricaIds();
			break;
		case R.id.btnCategoryAmerica:
			ids = app.getAmericaIds();
			break;
		case R.id.btnCategoryAustralia:
			ids = app.getAustraliaIds();
			break;
		case R.id.btnCategoryEurope:
			ids = app.getEuropeIds();
			break;
		default:
			ids = app.getAllIds();
			break;
		}
		
		ids = ArrayUtil.shuffle(ids);
		
		optionButton1 = (Button) findViewById(R.id.name1);
		optionButton2 = (Button) findViewById(R.id.name2);
		optionButton3 = (Button) findViewById(R.id.name3);
		optionButton4 = (Button) findViewById(R.id.name4);
		
		flag = (ImageView) findViewById(R.id.flag);
		timerView = (TextView) findViewById(R.id.timer);
		
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!clicked) {
					Button btn = (Button) v;
					// The button text is compared with the name of the current flag's country.
					if (btn.getText().toString().equals(countries[ids[question]])) {
						btn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.button_correct));
						score += CORRECT_VALUE;
						// Only advance while a later question exists; on the last one a right
						// answer ends the game at once.
						if (question < ids.length - 1) {
							clicked = true;
							question++;
							questionHandler.postDelayed(questionRunnable, DELAY);
						} else {
							finishGame();
						}
					} else {
						mistake(btn);
					}
				}
			}
		};
		optionButton1.setOnClickListener(listener);
		optionButton2.setOnClickListener(listener);
		optionButton3.setOnClickListener(listener);
		optionButton4.setOnClickListener(listener);		
		
		timer.run();
		newQuestion();
	}
	
	/**
	 * Applies the penalty and feedback for a wrong pick. Outside mode_2 only the wrong button is
	 * disabled, so the player can keep trying the same flag; in mode_2 the game moves on as it
	 * does after a right answer.
	 */
	private void mistake(Button btn){
		score += NO_CORRECT_VALUE;
		btn.setEnabled(false);
		// Воспроизведение звукового эффекта
		if (soundPool != null){
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
		// Воспроизведение виброэффекта 
		if (vibrator != null){
			vibrator.vibrate(100);
		}
		if (mode.equals("mode_2")) {
			if (question < ids.length - 1) {
				clicked = true;
				question++;
				questionHandler.postDelayed(questionRunnable, DELAY);
			} else {
				finishGame();
			}
		}
	}
	
	public void newQuestion(){
		// The image is looked up by name, e.g. id 12 loads the drawable flag_12.
		flag.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("flag_"+ids[question], "drawable", getPackageName())));
		int[] tmp = ArrayUtil.shuffle(ArrayUtil.exclude(ids, question));
		// The current country plus the first three entries of tmp, so tmp must hold at least three
		// entries or the indexing throws.
		int[] options = {ids[question], tmp[0], tmp[1], tmp[2]};
		options = ArrayUtil.shuffle(options);
		optionButton1.setText(countries[options[0]]);
		optionButton2.setText(countries[options[1]]);
		optionButton3.setText(countries[options[2]]);
		optionButton4.setText(countries[options[3]]);
		optionButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
		optionButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
		optionButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
		optionButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
		optionButton1.setEnabled(true);
		optionButton2.setEnabled(true);
		optionButton3.setEnabled(true);
		optionButton4.setEnabled(true);
		// Reset last, after the new options are shown, so clicks are accepted again.
		clicked = false;
	}

	/**
	 * Stops the timer and returns score, category and game type to the calling activity through
	 * setResult before closing.
	 */
	public void finishGame(){
		handler.removeCallbacks(timer);
		Intent intent = new Intent(this, FinishActivity.class);
		intent.putExtra("score", score);
		intent.putExtra("category", category);
		// The game type is the main menu button id that leads to this quiz.
		intent.putExtra("gameType", R.id.main_menu1);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops timer ticks if the activity is destroyed before the game ends.
		handler.removeCallbacks(timer);
		if (soundPool != null) {
			soundPool.release();
		}
	}
}
