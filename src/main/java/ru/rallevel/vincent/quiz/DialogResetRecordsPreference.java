/*
 * A confirmation dialog preference that zeroes every stored best score in its preferences once the
 * user confirms. Records are kept per game type and category, and each one exists twice: under the
 * plain record key and under the same key prefixed with "mode_2". These are the two prefixes
 * FinishActivity builds, since it drops the mode for mode_1 and prepends it otherwise.
 */
package ru.rallevel.vincent.quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class DialogResetRecordsPreference extends DialogPreference {
    private static final String MODE_NAME = "mode_2"; 
	
		public DialogResetRecordsPreference(Context context, AttributeSet attrs) 
		{ 
			super(context, attrs); 
		}

		@Override 
		public void onClick (DialogInterface dialog, int which) { 
		    // Only the positive button resets. The negative button or a dismissal leaves the
		    // records untouched.
		    if(which==DialogInterface.BUTTON_POSITIVE) {
		    	SharedPreferences sharedPreferences = getSharedPreferences();
		        SharedPreferences.Editor editor = sharedPreferences.edit();
		        editor.putInt(RecordCodes.NBF_ALL,0);
		        editor.putInt(RecordCodes.NBF_ASIA,0);
		        editor.putInt(RecordCodes.NBF_AFRICA,0);
		        editor.putInt(RecordCodes.NBF_AMERICA,0);
		        editor.putInt(RecordCodes.NBF_AUSTRALIA,0);
		        editor.putInt(RecordCodes.NBF_EUROPE,0);
		    	
		        editor.putInt(RecordCodes.FBN_ALL,0);
		        editor.putInt(RecordCodes.FBN_ASIA,0);
		        editor.putInt(RecordCodes.FBN_AFRICA,0);
		        editor.putInt(RecordCodes.FBN_AMERICA,0);
		        editor.putInt(RecordCodes.FBN_AUSTRALIA,0);
		        editor.putInt(RecordCodes.FBN_EUROPE,0);
		        
		        // Second set: the same twelve keys with the mode_2 prefix.
		        editor.putInt(MODE_NAME + RecordCodes.NBF_ALL,0);
		        editor.putInt(MODE_NAME + RecordCodes.NBF_ASIA,0);
		        editor.putInt(MODE_NAME + RecordCodes.NBF_AFRICA,0);
		        editor.putInt(MODE_NAME + RecordCodes.NBF_AMERICA,0);
		        editor.putInt(MODE_NAME + RecordCodes.NBF_AUSTRALIA,0);
		        editor.putInt(MODE_NAME + RecordCodes.NBF_EUROPE,0);
		    	
		        editor.putInt(MODE_NAME + RecordCodes.FBN_ALL,0);
		        editor.putInt(MODE_NAME + RecordCodes.FBN_ASIA,0);
		        editor.putInt(MODE_NAME + RecordCodes.FBN_AFRICA,0);
		        editor.putInt(MODE_NAME + RecordCodes.FBN_AMERICA,0);
		        editor.putInt(MODE_NAME + RecordCodes.FBN_AUSTRALIA,0);
		        editor.putInt(MODE_NAME + RecordCodes.FBN_EUROPE,0);
		        
		        // commit writes synchronously on the calling thread and returns whether the write
		        // succeeded.
		        editor.commit();
		    }
		}
		}
