/*
 * Final step of the work-creation flow. On start it asks the server for join status, and shows the
 * join checkbox labelled with the returned content only when the request succeeds. Submit checks
 * the synopsis and the one-line recommendation, copies them and the checkbox state into the works
 * object, and sends the add-book request. The reply comes back in handleMessage, which ends the
 * activity on success. Back asks for confirmation before leaving.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorCreateWorks;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.widget.WriteLayout;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.minggo.pluto.model.Result;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

public class CreateWorks3Activity extends BaseActivity {

    @BindView(R.id.wl_Detail) WriteLayout mWlDetail;
    @BindView(R.id.wl_DeputyDetail) WriteLayout mWlDeputyDetail;
    @BindView(R.id.cb_Join) CheckBox mCbJoin;

    @AutoBundleField public AuthorCreateWorks mCreateWorks;

    /**
     * Kept in a field so the dialog's own click listener can dismiss it. A new dialog is created
     * on each Back press.
     */
    private LoadingDialog2 exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_works_3);
        ButterKnife.bind(this);
        AutoBundle.bind(this);

        fetchJoinStatus();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case R.id.w_AuthorAddBook:
                // Any reply that is not a Result shows the generic HTTP error toast.
                if(!(msg.obj instanceof Result)) {
                    showToast(R.string.http_exception_error);
                    return;
                }
                Result result = (Result) msg.obj;
                Logger.log("xxx result:%s", result);

                // On failure the screen stays open with the server's error message, so the user
                // can edit and submit again.
                if (result.success) {
                    showToastMessage("" + result.content);
                    finish();
                } else {
                    showToastMessage(result.errorMsg);
                }
                break;

            case R.id.w_AuthorWorksJoin:
                // A failed or malformed join reply is ignored and leaves the checkbox as it was.
                if(!(msg.obj instanceof Result)) return;
                Result joinResult = (Result) msg.obj;
                if(joinResult.success) {
                    mCbJoin.setVisibility(View.VISIBLE);
                    mCbJoin.setText(String.format("%s", joinResult.content));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Choice 1 only closes the dialog. Choice 2 closes it and calls the default back handling,
        // which leaves the screen.
        exitDialog = new LoadingDialog2(
                this, R.style.readerDialog, 3, getString(R.string.exit_tips_title), getString(R.string.write_WorksDetailDialogText), new LoadingDialog2.DialogClickListener() {
            @Override
            public void onDialogClick(int which) {
                switch (which) {
                    case 1:
                        exitDialog.dismiss();
                        break;
                    case 2:
                        exitDialog.dismiss();
                        CreateWorks3Activity.super.onBackPressed();
                        break;
                }
            }
        });
        exitDialog.show();
    }

    private void fetchJoinStatus() {
        new com.minggo.pluto.logic.LogicManager(getHandler(), Result.class, com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorWorksJoinParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }

    @OnClick(R.id.btn_Submit)
    public void onSubmitClick() {
        String detail = mWlDetail.getText().toString();
        String deputyDetail = mWlDeputyDetail.getText().toString();
        // The checkbox is read even if it was never made visible, and is sent as 1 when checked
        // and 0 otherwise.
        int joinStatus = mCbJoin.isChecked() ? 1 : 0;
        Logger.log("xxx detail:%s, deputyDetail:%s, joinStatus:%s", detail, deputyDetail, joinStatus);

        // Checks run in a fixed order: the synopsis must be non-empty and pass the 20-character
        // length check, then the recommendation must be non-empty and pass the 10-character check.
        // The first failure shows its message and stops.
        if (TextUtils.isEmpty(detail)) {
            showToast(R.string.write_WorksDetailEmptyToast);
            return;
        }
        if(StringUtils2.checkMinLength(detail, 20)) {
            showToastMessage("简介不得少于20个字");
            return;
        }

        if(TextUtils.isEmpty(deputyDetail)) {
            showToast(R.string.write_WorksDeputyDetailEmptyToast);
            return;
        }
        if(StringUtils2.checkMinLength(deputyDetail, 10)) {
            showToastMessage("一句话推荐不得少于10个字");
            return;
        }

        // The works object is updated before the request is built, because the request reads
        // detail, deputy_title and is_join back from it.
        mCreateWorks.setDetail(detail);
        mCreateWorks.setDeputy_title(deputyDetail);
        mCreateWorks.setIs_join(joinStatus);

        Logger.log("xxx mCreateWorks:%s", mCreateWorks);

        // The work's string fields pass through nullToEmpty. attr, publish_id and book_name come
        // from earlier steps, and type_id and tags come from step two.
        new com.minggo.pluto.logic.LogicManager(getHandler(), Result.class, com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorAddBookParam.class)
                .setParam("encryptId", UserManager.getEncryptId())
                .setParam("attr", mCreateWorks.getAttr())
                .setParam("publish_id", mCreateWorks.getPublish_id())
                .setParam("book_name", StringUtils2.nullToEmpty(mCreateWorks.getBook_name()))
                .setParam("type_id", mCreateWorks.getType_id())
                .setParam("tags", StringUtils2.nullToEmpty(mCreateWorks.getTags()))
                .setParam("detail", StringUtils2.nullToEmpty(mCreateWorks.getDetail()))
                .setParam("deputy_title", StringUtils2.nullToEmpty(mCreateWorks.getDeputy_title()))
                .setParam("is_join", mCreateWorks.getIs_join())
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }
}
