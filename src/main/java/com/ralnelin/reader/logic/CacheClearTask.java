/*
 * Deletes everything under the app root path, including the root folder itself. It reports to the
 * handler with what set to C.W_CLEAR_CACHE and a Result whose success field reflects only the path
 * check.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.File;

public class CacheClearTask extends BaseAsyncTask<Void, Void, Result> {

	private Handler handler;
	
	public CacheClearTask(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	protected Result doInBackground(Void... p) {
		Result result = new Result();
		// deleteRecursively removes each node after its children, so the root folder goes last.
		result.success = clearDirectory(PreferenceStore.appRootPath);
		return result;
	}
	
	private boolean clearDirectory(String pathName) {
		boolean success = true;
		// success is false only when the path is empty; exceptions thrown while deleting are
		// printed and leave it true.
		if (!StringUtils2.isEmpty(pathName)) {
			File file = new File(pathName);
			try {
				deleteRecursively(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			success = false;
		}
		return success;
	}
	
	/**
	 * A directory is deleted after its children have been removed.
	 */
	public static void deleteRecursively(File node) throws Exception {
		// Paths that are neither a file nor a directory, such as ones that no longer exist, are
		// skipped.
		if (node.isFile()) {
			node.delete();
		} else if (node.isDirectory()) {
			File childs[] = node.listFiles();
			// listFiles gives null when a directory cannot be listed; that case and an empty
			// directory both go straight to deleting the node.
			if (childs == null || childs.length == 0) {
				node.delete();
			} else {
				for (File child : childs) {
					deleteRecursively(child);
				}
				node.delete();
			}
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		handler.obtainMessage(C.W_CLEAR_CACHE, result).sendToTarget();
	}
}
