/*
 * Base for the app's screens. onCreate fixes the order as layout, then initView, then initData, so
 * subclasses bind their views before loading data into them. It also wraps a deferred action in a
 * permission check. Every network call goes through loadData, which adds the stored login token as
 * a header.
 */
package ralleria.poilk.lpoki.page.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.Map;

import ralleria.poilk.lpoki.config.PoilkConstantValue;
import ralleria.poilk.lpoki.utils.PoilkStringUtils;
import ralleria.poilk.lpoki.utils.PoilkToastUtil;
import ralleria.poilk.lpoki.utils.PoilkUIUtils;

public abstract class PoilkProtectedActivity extends Activity {
    protected Context context;
    /**
     * A Glide loader tied to this activity, so image loads stop along with it.
     */
    protected RequestManager requestManager;
    /**
     * Set by checkPermission and run from onRequestPermissionsResult once every requested
     * permission is granted.
     */
    private Runnable permissionRunnable;
    private int permissionTipResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestManager = Glide.with(this);
        setContentView(getLayoutResId());
        // initView must run first, because initData uses the views it binds.
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected void checkPermission(Runnable runnable, int tipResId, String[] permissions) {
        permissionRunnable = runnable;
        permissionTipResId = tipResId;
        for (String permission : permissions) {
            // One missing permission is enough to ask for the whole list again under request code
            // 1, which defers the action.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1);
                return;
            }
        }
        // When everything is already granted, the action runs at once without any callback.
        runnable.run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any single denial shows the saved tip and drops the action.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToast(getString(permissionTipResId));
                return;
            }
        }
        // An empty result, as when the request is cancelled, runs nothing and shows nothing.
        if (grantResults.length > 0) {
            permissionRunnable.run();
        }
    }

    /**
     * Posts a behavior tag to the server and ignores the reply.
     */
    public void PushUserBehavior(String behavior) {
        Map<String, String> map = new HashMap<>();
        map.put("behavior", behavior);
        loadData("POST", PoilkConstantValue.USER_BEHAVIOR, CacheMode.NO_CACHE, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    protected void loadData(String method, String url, CacheMode cacheMode, Map<String, String> map, StringCallback callback) {
        // Only "GET" selects a GET; any other method string becomes a POST.
        Request<String, ?> request = "GET".equals(method) ? OkGo.<String>get(PoilkConstantValue.BASE_URL + url)
                : OkGo.<String>post(PoilkConstantValue.BASE_URL + url);
        String token = PoilkUIUtils.getUserToken(this);
        // An empty stored token, the default before login, sends no header.
        if (!PoilkStringUtils.isEmpty(token)) {
            request.headers("token", token);
        }
        request.params(map).execute(callback);
    }

    protected void showToast(String message) {
        PoilkToastUtil.show(message);
    }
}
