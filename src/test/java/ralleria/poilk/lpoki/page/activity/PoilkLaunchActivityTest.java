/*
 * Checks the launch screen: its permission gate and its three-second hand-off to home, and the
 * immediate hand-off when a "detail" extra is present. It also covers the start-up requests, the
 * one-time advertising id, the area table update done by unSellectCity, and the static Parcel and
 * full-width helpers.
 */
package ralleria.poilk.lpoki.page.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralleria.poilk.lpoki.R;
import ralleria.poilk.lpoki.utils.PoilkSharedPreferencesUtils;

public class PoilkLaunchActivityTest extends PoilkTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String[] phoneState = {Manifest.permission.READ_PHONE_STATE};

    /**
     * A hand-off means home was the next activity started and the launch screen closed itself.
     */
    private static void assertOpensHome(PoilkLaunchActivity launch) {
        assertEquals(PoilkMainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void opensHomeThreeSecondsAfterPhonePermissionAndStaysWhenRefused() {
        PoilkLaunchActivity launch = Robolectric.setupActivity(PoilkLaunchActivity.class);
        // Without the permission, the first thing launch starts is the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launch).getNextStartedActivity().getAction());
        launch.onRequestPermissionsResult(1, phoneState, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.read_phone), ShadowToast.getTextOfLatestToast());
        // Even five seconds after a refusal, launch has started nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(launch).getNextStartedActivity());

        launch.onRequestPermissionsResult(1, phoneState, new int[]{PackageManager.PERMISSION_GRANTED});
        // After a grant there is nothing at two seconds and home at three, so the delay counts
        // from the grant.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpensHome(launch);

        // With the permission already held, launch skips the request and opens home three seconds
        // after creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phoneState);
        PoilkLaunchActivity granted = Robolectric.setupActivity(PoilkLaunchActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpensHome(granted);
    }

    @Test
    public void detailExtraOpensHomeAtOnceAndOnlyOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phoneState);
        // A "detail" extra sends launch to home during creation, and the delayed hand-off must not
        // fire a second time.
        PoilkLaunchActivity launch = Robolectric.buildActivity(PoilkLaunchActivity.class,
                new Intent(app, PoilkLaunchActivity.class).putExtra("detail", "1")).setup().get();
        assertOpensHome(launch);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void sendsStartBehaviourAndPushTokenWithStoredToken() throws Exception {
        PoilkSharedPreferencesUtils.saveString(app, "token", "t1");
        Robolectric.setupActivity(PoilkLaunchActivity.class);
        // A stored token must be sent as a header on the start-up behavior post.
        assertEquals("t1", awaitSent("user/behavior", "behavior=log_start_tab1").getHeader("token"));
        // The push token request carries the Firebase instance token as pushToken.
        awaitSent("user/pushToken", "pushToken=" + FirebaseInstanceId.getInstance().getToken());
    }

    @Test
    public void storesAdvertisingIdOnce() throws Exception {
        Robolectric.setupActivity(PoilkLaunchActivity.class);
        // The id is not there right after creation, so the test waits for it.
        await(() -> !PoilkSharedPreferencesUtils.getString(app, "advertising_id", "").isEmpty());
        String id = PoilkSharedPreferencesUtils.getString(app, "advertising_id", "");
        Robolectric.setupActivity(PoilkLaunchActivity.class);
        settle();
        // 36 characters, the length of a hyphenated UUID string; the second launch must keep the
        // first value.
        assertEquals(36, id.length());
        assertEquals(id, PoilkSharedPreferencesUtils.getString(app, "advertising_id", ""));
    }

    @Test
    public void unSellectCityClearsTheChosenLevels() {
        PoilkLaunchActivity launch = Robolectric.setupActivity(PoilkLaunchActivity.class);
        SQLiteDatabase db = launch.openOrCreateDatabase("poilk.db", Context.MODE_PRIVATE, null);
        // Expected IS_DEL per row, ordered by NODE_ID, for current 0 to 3. With 0, row a and rows
        // b and c, which chain back to it through the third value, all drop to 0. Each step up in
        // current leaves one more of the lower levels at 1, and at 3 nothing changes. Row d,
        // linked to '9', always stays 1.
        String[] expected = {"0001", "0011", "0111", "1111"};
        for (int current = 0; current < expected.length; current++) {
            // Resets the table so each round starts with every row at 1.
            db.execSQL("DELETE FROM WT_DICT_BASE_AREA");
            db.execSQL("INSERT INTO WT_DICT_BASE_AREA VALUES ('1','a','0',1), ('2','b','1',1), ('3','c','2',1), ('4','d','9',1)");
            launch.unSellectCity("a", current);
            // Joins IS_DEL in NODE_ID order into one string, such as "0011".
            Cursor cursor = db.rawQuery("select group_concat(IS_DEL, '') from (select IS_DEL from WT_DICT_BASE_AREA order by NODE_ID)", null);
            cursor.moveToFirst();
            assertEquals(expected[current], cursor.getString(0));
            cursor.close();
        }
    }

    @Test
    public void convertsToFullWidthAndReadsBackParcelMaps() {
        // ASCII letters, punctuation and space move to their full-width forms; a non-ASCII letter
        // such as ä is left alone.
        assertEquals("Ａ　ｂ！ä", PoilkLaunchActivity.halfWidthToFullWidth("A b!ä"));
        Map<String, String> map = Collections.singletonMap("k", "v");
        Parcel parcel = Parcel.obtain();
        PoilkLaunchActivity.writeHashMapStringAndString(map, parcel, 0);
        PoilkLaunchActivity.writeHashMapStringAndString(null, parcel, 0);
        // A third entry is written by hand in the layout readHashMapStringKey reads: a count, then
        // a key and a Parcelable for each entry.
        parcel.writeInt(1);
        parcel.writeString("i");
        parcel.writeParcelable(new Intent("go"), 0);
        // Rewinds so the reads follow the write order exactly.
        parcel.setDataPosition(0);
        assertEquals(map, PoilkLaunchActivity.readHashMapStringAndString(parcel));
        // The null written second comes back as null.
        assertNull(PoilkLaunchActivity.readHashMapStringAndString(parcel));
        Map<String, Intent> intents = PoilkLaunchActivity.readHashMapStringKey(parcel, Intent.class.getClassLoader());
        assertEquals("go", intents.get("i").getAction());
        parcel.recycle();
    }
}
