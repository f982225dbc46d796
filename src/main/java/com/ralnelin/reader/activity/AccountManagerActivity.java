/*
 * Account balance screen. It shows a gold count passed in through the intent, then refreshes it
 * from the server and offers recharge, coupon redemption, help and record pages. Background tasks
 * post their results to the shared activity handler, and handleMessage routes them by what code:
 * 4097 updates the balance text, and 1002 finishes a coupon redemption and reloads the balance on
 * success. Returning from the recharge page with RESULT_OK under request code 20115 also triggers
 * a reload, so the balance is fetched again after every successful change.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiConstants;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.logic.CheckCardTask;
import com.ralnelin.reader.logic.UserGoldTask;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.dialog.EditCouponCodeDialog;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

public class AccountManagerActivity extends BaseActivity implements EditCouponCodeDialog.CouponCodeListener {

    /**
     * This extra is optional. When the intent lacks it the field stays null, and the gold text
     * starts empty until the server balance arrives.
     */
    @AutoBundleField(required = false)
    public  String goldNum;

    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;

    private EditCouponCodeDialog couponDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        AutoBundle.bind(this);
        setupToolbar();
        showHomeButton();
        initViews();
    }


    /**
     * Order matters here: ButterKnife must already have bound the views and AutoBundle filled
     * goldNum, which onCreate does before calling this.
     */
    private void initViews() {
        tvGold.setText(goldNum);
        findViewById(R.id.tv_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponDialog = EditCouponCodeDialog.newInstance(AccountManagerActivity.this);
                couponDialog.show(getSupportFragmentManager(), "coupon");
            }
        });
        ViewUtils.tintDrawable(this, tvRecharge.getBackground(), R.color.recharge_btn2);
        loadAccountInfo();
    }


    @OnClick({R.id.ll_help, R.id.tv_recharge, R.id.rl_consumeRecord, R.id.rl_RechargeRecord})
    public void onMenuClick(View view) {
        switch (view.getId()) {
        case R.id.ll_help:
            // The help page address is the API base URL plus a fixed article id. It is passed
            // through ReaderUtils.buildUrl before opening in WebViewActivity.
            String url = ReaderUtils.buildUrl(this, ApiConstants.MAP_URL + "User/helpDetail?id=114");
            startActivity(WebViewActivityAutoBundle.createIntentBuilder().url(url).build(this));
            break;
        // 跳转充值提交页
        case R.id.tv_recharge:
            openRecharge();
            break;
        case R.id.rl_consumeRecord:
            startActivity(new Intent(this, ConsumeRecordActivity.class));
            break;
        case R.id.rl_RechargeRecord:
            startActivity(new Intent(this, RechargeRecordActivity.class));
            break;
        }
    }

    private void loadAccountInfo() {

        // Each call starts a new task; its result returns through the activity handler and is
        // handled in handleMessage.
        new UserGoldTask(this, getHandler()).execute();
    }

    /** 请求服务器兑换优惠卷 */
    private void redeemCoupon(String cardNo) {
        // The loading dialog shown before this call is closed only by hideLoadingDialog in the
        // 1002 branch of handleMessage.
        CheckCardTask task = new CheckCardTask(this, getHandler(), cardNo);
        task.execute();
    }

    /**
     * Request code 20115 must match the case in onActivityResult, or the balance will not reload
     * after a successful recharge. pageid 2 and from=intent are passed to WebNewActivity as
     * extras.
     */
    public void openRecharge(){
        Intent intent=new Intent(this,WebNewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("pageid",2);
        bundle.putString("from","intent");
        intent.putExtras(bundle);
        startActivityForResult(intent,C.R_RECHARGE);
        // This is called right after starting the activity, so the custom slide-in and fade-out
        // replace the default transition.
        overridePendingTransition(R.anim.push_left_in,R.anim.alpha_out);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Sets the balance text straight from result.content; a null obj leaves the current text
        // unchanged.
        case UserGoldTask.WHAT_USER_GOLD:
            if (null != msg.obj) {
                Result result = (Result) msg.obj;
                tvGold.setText(result.content);
            }
            break;
        // A non-empty content counts as success: the balance is reloaded and content is shown as a
        // toast. Otherwise errorMsg is shown. A null obj only hides the dialog.
        case CheckCardTask.MSG_CARD_CHECKED:
            hideLoadingDialog();
            if (null != msg.obj) {
                Result result = (Result) msg.obj;
                if (!TextUtils.isEmpty(result.content)) {
                    loadAccountInfo();
                    showToastMessage(result.content);
                } else {
                    showToastMessage(result.errorMsg);
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case  C.R_RECHARGE:
                // Any other result code, such as leaving the recharge page without paying, leaves
                // the balance untouched.
                if(resultCode ==  RESULT_OK){
                    Logger.log("Pay","充值成功");
                    loadAccountInfo();
                }
                break;
        }
    }

    /**
     * The dialog is shown before the request starts so it covers the whole round trip until
     * message 1002 arrives.
     */
    @Override
    public void onCouponCodeSubmit(String code) {
        showLoading();
        redeemCoupon(code);
    }

    /**
     * Cancelling needs no cleanup, because nothing has been sent or shown yet.
     */
    @Override
    public void onCouponDialogCancel() {

    }
}
