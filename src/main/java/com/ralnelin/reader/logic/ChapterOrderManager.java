/*
 * Orders chapters of a book through the server and preloads the chapters after the current one.
 * startPreload gathers app config and calls preloadNextChapters. That method runs in an AsyncTask:
 * it reads the preload count, places one batch order, then downloads each chapter in the range
 * that has not already been fetched. orderChapter orders a single chapter synchronously and maps
 * the server's error text to a ResultCode. It also opens the login screen when the server says the
 * user is not logged in. Chapters ordered by this instance collect in orderedIds.
 */
package com.ralnelin.reader.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.LoginActivity;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.codes.ResultCode;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.StringUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 订阅管理器--处理书籍订阅相关操作
 */
public class ChapterOrderManager {
	private static ExecutorService executor = Executors.newFixedThreadPool(1);
	public static final int DEFAULT_PRELOAD_COUNT = 5;
	/**
	 * Static, so it is shared by every instance. Keys are "bookId_menuId", for example "42_13",
	 * and an entry is added only after a successful download, so later preloads skip that chapter.
	 */
	public static HashMap<String, Integer> preloadedChapters = new HashMap<String, Integer>();
	/**
	 * Per instance, this holds the chapter ids ordered or preloaded successfully through this
	 * manager.
	 */
	private Set<Integer> orderedIds = new HashSet<Integer>();
	private Context context;

	public ChapterOrderManager(Context context) {
		this.context = context;
	}

	public void startPreload(final int bookId, final int menuId,
			final boolean isAutoOrder) {
		AppConfig appConfig = AppConfig.getInstance();
		int versionCode = appConfig.getPackageInfo().versionCode;
		String mid = appConfig.getConfigValue(0);
		String deviceId = appConfig.getDeviceId();
		String platformId = appConfig.getPid();
		String token = appConfig.getToken();
		preloadNextChapters(bookId, menuId, versionCode, isAutoOrder, mid,
				token, deviceId, platformId);
	}

	/**
	 * 批量订阅后预加载后续章节
	 */
	public void preloadNextChapters(final int bookId, final int menuId,
			final int versionCode, final boolean isAutoOrder,
			final String mid, final String token, final String deviceId,
			final String platformId) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// 获取预加载章节数
				String chapters = PreferenceUtils
						.getConfigString(context, "USER_CONFIG",
								"ADVACNED_READ");
				int loadNextMenuCount = 0;
				// The count comes from the "ADVACNED_READ" user setting, with 5 used when it is
				// unset or empty. A value of 0 or less skips both the batch order and the
				// downloads.
				if (chapters != null && !chapters.equals("")) {
					loadNextMenuCount = Integer.parseInt(chapters);
				} else {
					loadNextMenuCount = DEFAULT_PRELOAD_COUNT;
				}
				Logger.log("loadNextMenuCount", "chapters:"
						+ loadNextMenuCount);

				if (loadNextMenuCount > 0) {
					// Downloads start only after the batch order for the whole range succeeds; a
					// failed order loads nothing.
					if (requestBatchOrder(bookId, mid, menuId,
							loadNextMenuCount)) {
						// Example: menuId 12 with a count of 5 covers chapters 12 through 16,
						// skipping any already in preloadedChapters.
						for (int i = menuId; i < menuId + loadNextMenuCount; i++) {
							if (!preloadedChapters.containsKey(bookId + "_"
									+ i)) {
								Logger.log("reader bookid-->", bookId + "_"
										+ i);
								downloadChapter(bookId, i, versionCode,
										isAutoOrder, mid, token, deviceId,
										platformId);
							}
						}
					}
				}
				return null;
			}

		}.execute();
	}

	private void downloadChapter(int bookId, int menuId, int versionCode,
			boolean isAutoOrder, String mid, String token, String deviceId,
			String platformId) {
		String userToken = UserManager.getEncryptId();
		String strAutoBuy = getAutoBuyFlag(userToken, bookId);

		BookMenuLoader bookMenuLoader = new BookMenuLoader();
		Result result = bookMenuLoader.requestChapter(false, deviceId,
				versionCode, bookId, menuId, isAutoOrder, mid, token,
				userToken, strAutoBuy);
		// Only a successful result marks the chapter, so a failed download is retried on the next
		// preload.
		if (result != null && result.success) {
			preloadedChapters.put(bookId + "_" + menuId, bookId);
			orderedIds.add(menuId);
		}
	}

	/**
	 * 订阅章节
	 * 
	 * @param activity
	 * @param bookInfo
	 * @param isForceWholeOrder
	 * @param menuId
	 * @param userToken
	 * @param requestCode
	 */
	public ResultCode orderChapter(Activity activity, BookInfo bookInfo,
			boolean isForceWholeOrder, int menuId, String userToken,
			int requestCode) {
		AppConfig appConfig = AppConfig.getInstance();
		// 版本号
		int versionCode = appConfig.getPackageInfo().versionCode;
		String mid = appConfig.getConfigValue(0);
		String deviceId = appConfig.getDeviceId();
		String token = appConfig.getToken();
		// The auto-buy key joins the user id and the book id with no separator, as OrderActivity
		// writes it and getAutoBuyFlag reads it. An unset value means "0".
		String strAutoBuy = PreferenceUtils.getConfigString(activity,
				"USER_CONFIG", "IS_AUTO_BUY"
						+ UserManager.getUserId() + bookInfo.bookId);
		if (StringUtils2.isEmpty(strAutoBuy)) {
			strAutoBuy = "0";
		}

		BookMenuLoader bookMenuLoader = new BookMenuLoader();
		Result result = bookMenuLoader.requestChapter(isForceWholeOrder,
				deviceId, versionCode, bookInfo.bookId, menuId,
				appConfig.isAutoOrder(),
				mid, token, userToken, strAutoBuy);

		// A null result from requestChapter maps straight to ResultCode.Error.
		if (result == null) {
			return ResultCode.Error;
		}
		// The login screen is started with the book and "read" as the source page. The method
		// still goes on to map errorMsg, so the caller also gets a failure code.
		if (!result.success && "no_login".equals(result.content)) {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("bookInfo", bookInfo);
			intent.putExtra("frompage", "read");
			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.alpha_out);
		}
		if (result.success) {
			orderedIds.add(menuId);
			return ResultCode.SUCESS;
		} else {
			Logger.log("order", "订阅失败信息--->" + result.errorMsg);
			// Known error strings map to their own codes, and any other message gives
			// ResultCode.Error.
			if ("nonet".equals(result.errorMsg)) {
				return ResultCode.NO_Net;
			} else if ("no_order".equals(result.errorMsg)) {
				return ResultCode.NO_ORDER;
			} else if ("no_money".equals(result.errorMsg)) {
				return ResultCode.NO_MONEY;
			} else {
				return ResultCode.Error;
			}
		}
	}

	/**
	 * Reads the same per-user, per-book auto-buy setting as orderChapter, falling back to "0".
	 */
	private String getAutoBuyFlag(String userToken, int bookId) {
		// 从配置文件中获取是否自动购买
		String strAutoBuy = PreferenceUtils.getConfigString(context,
				"USER_CONFIG", "IS_AUTO_BUY"
						+ UserManager.getUserId() + bookId);
		if (StringUtils2.isEmpty(strAutoBuy)) {
			strAutoBuy = "0";
		}
		Logger.log("buy", "is_auto_buy--->" + strAutoBuy);
		return strAutoBuy;
	}

	/**
	 * 批量套餐订阅
	 * */
	private boolean requestBatchOrder(int bookid, String mid, int menuId,
			int loadNextMenuCount) {
		String userToken = UserManager.getEncryptId();
		String strAutoBuy = getAutoBuyFlag(userToken, bookid);
		String url = "BookOrder/addDifferentOrder";
		Map<String, Object> params = ApiRequest.buildCommonParams();
		params.put("bookId", bookid);
		params.put("menuId", menuId);
		params.put("mid", mid);
		params.put("auto", strAutoBuy);
		params.put("batch_num", loadNextMenuCount);
		params.put("encryptId", userToken);
		// True only for a non-null result whose success flag is set.
		Result result = ApiRequest.requestResult(url, params);
		if (result != null && result.success) {
			return true;
		} else {
			return false;
		}
	}

	public Set<Integer> getOrderedIds() {
		// Returns the field itself, so the caller sees chapters added after this call.
		return orderedIds;
	}

}
