/*
 * Loads a book's chapter list, either from CacheManager under bookmenu_<bookId> or from
 * Book/directory, and caches fresh network content. markOrdered rewrites that cached list after
 * chapters are bought. Chapter text is fetched from Book/content and stored as <menuId>.t files
 * under bookcon/<bookId>/ in the app root, and listCachedChapterIds reads those file names back.
 */
package com.ralnelin.reader.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookMenu;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.util.FileUtils;
import com.ralnelin.reader.util.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图书目录加载器
 */
public class BookMenuLoader {

	public List<BookMenu> getMenus(Context ctx, int bookId) {
		return loadMenus(ctx, bookId, false, "", false);
	}
	/**
	 * With loadNet false, only the cache is read, whatever its age. With loadNet true, the cache
	 * is used only when deleteOldFile is false and isExpired(fileName, 120) reports it fresh;
	 * otherwise Book/directory is called.
	 */
	public List<BookMenu> loadMenus(Context ctx, int bookId, boolean deleteOldFile, String pass, final boolean loadNet) {
		List<BookMenu> list = null;
		Result result = null;
		List<BookMenu> cacheList = new ArrayList<BookMenu>();

		Gson gson = new GsonBuilder().create();
		String fileName = "bookmenu_" + bookId;
		String cahceJson = null;
		CacheManager cm = CacheManager.getInstance();
		if(!loadNet){
			try {
				cahceJson = cm.read(fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			try {
				if(!deleteOldFile && !cm.isExpired(fileName, 120)) {
					cahceJson = cm.read(fileName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The lenient reader accepts loosely formed cached JSON. If parsing fails or yields null,
		// the method falls through to the network, or returns null when loadNet is false.
		if(!StringUtils2.isEmpty(cahceJson)){
			//有缓存内容时优先使用缓存
			JsonReader reader = new JsonReader(new StringReader(cahceJson));
			reader.setLenient(true);
			Type type = new TypeToken<List<BookMenu>>() {}.getType();
			try {
				cacheList = gson.fromJson(reader, type);
			} catch (Exception e) {
				cacheList = null;
				e.printStackTrace();
			}
			if (cacheList != null) {
				return cacheList;
			}
		}
		
		if (loadNet) {
			// 请求网络
			Map<String, Object> params = ApiRequest.buildCommonParams();
			params.put("bookId", bookId);
			try {
				params.put("encryptId", UserManager.getEncryptId());
				result = ApiClient.request("Book/directory", params, false, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only a successful response with non-empty content is parsed and cached; any other
			// response leaves list null.
			if (result != null && result.success && result.content != null && !result.content.equals("")) {
				try {
					Type type = new TypeToken<List<BookMenu>>() {}.getType();
					list = gson.fromJson(result.content, type);
					// A failed cache write is only printed, and the parsed list is still returned.
					try {
						// 缓存书籍目录
						cm.put(fileName, result.content);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					// An unparseable response returns cacheList instead. That is an empty list
					// when no cache was read, or null when the cached JSON failed to parse or
					// parsed to null.
					list = cacheList;
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * 根据章节id，更改订阅状态
	 */
	public void markOrdered(Context ctx,int bookId,int... menuIds) {
		// Only the cache is read here, since loadNet is false, so with no cached list nothing is
		// marked or saved.
		List<BookMenu> list = loadMenus(ctx, bookId, false, "",false);
		if(list != null && list.size() > 0) {
			int size = list.size();
			boolean isChanged = false;
			for(int i=0;i<size;i++) {
				BookMenu menu = list.get(i);
				for(int id : menuIds) {
					if(menu.menuId == id) {
						// Only VIP chapters not yet ordered are flipped. The file is rewritten
						// only if at least one chapter changed, and ids not found in the list are
						// ignored.
						if(menu.isVip() && !menu.hasOrder()) {
							menu.hasOrder = 1;
							isChanged = true;
						}
					}
				}
			}
			if(isChanged) {
				//保存章节列表
				String fileName = "bookmenu_" + bookId;
				try {
					Type type = new TypeToken<List<BookMenu>>() {}.getType();
					String json = new GsonBuilder().create().toJson(list, type);
					CacheManager cm = CacheManager.getInstance();
					cm.put(fileName, json);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 下载章节
	 */
	public boolean downloadChapter(boolean isDown, int bookId, int menuId, String autoBuy) {
		// loadNet is passed as false, so this returns true only when isDown is false and the
		// chapter's .t file already exists; every other case gets the nonet failure.
		Result ret = requestChapter(isDown, autoBuy, 0, bookId, menuId, false, "", "0", "", "2");
		boolean state = ret != null && ret.success;
		return state;
	}
	
	/**
	 * 下载章节
	 */
	public Result requestChapter(boolean isDown, String pass, int length, int bookId, int menuId,
			boolean loadNet, String batch, String bbsHas, String bbsAuthor, String autoBuy) {
		String book_con_dir = PreferenceStore.appRootPath + "bookcon/" + bookId + "/";
		Result result = null;
		// An existing file counts as success without a request unless isDown forces a refresh; for
		// example, bookId 5 and menuId 12 check bookcon/5/12.t under appRootPath.
		if (!isDown && FileUtils.exists(book_con_dir + menuId + ".t")) {
			result = new Result();
			result.success = true;
		} else {
			if(!loadNet) {
				result = new Result();
				result.success = false;
				result.errorMsg = "nonet";
			} else {
				Map<String, Object> params = ApiRequest.buildCommonParams();
				params.put("bookId", bookId);
				params.put("menuId", menuId);
				// vipLv is sent only when an encryptId is present.
				if(!StringUtils2.isEmpty(UserManager.getEncryptId())) {
					params.put("vipLv", UserManager.getUser(ReaderApplication.getInstance()).vipLevel);
				}
				params.put("isautobuy", autoBuy);
				try {
					params.put("encryptId", UserManager.getEncryptId());
					result = ApiClient.request("Book/content", params, false, false);				
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A request that threw or returned nothing yields null, not a failed Result.
				if(result == null)
					return null;
				if(result.success) {
					// Content is saved only on success with an empty errorMsg or errorMsg "pass";
					// other successful results are returned without writing a file.
					if(StringUtils2.isEmpty(result.errorMsg)||result.errorMsg.equals("pass")) {
						FileUtils.writeFile(book_con_dir, menuId + ".t", result.content, false);
					}
				}
			}
		}
		return result;
	}
	
	public static List<String> listCachedChapterIds(int bookId) {
		List<String> result = new ArrayList<String>();
		String book_con_dir = PreferenceStore.appRootPath + "bookcon/" + bookId + "/";
		File file = new File(book_con_dir);
		if(file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			for(File f : files) {
				// Drops the last two characters, the .t suffix, so 12.t becomes "12"; every file
				// in the folder is handled this way.
				result.add(f.getName().substring(0, f.getName().length() - 2));
			}
		}
		return result;
	}
}
