/*
 * Lets the player pick a continent for the game type chosen on the previous screen. It launches
 * the matching game for a result and, when that result is successful, opens the finish screen. The
 * game type id and its label arrive as intent extras. The chosen category's button id is sent to
 * the game, while the button's label stays here until the result returns. The game sends back
 * score, category and game type, and these are forwarded with both labels to FinishActivity.
 */
package ru.rallevel.vincent.quiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class CategoryActivity extends Activity {

	private String gameTypeText;
	private String categoryText;
	private static final int GAME_REQUEST_CODE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.categories);

	    gameTypeText = getIntent().getStringExtra("gameTypeText");
	    if (savedInstanceState != null) {
	    	categoryText = savedInstanceState.getString("categoryText");
	    }
	    
	    View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = null;
				// The game type extra is a menu view id. When it is absent, main_menu1 is used, so
				// the name-by-flag game starts.
				switch (getIntent().getIntExtra("gameType",R.id.main_menu1)) {
				case R.id.main_menu1: intent = new Intent(CategoryActivity.this, GameNameByFlagActivity.class); break;
				case R.id.main_menu2: intent = new Intent(CategoryActivity.this, GameFlagByNameActivity.class); break;
				}
				// The clicked button's view id is the category, and the game activity maps it to
				// its list of country ids.
				intent.putExtra("category", view.getId());

				// Kept in a field, and saved with the instance state, because the result arrives
				// later, and FinishActivity needs this label for its share text.
				categoryText = ((Button)view).getText().toString(); 
				startActivityForResult(intent, GAME_REQUEST_CODE);
			}
		};
		
		Button all = (Button) findViewById(R.id.btnCategoryAll);
	    Button africa = (Button) findViewById(R.id.btnCategoryAfrica);
	    Button america = (Button) findViewById(R.id.btnCategoryAmerica);
	    Button asia = (Button) findViewById(R.id.btnCategoryAsia);
	    Button australia = (Button) findViewById(R.id.btnCategoryAustralia);
	    Button europe = (Button) findViewById(R.id.btnCategoryEurope);

	    all.setOnClickListener(clickListener);
		africa.setOnClickListener(clickListener);
		america.setOnClickListener(clickListener);
		asia.setOnClickListener(clickListener);
		australia.setOnClickListener(clickListener);
		europe.setOnClickListener(clickListener);
		
		
		// One typeface, loaded from the asset path named by the font_name string, is shared by all
		// six buttons.
		Typeface myFont = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
		all.setTypeface(myFont);
		africa.setTypeface(myFont);
		america.setTypeface(myFont);
		asia.setTypeface(myFont);
		australia.setTypeface(myFont);
		europe.setTypeface(myFont);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putString("categoryText", categoryText);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    switch(requestCode) {
	    case GAME_REQUEST_CODE:
	        // Only a game that ended through its finishGame routine sets RESULT_OK. Leaving it
	        // with Back returns a cancelled result, so no finish screen opens.
	        if(resultCode == RESULT_OK){      
	        	Intent intent = new Intent(this, FinishActivity.class);
	        	intent.putExtra("score", data.getIntExtra("score",0));
	        	intent.putExtra("category", data.getIntExtra("category",R.id.btnCategoryAll));
	        	intent.putExtra("gameType", data.getIntExtra("gameType", 0));
	        	// The two labels come from this activity, not from the game result.
	        	intent.putExtra("categoryText", categoryText);
	        	intent.putExtra("gameTypeText", gameTypeText);
				startActivity(intent);
	        }
	        break;
	    }
	}
}
