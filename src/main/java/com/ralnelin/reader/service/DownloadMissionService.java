/*
 * Queues app downloads and runs them one at a time on the IntentService worker thread, through a
 * static download routine that DownloadFontService also calls. startDownload registers a mission
 * in missionMap under a lock and sends only its appId. onHandleIntent looks the mission up again,
 * so the map is the hand-off between caller and worker, and a mission removed before its turn is
 * skipped.
 */
package com.ralnelin.reader.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralnelin.reader.been.DownloadInfo;
import com.ralnelin.reader.been.DownloadMission;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.util.FileUtils;
import com.ralnelin.reader.util.ReaderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the apps of the download missions (DownloadMissionActivity) into apkDir, one after
 * the other. The file of a mission is apkDir + ReaderUtils.urlToFileName(downloadUrl) + ".apk".
 * While a mission runs it sits in missionMap and its downloadStatus and downloadProgress change;
 * each new percent is broadcast as BROADCAST_PROGRESS with the extras "position" (the mission's
 * row) and "progress" (0 to 100).
 */
public class DownloadMissionService extends IntentService {
    public static final String BROADCAST_PROGRESS = "com.ralnelin.reader.service.BROADCAST_PROGRESS";
    private static final String EXTRA_APP_ID = "appId";

    /**
     * Captured once at class load from PreferenceStore.appRootPath, so later reassignments of that
     * field do not reach it.
     */
    public static String apkDir = PreferenceStore.appRootPath + "apk/";
    /**
     * Missions waiting or downloading, by appId.
     */
    public static Map<String, DownloadMission> missionMap = new HashMap<>();

    public DownloadMissionService() {
        super("DownloadMissionService");
    }

    /**
     * Queues the download of mission's app; a mission already queued is not queued again.
     */
    public static void startDownload(Context context, DownloadMission mission) {
        // The check and the put share one lock with the worker's lookup and removal, so repeated
        // calls for one appId queue a single intent. A duplicate returns before its status is
        // reset.
        synchronized (DownloadMissionService.class) {
            if (missionMap.containsKey(mission.appId)) {
                return;
            }
            mission.downloadStatus = DownloadInfo.DOWNLOAD_STATUS_READY_DOWNLOAD;
            mission.downloadProgress = 0;
            missionMap.put(mission.appId, mission);
        }
        Intent intent = new Intent(context, DownloadMissionService.class);
        // Only the appId travels in the intent, so the worker updates the same mission object the
        // caller holds.
        intent.putExtra(EXTRA_APP_ID, mission.appId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final DownloadMission mission;
        synchronized (DownloadMissionService.class) {
            mission = missionMap.get(intent.getStringExtra(EXTRA_APP_ID));
        }
        if (mission == null) {
            return;
        }
        mission.downloadStatus = DownloadInfo.DOWNLOAD_STATUS_DOWNLOADING;
        File target = new File(apkDir, ReaderUtils.urlToFileName(mission.downloadUrl) + ".apk");
        boolean done = download(mission.downloadUrl, target, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                mission.downloadProgress = progress;
                sendProgress(mission.position, progress);
            }
        });
        mission.downloadStatus = done ? DownloadInfo.DOWNLOAD_STATUS_DOWNLOADED : DownloadInfo.DOWNLOAD_STATUS_ERROR;
        // The last broadcast carries this value. A listener therefore sees 100 on success even
        // when the length was unknown and every in-loop report was 0.
        mission.downloadProgress = done ? 100 : 0;
        // Removal comes after the status is final, so a startDownload during the download is
        // rejected, and one after it queues afresh.
        synchronized (DownloadMissionService.class) {
            missionMap.remove(mission.appId);
        }
        sendProgress(mission.position, mission.downloadProgress);
    }

    private void sendProgress(int position, int progress) {
        Intent broadcast = new Intent(BROADCAST_PROGRESS);
        broadcast.putExtra("position", position);
        broadcast.putExtra("progress", progress);
        sendBroadcast(broadcast);
    }

    /**
     * Told each new whole percent of a download.
     */
    interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Downloads url into target through a ".tmp" file that is renamed when complete.
     *
     * @return true when the whole file arrived
     */
    static boolean download(String url, File target, ProgressListener listener) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Values are in milliseconds. Exceeding either timeout raises an IOException, and the
            // download returns false.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the length is unknown. Progress then stays 0, and the size check at
            // the end is skipped.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long received = 0;
            int lastProgress = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                received += count;
                // Example: 3,000,000 of 12,000,000 bytes gives 25. Because received is a long,
                // received * 100 cannot overflow for an int-sized total.
                int progress = total > 0 ? (int) (received * 100 / total) : 0;
                // The listener is called only when the percent changes, so it gets at most one
                // call per percent rather than one per 8 KB chunk.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    listener.onProgress(progress);
                }
            }
            // The stream is closed before the rename. Nulling it keeps finally from closing it
            // again.
            out.close();
            out = null;
            // The && chain stops at the first false. A byte count that misses a known length
            // therefore leaves any old target untouched.
            return (total <= 0 || received == total) && (!target.exists() || target.delete()) && temp.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename the temp file no longer exists. On any failure, the
            // partial file is deleted here.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
