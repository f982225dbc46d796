/*
 * Loads a book's chapter directory from "Book/directory" with caching, passing 168 as the expiry
 * value. Each chapter whose id matches a file name in the book's local content folder is marked
 * isCache. The list is posted as MSG_MENU_LOADED, and a null result is posted as MSG_MENU_FAILED.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookMenu;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookMenuTask extends BaseAsyncTask<Void, Void, List<BookMenu>> {
	public static final int MSG_MENU_LOADED = 10002;
	public static final int MSG_MENU_FAILED = 10004;

	private Handler handler;
	private int bookId;
	private boolean errorOccurred = false;

	public BookMenuTask(Context context, int bookId, Handler handler) {
		this.bookId = bookId;
		this.handler = handler;
	}

	@Override
	protected List<BookMenu> doInBackground(Void... params) {
		String url = "Book/directory";
		Map<String, Object> paramMap = ApiRequest.buildCommonParams();
		paramMap.put("bookId", bookId);
		paramMap.put("uid",UserManager.getEncryptId());
		String cacheKey = "bookmenu_" + bookId;
		List<BookMenu> menus = ApiRequest.requestListWithCacheExpiry(url,
				paramMap, cacheKey, handler, MSG_MENU_LOADED, 168, BookMenu.class);
		// Ids are compared as strings, so menuId 57 matches the entry "57".
		if (menus != null) {
			List<String> menuCacheId = BookMenuTask.getCachedMenuIds(bookId);
			for (int i = 0; i < menus.size(); i++) {
				BookMenu menu = menus.get(i);
				if (menuCacheId.contains("" + menu.menuId)) {
					menu.isCache = true;
				}
			}
		}
		return menus;
	}

	@Override
	protected void onPostExecute(List<BookMenu> result) {
		super.onPostExecute(result);
		if (result != null) {
			handler.obtainMessage(MSG_MENU_LOADED, result).sendToTarget();
		} else {
			// A null result posts MSG_MENU_FAILED unless errorOccurred is set.
			if (!errorOccurred) {
				handler.obtainMessage(MSG_MENU_FAILED, result).sendToTarget();
			}
		}
	}

	/**
	 * 主要通过获取章节文件名来判断章节是否下载过
	 * */
	public static List<String> getCachedMenuIds(int bid) {
		List<String> menuIds = new ArrayList<String>();
		// Chapter files live under appRootPath + "bookcon/<bid>/", and each file name minus its
		// last two characters is taken as a chapter id.
		String savepath = PreferenceStore.appRootPath + "bookcon/" + bid + "/";
		File dir = new File(savepath);
		if (dir.exists() && dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				// Example: a file named "57ab" yields "57". A name shorter than two characters
				// would make substring throw.
				String tmp = file.getName().substring(0,
						file.getName().length() - 2);
				menuIds.add(tmp);
			}
		}
		return menuIds;
	}

}
