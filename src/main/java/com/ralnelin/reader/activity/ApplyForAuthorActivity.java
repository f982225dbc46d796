/*
 * Author registration form. The user fills six fields; onSubmitClick validates them and sends them
 * in one network request, and handleMessage handles the reply under R.id.w_AuthorAdd. On success
 * the returned author id is merged into the locally stored user, who is flagged as an author and
 * saved. The user is then sent on to AuthorHomeActivity while this screen closes.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.GsonUtil;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.logic.LogicManager;
import com.minggo.pluto.model.Result;

import java.util.List;

public class ApplyForAuthorActivity extends BaseActivity {


    @BindView(R.id.et_Name) EditText mEtName;
    @BindView(R.id.et_Phone) EditText mEtPhone;
    @BindView(R.id.et_QQ) EditText mEtQQ;
    @BindView(R.id.et_RealName) EditText mEtRealName;
    @BindView(R.id.et_IdCard) EditText mEtIdCard;
    @BindView(R.id.et_Address) EditText mEtAddress;

    /**
     * These are the same six fields as above, gathered into a list so the empty check can cover
     * them in one pass.
     */
    @BindViews({R.id.et_Name, R.id.et_Phone, R.id.et_QQ, R.id.et_RealName, R.id.et_IdCard, R.id.et_Address})
    List<EditText> mEditTextList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_for_author);
        ButterKnife.bind(this);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case R.id.w_AuthorAdd:
            // A null obj is treated as a network failure. A non-null result can still fail and
            // carries the server's error message.
            Result result = (Result) msg.obj;
            if (null != result) {
                if (result.success) {
                    // Only author_id is taken from the parsed user, so the rest of the stored
                    // profile is kept as it was.
                    User user = GsonUtil.convertTo(result.content, User.class);

                    // 更新作者信息ID
                    User localUser = UserManager.getUser(context);
                    // This needs a user already stored locally, since the returned value is used
                    // without a null check.
                    localUser.setAuthor_id(user.getAuthor_id());
                    // 标识该用户是作者
                    localUser.setAuthor("1");

                    // 保存到本地
                    UserManager.saveUser(context, localUser);

                    showToast(R.string.write_AuthorRegisterSuccessToast);

                    // 跳转到写作主页
                    ReaderUtils.startActivityWithTransition(context, AuthorHomeActivity.class);

                    // Finishing here keeps the registration form out of the back stack behind the
                    // author home.
                    finish();
                } else {
                    showToastMessage(result.errorMsg);
                }
            } else {
                showToast(R.string.network_request_failed);
            }
            break;
        }
    }

    @OnClick(R.id.btn_Submit)
    public void onSubmitClick() {
        // All six fields are required, and this runs before any length checks.
        if (hasEmptyField(mEditTextList)) {
            showToast(R.string.write_EmptyAuthorFieldToast);
            return;
        }

        String s_Name = getTextOf(this.mEtName);

        String s_IdCard = getTextOf(this.mEtIdCard);
        // The minimum is two characters, so a one-character name is rejected.
        if (s_Name.length() < 2) {
            showToast(R.string.write_AuthorNameLengthToast);
            return;
        }
        // Only the length is checked: 15 or 18 characters pass, and for example a 17-character
        // entry is rejected. The characters themselves are not validated.
        if (s_IdCard.length() != 15 && s_IdCard.length() != 18) {
            this.showToastMessage("请输入正确的身份证号");
            return;
        }

        String s_Phone = getTextOf(this.mEtPhone);
        String s_QQ = getTextOf(this.mEtQQ);
        String s_RealName = getTextOf(mEtRealName);

        String s_Address = getTextOf(mEtAddress);

        // Free-text fields go through StringUtils2.encodeText, while phone and QQ are sent as
        // typed. handleMessage picks up the reply under R.id.w_AuthorAdd.
        new LogicManager(getHandler(), Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorAddParam.class)
                .setParams(ApiRequest.buildCommonParams())
                .setParam("encryptId", UserManager.getEncryptId())
                .setParam("author_name", StringUtils2.encodeText(s_Name))
                .setParam("mobile", s_Phone)
                .setParam("qq", s_QQ)
                .setParam("real_name", StringUtils2.encodeText(s_RealName))
                .setParam("card_id", StringUtils2.encodeText(s_IdCard))
                .setParam("address", StringUtils2.encodeText(s_Address))
                .execute();
    }

    /**
     * Keeps looping after a hit, but the result is true if at least one field is empty; an empty
     * list gives false.
     */
    private boolean hasEmptyField(List<EditText> editTextList) {
        boolean empty = false;
        for (EditText editText : editTextList) {
            empty = empty || TextUtils.isEmpty(editText.getText());
        }
        return empty;
    }

    /**
     * Returns the text as typed with no trimming, so spaces count toward the length checks. For
     * example, " a" has length 2 and passes the name check.
     */
    private String getTextOf(EditText editText) {
        return editText.getText().toString();
    }
}
