package ru.rallevel.vincent.quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Preference whose positive button sets the stored best scores back to zero.
 */
public class DialogResetRecordsPreference extends DialogPreference {
    private static final String MODE_NAME = "mode_2"; 
	
		public DialogResetRecordsPreference(Context context, AttributeSet attrs) 
		{ 
			super(context, attrs); 
		}

		@Override 
		public void onClick (DialogInterface dialog, int which) { 
		    if(which==DialogInterface.BUTTON_POSITIVE) {
		    	SharedPreferences sharedPreferences = getSharedPreferences();
		        SharedPreferences.Editor editor = sharedPreferences.edit();
		        // These keys must stay equal to the record keys FinishActivity builds. A new game
		        // type or category needs its keys added here, or its record survives a reset.
		        editor.putInt("21312962852131296256",0);
		        editor.putInt("21312962852131296257",0);
		        editor.putInt("21312962852131296258",0);
		        editor.putInt("21312962852131296259",0);
		        editor.putInt("21312962852131296260",0);
		        editor.putInt("21312962852131296261",0);
		    	
		        editor.putInt("21312962862131296256",0);
		        editor.putInt("21312962862131296257",0);
		        editor.putInt("21312962862131296258",0);
		        editor.putInt("21312962862131296259",0);
		        editor.putInt("21312962862131296260",0);
		        editor.putInt("21312962862131296261",0);
		        
		        // The same keys with the mode_2 prefix. FinishActivity drops the prefix only for
		        // mode_1, so each mode keeps separate records.
		        editor.putInt("mode_221312962852131296256",0);
		        editor.putInt("mode_221312962852131296257",0);
		        editor.putInt("mode_221312962852131296258",0);
		        editor.putInt("mode_221312962852131296259",0);
		        editor.putInt("mode_221312962852131296260",0);
		        editor.putInt("mode_221312962852131296261",0);
		    	
		        editor.putInt("mode_221312962862131296256",0);
		        editor.putInt("mode_221312962862131296257",0);
		        editor.putInt("mode_221312962862131296258",0);
		        editor.putInt("mode_221312962862131296259",0);
		        editor.putInt("mode_221312962862131296260",0);
		        editor.putInt("mode_221312962862131296261",0);
		        
		        // Reached only after the positive button. Any other button leaves the records
		        // untouched.
		        editor.commit();
		    }
		}
		}
