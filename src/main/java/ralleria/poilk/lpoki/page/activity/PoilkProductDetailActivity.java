/*
 * Shows one loan product's details with a cost estimate, then routes the user to apply. initData
 * takes the product id from the launching Intent, and getData requests the product record. On
 * success the callback fills the text views, configures the amount and term seek bars, and runs
 * caculate for a first estimate. It then attaches listeners so every seek-bar change recomputes
 * the estimate. loanInfoEntity, set by that response, is the state that caculate and the apply
 * button share; both return early while it is still null. A 401 response clears the stored login
 * and closes the page.
 */
package ralleria.poilk.lpoki.page.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zhouyou.view.seekbar.SignSeekBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralleria.poilk.lpoki.R;
import ralleria.poilk.lpoki.config.PoilkConstantValue;
import ralleria.poilk.lpoki.entity.PoilkCodeEntity;
import ralleria.poilk.lpoki.entity.PoilkLoanInfoEntity;
import ralleria.poilk.lpoki.entity.PoilkMessageEventEntity;
import ralleria.poilk.lpoki.page.base.PoilkProtectedActivity;
import ralleria.poilk.lpoki.utils.PoilkArithUtil;
import ralleria.poilk.lpoki.utils.PoilkCommonUtils;
import ralleria.poilk.lpoki.utils.PoilkFileUtil;
import ralleria.poilk.lpoki.utils.PoilkStringUtils;
import ralleria.poilk.lpoki.utils.PoilkToastUtil;
import ralleria.poilk.lpoki.utils.PoilkUIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on members it inherits rather than declares: the layout and init hooks, loadData,
 * requestManager, context, showToast and PushUserBehavior.
 */
public class PoilkProductDetailActivity extends PoilkProtectedActivity {
    @BindView(R.id.activity_relative)
    RelativeLayout activityRelative;
    @BindView(R.id.rightName)
    TextView rightName;
    @BindView(R.id.feiyongshuoming_layout)
    LinearLayout feiyongshuomingLayout;
    @BindView(R.id.moneyAmountTV)
    TextView moneyAmountTV;
    @BindView(R.id.timeAmountTV)
    TextView timeAmountTV;
    @BindView(R.id.monthPayNumTV)
    TextView monthPayNumTV; @BindView(R.id.totalInterestTV)
    TextView totalInterestTV;
    @BindView(R.id.payRateContentTV)
    TextView payRateContentTV;
    @BindView(R.id.common_back_layout)
    RelativeLayout commonBackLayout;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.productLogoIV)
    ImageView productLogoIV;
    @BindView(R.id.productNameTV)
    TextView productNameTV;
    @BindView(R.id.productDescriptionTV)
    TextView productDescriptionTV;
    @BindView(R.id.moneySeekBar)
    SignSeekBar moneySeekBar;
    @BindView(R.id.timeSeekBar)
    SignSeekBar timeSeekBar;
    @BindView(R.id.needMaterialContentTV)
    TextView needMaterialContentTV;
    @BindView(R.id.payMethodContentTV)
    TextView payMethodContentTV;
    /**
     * Holds the error body parsed from the latest non-200 response; only its errorMsg is read, for
     * the toast.
     */
    PoilkCodeEntity codeEntity;
    @BindView(R.id.goBorrowTV)
    TextView goBorrowTV;
    @BindView(R.id.needMaterialTV)
    TextView needMaterialTV;
    @BindView(R.id.payMethodTV)
    TextView payMethodTV;
    @BindView(R.id.payRateTV)
    TextView payRateTV;
    @BindView(R.id.lvRL)
    RelativeLayout lvRL;
    @BindView(R.id.fuwuRL)
    RelativeLayout fuwuRL;
    @BindView(R.id.lilvContentTV)
    TextView lilvContentTV;
    @BindView(R.id.fuwufeiContentTV)
    TextView fuwufeiContentTV;
    @BindView(R.id.llTV)
    TextView llTV;
    @BindView(R.id.fuwufeiTV)
    TextView fuwufeiTV;
    /**
     * Parsed product response, null until getData succeeds; its cont fields decide which rows are
     * visible, the seek-bar ranges and the branch caculate takes.
     */
    PoilkLoanInfoEntity loanInfoEntity;
    /**
     * Taken from the launching Intent's 'productId' extra and sent as the 'id' query parameter.
     */
    String productId;
    /**
     * Read from the 'loanposition' extra; goRecord sends a fixed 'loandetail' position instead of
     * this value.
     */
    String loanposition;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_poilk_chun_productdetail;
    }

    @Override
    protected void initView(Bundle savedInstance) {
        // Binds the @BindView fields; any view access before this call would see null fields.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData(Bundle savedInstance) {
        // Without extras no request is made, so the page keeps its layout defaults and
        // loanInfoEntity stays null, leaving the apply button with only its login check.
        if (getIntent().getExtras() != null) {
            productId = getIntent().getStringExtra("productId");
            loanposition = getIntent().getStringExtra("loanposition");
            commonTitle.setText(getIntent().getStringExtra("title"));

            getData();
        }

    }

    private void getData()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", productId);
        // NO_CACHE forces a fresh fetch every time the page opens.
        loadData("GET", PoilkConstantValue.PRODUCT_INFO, CacheMode.NO_CACHE, map, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {

                System.out.println("结果2：" + response.body());
                // Only 200 counts as success; a parsed body without cont fills nothing and makes
                // no estimate.
                if (200 == response.code()) {
                    loanInfoEntity = new Gson().fromJson(response.body(), PoilkLoanInfoEntity.class);
                    if (loanInfoEntity != null) {
                        if (loanInfoEntity.cont != null) {
                            requestManager.load(loanInfoEntity.cont.logo).dontAnimate().into(productLogoIV);
                            productNameTV.setText(loanInfoEntity.cont.name);
                            productDescriptionTV.setText(loanInfoEntity.cont.title);
                            // serviceFree controls this row's visibility and is also the flat cost
                            // that caculate adds to the total.
                            if (null == loanInfoEntity.cont.serviceFree) {
                                fuwuRL.setVisibility(View.GONE);
                            } else {
                                fuwuRL.setVisibility(View.VISIBLE);
                                fuwufeiContentTV.setText("IDR " + loanInfoEntity.cont.serviceFree);
                            }
                            // The rate row is hidden only when both rates are missing; when both
                            // are present the monthRate branch runs second, so its label and value
                            // overwrite the dayRate ones.
                            if (null == loanInfoEntity.cont.dayRate && null == loanInfoEntity.cont.monthRate) {
                                lvRL.setVisibility(View.GONE);
                            } else {
                                lvRL.setVisibility(View.VISIBLE);
                            }
                            if (null != loanInfoEntity.cont.dayRate) {
                                llTV.setText(PoilkUIUtils.getString(R.string.rililv));
                                lilvContentTV.setText("" + loanInfoEntity.cont.dayRate + "%");
                            }
                            if (null != loanInfoEntity.cont.monthRate) {
                                llTV.setText(PoilkUIUtils.getString(R.string.yuelilv));
                                lilvContentTV.setText("" + loanInfoEntity.cont.monthRate + "%");
                            }

                            // Concatenating with an empty string means a null field shows as the
                            // text 'null' rather than throwing.
                            needMaterialContentTV.setText("" + loanInfoEntity.cont.repaymentExplan);
                            payMethodContentTV.setText("" + loanInfoEntity.cont.borrowCondition);
                            payRateContentTV.setText("" + loanInfoEntity.cont.description);

                            // With a minMoney the amount is user-selectable between minMoney and
                            // maxMoney, starting at minMoney, and caculate then reads the bar's
                            // progress as the principal.
                            if (null != loanInfoEntity.cont.minMoney) {


                                // The '#,###' format groups thousands in the bar's labels, e.g.
                                // 1500000 shows as 1,500,000.
                                moneySeekBar.getConfigBuilder()
                                        .min(loanInfoEntity.cont.minMoney.floatValue())
                                        .max(loanInfoEntity.cont.maxMoney.floatValue())
                                        .progress(loanInfoEntity.cont.minMoney.floatValue())
                                        .format(new DecimalFormat("#,###"))
                                        .setUnit("IDR")
                                        .reverse().build();


                                // Each bound is built as a BigDecimal from its string form and
                                // rounded half-up to whole units, e.g. 1500000.5 becomes 1500001,
                                // before addComma3; the label reads 'min-max'.
                                moneyAmountTV.setText(PoilkArithUtil.addComma3(new BigDecimal(String.valueOf(loanInfoEntity.cont.minMoney)).setScale(0, BigDecimal.ROUND_HALF_UP).toString()) + "-" + PoilkArithUtil.addComma3(new BigDecimal(String.valueOf(loanInfoEntity.cont.maxMoney)).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));

                                System.out.println(loanInfoEntity.cont.minMoney + "设置结果：" + moneySeekBar.getMin() + "==" + moneySeekBar.getMax() + "==" + moneySeekBar.getProgress()
                                        == null);
                            } else if (null == loanInfoEntity.cont.minMoney) {
                                // Without minMoney the amount is fixed: the bar is parked at
                                // maxMoney, and caculate uses maxMoney directly instead of the
                                // progress.
                                moneySeekBar.getConfigBuilder()
                                        .max(loanInfoEntity.cont.maxMoney.floatValue())
                                        .progress(loanInfoEntity.cont.maxMoney.floatValue())
                                        .format(new DecimalFormat("#,###"))
                                        .setUnit("IDR")
                                        .reverse().build();

                                // Returning true consumes every touch, so the bar never gets drag
                                // events and the shown amount cannot change.
                                moneySeekBar.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        return true;
                                    }
                                });


                                moneyAmountTV.setText(PoilkArithUtil.addComma3(new BigDecimal(String.valueOf(loanInfoEntity.cont.maxMoney)).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                            }
                            // monthDeadline must be two integers joined by a dash, e.g. '3-12';
                            // both parts are parsed as integers, and a non-numeric part throws
                            // NumberFormatException.
                            if (!PoilkStringUtils.isEmpty(loanInfoEntity.cont.monthDeadline)) {
                                String[] check = loanInfoEntity.cont.monthDeadline.split("-");
                                // Equal ends, e.g. '6-6', mean one fixed term: max 6, progress 6,
                                // the bar locked, and the label shows just '6' plus the unit
                                // string.
                                if (check[0].equals(check[1])) {
                                    timeSeekBar.getConfigBuilder()
                                            .max(Integer.parseInt(check[1]))
                                            .format(new DecimalFormat("#"))
                                            .progress(Integer.valueOf(check[1])).build();


                                    timeAmountTV.setText(check[0] + PoilkUIUtils.getString(R.string.yue));

                                    timeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return true;
                                        }
                                    });
                                } else {
                                    // A real range, e.g. '3-12', gives min 3, max 12 and a
                                    // starting progress of 3, the shortest term.
                                    timeSeekBar.getConfigBuilder()
                                            .min(Integer.valueOf(check[0]))
                                            .max(Integer.valueOf(check[1]))
                                            .format(new DecimalFormat("#"))
                                            .progress(Integer.valueOf(check[0])).build();

                                    timeAmountTV.setText(check[0] + "-" + check[1] + PoilkUIUtils.getString(R.string.yue));
                                }
                                rightName.setText(PoilkUIUtils.getString(R.string.everyperiod));


                            }
                            // Handled after monthDeadline, so if both are present the day range
                            // replaces the month configuration and labels, matching caculate,
                            // which also prefers its dayDeadline branch.
                            if (!PoilkStringUtils.isEmpty(loanInfoEntity.cont.dayDeadline)) {
                                String[] check = loanInfoEntity.cont.dayDeadline.split("-");

                                if (check[0].equals(check[1])) {
                                    timeSeekBar.getConfigBuilder()
                                            .max(Integer.parseInt(check[1]))
                                            .format(new DecimalFormat("#"))
                                            .progress(Integer.valueOf(check[1])).build();


                                    timeAmountTV.setText(check[0] + PoilkUIUtils.getString(R.string.ri));

                                    timeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            Log.d("ACETEST", "监听");
                                            return true;
                                        }
                                    });
                                } else {
                                    timeSeekBar.getConfigBuilder()
                                            .min(Integer.valueOf(check[0]))
                                            .max(Integer.valueOf(check[1]))
                                            .format(new DecimalFormat("#"))
                                            .progress(Integer.valueOf(check[0])).build();


                                    timeAmountTV.setText(check[0] + "-" + check[1] + PoilkUIUtils.getString(R.string.ri));
                                }

                                // rightName switches with the term type, just as caculate switches
                                // what it writes to monthPayNumTV: interest alone for day terms, a
                                // per-period instalment for month terms.
                                rightName.setText(PoilkUIUtils.getString(R.string.zonglixi));
                            }

                        }
                    }
                    System.out.println("结果000：" + moneySeekBar.getProgress());
                    // The first estimate runs after the bars are configured, so it starts from
                    // their initial progress; the listeners attached afterwards make later changes
                    // recompute it.
                    if (null != loanInfoEntity && null != loanInfoEntity.cont) {
                        if (null != loanInfoEntity.cont.minMoney) {
                            System.out.println("结果1111：" + moneySeekBar.getProgress());
                            caculate();
                            PoilkProductDetailActivity.this.PushUserBehavior("edfwhuadong");
                            // Only a variable amount gets a listener; the fixed-amount bar cannot
                            // be dragged.
                            moneySeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
                                @Override
                                public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean b) {
                                    caculate();
                                }

                                @Override
                                public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

                                }

                                @Override
                                public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean b) {

                                }
                            });
                        } else {
                            caculate();
                        }
                        // The term bar follows the same pattern whenever either deadline range was
                        // given.
                        if (!PoilkStringUtils.isEmpty(loanInfoEntity.cont.dayDeadline) || !PoilkStringUtils.isEmpty(loanInfoEntity.cont.monthDeadline)) {
                            PoilkProductDetailActivity.this.PushUserBehavior("qxfwhuadong");
                            caculate();
                            timeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
                                @Override
                                public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean b) {
                                    caculate();
                                }

                                @Override
                                public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

                                }

                                @Override
                                public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean b) {

                                }
                            });
                        }

                    }

                } else if (401 == response.code()) {
                    // The session is treated as expired: the toast is shown, the logout helper
                    // runs, token and logintype are removed from the 'uangtechconfig' preferences
                    // with a synchronous commit, a 'goLogin' event is posted, and this page
                    // closes.
                    PoilkToastUtil.show(PoilkUIUtils.getString(R.string.overlogin));
                    PoilkProductDetailActivity.this.codeEntity = new Gson().fromJson(response.body(), PoilkCodeEntity.class);
                    PoilkFileUtil.Logout(context);
                    SharedPreferences.Editor edit = PoilkProductDetailActivity.this.context.getSharedPreferences("uangtechconfig", MODE_PRIVATE).edit();
                    edit.remove("token");
                    edit.remove("logintype");
                    edit.commit();
                    EventBus.getDefault().post(new PoilkMessageEventEntity("goLogin"));
                    PoilkProductDetailActivity.this.finish();

                } else {
                    // Any other status is parsed as an error body and its errorMsg is toasted; a
                    // null parse result gives no toast.
                    PoilkProductDetailActivity.this.codeEntity = new Gson().fromJson(response.body(), PoilkCodeEntity.class);
                    if (codeEntity != null) {
                        PoilkProductDetailActivity.this.showToast(codeEntity.errorMsg);
                    }
                }


            }
        });
    }

    /**
     * Recomputes the estimate from the current principal, term and rate into monthPayNumTV and
     * totalInterestTV; it reads seek-bar progress, so it depends on getData having configured the
     * bars.
     */
    private void caculate() {
        if (loanInfoEntity != null) {

            // The principal is the bar's integer progress when the amount is variable; otherwise
            // it is maxMoney truncated by intValue, e.g. 750000.9 gives 750000.
            int money = 0;
            if (null != loanInfoEntity.cont.minMoney) {
                money = moneySeekBar.getProgress();

                System.out.println("本金结果：" + money);
            } else {

                money = new BigDecimal(String.valueOf(loanInfoEntity.cont.maxMoney)).intValue();


            }
            // The term is the time bar's progress in days or months, whichever deadline is set;
            // with neither it stays 0, which zeroes the interest.
            double term = 0;
            if (!PoilkStringUtils.isEmpty(timeSeekBar.getProgress() + "")) {
                if (!PoilkStringUtils.isEmpty(loanInfoEntity.cont.dayDeadline)) {
                    term = timeSeekBar.getProgress();
                }
                if (!PoilkStringUtils.isEmpty(loanInfoEntity.cont.monthDeadline)) {
                    term = timeSeekBar.getProgress();
                }
            }
            // The service fee is added once to the total and is not scaled by the term.
            double cost = 0;
            if (null != loanInfoEntity.cont.serviceFree) {
                cost = loanInfoEntity.cont.serviceFree.doubleValue();
            }
            System.out.println(term + "计算" + money + "***" + 0.0);
            if (!PoilkStringUtils.isEmpty(timeSeekBar.getProgress() + "")) {
                double lirate=0;
                // For day terms the rate is per day: monthRate, if present, is preferred and
                // divided by 30, so 3% per month gives 0.001; otherwise dayRate/100 is used.
                if(!PoilkStringUtils.isEmpty(loanInfoEntity.cont.dayDeadline))
                {
                    double dayBasedRate=0;
                    if (null != loanInfoEntity.cont.dayRate) {
                        dayBasedRate = loanInfoEntity.cont.dayRate.doubleValue() / 100;
                    }
                    if(null!=loanInfoEntity.cont.monthRate)
                    {
                        lirate=loanInfoEntity.cont.monthRate.doubleValue()/30/100;
                    }else
                    {
                        lirate=dayBasedRate;
                    }
                    // Here monthPayNumTV holds only the interest: 1,000,000 for 14 days at 0.5%
                    // per day gives 1,000,000 × 14 × 0.005 = 70,000, and the total is 1,070,000
                    // plus the fee.
                    monthPayNumTV.setText("IDR " + PoilkArithUtil.addComma3(new BigDecimal(money * term * lirate).setScale(0, BigDecimal.ROUND_HALF_UP) + ""));
                    totalInterestTV.setText("IDR " + PoilkArithUtil.addComma3(new BigDecimal(money * term * lirate + money + cost).setScale(0, BigDecimal.ROUND_HALF_UP) + ""));
                }else {
                    // For month terms the rate is per month: monthRate/100 is preferred, otherwise
                    // dayRate is scaled by 30, so 0.1% per day becomes 0.03.
                    double dayBasedRate=0;
                    if(null!=loanInfoEntity.cont.dayRate)
                    {
                         dayBasedRate=loanInfoEntity.cont.dayRate.doubleValue()*30/100;
                    }
                    if (null != loanInfoEntity.cont.monthRate) {
                        lirate = loanInfoEntity.cont.monthRate.doubleValue() / 100;
                    } else {
                        lirate = dayBasedRate;
                    }
                    // Guards the division by the term; with term 0 monthPayNumTV keeps its
                    // previous text. E.g. 1,200,000 over 6 months at 3%: interest 216,000,
                    // instalment (1,200,000 + 216,000) / 6 = 236,000.
                    if (term > 0) {
                        monthPayNumTV.setText("IDR " + PoilkArithUtil.addComma3(new BigDecimal((money + money * term * lirate) / term).setScale(0, BigDecimal.ROUND_HALF_UP) + ""));
                    }
                    // The total is principal plus simple interest plus the flat fee, 1,416,000
                    // plus the fee in the example above, rounded half-up to whole units.
                    totalInterestTV.setText("IDR " + PoilkArithUtil.addComma3(new BigDecimal(money + money * term * lirate + cost).setScale(0, BigDecimal.ROUND_HALF_UP) + ""));
                }
            }

        }
    }

    @OnClick({R.id.common_back_layout, R.id.goBorrowTV})
    public void onViewClicked(View view) {
        // Clicks too soon after a previous one are dropped, so rapid taps cannot start two
        // navigations or two record calls.
        if (PoilkCommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.common_back_layout:
                PushUserBehavior("jiedaixiangqingfanhui");
                finish();
                break;
            case R.id.goBorrowTV:
                // Applying needs a stored user token; without one a 'goLogin' event is posted and
                // nothing else happens.
                if (PoilkStringUtils.isEmpty(PoilkUIUtils.getUserToken(this))) {
                    EventBus.getDefault().post(new PoilkMessageEventEntity("goLogin"));
                } else {
                    if (loanInfoEntity == null) {
                        return;
                    }
                    // The click is recorded on the server before routing, whatever androidStatus
                    // the product has.
                    goRecord(loanInfoEntity.cont.id);
                    PoilkProductDetailActivity.this.PushUserBehavior("lijishenqing");
                    if (loanInfoEntity != null) {
                        // androidStatus chooses how androidUrl opens, and values other than 1 to 4
                        // open nothing. Status 3 pins a view intent to the first resolving
                        // activity, starts it and closes this page; with no match nothing opens.
                        if (3 == loanInfoEntity.cont.androidStatus) {
                            Uri uri = Uri.parse(loanInfoEntity.cont.androidUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                            if (resInfo.size() > 0) {
                                intent.setClassName(resInfo.get(0).activityInfo.packageName, resInfo.get(0).activityInfo.name);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                PoilkProductDetailActivity.this.finish();
                            }
                        }
                        // Statuses 1 and 2 open the in-app PoilkBorrowMoneyActivity with the name,
                        // URL, both ids and the status itself.
                        if (1 == loanInfoEntity.cont.androidStatus || 2 == loanInfoEntity.cont.androidStatus) {
                            Intent intent3 = new Intent(PoilkProductDetailActivity.this, PoilkBorrowMoneyActivity.class);
                            intent3.putExtra("title", loanInfoEntity.cont.name);
                            intent3.putExtra("url", loanInfoEntity.cont.androidUrl);
                            intent3.putExtra("id", "" + loanInfoEntity.cont.id);
                            intent3.putExtra("tid", "" + loanInfoEntity.cont.tid);
                            intent3.putExtra("urlstatus", loanInfoEntity.cont.androidStatus);
                            startActivity(intent3);
                        }
                        // Status 4 opens the URL with any handler; if none resolves it retries
                        // with the Play Store details page, and does nothing if that also has no
                        // handler.
                        if (4 == loanInfoEntity.cont.androidStatus) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(loanInfoEntity.cont.androidUrl));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            } else {

                                intent.setData(Uri.parse("https://play.google.com/store/apps/details"));
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                }
                break;
        }

    }

    /**
     * Posts the product id as 'lid', a fixed 'loandetail' position and the user token; the success
     * body is ignored, and the caller does not wait on this call.
     */
    private void goRecord(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("lid", "" + id);
        map.put("position", "loandetail");
        map.put("token", PoilkUIUtils.getUserToken(this));
        loadData("POST", PoilkConstantValue.RECORD_USER, CacheMode.NO_CACHE, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }
}
