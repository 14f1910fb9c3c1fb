/*
 * Lists loan products by name and opens the detail page for the one that is tapped. It also opens
 * the login page when any component posts "goLogin" on the default EventBus. initData fetches the
 * list and keeps the parsed array in products. It fills the adapter in the same order, so a list
 * position indexes straight into that array. The EventBus registration made in initView lasts
 * until onDestroy.
 */
package ralleria.poilk.lpoki.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ralleria.poilk.lpoki.R;
import ralleria.poilk.lpoki.config.PoilkConstantValue;
import ralleria.poilk.lpoki.entity.PoilkLoanInfoEntity;
import ralleria.poilk.lpoki.entity.PoilkMessageEventEntity;
import ralleria.poilk.lpoki.page.base.PoilkProtectedActivity;

public class PoilkMainActivity extends PoilkProtectedActivity {
    @BindView(R.id.productList)
    ListView productList;
    /**
     * Null until the list request succeeds; items can only be clicked after that, because the
     * adapter is set in the same step.
     */
    PoilkLoanInfoEntity[] products;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_poilk_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData("GET", PoilkConstantValue.PRODUCT_LIST, CacheMode.NO_CACHE, new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    // The reply must be a JSON array of objects, each holding a cont object whose
                    // name fills one row.
                    products = new Gson().fromJson(response.body(), PoilkLoanInfoEntity[].class);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
                    for (PoilkLoanInfoEntity product : products) {
                        adapter.add(product.cont.name);
                    }
                    productList.setAdapter(adapter);
                }
            }
        });
    }

    @OnItemClick(R.id.productList)
    void onItemClick(int position) {
        Intent intent = new Intent(this, PoilkProductDetailActivity.class);
        // The id goes as a string extra; for example, id 2 becomes "2".
        intent.putExtra("productId", "" + products[position].cont.id);
        intent.putExtra("title", products[position].cont.name);
        startActivity(intent);
    }

    @Subscribe
    public void onMessageEvent(PoilkMessageEventEntity event) {
        if ("goLogin".equals(event.message)) {
            startActivity(new Intent(this, PoilkLoginActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps a destroyed activity from receiving further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
