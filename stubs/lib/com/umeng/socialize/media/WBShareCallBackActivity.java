// Stand-in for the umeng social SDK's Weibo callback screen (com.umeng.socialize): the Weibo
// sharing service is not rebuilt, so no callback ever comes and the screen closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen that Weibo returns to after a share; closes at once.
 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
