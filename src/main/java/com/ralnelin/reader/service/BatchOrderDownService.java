package com.ralnelin.reader.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.BookMenuLoader;
import com.ralnelin.reader.util.StringUtils2;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads, after a batch order in the reader, the batchNum chapters from startMenuId on (no
 * further than menuCount) through BookMenuLoader.requestChapter, which stores each chapter where
 * the reader reads it. Chapters already on disk are skipped. The chapters fetched are marked as
 * ordered in the cached chapter list, and a toast tells how many were downloaded.
 */
public class BatchOrderDownService extends IntentService {
    @AutoBundleField
    public int bookId;
    @AutoBundleField
    public String bookName;
    @AutoBundleField
    public int startMenuId;
    @AutoBundleField
    public int batchNum;
    @AutoBundleField
    public int menuCount;

    public BatchOrderDownService() {
        super("BatchOrderDownService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        AutoBundle.bind(this, intent);
        String autoBuy = PreferenceUtils.getConfigString(this, "USER_CONFIG", "IS_AUTO_BUY" + UserManager.getUserId() + bookId);
        if (StringUtils2.isEmpty(autoBuy)) {
            autoBuy = "0";
        }
        BookMenuLoader loader = new BookMenuLoader();
        int lastMenuId = Math.min(startMenuId + batchNum - 1, menuCount);
        List<Integer> downloaded = new ArrayList<>();
        int failed = 0;
        for (int menuId = startMenuId; menuId <= lastMenuId; menuId++) {
            Result result = loader.requestChapter(false, "", 0, bookId, menuId, true, "", "", "", autoBuy);
            if (result != null && result.success) {
                downloaded.add(menuId);
            } else {
                failed++;
            }
        }
        int[] menuIds = new int[downloaded.size()];
        for (int i = 0; i < menuIds.length; i++) {
            menuIds[i] = downloaded.get(i);
        }
        loader.markOrdered(this, bookId, menuIds);
        showToast(failed == 0 ? "《" + bookName + "》下载完成"
                : "《" + bookName + "》下载完成，" + failed + "章失败");
    }

    private void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
