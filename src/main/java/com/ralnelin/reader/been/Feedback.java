/*
 * Feedback list row whose getItemType returns type; new rows default to TYPE_LEFT (2) until type
 * is set to TYPE_RIGHT (1).
 */
package com.ralnelin.reader.been;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Feedback extends MultiItemEntity {

    public String content;
    public String addTime;
    public String re_content;
    public String editTime;

    public final static int TYPE_RIGHT = 1;
    public final static int TYPE_LEFT = 2;

    public int type = TYPE_LEFT;

    @Override
    public int getItemType() {
        return type;
    }
}
