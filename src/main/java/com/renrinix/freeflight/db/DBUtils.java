/*
 * Holds the table and column names shared by DBHelper, which builds the schema from them, and
 * usable as table names, ContentValues keys and selection columns in DBController calls. Changing
 * a value changes the schema only for databases created or upgraded afterwards, since DBHelper
 * runs its statements only from onCreate.
 */
package com.renrinix.freeflight.db;

public class DBUtils {

    // TABLE NAMES
    public static final String DB_TABLE_USER = "user";
    public static final String DB_TABLE_COUNTRY = "country";
    public static final String DB_TABLE_PROFILE = "profile";
    public static final String DB_TABLE_COUNTRIES = "countries";
    // A ACADEMY COLUMN NAMES
    public static final String ARACADEMY_USER_EMAIL = "email";
    public static final String ARACADEMY_USER_USERNAME = "username";

    /**
     * Both the country and countries tables use these six columns, with numcode as the primary
     * key.
     */
    public static final String ARACADEMY_COUNTRY_NUMCODE = "numcode";
    public static final String ARACADEMY_COUNTRY_NAME = "name";
    public static final String ARACADEMY_COUNTRY_LEVEL = "level";
    public static final String ARACADEMY_COUNTRY_PRINTABLE_NAME = "printable_name";
    public static final String ARACADEMY_COUNTRY_ISO3 = "iso3";
    public static final String ARACADEMY_COUNTRY_ISO = "iso";

    /**
     * Primary key of both the user and profile tables.
     */
    public static final String ARACADEMY_PROFILE_ID = "id";
    public static final String ARACADEMY_PROFILE_FIRST_NAME = "first_name";
    public static final String ARACADEMY_PROFILE_LAST_NAME = "last_name";
    public static final String ARACADEMY_PROFILE_AVATAR = "avatar";
    public static final String ARACADEMY_PROFILE_ADDRESS_1 = "address_1";
    public static final String ARACADEMY_PROFILE_ADDRESS_2 = "address_2";
    public static final String ARACADEMY_PROFILE_ADDRESS_COMMENTS = "address_comments";
    public static final String ARACADEMY_PROFILE_BIOGRAPHY = "biography";
    public static final String ARACADEMY_PROFILE_BIRTH_DATE = "birth_date";
    public static final String ARACADEMY_PROFILE_CITY = "city";
    public static final String ARACADEMY_PROFILE_COMMENTS = "comments";
    /**
     * Same text as DB_TABLE_COUNTRY. SQL keeps column and table names apart, so this stays a plain
     * column of profile.
     */
    public static final String ARACADEMY_PROFILE_COUNTRY = "country";
    public static final String ARACADEMY_PROFILE_EMAIL_ACADEMY = "email_academy";
    public static final String ARACADEMY_PROFILE_EMAIL_PARTNAIRS = "email_partnairs";
    public static final String ARACADEMY_PROFILE_FACEBOOK = "facebook";
    public static final String ARACADEMY_PROFILE_GMAIL = "gmail";
    public static final String ARACADEMY_PROFILE_GOOGLE_PLUS = "google_plus";
    /**
     * Like every non-key column these are declared VARCHAR(255), so numbers stored here compare as
     * text.
     */
    public static final String ARACADEMY_PROFILE_LAT = "lat";
    public static final String ARACADEMY_PROFILE_LNG = "lng";
    public static final String ARACADEMY_PROFILE_MOBILE = "mobile";
    public static final String ARACADEMY_PROFILE_MSN = "msn";
    public static final String ARACADEMY_PROFILE_PHONE = "phone";
    public static final String ARACADEMY_PROFILE_FLIGHT_NUMBER = "flight_number";
    public static final String ARACADEMY_PROFILE_MODIFICATION_DATE = "modification_date";
    public static final String ARACADEMY_PROFILE_POSTAL_CODE = "postal_code";
    public static final String ARACADEMY_PROFILE_PSN = "psn";
    public static final String ARACADEMY_PROFILE_RUN_VISIBILITY = "run_visibility";
    public static final String ARACADEMY_PROFILE_YOUTUBE = "youtube";
    public static final String ARACADEMY_PROFILE_WEBSITE = "website";
    public static final String ARACADEMY_PROFILE_XBOX_LIVE = "xbox_live";
    /**
     * Same text as DB_TABLE_USER, and again only a column name inside profile.
     */
    public static final String ARACADEMY_PROFILE_USER = "user";
    public static final String ARACADEMY_PROFILE_SKYPE = "skype";
    public static final String ARACADEMY_PROFILE_TAGS = "tags";
    public static final String ARACADEMY_PROFILE_TWITTER = "twitter";
    public static final String ARACADEMY_PROFILE_STEAM = "steam";
    public static final String ARACADEMY_PROFILE_STATUS = "status";
    /**
     * Last column in DBHelper's profile statement, where its trailing comma is stripped. A column
     * added after it needs that replace moved.
     */
    public static final String ARACADEMY_PROFILE_CIVILITY = "civility";

}
