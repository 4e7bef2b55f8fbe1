/*
 * Shows the saved best results for every quiz mode and region on one screen. It reads the default
 * SharedPreferences once in onCreate, finds twelve text views in the records layout and fills each
 * with two integers: the record stored under a RecordCodes key and the one stored under the same
 * key prefixed with "mode_2". Values are read only at creation, so results saved later appear only
 * after the screen is recreated.
 */
package ru.rallevel.vincent.quiz;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class RecordsActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout has to be set before the findViewById calls below, otherwise they find no views
    // and the setText calls fail.
    setContentView(R.layout.records);

    //Get SharedPreferences
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

    //Connect to display fields
    TextView rv1 = (TextView) findViewById(R.id.recordValue1); //Name by Flag/All
    TextView rv2 = (TextView) findViewById(R.id.recordValue2); //Name by Flag/Asia
    TextView rv3 = (TextView) findViewById(R.id.recordValue3); //Name by Flag/Africa
    TextView rv4 = (TextView) findViewById(R.id.recordValue4); //Name by Flag/America
    TextView rv5 = (TextView) findViewById(R.id.recordValue5); //Name by Flag/Australia
    TextView rv6 = (TextView) findViewById(R.id.recordValue6); //Name by Flag/Europe
    TextView rv7 = (TextView) findViewById(R.id.recordValue7); //Flag by Name/All
    TextView rv8 = (TextView) findViewById(R.id.recordValue8); //Flag by Name/Asia
    TextView rv9 = (TextView) findViewById(R.id.recordValue9); //Flag by Name/Africa
    TextView rv10 = (TextView) findViewById(R.id.recordValue10); //Flag by Name/America
    TextView rv11 = (TextView) findViewById(R.id.recordValue11); //Flag by Name/Australia
    TextView rv12 = (TextView) findViewById(R.id.recordValue12); //Flag by Name/Europe

    //Set the display fields with the default mode record and the "mode_2" record
    rv1.setText(prefs.getInt(RecordCodes.NBF_ALL, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.NBF_ALL, 0));
    rv2.setText(prefs.getInt(RecordCodes.NBF_ASIA, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.NBF_ASIA, 0));
    rv3.setText(prefs.getInt(RecordCodes.NBF_AFRICA, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.NBF_AFRICA, 0));
    rv4.setText(prefs.getInt(RecordCodes.NBF_AMERICA, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.NBF_AMERICA, 0));
    rv5.setText(prefs.getInt(RecordCodes.NBF_AUSTRALIA, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.NBF_AUSTRALIA, 0));
    rv6.setText(prefs.getInt(RecordCodes.NBF_EUROPE, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.NBF_EUROPE, 0));
    // The Flag by Name rows use the FBN keys; each view must stay paired with its key, because
    // only these lines set that pairing.
    rv7.setText(prefs.getInt(RecordCodes.FBN_ALL, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.FBN_ALL, 0));
    rv8.setText(prefs.getInt(RecordCodes.FBN_ASIA, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.FBN_ASIA, 0));
    rv9.setText(prefs.getInt(RecordCodes.FBN_AFRICA, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.FBN_AFRICA, 0));
    rv10.setText(prefs.getInt(RecordCodes.FBN_AMERICA, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.FBN_AMERICA, 0));
    rv11.setText(prefs.getInt(RecordCodes.FBN_AUSTRALIA, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.FBN_AUSTRALIA, 0));
    rv12.setText(prefs.getInt(RecordCodes.FBN_EUROPE, 0) + " | " + prefs.getInt("mode_2" + RecordCodes.FBN_EUROPE, 0));
  }
}
