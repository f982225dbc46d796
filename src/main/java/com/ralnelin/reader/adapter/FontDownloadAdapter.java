/*
 * Lists downloadable reading fonts. Each row shows a preview image, or the font name when there is
 * no image URL, plus size text, a gold price and a status bar. fontStatus values 3, 1 and 2 map
 * straight to a fixed label and color. Only fontStatus 0 reads the nested downloadInfo to show
 * download progress. setStatus writes progress, bar color and label in one place.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.setting.ReadFont;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

public class FontDownloadAdapter extends BaseQuickAdapter<ReadFont> {
    private Context context;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    public FontDownloadAdapter(Context context, List<ReadFont> data) {
        super(R.layout.item_download_font, data);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DisplayOptions();
        displayOptions.setAnimation(null);
        displayOptions.setDisplayType(1);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, ReadFont item) {
        ImageView FontImg = helper.getView(R.id.iv_FontImg);
        TextView FontName = helper.getView(R.id.tv_FontName);
        TextView FontPrice = helper.getView(R.id.tv_Price);
        imageLoader.display(FontImg, item.imgUrl, displayOptions);
        helper.setText(R.id.tv_FontName, item.commodityName)
                .setText(R.id.tv_Size, item.content)
                .setText(R.id.tv_Price, context.getString(R.string.appSetting_ReadFontGold, item.gold))
                .setOnClickListener(R.id.rp_Status,new OnItemChildClickListener());

        // Without an image URL the name text stands in for the preview. The image and price become
        // invisible and keep their space, while with an image the name is gone entirely.
        if(TextUtils.isEmpty(item.imgUrl)){
            ViewUtils.visible(FontName);
            ViewUtils.invisible(FontImg);
            ViewUtils.invisible(FontPrice);
        }else{
            ViewUtils.visible(FontImg);
            ViewUtils.visible(FontPrice);
            ViewUtils.gone(FontName);
        }
        // A fontStatus outside 0 to 3 makes no setStatus call, so the bar keeps whatever a
        // recycled row showed.
        switch (item.fontStatus) {
            case 3:
                setStatus(helper, 0, R.color.complete, R.string.appSetting_FontStatusNotBuy);
                break;
            case 1:
                setStatus(helper, 0, R.color.complete, R.string.appSetting_FontStatusInstalledNotUse);
                break;
            case 2:
                setStatus(helper, 0, R.color._aaaaaa, R.string.appSetting_FontStatusInstalledUse);
                break;
            case 0:
                // downloadInfo and its downloadStatus must be non-null when fontStatus is 0.
                // Status "05" shows the same installed-not-used label as fontStatus 1, and "04"
                // sets nothing. An unknown code falls through to the downloadable label together
                // with "00".
                switch (item.downloadInfo.downloadStatus){
                    case "01":
                        setStatus(helper, 0, R.color.proceed, R.string.download_mission_wait_download);
                        break;
                    case "02":
                        // Only this case passes real progress: a downloadProgress of 65 reaches
                        // the bar as 65, while every other case resets it to 0.
                        setStatus(helper, item.downloadInfo.downloadProgress, R.color.proceed, R.string.download_mission_downloading);
                        break;
                    case "03":
                        setStatus(helper, 0, R.color.proceed, R.string.download_mission_wait_restart_download);
                        break;
                    case "04":
                        break;
                    case "05":
                        setStatus(helper, 0, R.color.complete, R.string.appSetting_FontStatusInstalledNotUse);
                        break;
                    case "00":
                    default:
                        setStatus(helper, 0, R.color.proceed, R.string.download_mission_downloadable);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same steps as in the mission adapter: set the progress, resolve the color resource for the
     * bar background, and set the label text.
     */
    private void setStatus(com.chad.library.adapter.base.BaseViewHolder helper, int progress, @android.support.annotation.ColorRes int progressColor, @android.support.annotation.StringRes int showText) {
        RoundCornerProgressBar cornerProgressBar = helper.getView(R.id.rp_Status);
        cornerProgressBar.setProgress(progress);
        cornerProgressBar.setProgressBackgroundColor(ContextCompat.getColor(context, progressColor));
        helper.setText(R.id.tv_Status, context.getString(showText));
    }
}
