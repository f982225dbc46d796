/*
 * Describes one app-install task shown in a list: its id, download link, names, reward and
 * position. It keeps two separate states: status uses single-digit codes, while downloadStatus
 * reuses DownloadInfo's two-digit codes, so "0" and "00" never match.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;

public class DownloadMission implements Serializable {
    public static final String STATUS_DOWNLOADABLE = "0";//下载可操作
    public static final String STATUS_INSTALLED = "1";//已安装
    public static final String STATUS_INSTALLED_GOT = "2";//已安装可领取

    public String appId;
    public String status = STATUS_DOWNLOADABLE;
    public int downloadProgress;
    public String downloadStatus = DownloadInfo.DOWNLOAD_STATUS_DOWNLOADABLE;
    public String downloadUrl;
    public String packageName;
    public String appName;
    public String appLogo;
    public String giveMoney;
    /**
     * -1 marks the absence of a slot, since valid list indexes start at 0.
     */
    public int position = -1;//列表显示位置
    public String addTime;
    public DownloadMission() {
    }

    public DownloadMission(String appId, String downloadUrl, int position) {
        this.appId = appId;
        this.downloadUrl = downloadUrl;
        this.position = position;
    }
}
