// Stand-in for the umeng social SDK (com.umeng.socialize): a sharing/sign-in service that no
// registry serves and that is not rebuilt.
package com.umeng.socialize.bean;

/**
 * Share platforms, with the name the share board shows.
 */
public enum SHARE_MEDIA {
    SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The platform's name as shown to the user. */
    public String getShowWord() {
        return showWord;
    }
}
