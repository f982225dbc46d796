/*
 * Drives the user centre screen. It shows the locally cached user at once, then refreshes it
 * through background login, sign-status and prompt tasks whose results come back as messages to
 * handleMessage and repaint the panels. Loading starts only when the fragment is both resumed and
 * visible to the user; onResume and setUserVisibleHint each check this, so whichever comes second
 * triggers it. The user, userExtra and userPrompt fields hold the latest data and are read by the
 * click handlers, which check login state and then open other screens or ask for login. Each
 * counter is drawn as styled text, with its number large and its label small and gray.
 */
package com.ralnelin.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.APPSettingActivity;
import com.ralnelin.reader.activity.AccountManagerActivityAutoBundle;
import com.ralnelin.reader.activity.AuthorAgreementActivity;
import com.ralnelin.reader.activity.AuthorHomeActivity;
import com.ralnelin.reader.activity.BookOrderRecordActivity;
import com.ralnelin.reader.activity.DownloadMissionActivity;
import com.ralnelin.reader.activity.HelpActivity;
import com.ralnelin.reader.activity.MemberZoneActivityAutoBundle;
import com.ralnelin.reader.activity.MessageManagerActivityAutoBundle;
import com.ralnelin.reader.activity.MonthlyActivity;
import com.ralnelin.reader.activity.MyAccountActivityAutoBundle;
import com.ralnelin.reader.activity.PropStoreActivity;
import com.ralnelin.reader.activity.SignResultActivity;
import com.ralnelin.reader.activity.VIPActivity;
import com.ralnelin.reader.activity.WebViewActivityAutoBundle;
import com.ralnelin.reader.api.ApiConstants;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.UserExtra;
import com.ralnelin.reader.been.UserPrompt;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddSignTask;
import com.ralnelin.reader.logic.CheckSignStatusTask;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.logic.UserPromptTask;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ThemeHelper;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.LoadingDialog2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentUser extends BaseFragment {
	
	/**
	 * These values are sent with the avatar click event to record whether the user was logged in.
	 */
	private static final String LOGIN_STATE_LOGIN = "login";
	private static final String LOGIN_STATE_LOGOUT = "logout";
	@BindView(R.id.ib_ChannelGift)
	protected ImageButton ib_ChannelGift;
	@BindView(R.id.ll_UserInfoPanel)
	protected LinearLayout ll_UserInfoPanel;
	@BindView(R.id.ll_UserIconPanel)
	protected LinearLayout ll_UserIconPanel;
	@BindView(R.id.iv_UserFace)
	protected ImageView iv_UserFace;
	@BindView(R.id.tv_UserName)
	protected TextView tv_UserName;
	@BindView(R.id.tv_ReadDayLabel)
	protected TextView tv_ReadDay;
	@BindView(R.id.tv_RecommendLabel)
	protected TextView tv_Recommend;
	@BindView(R.id.tv_GoldLabel)
	protected TextView tv_Gold;
	@BindView(R.id.tv_integral)
	protected TextView tv_integral;
	@BindView(R.id.tv_LoginTips)
	protected TextView tv_LoginTips;
	@BindView(R.id.iv_MessageTip)
	protected ImageView iv_MessageTip;
	@BindView(R.id.tv_SignIn)
	protected TextView tv_SignIn;
	@BindView(R.id.tv_MonthlyMember)
	protected TextView tv_MonthlyMember;
	
	@BindView(R.id.iv_MemberBorder)
	protected ImageView iv_MemberBorder;
	
	@BindView(R.id.tv_member_state)
	protected TextView tvMemberState;
	@BindView(R.id.tv_RechargeGif_Tip)
	protected TextView tv_RechargeGif_Tip;
	@BindView(R.id.tv_Help_Tip)
	protected TextView tv_Help_Tip;
	@BindView(R.id.tv_PropStore_Tip)
	protected TextView tv_PropStore_Tip;
	@BindView(R.id.tv_VIPMember_Tip)
	protected TextView tv_VIPMember_Tip;
	@BindView(R.id.tv_WritingTip)
	protected TextView tv_WritingTip;
	@BindView(R.id.iv_DownloadMission_new)
	protected ImageView iv_DownloadMission_new;
	@BindView(R.id.iv_Help_new)
	protected ImageView iv_Help_new;
	@BindView(R.id.rl_TopPanel)
	RelativeLayout rl_TopPanel;
	
	/**
	 * Set in onAttach and used as the context everywhere; onCreate relies on the framework calling
	 * onAttach before it.
	 */
	private Activity activity;
	
	/**
	 * user comes from UserManager, while userExtra and userPrompt come only from task messages, so
	 * both stay null until those tasks answer.
	 */
	private User user;
	private UserPrompt userPrompt;
	private UserExtra userExtra;
	private String loginState;
	
	private ImageLoader imageLoader;
	private DisplayOptions avatarOptions;
	private DisplayOptions plainOptions;
	
	private View rootView;
	
	/**
	 * memberLevelNames is indexed by tier minus one (tiers 1 to 4), and memberIcons by vipLevel
	 * minus one (levels 1 to 10).
	 */
	private int[] memberLevelNames = new int[]{R.string.silver_member, R.string.gold_member, R.string.platinum_member, R.string.diamondr_member};
	private int[] memberIcons = new int[]{R.drawable.icon_v1, R.drawable.icon_v2, R.drawable.icon_v3,
			R.drawable.icon_v4, R.drawable.icon_v5, R.drawable.icon_v6, R.drawable.icon_v7,
			R.drawable.icon_v8, R.drawable.icon_v9, R.drawable.icon_v10};
	/**
	 * 0 means no membership; otherwise it holds the tier from ReaderUtils.levelToTier, which is
	 * passed on to the member zone and the border icon.
	 */
	private int memberLevel = 0;
	/**
	 * Kept so that a tap while the dialog is already showing does not open a second one.
	 */
	private LoadingDialog2 visitorDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imageLoader = ImageLoader.getInstance(activity);
		
		// Avatars show the default user icon while loading and on failure; plainOptions sets no
		// placeholder.
		avatarOptions = new DisplayOptions();
		avatarOptions.setAnimation((Animation) null);
		avatarOptions.setDisplayType(1);
		avatarOptions.setLoadingBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_normal));
		avatarOptions.setLoadFailBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_normal));
		
		plainOptions = new DisplayOptions();
		plainOptions.setAnimation((Animation) null);
		plainOptions.setDisplayType(1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user, container, false);
		ButterKnife.bind(this, rootView);
		// The channel gift button stays hidden until a prompt message flags the gift.
		ViewUtils.gone(ib_ChannelGift);
		// The sign button starts in the can-sign state so its tag holds a Boolean before any
		// click, since onClickSignIn casts that tag.
		updateSignInButton(true);
		
		if (!ThemeHelper.isBlueTheme(activity)) {
			rl_TopPanel.setBackgroundResource(R.drawable.red_user_center_bg);
		}
		rl_TopPanel.setBackgroundResource(R.drawable.orange_user_center_bg);
		// The inflated rootView is not returned here; onViewCreated passes it to the base class
		// through setContentView.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setContentView(rootView);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Loads only when the page becomes visible and the isResumed() condition holds, so hidden tabs
		// don't start login tasks.
		if (isResumed() && isVisibleToUser) {
			loadUserData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Covers the case where the page was already visible before it resumed; setUserVisibleHint
		// covers the reverse order.
		if (getUserVisibleHint()) {
			loadUserData();
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// activity stays null if the fragment is attached to a context that is not an Activity.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}
	
	@Override
	protected void lazyLoad() {
		setLazyLoad(true);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Each case answers a task started in loadUserData or onClickSignIn. A null obj from the
		// sign request gives a network toast, while a null obj from the status check is ignored.
		switch (msg.what) {
			
			// 签到结果
			case AddSignTask.WHAT_ADD_SIGN:
				if (msg.obj != null) {
					Result result = (Result) msg.obj;
					if (result.success) {
						// After a successful sign the button switches to the already-signed state,
						// so the next tap opens the result screen instead of signing again.
						updateSignInButton(false);
						
						ReaderUtils.startActivityWithTransition(getActivity(), SignResultActivity.class);
					} else {
						showToast(result.errorMsg);
					}
				} else {
					showToastRes(R.string.network_not_connected);
				}
				break;
			
			// 签到状态
			case CheckSignStatusTask.WHAT_CHECK_SIGN_STATUS:
				if (msg.obj != null) {
					// The check's success flag is taken as whether the user can still sign.
					updateSignInButton(((Result) msg.obj).success);
				}
				break;
			
			// 登录成功
			case R.id.w_UserLoginSuccess:
				// The refreshed user is read back from UserManager, not taken from the message.
				user = UserManager.getUser(getActivity());
				Logger.log("handleUiMessage.USER_LOGIN_SUCCESS:" + user);
				refreshUserInfo();
				break;
			
			// 登录成功的更多信息
			case R.id.w_UserLoginSuccessExtra:
				if (msg.obj instanceof UserExtra) {
					userExtra = (UserExtra) msg.obj;
					Logger.log("handleUiMessage.USER_LOGIN_SUCCESS_EXTRA:" + userExtra);
					updateMonthlyMember();
				}
				break;
			
			// 用户的小红点
			case R.id.w_UserPrompt:
				if (msg.obj != null && msg.obj instanceof UserPrompt) {
					userPrompt = (UserPrompt) msg.obj;
					
					updatePrompts(userPrompt);
				}
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only logs a successful recharge; the counters are reloaded by loadUserData on the
			// next resume while the page is visible.
			case C.R_RECHARGE:
				if (resultCode == Activity.RESULT_OK) {
					Logger.log("Pay", "充值成功");
				}
				break;
		}
	}
	
	/**
	 * 点击头像(未登录则跳到登录页面, 已登录则跳到个人信息页面)
	 */
	@OnClick(R.id.ll_UserInfoPanel)
	public void onClickUserInfo() {
		// loginState is set on both branches, so the tracked event always carries a value.
		if (UserManager.isLoggedIn(activity)) {
			
			loginState = LOGIN_STATE_LOGIN;
			// The account screen needs both objects; until userExtra arrives, a loading toast is
			// shown instead.
			if (user != null && userExtra != null) {
				startActivity(MyAccountActivityAutoBundle.createIntentBuilder(user, userExtra).build(activity));
			} else {
				showToastRes(R.string.u_UserDataLoadTip);
			}
		} else {
			ReaderUtils.promptLogin(this, C.R_LOGIN);
			loginState = LOGIN_STATE_LOGOUT;
		}
		
		Map<String, String> eventValue = new HashMap<>();
		eventValue.put("loginState", loginState);
		trackEvent(C.AVTER_CLICK, eventValue);
	}
	
	/**
	 * 点击个人信息栏
	 */
	@OnClick({R.id.tv_integral, R.id.tv_RecommendLabel, R.id.tv_GoldLabel, R.id.tv_ReadDayLabel})
	public void onClickUserInfoLabel(View view) {
		if (UserManager.isLoggedIn(activity)) {
			// tv_ReadDayLabel matches no case, so a logged-in tap on it does nothing.
			switch (view.getId()) {
				case R.id.tv_RecommendLabel:
					trackEvent(C.RECOMMEND_CLICK);
					startActivity(WebViewActivityAutoBundle.createIntentBuilder()
							.url(ReaderUtils.buildUrl(activity, ApiConstants.MAP_URL + "User/helpDetail?id=114")).build(activity));
					break;
				case R.id.tv_GoldLabel:
					trackEvent(C.GOLD_CLICK);
					ReaderUtils.openWebPageForResult(getActivity(), C.R_RECHARGE, 2);
					break;
				case R.id.tv_integral:
					startActivity(WebViewActivityAutoBundle.createIntentBuilder()
							.url(ReaderUtils.buildUrl(activity, ApiConstants.MAP_URL + "User/helpDetail?id=156")).build(activity));
					break;


			}
		} else {
			ReaderUtils.promptLogin(this, C.R_LOGIN);
		}
	}
	
	/**
	 * 点击用户第一栏的操作栏
	 */
	@OnClick({R.id.rl_Recharge, R.id.rl_VIPMember, R.id.rl_Consume, R.id.tv_Recharge_Tip, R.id.rl_PropStore})
	public void onClickUserCard1(View view) {
		if (UserManager.getUser(activity) == null) {
			ReaderUtils.promptLogin(this, C.R_LOGIN);
		} else {
			switch (view.getId()) {
				case R.id.rl_Consume:
					startActivity(new Intent(activity, BookOrderRecordActivity.class));
					break;

				case R.id.rl_Recharge:
					// The gold count is passed as text, taken from the user field that
					// loadUserData filled.
					startActivity(AccountManagerActivityAutoBundle.createIntentBuilder().setGoldNum(user.gold+"").createIntent(activity));
					break;
				case R.id.tv_Recharge_Tip:
					ReaderUtils.openWebPageForResult(getActivity(), C.R_RECHARGE, 2);
					break;

				case R.id.rl_VIPMember:
					// The VIP screen opens only once userExtra has arrived; before that the tap
					// does nothing.
					if (userExtra != null) {
						ReaderUtils.startActivityWithTransition(activity, VIPActivity.class);
					}

					break;
				case R.id.rl_PropStore:
					ReaderUtils.startActivityWithTransition(activity, PropStoreActivity.class);
					break;
			}
		}
	}
	
	/**
	 * 点击用户第二栏的操作栏
	 */
	@OnClick({R.id.rl_Setting, R.id.rl_UserGuide, R.id.rl_DownloadMission})
	public void onClickUserCard2(View view) {
		switch (view.getId()) {
			case R.id.rl_Setting:// 设置
				ReaderUtils.startActivityWithTransition(this, APPSettingActivity.class);
				break;

			case R.id.rl_UserGuide: // 使用帮助
				ReaderUtils.startActivityWithTransition(this, HelpActivity.class);
				break;

			case R.id.rl_DownloadMission: // 下载队列
				ReaderUtils.startActivityWithTransition(this, DownloadMissionActivity.class);
				break;
		}
	}
	
	/**
	 * 点击我的栏目
	 */
	@OnClick({R.id.rl_Writing, R.id.rl_Message})
	public void onClickUserCard3(View view) {
		if (!UserManager.isLoggedIn(activity)) {
			ReaderUtils.promptLogin(this, C.R_LOGIN);
			return;
		}
		
		switch (view.getId()) {
			case R.id.rl_Writing:
				// Authors go to their home screen, and other users go to the author agreement.
				if (user.userIsAuthor()) {
					ReaderUtils.startActivityWithTransition(this, AuthorHomeActivity.class);
				} else {
					ReaderUtils.startActivityWithTransition(this, AuthorAgreementActivity.class);
				}
				break;

			case R.id.rl_Message:
				// Passes the latest prompt data, which is null until the prompt task has answered.
				startActivity(MessageManagerActivityAutoBundle.createIntentBuilder(userPrompt).buildIntent(activity));
				break;
		}
		
	}
	
	/**
	 * 签到, 已签到则显示签到结果
	 */
	@OnClick(R.id.tv_SignIn)
	public void onClickSignIn(View view) {
		if (UserManager.isLoggedIn(activity)) {
			// The tag is the Boolean stored by updateSignInButton: true starts a sign request, and
			// false means the user has already signed.
			boolean canSignIn = (Boolean) view.getTag();
			if (canSignIn) {
				new AddSignTask(handler).execute();
			} else {
				ReaderUtils.startActivityWithTransition(getActivity(), SignResultActivity.class);
			}
		} else {
			ReaderUtils.promptLogin(this, C.R_LOGIN);
		}
	}
	
	/**
	 * 渠道礼包
	 */
	@OnClick(R.id.ib_ChannelGift)
	public void onClickChannelGift() {
		startActivity(WebViewActivityAutoBundle.createIntentBuilder()
						.url(ReaderUtils.buildUrl(activity, ApiConstants.MAP_URL + "TradeDownload/channelGiftIndex")).build(activity));
	}
	
	/**
	 * 点击会员栏
	 */
	@OnClick({R.id.tv_member_state, R.id.tv_MonthlyMember})
	public void onClickMember(View view) {
		if (user == null || userExtra == null) {
			showToastRes(R.string.u_UserDataLoadTip);
			return;
		}
		
		switch (view.getId()) {
			case R.id.tv_member_state:
				// memberLevel is the tier computed in refreshUserInfo, or 0 when the user has
				// none.
				startActivity(MemberZoneActivityAutoBundle.createIntentBuilder(memberLevel).buildIntent(activity));
				break;
			case R.id.tv_MonthlyMember:
				// A visitor (getIsVistor equal to 1) gets a dialog offering recharge or login. A
				// monthly status of "2" opens the monthly screen, and any other status opens the
				// recharge page with type 1.
				if (user.getIsVistor() == 1) {
					showVisitorDialog();
				} else if ("2".equals(userExtra.getIsVipMonthlyPay())) {
					// A member's label shows his membership: its screen counts down, extends it with gold and shares the code.
					startActivity(new Intent(activity, MonthlyActivity.class));
				} else {
					ReaderUtils.openWebPageForResult(getActivity(), C.R_RECHARGE, 1);
				}
				
				break;
		}
	}
	
	/************************************************************* Self Method ******************************************************************************/
	
	/**
	 * 加载用户数据
	 */
	private void loadUserData() {
		// A null user means nobody is logged in; the download-mission marker is then shown and no
		// task is started.
		user = UserManager.getUser(activity);
		Logger.log("user:" + user);
		
		iv_DownloadMission_new.setVisibility(user == null ? View.VISIBLE : View.GONE);
		
		if (user != null) {
			// Starts a refresh login in the background, then shows the cached user at once. The
			// login and sign-status results arrive later through handleMessage.
			new UserLoginTask(activity, handler, user.userName, user.password, user.encryptId, true).execute();
			
			// 加载本地缓存的用户数据
			refreshUserInfo();
			// 检查签到状态
			new CheckSignStatusTask(handler).execute();
			// Their answers may arrive in any order, and handleMessage treats each one on its own.
			new UserPromptTask(handler, activity).execute();
		} else {
			showLoggedOutState();
		}
	}
	
	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		Logger.log("user:" + user);
		if (user != null) {
			
			// 用以设置检查更多按钮与等级的图标
			Drawable memberRight = getResources().getDrawable(R.drawable.icon_member_right);
			// Drawables passed to setCompoundDrawables need explicit bounds, so each one gets its
			// intrinsic size.
			memberRight.setBounds(0, 0, memberRight.getIntrinsicWidth(), memberRight.getIntrinsicHeight());
			
			// Example: vipLevel 3 picks memberIcons[2], and the name is memberLevelNames[tier - 1]
			// for the tier levelToTier returns. vipLevel must stay within 1..10 and the tier
			// within 1..4 to index the arrays.
			if (user.vipLevel > 0) {
				memberLevel = ReaderUtils.levelToTier(user.vipLevel);
				
				Drawable memberLevelIcon = getResources().getDrawable(memberIcons[user.vipLevel - 1]);
				memberLevelIcon.setBounds(0, 0, memberLevelIcon.getIntrinsicWidth(), memberLevelIcon.getIntrinsicWidth());
				
				tvMemberState.setCompoundDrawables(memberLevelIcon, null, memberRight, null);
				tvMemberState.setText(getString(memberLevelNames[memberLevel - 1]));
			} else {
				memberLevel = 0;
				
				tvMemberState.setCompoundDrawables(null, null, memberRight, null);
				tvMemberState.setText(getString(R.string.open_member_zone));
			}
			
			tv_UserName.setText(user.nickName);
			imageLoader.display(iv_UserFace, user.avatar, avatarOptions, true);
			
			// updateUserStats(true) reads the user's fields, so it runs only inside the null
			// check.
			updateUserStats(true);
			
			ReaderUtils.showBorderIcon(memberLevel, iv_MemberBorder);
		}
	}
	
	/**
	 * 未登录状态
	 */
	private void showLoggedOutState() {
		// INVISIBLE keeps the monthly label's space, so the layout does not shift between states.
		ViewUtils.invisible(tv_MonthlyMember);
		ViewUtils.gone(iv_MemberBorder);
		updateUserStats(false);
		
		tv_UserName.setText(R.string.please_login);
		iv_UserFace.setImageResource(R.drawable.user_icon_normal);
		
		updateSignInButton(true);
	}
	
	/**
	 * 更新包月用户的状态
	 */
	private void updateMonthlyMember() {
		if (userExtra == null) {
			return;
		}
		
		// "0" hides the label, "1" shows the bargain text and "2" shows the server's message; any
		// other value leaves the label as it was.
		switch (userExtra.getIsVipMonthlyPay()) {
			case "0":
				ViewUtils.invisible(tv_MonthlyMember);
				break;
			case "1":
				ViewUtils.visible(tv_MonthlyMember);
				tv_MonthlyMember.setText(getString(R.string.monthly_member_bargain));
				break;
			case "2":
				ViewUtils.visible(tv_MonthlyMember);
				tv_MonthlyMember.setText(userExtra.getMonthlyVipMsg());
				break;
		}
	}
	
	/**
	 * 更新用户的状态
	 */
	private void updateUserStats(boolean isLogin) {
		ll_UserIconPanel.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		tv_LoginTips.setVisibility(!isLogin ? View.VISIBLE : View.GONE);
		
		// When logged out, every counter shows 0 without reading user, which may be null then.
		setStatText(tv_ReadDay, R.string.u_ReadDayLabel, isLogin ? user.add_time : "0");
		setStatText(tv_Recommend, R.string.u_RecommendLabel, isLogin ? (user.recommendTicket + "") : "0");
		setStatText(tv_Gold, R.string.u_GoldLabel, isLogin ? (user.gold + "") : "0");
		setStatText(tv_integral, R.string.u_Integral, isLogin ? (user.getIntegral() + "") : "0");
	}
	
	/**
	 * 更新签到按钮的状态
	 */
	private void updateSignInButton(boolean canSign) {
		tv_SignIn.setText(canSign ? R.string.u_SignIn : R.string.u_AlreadySignIn);
		tv_SignIn.setTag(canSign);
	}
	
	/**
	 * data is parsed as an int; empty text, non-numeric text or a value beyond int range falls
	 * back to 0. The number is then formatted into the string resource.
	 */
	private void setStatText(TextView textView, @StringRes int strRes, String data) {
		int num = 0;
		if (!TextUtils.isEmpty(data)) {
			try {
				num = Integer.parseInt(data);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		textView.setText(buildStatSpans(getString(strRes, num)));
	}
	
	/**
	 * Each digit run gets the 20 dp size, and the text from one past the last run's end gets the
	 * 10 dp gray label style. Example: for "35 days" the run ends at 2, index becomes 3, and
	 * "days" (3 to 7) is styled as the label. With no digits, index stays 0 and the whole text is
	 * styled as the label.
	 */
	private SpannableStringBuilder buildStatSpans(String stat) {
		AbsoluteSizeSpan userInfo = new AbsoluteSizeSpan(20, true);
		AbsoluteSizeSpan userInfoLabel = new AbsoluteSizeSpan(10, true);
		ForegroundColorSpan userInfoDarkGray = new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(activity, R.color._969696));
		
		int index = 0;
		SpannableStringBuilder spans = new SpannableStringBuilder(stat);
		Matcher matcher = Pattern.compile("\\d+").matcher(stat);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			index = end + 1;
			spans.setSpan(userInfo, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		spans.setSpan(userInfoLabel, index, stat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spans.setSpan(userInfoDarkGray, index, stat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spans;
	}
	
	private void updatePrompts(UserPrompt userPrompt) {
		// Each flag sets one view's visibility on its own, so an unset flag hides that view.
		ib_ChannelGift.setVisibility(userPrompt.isGetChannelGift() ? View.VISIBLE : View.GONE);
		iv_Help_new.setVisibility(userPrompt.isMsgNew() ? View.VISIBLE : View.GONE);
		
		updatePromptTip(tv_RechargeGif_Tip, userPrompt, userPrompt.getIs_recharge(), userPrompt.getRecharge_msg());
		updatePromptTip(tv_PropStore_Tip, userPrompt, userPrompt.getIs_commodity(), userPrompt.getCommodity_msg());
		updatePromptTip(tv_VIPMember_Tip, userPrompt, userPrompt.getIs_vip(), userPrompt.getVip_msg());
		updatePromptTip(tv_Help_Tip, userPrompt, userPrompt.getIs_help(), userPrompt.getHelp_msg());
		updatePromptTip(tv_WritingTip, userPrompt, userPrompt.getIs_writing(), userPrompt.getWriting_msg());

		iv_MessageTip.setVisibility(userPrompt.isShowMessageNotice() ? View.VISIBLE : View.GONE);
	}
	
	private void updatePromptTip(TextView textView, UserPrompt userPrompt, String showStatus, String status) {
		// A hidden tip also has its text cleared.
		if (userPrompt.isShowTip(showStatus)) {
			ViewUtils.visible(textView);
			textView.setText(status);
		} else {
			ViewUtils.gone(textView);
			textView.setText("");
		}
	}
	
	public void showVisitorDialog() {
		// A new dialog is built unless one is already on screen. Action 1 opens the recharge page
		// and action 2 opens login; any other action does nothing.
		if (visitorDialog == null || !visitorDialog.isShowing()) {
			visitorDialog = new LoadingDialog2(activity, R.style.readerDialog, 4, getString(R.string.title_tip),
					getString(R.string.visitor_recharge_tip),
					getString(R.string.jump_tip), getString(R.string.cancel_user), new LoadingDialog2.DialogClickListener() {
						@Override
						public void onDialogClick(int action) {
							switch (action) {
								case 1:
									// 跳到充值页
									ReaderUtils.openWebPageForResult(activity, C.R_RECHARGE, 1);
									break;
								case 2:
									// 跳到登录页
									ReaderUtils.promptLogin(activity, C.R_LOGIN);
									break;
							}
						}
					});
			visitorDialog.show();
		}
	}
}
