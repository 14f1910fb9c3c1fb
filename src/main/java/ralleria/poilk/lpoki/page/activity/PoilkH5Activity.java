/*
 * Shows a web page in a WebView under a title bar, taking both from the starting Intent's "title"
 * and "url" extras; the back action finishes the page.
 */
package ralleria.poilk.lpoki.page.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ralleria.poilk.lpoki.R;
import ralleria.poilk.lpoki.page.base.PoilkProtectedActivity;

public class PoilkH5Activity extends PoilkProtectedActivity {
    RelativeLayout commonBackLayout;
    TextView commonTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_poilk_h5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        commonTitle.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onViewClicked() {
        finish();
    }
}
