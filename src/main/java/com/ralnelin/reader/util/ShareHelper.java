/*
 * Starts Umeng shares. share and shareWithListener take content and platforms from a
 * SocializeShare and stop with a toast when it lists no platforms. With one platform they share
 * directly; with more they open a centered share board with circular item backgrounds, limited to
 * those platforms. The deprecated methods take raw strings instead. shareWithToast opens the board
 * with the five SHARE_PLATFORMS and reports each result by toast and log.
 */
package com.ralnelin.reader.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.SocializeShare;
import com.ralnelin.reader.callback.ShareResultListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 分享
 */
public class ShareHelper {

    public static final SHARE_MEDIA[] SHARE_PLATFORMS = {
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE
    };

    /**
     * Returns true when the share has no platforms, after showing and logging the localized
     * empty-platforms message. Callers must stop on true.
     */
    private static boolean checkPlatformsEmpty(Activity activity, SocializeShare socializeShare) {
        boolean flag = socializeShare.isEmptyPlatforms();
        if (flag) {
            String showText = activity.getString(R.string.umengShareEmptyPlatforms);
            Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();
            Logger.log("showText:%s", showText);
        }
        return flag;
    }

    /**
     * Copies target URL, image, title and text from the share bean onto the action. The image URL
     * is wrapped in a UMImage bound to the activity.
     */
    private static void applyShareParams(Activity activity, SocializeShare socializeShare, ShareAction shareAction) {
        UMImage umImage = new UMImage(activity, socializeShare.getImageUrl());// 图片资源
        shareAction.withTargetUrl(socializeShare.getUrl()).withMedia(umImage).withTitle(socializeShare.getTitle()).withText
                (socializeShare.getText());// 分享内容
    }

    /**
     * Opens the board showing only the platforms passed as varargs. Results from every platform go
     * to the given listener.
     */
    @Deprecated
    public static void openShareBoard(Activity activity, String url, String imageUrl, String title, String text, UMShareListener umShareListener, SHARE_MEDIA... allowShowPlatForm) {
        ShareBoardConfig config = new ShareBoardConfig();
        //设置分享选面板图标的显示位置
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        //设置分享选面板的背景框的形状
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);

        ShareAction shareAction = new ShareAction(activity)
                .setDisplayList(allowShowPlatForm)
                .withTargetUrl(url)
                .withMedia(new UMImage(activity, imageUrl))
                .withTitle(title)
                .withText(text)
                .setCallback(umShareListener);
        shareAction.open(config);
    }

    /**
     * 打开分享面板，分享结果以Toast提示
     */
    @Deprecated
    public static void shareWithToast(final Activity activity, String url, String imageUrl, String title, String text) {
        // Success, error and cancel each build a localized message that names the platform, then
        // show it as a short toast and log it.
        openShareBoard(activity, url, imageUrl, title, text, new
                UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        String showText = activity.getString(R.string.umengShareSuccess, share_media);
                        Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();
                        Logger.log("showText:%s", showText);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // A null throwable or null message becomes an empty string. A non-empty
                        // message gets a leading line break before it is formatted into the error
                        // text.
                        String errorMessage = throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "";
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage = '\n' + errorMessage;
                        }
                        String showText = activity.getString(R.string.umengShareError, share_media, errorMessage);
                        Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();
                        Logger.log("showText:%s", showText);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        String showText = activity.getString(R.string.umengShareCancel, share_media);
                        Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();
                        Logger.log("showText:%s", showText);
                    }
                }, SHARE_PLATFORMS);
    }

    public static void share(final Activity activity, final SocializeShare socializeShare) {
        // Results go to a ShareResultListener bound to the activity.
        shareWithListener(activity, socializeShare, new ShareResultListener(activity));
    }

    public static void shareWithListener(final Activity activity, final SocializeShare socializeShare, UMShareListener umShareListener) {
        // Nothing is shared and no board opens when the bean has no platforms; checkPlatformsEmpty
        // has already told the user.
        if (checkPlatformsEmpty(activity, socializeShare)) {
            return;
        }
        ShareAction shareAction = new ShareAction(activity);
        applyShareParams(activity, socializeShare, shareAction);
        // The callback is set before the branch, so both the direct share and the board report to
        // this listener.
        shareAction.setCallback(umShareListener);
        if (socializeShare.isSinglePlatform()) {
            // With a single platform the board is skipped and sharing starts at once on the first
            // array entry.
            shareAction.setPlatform(socializeShare.getPlatforms()[0]).share();
        } else {
            // With several platforms the board shows only those and uses the same centered,
            // circular style as openShareBoard.
            shareAction.setDisplayList(socializeShare.getPlatforms());
            ShareBoardConfig config = new ShareBoardConfig();
            //设置分享选面板图标的显示位置
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
            //设置分享选面板的背景框的形状
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            shareAction.open(config);
        }
    }

}
