/*
 * Keeps the user's collected books as a JSON list in CacheManager under a key tied to the user.
 * saveCollection writes the list with Gson, and isCollected reads it back and scans it for a
 * bookId.
 */
package com.ralnelin.reader.logic;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.util.Logger;

import java.io.IOException;
import java.util.List;

public class BookCollectionCache {

	/**
	 * 根据cache中的列表判断书籍是否收藏
	 */
	public static boolean isCollected(int bookId) {
		String json = CacheManager.getInstance().read(getCacheKey());
		Logger.log("Collection Cache",json);
		Gson gson = new Gson();
		List<BookInfo> books = null;
		try {
			// A null or empty cached value, malformed JSON and an empty list all end in false;
			// errors are printed, not thrown.
			books = gson.fromJson(json, new TypeToken<List<BookInfo>>(){}.getType());
			if (books == null || books.isEmpty())
				return false;
			for (int i = 0; i < books.size(); i++) {
				if (books.get(i).bookId == bookId) {
					return true;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	
	/**
	 * 保存书籍收藏列表
	 */
	public static void saveCollection(List<BookInfo> books) {
		Gson gson = new Gson();
		try {
			CacheManager.getInstance().put(getCacheKey(), gson.toJson(books));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String getCacheKey(){
		// The key includes the encryptId, so each user id gets its own list; for example,
		// encryptId abc gives book_collection_abc.
		return "book_collection_" + UserManager.getEncryptId();
	}
}
