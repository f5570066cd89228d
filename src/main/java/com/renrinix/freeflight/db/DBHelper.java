/*
 * Creates and versions the local SQLite file through SQLiteOpenHelper. Four CREATE TABLE
 * statements are built once as static strings from DBUtils column names. onCreate runs them when
 * the database is first created. onUpgrade drops all four tables and runs onCreate again, so a
 * version change discards the stored rows.
 */
package com.renrinix.freeflight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{
  private static final String DB_NAME = "userDataDB";
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which wipes the four
   * tables.
   */
  private static final int DB_VERSION = 1;

  private static String CREATE_TABLE(String ppTableName)
  {
    return "CREATE TABLE " + ppTableName + " ( ";
  }
  
  /**
   * Produces one text column with a trailing comma; for example, line("email") gives  'email'
   * VARCHAR(255), .
   */
  private static String line(String ppValue)
  {
    return " '" + ppValue + "' VARCHAR(255), ";
  }
  
  /**
   * replace drops the comma from the last column's line before the closing parenthesis, giving
   * CREATE TABLE user (  'id' LONG PRIMARY KEY ON CONFLICT REPLACE,  'email' VARCHAR(255),
   * 'username' VARCHAR(255)  );. replace removes every comma in that piece, so it relies on the
   * column name having none.
   */
  private static String USER_CREATE = CREATE_TABLE(DBUtils.DB_TABLE_USER) +
      " '" + DBUtils.ARACADEMY_PROFILE_ID + "' LONG PRIMARY KEY ON CONFLICT REPLACE, " +
      line(DBUtils.ARACADEMY_USER_EMAIL) +
      line(DBUtils.ARACADEMY_USER_USERNAME).replace(",", "") +
      ");";
  
  /**
   * ON CONFLICT REPLACE on the id key means inserting a row whose id already exists replaces the
   * old row instead of failing. Every other column is VARCHAR(255), so every other column has text
   * affinity.
   */
  private static final String USER_PROFILE_CREATE = CREATE_TABLE(DBUtils.DB_TABLE_PROFILE) +
      " '" + DBUtils.ARACADEMY_PROFILE_ID + "' LONG PRIMARY KEY ON CONFLICT REPLACE, " +
      line(DBUtils.ARACADEMY_PROFILE_FIRST_NAME) +
      line(DBUtils.ARACADEMY_PROFILE_LAST_NAME) +
      line(DBUtils.ARACADEMY_PROFILE_AVATAR) +
      line(DBUtils.ARACADEMY_PROFILE_ADDRESS_1) +
      line(DBUtils.ARACADEMY_PROFILE_ADDRESS_2) +
      line(DBUtils.ARACADEMY_PROFILE_ADDRESS_COMMENTS) +
      line(DBUtils.ARACADEMY_PROFILE_BIOGRAPHY) +
      line(DBUtils.ARACADEMY_PROFILE_BIRTH_DATE) +
      line(DBUtils.ARACADEMY_PROFILE_CITY) +
      line(DBUtils.ARACADEMY_PROFILE_COMMENTS) +
      line(DBUtils.ARACADEMY_PROFILE_COUNTRY) +
      line(DBUtils.ARACADEMY_PROFILE_EMAIL_ACADEMY) +
      line(DBUtils.ARACADEMY_PROFILE_EMAIL_PARTNAIRS) +
      line(DBUtils.ARACADEMY_PROFILE_FACEBOOK) +
      line(DBUtils.ARACADEMY_PROFILE_GMAIL) +
      line(DBUtils.ARACADEMY_PROFILE_GOOGLE_PLUS) +
      line(DBUtils.ARACADEMY_PROFILE_LAT) +
      line(DBUtils.ARACADEMY_PROFILE_LNG) +
      line(DBUtils.ARACADEMY_PROFILE_MOBILE) +
      line(DBUtils.ARACADEMY_PROFILE_MSN) +
      line(DBUtils.ARACADEMY_PROFILE_PHONE) +
      line(DBUtils.ARACADEMY_PROFILE_FLIGHT_NUMBER) +
      line(DBUtils.ARACADEMY_PROFILE_MODIFICATION_DATE) +
      line(DBUtils.ARACADEMY_PROFILE_POSTAL_CODE) +
      line(DBUtils.ARACADEMY_PROFILE_PSN) +
      line(DBUtils.ARACADEMY_PROFILE_RUN_VISIBILITY) +
      line(DBUtils.ARACADEMY_PROFILE_YOUTUBE) +
      line(DBUtils.ARACADEMY_PROFILE_WEBSITE) +
      line(DBUtils.ARACADEMY_PROFILE_XBOX_LIVE) +
      line(DBUtils.ARACADEMY_PROFILE_USER) +
      line(DBUtils.ARACADEMY_PROFILE_SKYPE) +
      line(DBUtils.ARACADEMY_PROFILE_TAGS) +
      line(DBUtils.ARACADEMY_PROFILE_TWITTER) +
      line(DBUtils.ARACADEMY_PROFILE_STEAM) +
      line(DBUtils.ARACADEMY_PROFILE_STATUS) +
      line(DBUtils.ARACADEMY_PROFILE_CIVILITY).replace(",", "") +
      ");";

    /**
     * Same columns and numcode key as COUNTRY_CREATE, but for the separate countries table.
     */
    private static String COUNTRIES_LIST_CREATE = CREATE_TABLE(DBUtils.DB_TABLE_COUNTRIES) +
        " '" + DBUtils.ARACADEMY_COUNTRY_NUMCODE + "' LONG PRIMARY KEY ON CONFLICT REPLACE, " +
        line(DBUtils.ARACADEMY_COUNTRY_NAME) +
        line(DBUtils.ARACADEMY_COUNTRY_LEVEL) +
        line(DBUtils.ARACADEMY_COUNTRY_PRINTABLE_NAME) +
        line(DBUtils.ARACADEMY_COUNTRY_ISO3) +
        line(DBUtils.ARACADEMY_COUNTRY_ISO).replace(",", "") +
        ");";

    private static String COUNTRY_CREATE = CREATE_TABLE(DBUtils.DB_TABLE_COUNTRY) +
        " '" + DBUtils.ARACADEMY_COUNTRY_NUMCODE + "' LONG PRIMARY KEY ON CONFLICT REPLACE, " +
        line(DBUtils.ARACADEMY_COUNTRY_NAME) +
        line(DBUtils.ARACADEMY_COUNTRY_LEVEL) +
        line(DBUtils.ARACADEMY_COUNTRY_PRINTABLE_NAME) +
        line(DBUtils.ARACADEMY_COUNTRY_ISO3) +
        line(DBUtils.ARACADEMY_COUNTRY_ISO).replace(",", "") +
        ");";
  
  public DBHelper(Context context)
  {
    super(context, DB_NAME, null, DB_VERSION);
  }
  
  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL(USER_CREATE);
    // The order is free here, as no statement refers to another table.
    db.execSQL(COUNTRY_CREATE);
    db.execSQL(USER_PROFILE_CREATE);
    db.execSQL(COUNTRIES_LIST_CREATE);
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    if(oldVersion < newVersion)
    {
      db.execSQL("DROP TABLE IF EXISTS " + DBUtils.DB_TABLE_USER);
      db.execSQL("DROP TABLE IF EXISTS " + DBUtils.DB_TABLE_COUNTRY);
      db.execSQL("DROP TABLE IF EXISTS " + DBUtils.DB_TABLE_PROFILE);
        // Each drop uses IF EXISTS, so it doesn't fail when a table is absent before onCreate
        // recreates it.
        db.execSQL("DROP TABLE IF EXISTS " + DBUtils.DB_TABLE_COUNTRIES);
      
      onCreate(db);
    }
  }

}
