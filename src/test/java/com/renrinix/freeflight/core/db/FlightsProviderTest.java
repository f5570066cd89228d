/*
 * Checks the app's content provider for the profile table through the application's
 * ContentResolver. An update on the table URI with no matching row inserts one, and a second
 * update with an id selection changes that same row. Query, update and delete on a row URI
 * returned by insert affect only that row. Both tests read values back by column names looked up
 * on the cursor.
 */
package com.renrinix.freeflight.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.renrinix.freeflight.db.FFMiniDBContentProvider;
import com.renrinix.freeflight.db.FFMiniDBContentProvider.ProfileTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pilot's record (with its flight count) written through the app's provider is read back. */
@RunWith(RobolectricTestRunner.class)
public class FlightsProviderTest {

    @Test
    public void profileWrittenThroughTheProviderIsReadBack() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri profiles = FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.PROFILE_PATH);

        ContentValues values = new ContentValues();
        values.put(ProfileTable.ID, 7);
        values.put(ProfileTable.FIRST_NAME, "Ada");
        values.put(ProfileTable.FLIGHT_NUMBER, 3);
        resolver.update(profiles, values, null, null); // no row yet: inserted, as the academy saves it
        values.put(ProfileTable.FLIGHT_NUMBER, 4);
        // Same id and an id selection, so the row is changed in place: the count stays at one and
        // the flight number becomes 4.
        resolver.update(profiles, values, ProfileTable.ID + "=?", new String[]{"7"});

        try (Cursor cursor = resolver.query(profiles, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Ada", cursor.getString(cursor.getColumnIndex(ProfileTable.FIRST_NAME)));
            // Compared as text, because getString returns the stored number converted to a string.
            assertEquals("4", cursor.getString(cursor.getColumnIndex(ProfileTable.FLIGHT_NUMBER)));
        }

        // A delete with no selection removes every row; a count of 1 confirms that the two updates
        // above never created a second row.
        assertEquals(1, resolver.delete(profiles, null, null));
        try (Cursor cursor = resolver.query(profiles, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void aRowAddressedByItsIdIsTheOnlyOneReadChangedOrDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri profiles = FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.PROFILE_PATH);

        ContentValues ada = new ContentValues();
        ada.put(ProfileTable.ID, 7);
        ada.put(ProfileTable.FIRST_NAME, "Ada");
        ContentValues bob = new ContentValues();
        bob.put(ProfileTable.ID, 8);
        bob.put(ProfileTable.FIRST_NAME, "Bob");
        // insert returns a URI that addresses the new row, and the steps below use it to target
        // that row alone.
        Uri adaRow = resolver.insert(profiles, ada);
        Uri bobRow = resolver.insert(profiles, bob);

        ContentValues renamed = new ContentValues();
        renamed.put(ProfileTable.FIRST_NAME, "Eve");
        // A row URI with no selection updates exactly one row, so Ada's row must keep its name.
        assertEquals(1, resolver.update(bobRow, renamed, null, null));
        try (Cursor cursor = resolver.query(adaRow, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Ada", cursor.getString(cursor.getColumnIndex(ProfileTable.FIRST_NAME)));
        }
        assertEquals(1, resolver.delete(adaRow, null, null));

        // Only Bob's row is left, and it now carries the name Eve.
        try (Cursor cursor = resolver.query(profiles, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Eve", cursor.getString(cursor.getColumnIndex(ProfileTable.FIRST_NAME)));
        }
    }
}
