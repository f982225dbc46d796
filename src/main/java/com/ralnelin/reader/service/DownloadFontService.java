package com.ralnelin.reader.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralnelin.reader.been.DownloadInfo;
import com.ralnelin.reader.been.setting.ReadFont;
import com.ralnelin.reader.util.ReaderUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a bought font from its downloadURL into the font folder
 * (ReaderUtils.getFontDir/getFontFileName). The font object stays in downloadingFonts until done,
 * so the font screen shows the same object's downloadInfo; each new percent is broadcast as
 * BROADCAST_FONT_PROGRESS with the font's list position and the percent. At the end the status is
 * "05" (downloaded) and a last broadcast with progress 0 tells the screen to apply the font.
 */
public class DownloadFontService extends IntentService {
    public static final String BROADCAST_FONT_PROGRESS = "com.ralnelin.reader.service.BROADCAST_FONT_PROGRESS";
    public static final String EXT_BROADCAST_POSITION_INT = "EXT_BROADCAST_POSITION_INT";
    public static final String EXT_BROADCAST_PROGRESS_INT = "EXT_BROADCAST_PROGRESS_INT";

    /**
     * Fonts waiting or downloading, by commodityId.
     */
    public static Map<Integer, ReadFont> downloadingFonts = new HashMap<>();

    @AutoBundleField
    public int commodityId;

    public DownloadFontService() {
        super("DownloadFontService");
    }

    /**
     * Queues the download of readFont; a font already queued is not queued again.
     */
    public static void start(Context context, ReadFont readFont) {
        synchronized (DownloadFontService.class) {
            if (downloadingFonts.containsKey(readFont.commodityId)) {
                return;
            }
            readFont.downloadInfo.downloadStatus = DownloadInfo.DOWNLOAD_STATUS_READY_DOWNLOAD;
            readFont.downloadInfo.downloadProgress = 0;
            downloadingFonts.put(readFont.commodityId, readFont);
        }
        context.startService(DownloadFontServiceAutoBundle.createIntentBuilder(readFont.commodityId).build(context));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        AutoBundle.bind(this, intent);
        final ReadFont readFont;
        synchronized (DownloadFontService.class) {
            readFont = downloadingFonts.get(commodityId);
        }
        if (readFont == null) {
            return;
        }
        readFont.downloadInfo.downloadStatus = DownloadInfo.DOWNLOAD_STATUS_DOWNLOADING;
        File target = new File(ReaderUtils.getFontDir(this), ReaderUtils.getFontFileName(readFont));
        boolean done = DownloadMissionService.download(readFont.downloadURL, target,
                new DownloadMissionService.ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        readFont.downloadInfo.downloadProgress = progress;
                        sendProgress(readFont.position, progress);
                    }
                });
        readFont.downloadInfo.downloadStatus = done ? DownloadInfo.DOWNLOAD_STATUS_DOWNLOADED
                : DownloadInfo.DOWNLOAD_STATUS_ERROR;
        readFont.downloadInfo.downloadProgress = 0;
        synchronized (DownloadFontService.class) {
            downloadingFonts.remove(commodityId);
        }
        sendProgress(readFont.position, 0);
    }

    private void sendProgress(int position, int progress) {
        Intent broadcast = new Intent(BROADCAST_FONT_PROGRESS);
        broadcast.putExtra(EXT_BROADCAST_POSITION_INT, position);
        broadcast.putExtra(EXT_BROADCAST_PROGRESS_INT, progress);
        sendBroadcast(broadcast);
    }
}
