/*
 * Adds nothing of its own; every behaviour is inherited from the social library's
 * WBShareCallBackActivity.
 */
package com.ralnelin.reader;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
