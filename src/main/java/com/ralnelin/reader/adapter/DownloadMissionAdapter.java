/*
 * Shows download tasks as rows with an app logo, name, reward text and a rounded progress bar
 * whose fill, color and label reflect the task. The outer status string chooses the main case, and
 * only status "0" consults the finer downloadStatus. Only downloadStatus "02" passes real
 * progress; every other handled case resets it to 0. A click on the bar goes to the item-child
 * click handling, with the row position stored as its tag.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.DownloadMission;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;

import java.util.List;

public class DownloadMissionAdapter extends BaseQuickAdapter<DownloadMission> {
    private Context context;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    public DownloadMissionAdapter(Context context, List<DownloadMission> data) {
        super(R.layout.item_download_mission, data);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DisplayOptions();
        displayOptions.setAnimation(null);
        displayOptions.setDisplayType(1);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, DownloadMission item) {
        helper.setText(R.id.tv_Name, item.appName)
                .setText(R.id.tv_Tips, item.giveMoney)
                .setOnClickListener(R.id.rp_Status, new OnItemChildClickListener());
        helper.getView(R.id.rp_Status).setTag(helper.getLayoutPosition());
        RoundCornerProgressBar pbStatus = helper.getView(R.id.rp_Status);
        // A null status throws NullPointerException in this string switch. A status other than
        // "0", "1" or "2" makes no setStatus call, so the bar keeps whatever the recycled row last
        // showed.
        switch (item.status) {
            case "0":
                switch (item.downloadStatus){
                    case "05":
                        setStatus(helper, 0, R.color.complete, R.string.download_mission_install);
                        break;
                    case "01":
                        setStatus(helper, 0, R.color.proceed, R.string.download_mission_wait_download);
                        break;
                    case "03":
                        setStatus(helper, 0, R.color.proceed, R.string.download_mission_wait_restart_download);
                        break;
                    case "02":
                        // The progress goes to the bar unchanged; a downloadProgress of 40 reaches
                        // setProgress as 40.
                        setStatus(helper, item.downloadProgress, R.color.proceed, R.string.download_mission_downloading);
                        break;
                    // Nothing is set for "04", so the bar keeps its previous fill and label.
                    case "04":
                        break;
                    case "00":
                    default:
                        setStatus(helper, 0, R.color.proceed, R.string.download_mission_downloadable);
                        break;
                }
                break;
            case "1":
                setStatus(helper, 0, R.color.complete, R.string.download_mission_downloaded);
                break;
            case "2":
                setStatus(helper, 0, R.color._aaaaaa, R.string.download_mission_downloaded_got);
                break;
        }
        ImageView imageView = helper.getView(R.id.iv_Img);
        imageLoader.display(imageView, item.appLogo, displayOptions);
    }

    /**
     * Every branch of convert uses this. It sets the bar's progress, resolves the color resource
     * to a color int for the bar background, and sets the status label from the string resource.
     */
    private void setStatus(com.chad.library.adapter.base.BaseViewHolder helper, int progress, @android.support.annotation.ColorRes int progressColor, @android.support.annotation.StringRes int showText) {
        RoundCornerProgressBar cornerProgressBar = helper.getView(R.id.rp_Status);
        cornerProgressBar.setProgress(progress);
        cornerProgressBar.setProgressBackgroundColor(ContextCompat.getColor(context, progressColor));
        helper.setText(R.id.tv_Status, context.getString(showText));
    }
}
