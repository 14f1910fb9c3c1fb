/*
 * Logs the user in with a phone number. The button posts the number to the login endpoint. On a
 * 200 reply the raw body is stored as the token, which loadData then sends as a header on later
 * requests, and the page closes.
 */
package ralleria.poilk.lpoki.page.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import ralleria.poilk.lpoki.R;
import ralleria.poilk.lpoki.config.PoilkConstantValue;
import ralleria.poilk.lpoki.page.base.PoilkProtectedActivity;
import ralleria.poilk.lpoki.utils.PoilkSharedPreferencesUtils;
import ralleria.poilk.lpoki.utils.PoilkStringUtils;

public class PoilkLoginActivity extends PoilkProtectedActivity {
    @BindView(R.id.phoneET)
    EditText phoneET;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_poilk_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @OnClick(R.id.loginBtn)
    public void onViewClicked() {
        String phone = phoneET.getText().toString();
        // An empty field only shows a prompt, and no request goes out.
        if (PoilkStringUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        loadData("POST", PoilkConstantValue.LOGIN, CacheMode.NO_CACHE, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a code of exactly 200 counts; any other outcome leaves the token unchanged
                // and the page open.
                if (200 == response.code()) {
                    // The token is saved with commit, so it is on disk before the page closes.
                    PoilkSharedPreferencesUtils.saveString(context, "token", response.body());
                    finish();
                }
            }
        });
    }
}
