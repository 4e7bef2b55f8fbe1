/*
 * Shows the score of the game just played and stores it as the best score when it beats the saved
 * one. It also offers a home button and a plain-text share. Score, game type and category arrive
 * as extras from CategoryActivity. The record key is built from the current mode, game type and
 * category, and the share text is filled from the score and the two labels passed along.
 */
package ru.rallevel.vincent.quiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FinishActivity extends Activity {
	
	private String shareText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.finish);
	    
	    TextView timer = (TextView)findViewById(R.id.timer);
        timer.setVisibility(View.GONE);
        
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		TextView scoreView = (TextView) findViewById(R.id.score);
		TextView scoreInfoView = (TextView) findViewById(R.id.scoreInfo);

		int score = getIntent().getIntExtra("score", 0);
		int gameType = getIntent().getIntExtra("gameType", 0);
		int category = getIntent().getIntExtra("category", R.id.btnCategoryAll);
		
	    String scoreInfo;
		String mode = prefs.getString("mode", getString(R.string.mode_default));
		// The key is the mode prefix followed by the game type id and the category id as decimal
		// text. In mode_1 the prefix is empty, while in mode_2 the key starts with "mode_2".
		String prefName = gameType+""+category;
		if(mode.equals("mode_1")) {
			mode = "";
		}
		prefName = mode+prefName;
		int currentRecord = prefs.getInt(prefName, 0);
		// Only a strictly higher score is stored. With no saved record the default is 0, so a
		// score of 0 or below is never written.
		if(score > currentRecord) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
		    prefsEditor.putInt(prefName, score);
		    prefsEditor.commit();
		}
		// The new-record text needs an earlier positive record. A first game scoring 12 over 0 is
		// stored but shows the plain score label, while 12 over 9 shows the new-record label.
		if(score > currentRecord && currentRecord > 0) {
		    scoreInfo = getString(R.string.new_record);
		} else {
		    scoreInfo = getString(R.string.score);
		}
		scoreView.setText(""+score);
		scoreInfoView.setText(scoreInfo);
		
		Button shareBtn = (Button) findViewById(R.id.share);
		Button homeBtn = (Button) findViewById(R.id.home);
		Typeface myFont = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

		homeBtn.setTypeface(myFont);
		
		
		homeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FinishActivity.this, MainActivity.class);
				startActivity(intent);				
			}
		});
		
		shareText = getString(R.string.share_text);
		if(shareText != null) {
			// The placeholders $1, $2 and $3 in share_text take the score, the game type label and
			// the category label.
			shareText = shareText.replace("$1", ""+score).replace("$2", getIntent().getStringExtra("gameTypeText")).replace("$3", getIntent().getStringExtra("categoryText"));
		} else {
			shareText = "Score: "+score;
		}
		shareText += " https://play.google.com/store/apps/details?id=ru.rallevel.vincent.quiz";
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
					startActivity(Intent.createChooser(sendIntent, getString(R.string.share_chooser)));
			}
		});
	}
}
