package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorCreateWorks;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.widget.WriteLayout;
import com.minggo.pluto.model.Result;

public class CreateWorks1Activity extends BaseActivity {
    @BindView(R.id.wl_WorksName)
    WriteLayout mWlWorksName;
    @BindView(R.id.layout_Boy)
    LinearLayout mLayoutBoy;
    @BindView(R.id.layout_Original)
    LinearLayout mLayoutOriginal;
    @BindView(R.id.cb_Boy)
    CheckBox mCbBoy;
    @BindView(R.id.cb_Girl)
    CheckBox mCbGirl;
    @BindView(R.id.cb_Normal)
    CheckBox mCbNormal;
    @BindView(R.id.cb_Original)
    CheckBox mCbOriginal;
    @BindView(R.id.cb_NotOriginal)
    CheckBox mCbNotOriginal;

    /**
     * Set in onSubmitClick and read again in handleMessage to fill AuthorCreateWorks.
     */
    private String worksName;
    /**
     * 作品类型  1：男生         2：女生        3：其他分类
     */
    private int worksType;
    /**
     * 4 for original and 1 for not original, set by onCopyrightLayoutClick and sent as publish_id.
     */
    private int copyrightType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_works_1);
        ButterKnife.bind(this);

        onTypeLayoutClick(mLayoutBoy);
        onCopyrightLayoutClick(mLayoutOriginal);
    }

    @OnClick(R.id.btn_Submit)
    public void onSubmitClick() {
        worksName = mWlWorksName.getText().toString();
        Logger.log("xxx worksName:%s, mWorksType:%s, mWorksCopyright:%s", worksName, worksType, copyrightType);

        // Only an empty name is rejected here, and a name of spaces still goes to the server
        // check.
        if (TextUtils.isEmpty(worksName)) {
            showToast(R.string.write_WorksNameEmptyToast);
        } else {
            showLoadingDialog("\u6b63\u5728\u68c0\u6d4b\u4f5c\u54c1\u540d" +
                    "\u662f\u5426\u91cd\u590d");

            // The request is network only. The name is encoded with StringUtils2.encodeText, and
            // worksType is not sent, only the name, publish_id and the common params.
            new com.minggo.pluto.logic.LogicManager(getHandler(), Result.class, com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                    .setParamClass(MyParam.AuthorWorksNameCheckParam.class)
                    .setParam("book_name", StringUtils2.encodeText(worksName))
                    .setParam("publish_id", copyrightType)
                    .setParams(ApiRequest.buildCommonParams())
                    .execute();
        }
    }

    /**
     * 作品分类
     */
    @OnClick({R.id.layout_Boy, R.id.layout_Girl, R.id.layout_Normal})
    public void onTypeLayoutClick(View typeView) {
        // All three boxes are cleared before one is checked, so they act as a single-choice group.
        mCbBoy.setChecked(false);
        mCbGirl.setChecked(false);
        mCbNormal.setChecked(false);

        // An unrecognised id leaves every box unchecked and worksType unchanged.
        switch (typeView.getId()) {
            case R.id.layout_Boy:
                mCbBoy.setChecked(true);
                worksType = 1;
                break;
            case R.id.layout_Girl:
                mCbGirl.setChecked(true);
                worksType = 2;
                break;
            case R.id.layout_Normal:
                mCbNormal.setChecked(true);
                worksType = 3;
                break;
        }
    }

    /**
     * 版权类型
     */
    @OnClick({R.id.layout_Original, R.id.layout_NotOriginal})
    public void onCopyrightLayoutClick(View copyrightView) {
        mCbOriginal.setChecked(false);
        mCbNotOriginal.setChecked(false);

        switch (copyrightView.getId()) {
            case R.id.layout_Original:
                mCbOriginal.setChecked(true);
                copyrightType = 4;
                break;
            case R.id.layout_NotOriginal:
                mCbNotOriginal.setChecked(true);
                copyrightType = 1;
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case R.id.w_AuthorWorksNameCheck:
                hideLoadingDialog();
                // Any obj that is not a Result is treated as a network failure and shows the
                // generic HTTP error.
                if (message.obj instanceof Result) {
                    Result result = (Result) message.obj;
                    // result.success means the server accepted the name, and otherwise its
                    // errorMsg is shown.
                    if (result.success) {
                        AuthorCreateWorks createWorks = new AuthorCreateWorks();
                        createWorks.setBook_name(worksName);
                        createWorks.setAttr(worksType);
                        createWorks.setPublish_id(copyrightType);

                        Logger.log("xxx createWorks:%s", createWorks);

                        // The finish call takes this step off the back stack, so going back from
                        // step two does not return here.
                        startActivity(CreateWorks2ActivityAutoBundle.createIntentBuilder(createWorks).build(context));
                        finish();
                    } else {
                        showToastMessage(result.errorMsg);
                    }
                } else {
                    showToast(R.string.http_exception_error);
                }
                break;
        }
    }

}
