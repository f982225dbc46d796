/*
 * Tracks one download's progress and state. States are the two-digit strings 00 to 05, starting at
 * 00, so compare them with equals. toString prints all fields by reflection.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DownloadInfo implements Serializable {
    public static final String DOWNLOAD_STATUS_DOWNLOADABLE = "00";
    public static final String DOWNLOAD_STATUS_READY_DOWNLOAD = "01";
    public static final String DOWNLOAD_STATUS_DOWNLOADING = "02";
    public static final String DOWNLOAD_STATUS_ERROR = "03";
    public static final String DOWNLOAD_STATUS_PAUSE = "04";
    public static final String DOWNLOAD_STATUS_DOWNLOADED = "05";
    public int downloadProgress;
    public String downloadStatus = DOWNLOAD_STATUS_DOWNLOADABLE;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
