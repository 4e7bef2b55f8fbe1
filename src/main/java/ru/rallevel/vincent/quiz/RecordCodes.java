/*
 * Holds the SharedPreferences keys under which the best quiz results are kept, one key per game
 * mode and region. RecordsActivity reads each key both alone and with a "mode_2" prefix.
 */
package ru.rallevel.vincent.quiz;

/**
 * Every key must differ from all the others in both groups, since they share one preferences store
 * and a clash would merge two records.
 */
public class RecordCodes {

  //Name by flag: game menu id followed by category id

  public static final String NBF_ALL = "21312962852131296256";
  public static final String NBF_ASIA = "21312962852131296257";
  public static final String NBF_AFRICA = "21312962852131296258";
  public static final String NBF_AMERICA = "21312962852131296259";
  public static final String NBF_AUSTRALIA = "21312962852131296260";
  public static final String NBF_EUROPE = "21312962852131296261";

  //Flag by name: game menu id followed by category id

  public static final String FBN_ALL = "21312962862131296256";
  public static final String FBN_ASIA = "21312962862131296257";
  public static final String FBN_AFRICA = "21312962862131296258";
  public static final String FBN_AMERICA = "21312962862131296259";
  public static final String FBN_AUSTRALIA = "21312962862131296260";
  public static final String FBN_EUROPE = "21312962862131296261";

}
