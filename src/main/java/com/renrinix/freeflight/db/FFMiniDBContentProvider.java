/*
 * Exposes the account tables of the local database through a ContentProvider. Each URI names a
 * table, either as a whole or one row by its numeric id. The static UriMatcher maps both forms to
 * the table's index in TABLES. table() turns that index back into a name, while selectionWithId
 * and argsWithId append a rowid filter when the URI carries an id. Each operation hands the table
 * name, selection and arguments to the static DBController methods. onCreate first asks
 * DBController for its shared instance, and delete and update then notify observers of the URI
 * they were given.
 */
package com.renrinix.freeflight.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * The pilot's account data (user, profile, its country and the list of countries) over the tables
 * of DBHelper: content://AUTHORITY/table, one path per table.
 */
public class FFMiniDBContentProvider extends ContentProvider {

    /** Also the authority of the manifest's provider entry and the sync adapter's. */
    public static final String AUTHORITY = "com.renrinix.freeflight.provider";

    /**
     * Each path is the table name itself, so the URI segment and the SQL table correspond one to
     * one.
     */
    public static final String USER_PATH = DBUtils.DB_TABLE_USER;
    public static final String PROFILE_PATH = DBUtils.DB_TABLE_PROFILE;
    public static final String COUNTRY_PATH = DBUtils.DB_TABLE_COUNTRY;
    public static final String COUNTRIES_PATH = DBUtils.DB_TABLE_COUNTRIES;

    /**
     * The array index is the match code: index 0 is the user table and index 3 the countries list.
     * Reordering changes the codes, but table() reads them back from this same array.
     */
    private static final String[] TABLES = {USER_PATH, PROFILE_PATH, COUNTRY_PATH, COUNTRIES_PATH};

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], i);
            // "#" matches only a numeric segment: PROFILE_PATH + "/5" matches code 1, and a
            // non-numeric last segment matches nothing. The bare and id forms share a code, and
            // the segment count tells them apart later.
            URI_MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", i);
        }
    }

    /**
     * Column names for callers, taken from DBUtils so that projections and ContentValues use the
     * same names as the database.
     */
    public static class UserTable {
        public static final String ID = DBUtils.ARACADEMY_PROFILE_ID;
        public static final String EMAIL = DBUtils.ARACADEMY_USER_EMAIL;
        public static final String USERNAME = DBUtils.ARACADEMY_USER_USERNAME;
    }

    public static class ProfileTable {
        public static final String ID = DBUtils.ARACADEMY_PROFILE_ID;
        public static final String FIRST_NAME = DBUtils.ARACADEMY_PROFILE_FIRST_NAME;
        public static final String LAST_NAME = DBUtils.ARACADEMY_PROFILE_LAST_NAME;
        public static final String AVATAR = DBUtils.ARACADEMY_PROFILE_AVATAR;
        public static final String ADDRESS_1 = DBUtils.ARACADEMY_PROFILE_ADDRESS_1;
        public static final String ADDRESS_2 = DBUtils.ARACADEMY_PROFILE_ADDRESS_2;
        public static final String ADDRESS_COMMENTS = DBUtils.ARACADEMY_PROFILE_ADDRESS_COMMENTS;
        public static final String BIOGRAPHY = DBUtils.ARACADEMY_PROFILE_BIOGRAPHY;
        public static final String BIRTH_DATE = DBUtils.ARACADEMY_PROFILE_BIRTH_DATE;
        public static final String CITY = DBUtils.ARACADEMY_PROFILE_CITY;
        public static final String COMMENTS = DBUtils.ARACADEMY_PROFILE_COMMENTS;
        public static final String EMAIL_ACADEMY = DBUtils.ARACADEMY_PROFILE_EMAIL_ACADEMY;
        public static final String EMAIL_PARTNAIRS = DBUtils.ARACADEMY_PROFILE_EMAIL_PARTNAIRS;
        public static final String FACEBOOK = DBUtils.ARACADEMY_PROFILE_FACEBOOK;
        public static final String GMAIL = DBUtils.ARACADEMY_PROFILE_GMAIL;
        public static final String GOOGLE_PLUS = DBUtils.ARACADEMY_PROFILE_GOOGLE_PLUS;
        public static final String LAT = DBUtils.ARACADEMY_PROFILE_LAT;
        public static final String LNG = DBUtils.ARACADEMY_PROFILE_LNG;
        public static final String MOBILE = DBUtils.ARACADEMY_PROFILE_MOBILE;
        public static final String MSN = DBUtils.ARACADEMY_PROFILE_MSN;
        public static final String PHONE = DBUtils.ARACADEMY_PROFILE_PHONE;
        public static final String FLIGHT_NUMBER = DBUtils.ARACADEMY_PROFILE_FLIGHT_NUMBER;
        public static final String MODIFICATION_DATE = DBUtils.ARACADEMY_PROFILE_MODIFICATION_DATE;
        public static final String POSTAL_CODE = DBUtils.ARACADEMY_PROFILE_POSTAL_CODE;
        public static final String PSN = DBUtils.ARACADEMY_PROFILE_PSN;
        public static final String RUN_VISIBILITY = DBUtils.ARACADEMY_PROFILE_RUN_VISIBILITY;
        public static final String YOUTUBE = DBUtils.ARACADEMY_PROFILE_YOUTUBE;
        public static final String WEBSITE = DBUtils.ARACADEMY_PROFILE_WEBSITE;
        public static final String XBOX_LIVE = DBUtils.ARACADEMY_PROFILE_XBOX_LIVE;
        public static final String SKYPE = DBUtils.ARACADEMY_PROFILE_SKYPE;
        public static final String TAGS = DBUtils.ARACADEMY_PROFILE_TAGS;
        public static final String TWITTER = DBUtils.ARACADEMY_PROFILE_TWITTER;
        public static final String STEAM = DBUtils.ARACADEMY_PROFILE_STEAM;
        public static final String STATUS = DBUtils.ARACADEMY_PROFILE_STATUS;
        public static final String CIVILITY = DBUtils.ARACADEMY_PROFILE_CIVILITY;
    }

    /** Columns of the profile's country. */
    public static class CountryTable {
        public static final String NUMCODE = DBUtils.ARACADEMY_COUNTRY_NUMCODE;
        public static final String NAME = DBUtils.ARACADEMY_COUNTRY_NAME;
        public static final String LEVEL = DBUtils.ARACADEMY_COUNTRY_LEVEL;
        public static final String PRINTABLE_NAME = DBUtils.ARACADEMY_COUNTRY_PRINTABLE_NAME;
        public static final String ISO3 = DBUtils.ARACADEMY_COUNTRY_ISO3;
        public static final String ISO = DBUtils.ARACADEMY_COUNTRY_ISO;
    }

    /** Columns of the list of countries a profile can choose from (the same as CountryTable). */
    public static class ProfileCountryTable extends CountryTable {
    }

    @NonNull
    public static Uri getUrl(@NonNull String path) {
        // Appending "/" and a number to a table path gives a single-row URI, e.g. getUrl(USER_PATH
        // + "/3"). A path outside TABLES builds a URI that every operation rejects.
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    @Override
    public boolean onCreate() {
        // Called to have the shared DBController created with the provider's context; the returned
        // instance is not kept. Returning true reports a successful start.
        DBController.getInstance(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Java evaluates the arguments left to right, so table(uri) throws for an unknown URI
        // before any selection is built.
        return DBController.query(uri, table(uri), projection, selectionWithId(uri, selection),
                argsWithId(uri, selectionArgs), sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Always a directory type, even for a single-row URI: the prefix is followed by the
        // authority and the table name.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Any row id in the URI is ignored here; the values go to the matched table as given.
        return DBController.insert(uri, table(uri), values);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Example: USER_PATH + "/7" with a null selection gives "rowid = ?" and args {"7"}, so at
        // most that one row is removed.
        int count = DBController.delete(table(uri), selectionWithId(uri, selection), argsWithId(uri, selectionArgs));
        // Observers are notified even when nothing was deleted; getContext() is available once the
        // provider has been created.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Inserts the values when no row matches (see DBController.update). */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // A single-row URI narrows the update to that rowid, the same way it narrows a delete.
        int count = DBController.update(table(uri), values, selectionWithId(uri, selection),
                argsWithId(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @NonNull
    private static String table(@NonNull Uri uri) {
        // NO_MATCH is -1, so it has to be caught before it is used as an index into TABLES.
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            // Reaches the ContentResolver caller as an IllegalArgumentException.
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLES[match];
    }

    @Nullable
    private static String selectionWithId(@NonNull Uri uri, @Nullable String selection) {
        // Matched URIs have one or two segments. Fewer than two means a bare table URI; two means
        // the last segment is the numeric id.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "rowid = ?";
        // The caller's selection is wrapped in parentheses so that an OR in it cannot escape the
        // id filter: "a = ? OR b = ?" becomes "(a = ? OR b = ?) AND rowid = ?".
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    @Nullable
    private static String[] argsWithId(@NonNull Uri uri, @Nullable String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        // The id goes in the last slot, matching the placeholder that selectionWithId appends
        // last. The copy leaves the caller's array unchanged. Example: {"x"} on USER_PATH + "/5"
        // gives {"x", "5"}, and null gives {"5"}.
        String[] args = selectionArgs == null ? new String[1]
                : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return args;
    }
}
