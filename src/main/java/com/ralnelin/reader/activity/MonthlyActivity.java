/*
 * Shows the signed-in user's monthly membership. On each resume it re-runs a login with the stored
 * credentials, and handleMessage acts on the reply: it either shows the non-member panel or starts
 * a periodic task, and WHAT_TIMER messages redraw a countdown to the membership end. The
 * change-time button opens a ticket dialog, and a confirmed ticket result triggers another
 * refresh. The share button opens a share board whose choice goes to share. The user field is
 * replaced on every refresh and read by the click, share and countdown paths.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.DiffDate;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.LoadingDialog;
import com.ralnelin.reader.data.user.UserManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class MonthlyActivity extends BaseActivity {

	@BindView(R.id.tv_Time)
	TextView tvTime;
	@BindView(R.id.tv_ChangeTime)
	Button tvChangeTime;
	@BindView(R.id.ll_CodePanel)
	LinearLayout ll_CodePanel;
	@BindView(R.id.ll_NotCodePanel)
	LinearLayout ll_NotCodePanel;
	@BindView(R.id.tv_Code)
	TextView tvCode;
	@BindView(R.id.tv_Share)
	TextView tvShare;

	/**
	 * Null when no user is stored; the change-time click then does nothing.
	 */
	private User user;
	/**
	 * Dialog returned by showMonthlyTicketDialog, kept so the confirmation reply can hand it to
	 * handleMonthlyResult.
	 */
	private LoadingDialog loadingDialog;

	String shareText, shareUrl;
	/**
	 * Share board callback that forwards the picked platform to share.
	 */
	private ShareBoardlistener shareListener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			share(share_media);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly);
		ButterKnife.bind(this);

		// Share text and link are read once here and reused for every platform.
		shareText = getString(R.string.mon_ShareText);
		shareUrl = getString(R.string.mon_ShareUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored user is re-read and re-logged in each time the screen resumes, so the panels
		// follow its latest state.
		refreshUser();
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message, timer ticks included, closes any loading dialog first.
		hideLoadingDialog();
		switch (msg.what) {
			case C.WHAT_MONTHLY_CONFIRM:
				// The user is reloaded and the panels redrawn only when handleMonthlyResult
				// returns true.
				if (ReaderUtils.handleMonthlyResult(this, loadingDialog, (Result) msg.obj)) {
					refreshUser();
				}
				break;
			case R.id.w_UserLoginSuccess:
				// The login reply itself is not read from msg; the user is re-read from
				// UserManager. An end time of "0" marks a non-member, and any other value starts
				// the periodic task.
				user = UserManager.getUser(this);
				Logger.log("handleUiMessage.USER_LOGIN_SUCCESS:" + user);
				if (user != null) {
					if ("0".equals(user.payMonthlyEndTime)) {
						showNotMemberPanel();
					} else {
						startPeriodicTask();
					}
				}
				break;
			case R.id.w_UserLoginFailed:
				if (msg.obj != null) {
					Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
				}
				break;
			case C.WHAT_TIMER:
				refreshCountdown();
				break;
		}
	}

	@OnClick({R.id.tv_ChangeTime, R.id.tv_Share})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ChangeTime:
				if (user != null) {
					// Any end time other than "0" counts as an open membership, which the ticket
					// dialog receives along with the user's gold.
					boolean isOpenMonthly = !"0".equals(user.payMonthlyEndTime);
					loadingDialog = ReaderUtils.showMonthlyTicketDialog(this, user.gold, handler, isOpenMonthly);
				}
				break;
			case R.id.tv_Share:
				new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
						     .setShareboardclickCallback(shareListener).open();
				break;
		}
	}

	public void share(SHARE_MEDIA share_media) {

		// The title embeds the user's monthly code, so user must be non-null by the time a
		// platform is picked.
		String title = getString(R.string.mon_ShareTitle, user.monthlyCode);
		ShareAction shareAction = new ShareAction(this).setPlatform(share_media)//传入平台
								       .withTitle(title)//标题
								       .withText(shareText)//内容
								       .withTargetUrl(shareUrl);//跳转链接

		if (share_media != SHARE_MEDIA.SINA) {
			shareAction.withMedia(new UMImage(this, R.drawable.ic_launcher));//分享链接的缩略图（微博不需要）
		}
		shareAction.share();
	}

	/**
	 * Reads the stored user and, when one exists, runs UserLoginTask with its saved credentials
	 * and shows loading; its reply comes back through handler. With no stored user nothing is
	 * requested or shown.
	 */
	private void refreshUser() {
		user = UserManager.getUser(this);
		Logger.log("user:" + user);
		if (user != null) {
			new UserLoginTask(this, handler, user.userName, user.password, user.encryptId, true).execute();
			showLoading();
		}
	}

	private void refreshCountdown() {
		long endTime = 0;
		try {
			// The end time is stored in seconds. An unparsable value leaves endTime at 0, so time
			// comes out negative and the branch below stops the timer and shows all zeros.
			endTime = Long.parseLong(user.payMonthlyEndTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Seconds become milliseconds to match currentTimeMillis; an end 120 seconds from now
		// gives time of 120000.
		endTime *= 1000;
		long time = endTime - System.currentTimeMillis();

		DiffDate diffDate = new DiffDate(time);
		long day = diffDate.getDay();
		long hour = diffDate.getHour();
		long min = diffDate.getMin();
		long sec = diffDate.getSeconds();
		// Once the end has passed, the timer is cancelled and zeros replace the parts computed
		// from the negative difference.
		if (time <= 0) {
			cancelTimer();
			day = hour = min = sec = 0;
		}
		tvTime.setText(getString(R.string.u_MonthlyMemberDetailTip, day, hour, min, sec));
		tvChangeTime.setText(R.string.mon_AppendTime);
		tvCode.setText(user.monthlyCode);

		ViewUtils.visible(ll_CodePanel);
		ViewUtils.gone(ll_NotCodePanel);
	}

	/**
	 * Non-member layout: swaps the two panels the opposite way from refreshCountdown and relabels
	 * the change-time button.
	 */
	private void showNotMemberPanel() {
		tvTime.setText(R.string.mon_NotEndTime);
		tvChangeTime.setText(R.string.mon_OpenMon);

		ViewUtils.visible(ll_NotCodePanel);
		ViewUtils.gone(ll_CodePanel);
	}
}
