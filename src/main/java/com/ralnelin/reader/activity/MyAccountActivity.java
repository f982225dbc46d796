/*
 * Shows and edits the signed-in user's profile: avatar, nickname, mobile, sex and birthday, plus
 * logout. user and userExtra arrive as intent extras and are bound in onCreate before
 * showAccountInfo renders them. Each edit goes through a dialog or picker, then an update method
 * that shows loading and runs a task with the shared handler. handleMessage then applies the reply
 * to user or userExtra and redraws. Visitor accounts get a tip dialog instead of avatar and mobile
 * edits and before logout, and from it can go to account binding.
 */
package com.ralnelin.reader.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.UserExtra;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.EditBirthdayTask;
import com.ralnelin.reader.logic.EditFaceImageTask;
import com.ralnelin.reader.logic.EditMobileTask;
import com.ralnelin.reader.logic.EditNickNameTask;
import com.ralnelin.reader.logic.EditSexTask;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.dialog.AvatarDialog;
import com.ralnelin.reader.widget.dialog.BaseDialog.EditDialogCallbacks;
import com.ralnelin.reader.widget.dialog.EditMobileDialog;
import com.ralnelin.reader.widget.dialog.EditNicknameDialog;
import com.ralnelin.reader.widget.dialog.SexDialog;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 修改用户信息
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, EditMobileDialog.OnMobileChangedListener,
		EditNicknameDialog.OnNicknameChangedListener, EditDialogCallbacks, AvatarDialog.AvatarDialogListener {

	/**
	 * Request code used with the sex dialog; onMenuErrorResult expects it in order to read the chosen
	 * value.
	 */
	public static final int REQUEST_SEX_PICK = 1;
	/**
	 * Request code for the visitor binding screen; a RESULT_OK from it closes this screen.
	 */
	public static final int REQUEST_BIND_VISITOR = 2;
	/**
	 * A new mobile bound by code (the account had one already) also closes this screen.
	 */
	public static final int REQUEST_BIND_MOBILE = 3;

	private ImageLoader imageLoader;
	private DisplayOptions displayOptions;
	/**
	 * Required intent extra, bound in onCreate; nickname, mobile and avatar replies update it and
	 * save it through UserManager.
	 */
	@AutoBundleField
	public User user;
	/**
	 * Required intent extra holding sex, birthday and register type; sex and birthday replies
	 * update it in memory only.
	 */
	@AutoBundleField
	public UserExtra userExtra;

	@BindView(R.id.user_account_id)
	protected TextView userAccountId;
	@BindView(R.id.iv_UserFace)
	protected ImageView iv_UserFace;
	@BindView(R.id.tv_Nickname)
	protected TextView tv_Nickname;
	@BindView(R.id.tv_Mobile)
	protected TextView tv_Mobile;
	@BindView(R.id.tv_Sex)
	protected TextView tv_Sex;
	@BindView(R.id.tv_Birthday)
	protected TextView tv_Birthday;
	@BindView(R.id.iv_RegisterType)
	protected ImageView iv_RegisterType;
	@BindView(R.id.ll_RegisterTypePanel)
	protected LinearLayout ll_RegisterTypePanel;

	/**
	 * Dialogs are kept in fields so the matching success reply can dismiss the one that was
	 * opened.
	 */
	private EditNicknameDialog nicknameDialog;
	private EditMobileDialog mobileDialog;
	private SexDialog sexDialog;
	private AvatarDialog avatarDialog;
	private LoadingDialog2 tipDialog;

	/**
	 * Set by showAccountInfo; gates the avatar, mobile and logout clicks.
	 */
	private boolean isVisitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		ButterKnife.bind(this);
		// AutoBundle fills user and userExtra from the intent here, before showAccountInfo reads
		// them.
		AutoBundle.bind(this);

		imageLoader = ImageLoader.getInstance(this);
		displayOptions = new DisplayOptions();
		// The same default icon is shown while loading and on failure, with animation turned off.
		displayOptions.setAnimation((Animation) null);
		displayOptions.setDisplayType(1);
		displayOptions.setLoadingBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_normal));
		displayOptions.setLoadFailBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_normal));

		showAccountInfo();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each reply closes the loading dialog before it is handled.
		hideLoadingDialog();
		switch (msg.what) {
			case EditNickNameTask.MSG_EDIT_NICK_NAME:
				if (msg.obj != null && msg.obj instanceof Result) {
					Result rs = (Result) msg.obj;
					// For nickname, mobile and avatar replies an empty errorMsg means success; if
					// content is then empty, the dialog is still dismissed and the toast shown,
					// but the stored user is left unchanged.
					if (TextUtils.isEmpty(rs.errorMsg)) {
						nicknameDialog.dismiss();
						showToast(R.string.modification_success);
						String content = rs.content;
						if (!TextUtils.isEmpty(content)) {
							user.nickName = content;
							UserManager.saveUser(this, user);
							tv_Nickname.setText(user.nickName);
						}
					} else {
						showToastMessage(rs.errorMsg);
					}
				} else {
					showToast(R.string.modification_fail);
				}
				break;
			case EditMobileTask.MSG_EDIT_MOBILE:
				if (msg.obj != null && msg.obj instanceof Result) {
					Result rs = (Result) msg.obj;
					if (TextUtils.isEmpty(rs.errorMsg)) {
						mobileDialog.dismiss();
						showToast(R.string.modification_success);
						String content = rs.content;
						if (!TextUtils.isEmpty(content)) {
							user.telephone = content;
							UserManager.saveUser(this, user);
							tv_Mobile.setText(user.telephone);
						}
					} else {
						showToastMessage(rs.errorMsg);
					}
				} else {
					showToast(R.string.modification_fail);
				}
				break;
			case EditFaceImageTask.MSG_EDIT_FACE_IMAGE:
				if (msg.obj != null && msg.obj instanceof Result) {
					Result rs = (Result) msg.obj;
					if (TextUtils.isEmpty(rs.errorMsg)) {
						avatarDialog.dismiss();
						showToast(R.string.modification_success);
						String content = rs.content;
						if (!TextUtils.isEmpty(content)) {
							user.avatar = content;
							UserManager.saveUser(this, user);
							imageLoader.display(iv_UserFace, content, displayOptions, true);
						}
					} else {
						showToastMessage(rs.errorMsg);
					}
				} else {
					showToast(R.string.modification_fail);
				}
				break;
			case EditSexTask.WHAT_EDIT_SEX:
				if (msg.obj != null && msg.obj instanceof Result) {
					Result rs = (Result) msg.obj;
					// Sex and birthday replies use the success flag instead, show content as the
					// toast, and take the new value from the message data.
					if (rs.success) {
						showToastMessage(rs.content);
						userExtra.setSex(msg.getData().getInt("sex"));
						showAccountInfo();
					} else {
						showToastMessage(rs.errorMsg);
					}
				} else {
					showToast(R.string.modification_fail);
				}
				break;
			case EditBirthdayTask.WHAT_EDIT_BIRTHDAY:
				if (msg.obj != null && msg.obj instanceof Result) {
					Result rs = (Result) msg.obj;
					if (rs.success) {
						showToastMessage(rs.content);
						userExtra.setBirthday(msg.getData().getString("birthday"));
						showAccountInfo();
					} else {
						showToastMessage(rs.errorMsg);
					}
				} else {
					showToast(R.string.modification_fail);
				}
				break;
		}
	}

	@Override
	@OnClick({R.id.rl_EditAvatar, R.id.rl_EditNickname, R.id.rl_Sex, R.id.rl_Birthday, R.id.rl_EditMobile, R.id.bt_Logout})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_EditAvatar:
				// Visitors get the tip dialog with action id 0, so choosing type 1 there does
				// nothing further.
				if (isVisitor) {
					showTipDialog(getString(R.string.title_tip), getString(R.string.visitor_information_tip),
							getString(R.string.cancel), getString(R.string.setting_account), 0);
				} else {
					avatarDialog = AvatarDialog.newInstance(this, true);
					avatarDialog.show(getSupportFragmentManager(), "editAvatarDialog");
				}
				break;

			case R.id.rl_EditNickname:
				nicknameDialog = EditNicknameDialog.newInstance(user, this);
				nicknameDialog.show(getSupportFragmentManager(), "editNicknameDialog");
				break;

			case R.id.rl_Sex:
				sexDialog = SexDialog.newInstance(userExtra.getSex());
				sexDialog.show(getSupportFragmentManager(), "editSexDialog");
				// The callback is set after show; the chosen sex comes back through
				// onMenuErrorResult.
				sexDialog.setCallback(this, REQUEST_SEX_PICK);

				break;

			case R.id.rl_Birthday:
				// The picker starts at today unless a stored birthday parses to a date.
				Calendar calendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(userExtra.getBirthday())) {
					Date date = DateUtils.parseDate(userExtra.getBirthday());
					if (date != null) {
						calendar.setTime(date);
					}
				}
				new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, so one is added and month and day are
						// zero-padded; month 0 and day 5 give "-01-05" after the year.
						String birthday = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
						Logger.log("birthday-->" + birthday + "  year-->" + year + "  monthOfYear-->" + monthOfYear + "  dayOfMonth-->" + dayOfMonth);
						// Picking the stored birthday again sends no request.
						if (!TextUtils.isEmpty(userExtra.getBirthday()) && userExtra.getBirthday().equals(birthday)) {
							Logger.log("chose date same");
						} else {
							updateBirthday(birthday);
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;

			case R.id.rl_EditMobile:
				if (isVisitor) {
					showTipDialog(getString(R.string.title_tip), getString(R.string.visitor_information_tip),
							getString(R.string.cancel), getString(R.string.setting_account), 0);
				} else if (TextUtils.isEmpty(user.telephone)) {
					mobileDialog = EditMobileDialog.newInstance(user, this);
					mobileDialog.show(getSupportFragmentManager(), "editMobileDialog");
				} else {
					showToast(R.string.modification_mobile_added_hint);
					ReaderUtils.startActivityForResultWithTransition(this, UserBindMobileActivity.class, REQUEST_BIND_MOBILE);
				}
				break;

			case R.id.bt_Logout:
				if (isVisitor) {
					showTipDialog(getString(R.string.title_tip), getString(R.string.cancel_visitor_tip),
							getString(R.string.cancel_continue), getString(R.string.setting_account), R.id.bt_Logout);
				} else {
					// Logout blanks the stored encryptId, opens login and finishes this screen;
					// the tip dialog repeats the same steps for visitors.
					PreferenceUtils.putString(this, "USER_CONFIG", "encryptId", "");
					ReaderUtils.startActivityWithTransition(this, LoginActivity.class);
					finish();
				}
				break;
		}
	}

	@Override
	public void updateNickname(String nickname) {
		showLoading();
		// The reply comes back to handleMessage as MSG_EDIT_NICK_NAME, which dismisses
		// nicknameDialog on success.
		new EditNickNameTask(handler, nickname).execute();
	}

	@Override
	public void onEditCancelled() {

	}

	@Override
	public void onAvatarPicked(File file) {
		// A null file sends nothing and shows no loading.
		if (file != null) {
			showLoading();
			EditFaceImageTask editAvatarTask = new EditFaceImageTask(handler, file);
			editAvatarTask.execute();
		}

	}

	@Override
	public void updateTelephone(String telephone) {
		showLoading();
		new EditMobileTask(handler, telephone).execute();
	}

	public void updateSex(int sex) {
		showLoading();
		new EditSexTask(handler, sex).execute();
	}

	public void updateBirthday(String birthday) {
		showLoading();
		new EditBirthdayTask(handler, birthday).execute();
	}

	@Override
	public void onDialogDismissed() {

	}

	/**
	 * 初始化用户信息
	 */
	private void showAccountInfo() {
		imageLoader.display(iv_UserFace, user.avatar, displayOptions, true);
		// Only the value 1 marks a visitor.
		isVisitor = (user.getIsVistor() == 1);
		userAccountId.setText(user.getUid());
		tv_Nickname.setText(user.nickName);
		tv_Mobile.setText(user.telephone);
		// Any sex value other than 1 shows the female label.
		tv_Sex.setText(userExtra.getSex() == 1 ? R.string.male_rank : R.string.female_rank);
		tv_Birthday.setText(userExtra.getBirthday());
		String registerType = userExtra.getRegisterType();
		// An empty type or "0" hides the register panel, "1" to "3" each pick an icon, and other
		// values leave the panel and icon as they were. Once hidden, the panel is not made visible
		// again here.
		if (!TextUtils.isEmpty(registerType) && !registerType.equals("0")) {
			if (registerType.equals("1")) {
				iv_RegisterType.setImageResource(R.drawable.login_qq);
			} else if (registerType.equals("2")) {
				iv_RegisterType.setImageResource(R.drawable.login_weibo);
			} else if (registerType.equals("3")) {
				iv_RegisterType.setImageResource(R.drawable.login_wechat);
			}
		} else {
			ViewUtils.gone(ll_RegisterTypePanel);
		}

	}

	@Override
	public void onMenuErrorResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_SEX_PICK:
				if (resultCode == RESULT_OK) {
					if (data != null && data.hasExtra("sex")) {
						// The sex is updated only when the dialog returned RESULT_OK with a sex
						// extra that differs from the current value.
						int sex = data.getIntExtra("sex", 1);
						if (sex != userExtra.getSex()) {
							updateSex(sex);
						}
					}
				}
				break;
		}
	}

	public void showTipDialog(final String title, final String message, String left, String right, final int actionId) {
		// A new dialog is built only when none is showing, so repeated taps do not stack tip
		// dialogs.
		if (tipDialog == null || !tipDialog.isShowing()) {
			tipDialog = new LoadingDialog2(this, R.style.readerDialog,
					4, title, message, left, right, new LoadingDialog2.DialogClickListener() {
				@Override
				public void onDialogClick(int type) {
					switch (type) {
						case 1:
							// Type 1 acts only for the logout tip, repeating the logout steps;
							// type 2 opens visitor binding from any tip.
							if (actionId == R.id.bt_Logout) {
								PreferenceUtils.putString(MyAccountActivity.this, "USER_CONFIG", "encryptId", "");
								ReaderUtils.startActivityWithTransition(MyAccountActivity.this, LoginActivity.class);
								finish();
							}
							break;
						case 2:
							ReaderUtils.startActivityForResultWithTransition(MyAccountActivity.this,
									BindVisitorAccountActivity.class, REQUEST_BIND_VISITOR);
							break;
						default:
							break;
					}
				}
			});
			tipDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Either binding flow ending with RESULT_OK closes this screen; other results are ignored.
		if ((requestCode == REQUEST_BIND_VISITOR || requestCode == REQUEST_BIND_MOBILE) && resultCode == RESULT_OK) {
			finish();
		}
	}
}
