/*
 * Signing application form for one of the author's works. The work arrives through the intent as
 * authorWorks, and the user enters a description, planned word count and contact. Submit sends
 * these with the work's book id in a network request and shows a loading dialog. The reply reaches
 * handleMessage under R.id.w_AuthorApplySign, which hides the dialog and then either shows the
 * server's message and closes or shows the error.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorWorks;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.widget.WriteLayout;
import com.minggo.pluto.logic.LogicManager;
import com.minggo.pluto.model.Result;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

public class AuthorApplySignActivity extends BaseActivity {
    @BindView(R.id.wl_Detail)
    WriteLayout mWlDetail;
    @BindView(R.id.et_PlanWordCount)
    EditText mEtPlanWordCount;
    @BindView(R.id.et_Contact)
    EditText mEtContact;

    /**
     * This field is marked required, so launchers must supply it; submit reads its book id with no
     * null check.
     */
    @AutoBundleField
    AuthorWorks authorWorks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_author_apply_sign);

        ButterKnife.bind(this);
        // This must run before any submit, since the request reads authorWorks.
        AutoBundle.bind(this);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case R.id.w_AuthorApplySign:
                hideLoadingDialog();
                // Anything that is not a Result, including null, is reported as an HTTP failure.
                if (msg.obj instanceof Result) {
                    Result result = (Result) msg.obj;
                    Logger.log("xxx result:%s", result);

                    if (result.success) {
                        // The concatenation turns content into a String whatever its runtime type.
                        this.showToastMessage("" + result.content);
                        // The screen finishes only on success, so after an error the user can
                        // correct the form and resubmit.
                        finish();
                    } else {
                        this.showToastMessage(result.errorMsg);
                    }
                } else {
                    this.showToast(R.string.http_exception_error);
                }
                break;
        }
    }

    @OnClick(R.id.btn_Submit)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Submit:
                String detail = this.mWlDetail.getText().toString();
                String planWordCount = this.mEtPlanWordCount.getText().toString();
                String contact = this.mEtContact.getText().toString();

                // Checks run in field order and stop at the first empty field, so each tap shows
                // one message. The word count is checked only for emptiness, not as a number.
                if (TextUtils.isEmpty(detail)) {
                    this.showToastMessage("作品简介不能为空");
                    return;
                }
                if (TextUtils.isEmpty(planWordCount)) {
                    this.showToastMessage("计划创作字数不能为空");
                    return;
                }
                if (TextUtils.isEmpty(contact)) {
                    this.showToastMessage("联系方式不能为空");
                    return;
                }

                // 向后台发起请求
                new LogicManager(this.getHandler(), Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                        .setParamClass(MyParam.AuthorApplySignParam.class)
                        .setParam("encryptId", UserManager.getEncryptId())
                        .setParam("book_id", this.authorWorks.getBookId())
                        .setParam("detail", StringUtils2.encodeText(detail))
                        .setParam("word_count", planWordCount)
                        .setParam("contact", contact)
                        .setParams(ApiRequest.buildCommonParams())
                        .execute();

                // The dialog opens right after the request starts and stays up until the reply
                // branch in handleMessage hides it.
                showLoading();
                break;
        }
    }
}
