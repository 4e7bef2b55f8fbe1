/*
 * Runs the flag-by-name quiz: a country name is shown with four flag buttons, one of them correct,
 * under a countdown of about sixty seconds. Country ids for the chosen category come from QuizApp
 * and are shuffled once. The field question indexes that order, and each id both indexes the
 * country name array and names a drawable flag_<id>. A correct tap adds 3 and a wrong one
 * subtracts 1. Correct answers, and wrong ones in mode_2, move on after a short delay. The game
 * ends when time runs out or the last id is answered, and it returns score, category and game type
 * as its result.
 */
package ru.rallevel.vincent.quiz;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;

import ru.rallevel.vincent.util.ArrayUtil;

public class GameFlagByNameActivity extends Activity {
	
	private ImageButton flag1;
	private ImageButton flag2;
	private ImageButton flag3;
	private ImageButton flag4;
	
	private TextView country;
	private TextView timerView;
	
	private int score = 0;
	private String[] countries;
	private int[] ids;
	private int category;
	private int question = 0;
	private SoundPool soundPool;
	private int soundId;
	private float volume;
	private Vibrator vibrator;
	
	private String mode;
	
	/**
	 * Points for a correct and a wrong tap. For example, five right and two wrong taps give 5*3 -
	 * 2 = 13.
	 */
	public static final int CORRECT_VALUE = 3;
	public static final int NO_CORRECT_VALUE = -1;
	private static final int DELAY = 250;
	
	/**
	 * Set when the activity object is built. The first tick in onCreate sees just under 61000 ms
	 * left, which truncates to 60.
	 */
	private long startTime = System.currentTimeMillis() + 61000L;
	private Handler handler = new Handler();
	private Runnable timer = new Runnable() {
		@Override
		public void run() {
			long millis = startTime - System.currentTimeMillis();
			// Whole seconds left, truncated. 1999 ms shows 1, and anything under 1000 ms ends the
			// game, even when a late tick has skipped past 0.
			int secondsLeft = (int) (millis / 1000);
			timerView.setText("" + secondsLeft);
			if(secondsLeft == 10) {
				timerView.setEnabled(false);
			}
			if (secondsLeft <= 0) {
				finishGame();
				return;
			}
			// Reschedules itself every second until it reaches zero or finishGame or onDestroy
			// removes it.
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * Set while the next question is pending, so taps during the delay are ignored. newQuestion
	 * clears it.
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
	    setContentView(R.layout.game_flag_by_name);
	    
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    
		boolean vibration = prefs.getBoolean("vibration", false);
		if(vibration) {
        	vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
		
	    boolean sound = prefs.getBoolean("sound", false);
	    if(sound) {
	    	// A pool of one stream for the single error sound. If the asset cannot be opened, the
	    	// pool is dropped and playback is skipped.
	    	soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,100);
		    try {
		    	soundId = soundPool.load(getAssets().openFd("error.mp3"), 1);
		    } catch (IOException e) {
		    	soundPool = null;
		    	Log.e("flag_quiz", "mp3 file not found");
		    }
		    // loading sound volume
		    if(soundPool != null) {
			    AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
			    float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			    float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			    // Plays at the media stream's current level as a fraction. For example, level 7 of
			    // 15 gives about 0.47.
			    volume = streamVolumeCurrent/streamVolumeMax;
		    }
	    }
	    // Only mode_2 changes play: in that mode a wrong tap also moves on to the next question.
	    mode = prefs.getString("mode", getString(R.string.mode_default));
	    
	    TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.flag_by_name);

		QuizApp app = (QuizApp) getApplicationContext();
		countries = app.getCountries();
		
		category = getIntent().getIntExtra("category", R.id.btnCategoryAll);
		switch (category) {
			case R.id.btnCategoryAll: ids = app.getAllIds(); break;
			case R.id.btnCategoryAsia: ids = app.getAsiaIds(); break;
			case R.id.btnCategoryAfrica: ids = app.getAfricaIds(); break;
			case R.id.btnCategoryAmerica: ids = app.getAmericaIds(); break;
			case R.id.btnCategoryAustralia: ids = app.getAustraliaIds(); break;
			case R.id.btnCategoryEurope: ids = app.getEuropeIds(); break;
			default: ids = app.getAllIds();
		}
		ids = ArrayUtil.shuffle(ids);

		flag1 = (ImageButton) findViewById(R.id.flag1);
		flag2 = (ImageButton) findViewById(R.id.flag2);
		flag3 = (ImageButton) findViewById(R.id.flag3);
		flag4 = (ImageButton) findViewById(R.id.flag4);
		country = (TextView) findViewById(R.id.country);
		timerView = (TextView)findViewById(R.id.timer);
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(!clicked) {
					ImageButton flag = (ImageButton)view;
					// The tags are boxed ints set in newQuestion, so their text matches the
					// decimal form of the current id.
					if(flag.getTag().toString().equals(""+ids[question])) {
						score+=CORRECT_VALUE;
						flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_correct));						
						// Advances only if another id remains. Answering the last id ends the game
						// at once.
						if(question < ids.length-1) {
							clicked = true;
							question++;
							questionHandler.postDelayed(questionRunnable, DELAY);
						} else {
							// finish
							finishGame();
						}
					} else {
						// no correct
						score+=NO_CORRECT_VALUE;
						flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_mistake));
						// Outside mode_2 the question stays and this flag is disabled. The player
						// can then try the others, and each further wrong tap costs another point.
						flag.setEnabled(false);
						if(soundPool != null) {
						    soundPool.play(soundId, volume, volume, 1, 0, 1);
						}
						if(vibrator != null) {
							vibrator.vibrate(100L);
						}
						if(mode.equals("mode_2")) {
							if(question < ids.length-1) {
								clicked = true;
								question++;
								questionHandler.postDelayed(questionRunnable, DELAY);
							} else {
								// finish
								finishGame();
							}
							
						}
					}
				}
			}
		};
		flag1.setOnClickListener(clickListener);
		flag2.setOnClickListener(clickListener);
		flag3.setOnClickListener(clickListener);
		flag4.setOnClickListener(clickListener);
		
		timer.run();
		newQuestion();
	}
	
	public void newQuestion() {
		country.setText(countries[ids[question]]);
		// The three distractors are the first entries of a shuffled copy of the result of
		// ArrayUtil.exclude(ids, question). That result must hold at least three ids, or the
		// indexing below fails.
		int[] tmpIds = ArrayUtil.shuffle(ArrayUtil.exclude(ids, question));
		int[] variants = new int[4];
		variants[0] = ids[question];
		variants[1] = tmpIds[0];
		variants[2] = tmpIds[1];
		variants[3] = tmpIds[2];
		// The correct id is shuffled among the four, so its button position varies.
		variants = ArrayUtil.shuffle(variants);
		
		flag1.setTag(variants[0]);
		flag2.setTag(variants[1]);
		flag3.setTag(variants[2]);
		flag4.setTag(variants[3]);
		
		flag1.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("flag_" + variants[0], "drawable", getPackageName())));
		flag2.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("flag_" + variants[1], "drawable", getPackageName())));
		flag3.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("flag_" + variants[2], "drawable", getPackageName())));
		flag4.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("flag_" + variants[3], "drawable", getPackageName())));
		
		flag1.setEnabled(true);
		flag2.setEnabled(true);
		flag3.setEnabled(true);
		flag4.setEnabled(true);

		clicked = false;
	}
	
	public void finishGame() {
		// Stops the countdown so it cannot call finishGame a second time after the last question
		// has ended the game.
		handler.removeCallbacks(this.timer);
		Intent intent = new Intent(this, FinishActivity.class);

		intent.putExtra("score", score);
		intent.putExtra("category", category);
		// The game type is always main_menu2, the menu id that selects this game in
		// CategoryActivity.
		intent.putExtra("gameType", R.id.main_menu2);
			
	    setResult(RESULT_OK, intent);
	    finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(this.timer);
		if(soundPool != null) {
			soundPool.release();
		}
	}
}
