/*
 * A purchasable reading font: it adds to CommodityAbs a purchase and download status, a download
 * URL, its adapter position and a download record.
 */
package com.ralnelin.reader.been.setting;

import com.ralnelin.reader.been.CommodityAbs;
import com.ralnelin.reader.been.DownloadInfo;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Description:字体
 */
public class ReadFont extends CommodityAbs {

    public static final int FONT_STATUS_DOWNLOADABLE = 0;  // 已购买，可下载
    public static final int FONT_STATUS_INSTALLED_NOT_USE = 1;  // 已购买，已下载，未使用
    public static final int FONT_STATUS_INSTALLED_USE = 2;  // 已购买，已下载，已使用
    public static final int FONT_STATUS_NOT_BUY = 3;  // 未购买

    /**
     * A new font counts as not bought until its status is set.
     */
    public int fontStatus = FONT_STATUS_NOT_BUY;
    public String downloadURL;
    public int position = -1;  // 在adapter中的位置
    public DownloadInfo downloadInfo = new DownloadInfo();

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * 默认字体返回true
     */
    public boolean isDefaultFont() {
        // Detected by the commodity name alone, so the default font's name must match this string
        // exactly.
        return "默认字体".equals(commodityName);
    }
}
