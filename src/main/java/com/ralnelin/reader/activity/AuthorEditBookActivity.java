/*
 * Edits a work's description, one-line recommendation and cover image. onCreate fills the two
 * WriteLayouts and the cover from the authorWorks extra. Picking a picture through AvatarDialog
 * stores the file in avatarFile and previews it. Submit validates the text, writes it into
 * authorWorks and starts an EditBookTask with the handler, and handleMessage shows the outcome
 * under R.id.w_AuthorEditBook.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorWorks;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.logic.EditBookTask;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.widget.WriteLayout;
import com.ralnelin.reader.widget.dialog.AvatarDialog;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.io.File;

/**
 * 编辑作品
 */
public class AuthorEditBookActivity extends BaseActivity implements AvatarDialog.AvatarDialogListener {

  @AutoBundleField
  AuthorWorks authorWorks;

  @BindView(R.id.iv_Webface) ImageView mIvWebface;
  @BindView(R.id.wl_Detail) WriteLayout mWlDetail;
  @BindView(R.id.wl_DeputyDetail) WriteLayout mWlDeputyDetail;

  private EditBookTask submitTask;
  private AvatarDialog avatarDialog;
  /**
   * Null until a picture is picked, and passed to EditBookTask as it is.
   */
  private File avatarFile;

  private ImageLoader imageLoader;

  //////////////
  //**初始化**//
  //////////////
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_author_edit_book);
    ButterKnife.bind(this);
    AutoBundle.bind(this);
    mWlDetail.append(authorWorks.getDetail());
    mWlDeputyDetail.append(authorWorks.getDeputyTitle());
    imageLoader = ImageLoader.getInstance(this);
    imageLoader.display(mIvWebface, authorWorks.getWebface());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Stops a pending submit when the screen goes away.
    cancelTasks(submitTask);
  }

  /////////////////
  //**回调处理**//
  /////////////////
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
      case R.id.w_AuthorEditBook:
        hideLoadingDialog();
        // The instanceof check also rules out a null obj, which falls to the generic network
        // error.
        if (msg.obj instanceof Result) {
          Result result = (Result) msg.obj;
          Logger.log("xxx result:%s", result);
          if (result.success) {
            showToastMessage("" + result.content);
            // The screen closes only on success; on failure the text stays so the user can try
            // again.
            AuthorEditBookActivity.this.finish();
          }else {
            showToastMessage(result.errorMsg);
          }
        } else {
          showToast(R.string.http_exception_error);
        }
        break;
    }
  }

  @OnClick({R.id.btn_Submit, R.id.layout_Webface})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.btn_Submit:
        String detail = mWlDetail.getText().toString();
        String deputyTitle = mWlDeputyDetail.getText().toString();

        String errProp = null;
        // Only the first empty field is reported: an empty description hides a missing
        // recommendation.
        if (TextUtils.isEmpty(detail)) errProp = "作品简介";
        else if (TextUtils.isEmpty(deputyTitle)) errProp = "一句话推荐";
        if (errProp != null) {
          showToastMessage(errProp + "不能为空");
          return;
        }else {

          // The shared authorWorks is changed before the request, so it keeps the new text even if
          // the submit fails.
          authorWorks.setDetail(detail);
          authorWorks.setDeputyTitle(deputyTitle);

          submitTask = new EditBookTask(getHandler(), authorWorks, avatarFile);
          submitTask.execute();
          showLoading();
        }
        break;
      case R.id.layout_Webface:
        avatarDialog = AvatarDialog.newInstance(this, true);
        // Requests a 3:4 aspect ratio from the dialog.
        avatarDialog.setAspectRatio(3, 4);
        avatarDialog.show(getSupportFragmentManager(), "editAvatarDialog");
        break;
    }
  }

  @Override
  public void onAvatarPicked(File picFile) {
    // A null pick still overwrites avatarFile, dropping an earlier choice, while the preview keeps
    // showing that earlier picture.
    avatarFile = picFile;
    if (avatarFile != null) {
      imageLoader.display(mIvWebface, avatarFile.getAbsolutePath());
    }
  }
}
