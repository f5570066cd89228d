/*
 * Keeps one process-wide pair of SQLite handles and exposes static query, insert, delete and
 * update calls over them. getInstance creates the controller on first use and reopens the writable
 * and readable handles on every call. The static methods read those shared handles and the stored
 * context, so getInstance must run before any of them. Each static method catches exceptions,
 * prints them and returns null or 0 instead of throwing. query registers its cursor on a URI and
 * insert notifies the row URI, so observers of query results can hear of new rows.
 */
package com.renrinix.freeflight.db;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public class DBController
{
  @SuppressLint("StaticFieldLeak")
  private static DBController dbController = null;
  
  private static final int TIME_OUT = 300;
  
  /**
   * Shared by every caller. closeDBConnection sets it to null, so the next openDBConnection builds
   * a fresh helper.
   */
  private static volatile DBHelper mDBHelper;
  
  private static volatile SQLiteDatabase dbWritable;
  
  private static volatile SQLiteDatabase dbReadable;
  
  private Context ct;
  
  /**
   * Not synchronized. Only the first call's context is kept and later contexts are ignored, while
   * every call runs openDBConnection again.
   */
  public static DBController getInstance(Context ppCT)
  {
    if(dbController == null)
    {
      dbController = new DBController(ppCT);
      dbController.openDBConnection();
    } else
      dbController.openDBConnection();
    
    return dbController;
  }
  
  private DBController(Context ppCT)
  {
    ct = ppCT;
  }
  
    /**
     * On failure this sleeps TIME_OUT (300 ms) and tries once more when pRetry is set. If that
     * fails too, or the sleep is interrupted, it gives up, and the static writes print their error
     * and return null or 0.
     */
    private static synchronized void openWritable(Context pCT, boolean pRetry){
        try
        {
            dbWritable = mDBHelper.getWritableDatabase();
            // A handle already locked by the calling thread is treated like an open failure and
            // goes through the same catch and retry path.
            if(dbWritable.isDbLockedByCurrentThread()){
                throw new SQLiteException();
            }
        }catch (SQLiteException e)
        {
            e.printStackTrace();
            if(!pRetry)
                return;

            // retry once after a short pause
            try {
                TimeUnit.MILLISECONDS.sleep(TIME_OUT);
                openWritable(pCT, false);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }



  public void openDBConnection()
  {
    
    if(mDBHelper == null)
    {
      mDBHelper = new DBHelper(ct);
    }
    if(dbWritable == null || !dbWritable.isOpen())
      openWritable(ct, true);
    
    if(dbReadable == null || !dbReadable.isOpen())
      dbReadable = mDBHelper.getReadableDatabase();
  }

  public void closeDBConnection()
  {
    if(mDBHelper != null)
    {
      mDBHelper.close();
      mDBHelper = null;
    }
    // Closing the helper may already have closed these handles, so each one is checked with isOpen
    // before close.
    if (dbWritable != null && dbWritable.isOpen()) dbWritable.close();
    if (dbReadable != null && dbReadable.isOpen()) dbReadable.close();

  }
  
  public static Cursor query(Uri ppURI, String ppTable, String[] ppProjection, String ppSelection, String[] ppSelectionArgs, String ppSortOrder)
  {
    Cursor cursor = null;
    try
    {
      SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
      sqLiteQueryBuilder.setTables(ppTable);
      // Grouping and having are null. ppSelectionArgs fill the ? placeholders in ppSelection.
      cursor = sqLiteQueryBuilder.query(dbReadable, ppProjection, ppSelection, ppSelectionArgs, null, null, ppSortOrder);
      
      if(cursor != null)
        cursor.setNotificationUri(dbController.ct.getContentResolver(), ppURI);

      
    } catch (Exception lException)
    {
      lException.printStackTrace();
    }
    return cursor;
  }
  
  @Nullable
  public static Uri insert(Uri ppUri, String ppTableName, ContentValues ppValues)
  {
    try
    {
      long id = dbWritable.insertWithOnConflict(ppTableName, "", ppValues, SQLiteDatabase.CONFLICT_REPLACE);
      
      // insertWithOnConflict returns -1 on failure, so a failed insert skips the notification and
      // returns null. For id 5 the result is ppUri with /5 appended.
      if(id > 0)
      {
        ppUri = ContentUris.withAppendedId(ppUri, id);
        dbController.ct.getContentResolver().notifyChange(ppUri, null);

        return ppUri;
      }
    } catch (Exception lException)
    {
      lException.printStackTrace();
    }
    
    return null;
  }
  
  public static int delete(String ppTableName, String ppSelection, String[] ppSelectionArgs)
  {
    try
    {
      // Returns the number of rows removed, or 0 after a caught exception.
      return dbWritable.delete(ppTableName, ppSelection, ppSelectionArgs);
    } catch (Exception lException)
    {
      lException.printStackTrace();
    }
    
    return 0;
  }
  
  public static int update(String ppTableName, ContentValues ppValues, String ppWhere, String[] ppWhereArgs)
  {
    try
    {
      int lReturn = dbWritable.update(ppTableName, ppValues, ppWhere, ppWhereArgs);
      
      // no row matched: insert it instead
      if(lReturn <= 0)
      {
        dbWritable.insertOrThrow(ppTableName, null, ppValues);
      }
      
      // This is the update count, so a call that fell back to an insert still returns 0. A failing
      // insertOrThrow is caught and also gives 0.
      return lReturn;
    } catch (Exception lException)
    {
      lException.printStackTrace();
    }
    
    return 0;
  }
}
