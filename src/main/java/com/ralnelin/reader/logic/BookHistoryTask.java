/*
 * Keeps a per-book reading record (book, chapter, position, read time) in one JSON file of
 * book-id-keyed records and merges it with the server's last-read data. Direct callers use the
 * static loaders and the save, remove and list methods synchronously. As a task, doInBackground
 * runs the action in params[0] and onPostExecute posts the result to the handler. Every write
 * loads the whole map, changes one entry and rewrites the file. The map's insertion order follows
 * save order, but lists are re-sorted by readTime.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.FileUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BookHistoryTask extends BaseAsyncTask<Integer,Void,Object> {
	public static final int ACTION_SAVE = 4;
	public static final int ACTION_SYNC = 5;
	public static final int ACTION_GET = 6;
	public static final int ACTION_LIST = 7;
	public static final int ACTION_NONE = 8;

	/**
	 * Static final, so appRootPath is read once when the class loads; the history file and every
	 * later read or write use that path.
	 */
	private static final String USER_DIR = PreferenceStore.appRootPath + "/user/";
	private static final String HISTORY_FILE_NAME = "book_history.dat";
	
	private BookInfo bookInfo;
	private BookHistory bookHistory;
	private Handler handler;
	/**
	 * Set from params[0] in doInBackground and read again in onPostExecute to pick the message;
	 * stays 0 until the task runs.
	 */
	private int currentAction = 0;
	/**
	 * Used only by loadHistoryAsync, which passes it to getHistory as the lookup key.
	 */
	private int menuId;
	
	public BookHistoryTask() {
	}

	public BookHistoryTask(Handler handler) {
		this.handler = handler;
	}

	public BookHistoryTask(Handler handler, int menuId) {
		this.menuId = menuId;
		this.handler = handler;
	}
	
	public BookHistoryTask(Handler handler, BookInfo bookInfo) {
		this.handler = handler;
		this.bookInfo = bookInfo;
	}

	/**
	 * Builds the record that saveCurrentHistory and ACTION_SAVE write; bookInfo must be non-null
	 * because its fields are copied here. The readTime set here is replaced with
	 * DateUtils.formatDate output when saved through ACTION_SAVE.
	 */
	public BookHistoryTask(BookInfo bookInfo, int menuId, int maxMenuId,
			String menuName, int bufBegin, int bufEnd, String percent,
			String readContent) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

		bookHistory = new BookHistory();
		this.bookInfo = bookInfo;
		bookHistory.authorName = bookInfo.author;
		bookHistory.bookId = bookInfo.bookId;
		bookHistory.bookName = bookInfo.bookName;
		bookHistory.imageUrl = bookInfo.webface;
		bookHistory.menuId = menuId;
		bookHistory.maxMenuId = maxMenuId;
		bookHistory.menuName = menuName;
		bookHistory.readTime = format.format(new Date());
		bookHistory.bufBegin = bufBegin;
		bookHistory.bufEnd = bufEnd;
		bookHistory.percent = percent;
		bookHistory.ftypeName = bookInfo.ftypeName;
		bookHistory.readContent = readContent;
		bookHistory.nativeFilePath = bookInfo.nativeFilePath;
		bookHistory.dependType = bookInfo.dependType;
	}

	/** 保存当前阅读记录 */
	public void saveCurrentHistory() {
		saveHistory(bookInfo, bookHistory);
	}
	
	/** 以当前时间保存书籍阅读记录 */
	private void saveWithCurrentTime(BookInfo bookInfo, BookHistory bookHistory) {
		bookHistory.readTime = DateUtils.formatDate(new Date());
		saveHistory(bookInfo, bookHistory);
	}
	
	private void saveHistory(BookInfo bookInfo, BookHistory bookHistory) {
		Logger.log("saveNow bookHistory.readTime:%s", bookHistory.readTime); 
		Logger.log("bookHistory:%s", bookHistory);
		
		// The whole file is read on each save, so the write below replaces every book's record,
		// not just this one.
		LinkedHashMap<String, BookHistory> allHistory = loadAllHistory();
		if (allHistory == null || allHistory.size() <= 0) {
			allHistory = new LinkedHashMap<String, BookHistory>();
		}
		String bookId = Integer.toString(bookHistory.bookId);
		// put on an existing key keeps its old slot in a LinkedHashMap, so the entry is removed
		// first to move it to the end. With keys 1, 2, 3, saving book 1 gives the order 2, 3, 1.
		if (allHistory.containsKey(bookId)) {
			allHistory.remove(bookId); // 移除重复的书籍
		}
		allHistory.put(bookId, bookHistory); // 最新阅读记录
		
		Gson gson = new GsonBuilder().create();
		Type type = new TypeToken<LinkedHashMap<String, BookHistory>>(){}.getType();
		String jsonStr = gson.toJson(allHistory, type); // 转换为json
		FileUtils.writeFile(USER_DIR, HISTORY_FILE_NAME, jsonStr, false); // 写入缓存
		
		if (bookInfo != null) {
			String cacheKey = "BookInfo_" + bookInfo.bookId;
			String object = CacheManager.getInstance().read(cacheKey);
			if (!StringUtils2.isEmpty(object)) {
				try {
					type = new TypeToken<BookInfo>() {
					}.getType();
					gson.fromJson(object, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns an empty map when the file is missing or empty. If parsing throws, the file is
	 * deleted and the still-empty map is returned, so the next save starts a new file.
	 */
	private static LinkedHashMap<String, BookHistory> readHistoryFile(String filePath) {
		LinkedHashMap<String, BookHistory> allHistory = new LinkedHashMap<String, BookHistory>();
		String jsonFile = FileUtils.readFile(filePath);
		try {
			if (!StringUtils2.isEmpty(jsonFile)) {
				Type type = new TypeToken<LinkedHashMap<String, BookHistory>>(){}.getType();
				allHistory = new Gson().fromJson(jsonFile, type); // 反序列化
			}
		} catch (Exception e) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete(); // 删除文件
			}
			e.printStackTrace();
		}
		return allHistory;
	}
	
	public static LinkedHashMap<String, BookHistory> loadAllHistory() {
		String filePath = USER_DIR + HISTORY_FILE_NAME;
		return readHistoryFile(filePath);
	}
	
	/**
	 * Keys are book ids as decimal strings, so 42 is looked up as "42"; returns null when the book
	 * has no record.
	 */
	public static BookHistory getHistory(int bookId) {
		BookHistory history = null;
		LinkedHashMap<String, BookHistory> allHistory = loadAllHistory(); // 获取所有历史记录
		if (allHistory != null && allHistory.size() > 0) {
			String bookID = Integer.toString(bookId);
			if (allHistory.containsKey(bookID)) {
				history = allHistory.get(bookID);
			}
		}
		return history;
	}

	/** 在新线程中读取阅读记录并发送给handler */
	public void loadHistoryAsync() {
		// Runs on a new thread, and the handler gets ACTION_GET with the record or null; a handler
		// must have been passed to the constructor.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(ACTION_GET, getHistory(menuId)).sendToTarget();
			}
		}).start();
	}

	/** 删除书籍阅读记录，删除成功返回true */
	public boolean removeHistory(int bookId) {
		// The file is rewritten only when the id was present; an unknown id leaves it untouched
		// and returns false.
		boolean removed = false;
		LinkedHashMap<String, BookHistory> allHistory = loadAllHistory();
		if (allHistory != null && allHistory.size() > 0) {
			String bookID = Integer.toString(bookId);
			if (allHistory.containsKey(bookID)) {
				allHistory.remove(bookID);
				String jsonStr = new GsonBuilder().create()
						.toJson(allHistory, new TypeToken<LinkedHashMap<String, BookHistory>>(){}.getType());
				FileUtils.writeFile(USER_DIR, HISTORY_FILE_NAME, jsonStr, false);
				removed = true;
			}
		}
		return removed;
	}

	/**
	 * Orders newest readTime first. Equal times compare as 0. An unparseable readTime gives a
	 * null Date and a NullPointerException here.
	 */
	public class HistoryTimeComparator implements Comparator{
		@Override
		public int compare(Object lhs, Object rhs) {
			BookHistory before = (BookHistory) lhs;
			BookHistory next = (BookHistory) rhs;
			Date dateBefore = DateUtils.parseDate(before.readTime);
			Date dateNext = DateUtils.parseDate(next.readTime);
			if (dateBefore.getTime() > dateNext.getTime()) {
				return -1;
			}
			if (dateBefore.getTime() < dateNext.getTime()) {
				return 1;
			}
			return 0;
		}
	}

	/** 直接返回排序后的历史列表 */
	public ArrayList<BookHistory> getHistoryList() {
		// Returns null, not an empty list, when there are no records. Entries are sorted newest
		// first by HistoryTimeComparator, so the map's save order is dropped.
		ArrayList<BookHistory> list = null;
		LinkedHashMap<String, BookHistory> allHistory = loadAllHistory();
		if (allHistory != null && allHistory.size() > 0) {
			list = new ArrayList<BookHistory>();
			for (Map.Entry<String, BookHistory> mapEntry:allHistory.entrySet()) {
				list.add(allHistory.get(mapEntry.getKey()));
			}
			Collections.sort(list, new HistoryTimeComparator());
		}
		return list;
	}
	
	/** 获取最新阅读记录 */
	public BookHistory getLatestHistory() {
		ArrayList<BookHistory> historyList = getHistoryList();
		// The list is sorted newest first, so index 0 is the most recently read book.
		return historyList != null && historyList.size() > 0 ? historyList.get(0) : null;
	}
	
	@Override
	protected Object doInBackground(Integer... params) {
		Object obj = null;
		// params[0] picks the action. ACTION_GET also needs the book id in params[1]. ACTION_SAVE
		// needs the record-building constructor and returns null. ACTION_SYNC needs bookInfo.
		currentAction = params[0];
		if (currentAction == ACTION_SYNC) {
			obj = mergeNetHistory();
		} else if (currentAction == ACTION_SAVE) {
			saveWithCurrentTime(bookInfo, bookHistory);
		} else if (currentAction == ACTION_GET) {
			obj = getHistory(params[1]);
		} else if (currentAction == ACTION_LIST) {
			obj = getHistoryList();
		} else if (currentAction == ACTION_NONE) {
			
		}
		return obj;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Message msg = null;
		// Only SYNC, GET and LIST post a message, with what set to the action and obj to the
		// result; SAVE and NONE post nothing, so they need no handler.
		switch (currentAction) {
		case ACTION_SYNC:
			msg = handler.obtainMessage(currentAction, result);
			break;
		case ACTION_GET:
			msg = handler.obtainMessage(currentAction, result);
			break;
		case ACTION_LIST:
			msg = handler.obtainMessage(currentAction, result);
			break;
		default:
			break;
		}
		if (msg != null) {
			msg.sendToTarget();
		}
	}
	
	// 同步 ------------------------------------------------
	
	public static boolean hasHistoryFile() {
		String filePath = USER_DIR + HISTORY_FILE_NAME;
		return FileUtils.exists(filePath);
	}
	
	/** 删除全部阅读记录，删除成功返回true */
	public static boolean deleteHistoryFile() {
		// The single file holds every book's record, so this clears all history at once.
		return new File(USER_DIR + HISTORY_FILE_NAME).delete();
	}
	
	public static long getHistoryFileTime() {
		String filePath = USER_DIR + HISTORY_FILE_NAME;
		return FileUtils.lastModified(filePath);
	}
	
	/**
	 * 添加网络记录<br/>
	 * 此函数请放在非UI线程中使用
	 */
	private void addNetHistory() {
		// The chapter name is URL-encoded before it is put in the params, the response is not
		// kept, and any exception is only printed.
		try {
			// 章节名需URL编码
			String menuName = URLEncoder.encode(bookHistory.menuName, "UTF-8");
			Map<String, Object> params = ApiRequest.buildCommonParams();
			params.put("encryptId", UserManager.getEncryptId());
			params.put("book_id", bookHistory.bookId);
			params.put("menu_id", bookHistory.menuId);
			params.put("menu_name", menuName);
			ApiRequest.requestListOnline("BookHistory/addBookHistory", params,
					BookHistory.class);
			Logger.log("addNetHistory bookId:%s,menuId:%s,menuName:%s",
					bookHistory.bookId, bookHistory.menuId, menuName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 合并网络历史记录
	 * @return 合并后的阅读记录
	 */
	private BookHistory mergeNetHistory() {
		// Compares the local record with the server's historyMenuId and historyReadTime carried on
		// bookInfo and returns whichever should win.
		BookHistory localHistory = getHistory(bookInfo.bookId);
		Logger.log("bookName:%s,bookId:%s", bookInfo.bookName, bookInfo.bookId);
		Logger.log("  netHistory:%s", bookInfo);
		Logger.log("localHistory:%s", localHistory);
		
		// The server wins when there is no local record and the server time is non-empty. When
		// both exist, the server wins only if its time is newer and its chapter differs. An empty
		// server time always keeps the local record, which may be null.
		boolean isServerLast = false;
		if (localHistory == null) {
			isServerLast = true;
		}
		if (localHistory == null || TextUtils.isEmpty(bookInfo.historyReadTime)) {
			if (TextUtils.isEmpty(bookInfo.historyReadTime)) {
				Logger.log("(bookInfo.historyReadTime) == Empty");
				isServerLast = false;
			}
		} else {
			// A malformed server id or time keeps the local record. It is caught here, and
			// isServerLast stays false.
			try {
				int netMenuId = Integer.parseInt(bookInfo.historyMenuId);
				long netUnixTime = Long.parseLong(bookInfo.historyReadTime);
				Date netReadTime = DateUtils.toDate(netUnixTime);
				Date localReadTime = DateUtils.parseDate(localHistory.readTime);
				long localUnixTime = DateUtils.toUnixTime(localReadTime);
				// Example: local time converts to 1000, server time is 1200, local menuId is 5. A
				// server menuId of 7 makes the server win. A server menuId of 5 keeps the local
				// record, since it is the same chapter.
				if (netUnixTime > localUnixTime && localHistory.menuId != netMenuId) {
					isServerLast = true;
				}
				Logger.log("diff isServerLast:%b,localUnixTime:%s,netUnixTime:%s",
						isServerLast, DateUtils.formatDate(localReadTime), DateUtils.formatDate(netReadTime));
				Logger.log("diff isServerLast:%b,localMenuId:%s,localMenuName:%s,netMenuId:%s,netMenuName:%s",
						isServerLast, localHistory.menuId, localHistory.menuName, netMenuId, bookInfo.historyMenuName);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		Logger.log("isServerLast:%b", isServerLast);
		if (isServerLast) {
			// On the no-local-record branch a malformed server id or time returns the record as is.
			int menuId;
			Date readTime;
			try {
				menuId = Integer.parseInt(bookInfo.historyMenuId);
				readTime = DateUtils.toDate(Long.parseLong(bookInfo.historyReadTime));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return localHistory;
			}
			if (localHistory == null) {
				localHistory = new BookHistory();
			}
			// Only identity, chapter and time fields are replaced. Other fields such as percent
			// keep their local values, or their defaults on a new record, and bufBegin and bufEnd
			// go to 0.
			localHistory.bookId = bookInfo.bookId;
			localHistory.bookName = bookInfo.bookName;
			localHistory.menuId = menuId;
			localHistory.menuName = bookInfo.historyMenuName;
			localHistory.readTime = DateUtils.formatDate(readTime);
			localHistory.bufBegin = 0;
			localHistory.bufEnd = 0;
		}
		Logger.log("localHistory:%s\nEnd------------", localHistory);
		return localHistory;
	}

}
