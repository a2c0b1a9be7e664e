/*
 * Tests the SMS page, page 2, against a stub content provider registered under the "sms"
 * authority. Without READ_SMS the page's list has no adapter. Once the permission is granted, a
 * newly built page lists both stub messages newest first. Tapping a row starts a SENDTO intent
 * addressed to that row's number.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.superacitvity.IMainLatestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsFragmentTest {

    /**
     * Returns two fixed rows for any query, in the columns the caller asks for. Values are placed
     * by position, and MatrixCursor.addRow throws unless the projection has exactly six columns.
     */
    public static class SmsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[][] rows = {{1, "111", null, "older", 1000L, 1}, {2, "222", null, "newer", 2000L, 1}};
            // Only the exact sort string "date desc" reverses the rows; any other order, null
            // included, leaves them oldest first.
            boolean desc = "date desc".equals(sortOrder);
            for (int i = 0; i < rows.length; i++) {
                // Example: with desc, i = 0 takes rows[1], the "newer" message from 222 dated
                // 2000.
                cursor.addRow(rows[desc ? rows.length - 1 - i : i]);
            }
            return cursor;
        }

        /**
         * The remaining provider operations store and change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
        // Registered before the service is bound and before any page is built.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Host.bindAppService();
    }

    // Without READ_SMS the list stays empty; with it, newest first, and a tap composes to the sender.
    @Test
    public void listsNewestFirstAndComposes() {
        // The first main screen is built before the grant, so it covers only the denied path; a
        // second screen is built after the grant.
        assertNull(((RecyclerView) page(main(), 2).getView().findViewById(R.id.sms_listview)).getAdapter());
        // Granted on the application shadow, so activities built later see the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        IMainLatestActivity activity = main();
        View root = page(activity, 2).getView();
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.sms_listview)).getAdapter().getItemCount());
        View first = row(root, R.id.sms_listview, 0);
        assertEquals("222", text(first, R.id.phone));
        assertEquals("newer", text(first, R.id.msg));
        assertEquals("older", text(row(root, R.id.sms_listview, 1), R.id.msg));
        first.performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        // The number shown in the row becomes the smsto: URI.
        assertEquals(Uri.parse("smsto:222"), compose.getData());
    }
}
