/*
 * Shows a launch screen that counts down from three and then opens the main activity. A "detail"
 * extra in the launch intent opens the main activity at once. Setup opens a local SQLite database
 * with an area table and logs a start event. It also caches the advertising ID on a background
 * thread when none is stored, and posts the Firebase push token to the server. The countdown
 * Handler re-posts itself once a second and shares the time counter. Static helpers convert
 * half-width to full-width characters and move string-keyed maps through a Parcel.
 */
package ralleria.poilk.lpoki.page.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import butterknife.ButterKnife;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ralleria.poilk.lpoki.R;
import ralleria.poilk.lpoki.config.PoilkConstantValue;
import ralleria.poilk.lpoki.page.base.PoilkProtectedActivity;
import ralleria.poilk.lpoki.utils.PoilkSharedPreferencesUtils;

/**
 * 启动页面
 */

public class PoilkLaunchActivity extends PoilkProtectedActivity {

    /**
     * Seconds left. The first message arrives after 1 s and counts 3→2, the next counts 2→1, and
     * the third counts 1→0 and opens the main activity, about three seconds in all.
     */
    private int time = 3;
    private final static int HANDDER_TYPE=100;
    private SQLiteDatabase db;

    /**
     * Created without a Looper, so it uses the looper of the thread that constructs the activity.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==HANDDER_TYPE){
                time--;
                if (time==0){
                    // Drops any still-queued countdown message before leaving.
                    handler.removeMessages(HANDDER_TYPE);
                    toHomeActivity();
                }else {
                    handler.sendEmptyMessageDelayed(HANDDER_TYPE,1000);
                }
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_poilk_selamat_launch;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Opens, or creates on first run, an app-private database. The table is created only if
        // missing, so rows survive later launches.
        db = openOrCreateDatabase("poilk.db", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS WT_DICT_BASE_AREA (NODE_ID TEXT, NODE_CODE TEXT, NODE_PARENT TEXT, IS_DEL INTEGER)");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The countdown starts only from this callback. If it is not invoked, no message is queued
        // and the screen does not advance by itself.
        checkPermission(()->{
            handler.sendEmptyMessageDelayed(HANDDER_TYPE, 1000);
        }, R.string.read_phone, new String[]{
                Manifest.permission.READ_PHONE_STATE
        });

        // With a "detail" extra this finishes the activity and removes any countdown message
        // already queued.
        openHomeOnDetailExtra();
        PushUserBehavior("log_start_tab1");
        // An empty stored value means no ID has been saved yet. A null ID would be saved as the
        // text "null", which is non-empty and stops later fetches.
        if(PoilkSharedPreferencesUtils.getString(PoilkLaunchActivity.this,"advertising_id","").equals("")){
            new Thread(() -> {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(PoilkLaunchActivity.this);
                    String advertisingId = adInfo.getId();
                    PoilkSharedPreferencesUtils.saveString(PoilkLaunchActivity.this,"advertising_id",""+advertisingId);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }).start();
        }
        sendPushToken();
    }

    private void openHomeOnDetailExtra() {
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                if ("detail".equals(key)) {
                    Intent intent = new Intent(context, PoilkMainActivity.class);
                    startActivity(intent);
                    finish();
                    handler.removeMessages(HANDDER_TYPE);
                }
            }
        }
    }

    private void sendPushToken() {
        Map<String,String> map = new HashMap<>();
        map.put("pushToken", FirebaseInstanceId.getInstance().getToken());
        // Sent without caching, and the success body is ignored.
        loadData("POST", PoilkConstantValue.FCMTOKEN,CacheMode.NO_CACHE, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    private ArrayList<String> areaList=null;
    /**
     * Finds the NODE_ID for nodeCoude (the last row wins if several match) and resets IS_DEL to 0.
     * current 0 resets the node, its children and grandchildren. current 1 resets the node and its
     * children. current 2 resets only the node, and any other value resets nothing. With no
     * matching row, parentNodeId stays "" and the child updates match NODE_PARENT = ''.
     */
    public void unSellectCity(String nodeCoude,int current){
        String parentNodeId="";
        Cursor c=db.rawQuery("select NODE_ID from WT_DICT_BASE_AREA where NODE_CODE=?",new String[]{nodeCoude});
        while (c.moveToNext()){
            parentNodeId=c.getString(0);
        }
        if (current==0){
            //全选
            db.execSQL("UPDATE WT_DICT_BASE_AREA SET IS_DEL=0 where NODE_PARENT=?",new String[]{parentNodeId});
            db.execSQL("UPDATE WT_DICT_BASE_AREA SET IS_DEL=0 where NODE_CODE=?",new String[]{nodeCoude});
            Cursor childAreaList=db.rawQuery("select NODE_ID from WT_DICT_BASE_AREA where NODE_PARENT=?",new String[]{parentNodeId});
            while (childAreaList.moveToNext()){
                String childId=childAreaList.getString(0);
                // Resets the children of each child, which reaches two levels below the node.
                db.execSQL("UPDATE WT_DICT_BASE_AREA SET IS_DEL=0 where NODE_PARENT=?",new String[]{childId});
            }
            childAreaList.close();
        }else if (current==1){
            //全选子类
            db.execSQL("UPDATE WT_DICT_BASE_AREA SET IS_DEL=0 where NODE_PARENT=?",new String[]{parentNodeId});
            db.execSQL("UPDATE WT_DICT_BASE_AREA SET IS_DEL=0 where NODE_CODE=?",new String[]{nodeCoude});
        }else if (current==2){
            //本身
            db.execSQL("UPDATE WT_DICT_BASE_AREA SET IS_DEL=0 where NODE_CODE=?",new String[]{nodeCoude});
        }
        c.close();
    }

    private void toHomeActivity(){
        Intent intent = new Intent(this, PoilkMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Maps a space (32) to 12288 and shifts '!'..'~' (33..126) up by 65248 into the full-width
     * block, so 'A' (65) becomes 65313. Other characters stay the same, and a null str throws.
     */
    public static String halfWidthToFullWidth(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = (char) 12288;
            } else if (chars[i] >= '!' && chars[i] <= '~') {
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }

    /**
     * read string<String,String> map from parcel
     *
     * @param in Parcel
     * @return Map<String, String>
     */
    public static Map<String, String> readHashMapStringAndString(Parcel in) {
        // Layout: an int count, then a key string and a value string for each entry. A count of -1
        // stands for a null map, as written by writeHashMapStringAndString.
        if (in == null) return null;
        final int N = in.readInt();
        if (N == -1) return null;
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < N; i++) {
            // Java evaluates arguments left to right, so the key is read before its value.
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    /**
     * write map to parcel
     *
     * @param map   Map
     * @param out   Parcel
     * @param flags int
     */
    public static void writeHashMapStringAndString(Map<String, String> map, Parcel out, int flags) {
        if (map != null) {
            out.writeInt(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                out.writeString(entry.getKey());
                out.writeString(entry.getValue());
            }
        } else {
            // Marks a null map so the reader returns null rather than an empty map.
            out.writeInt(-1);
        }
    }

    /**
     * Same layout, but each value is a Parcelable read with the given loader. A count of -1
     * returns null.
     */
    public static <V extends Parcelable> Map<String, V> readHashMapStringKey(
            Parcel in, ClassLoader loader) {
        if (in == null) return null;
        final int N = in.readInt();
        if (N == -1) return null;
        Map<String, V> map = new HashMap<>();
        for (int i = 0; i < N; i++) {
            map.put(in.readString(), in.readParcelable(loader));
        }
        return map;
    }
}
