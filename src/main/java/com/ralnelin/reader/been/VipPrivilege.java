/*
 * List item for one member privilege; getItemType returns the type field, TYPE_TOP or the default
 * TYPE_PRIVILEGE, so a multi-type adapter can pick a layout per item.
 */
package com.ralnelin.reader.been;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:会员特权
 */
public class VipPrivilege extends MultiItemEntity {
    public static final int TYPE_TOP = 1;
    public static final int TYPE_PRIVILEGE = 2;

    public String title;
    public String img;
    public String content;
    public int type = TYPE_PRIVILEGE;
    public int userVipLv;
    /** The member level that has this privilege. */
    public int vipLv;

    @Override
    public int getItemType() {
        return type;
    }
}
