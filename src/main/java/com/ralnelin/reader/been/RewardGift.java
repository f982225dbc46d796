/*
 * One gift choice with images, text, a value and a cost. num starts at 1 and isSelected at false,
 * and toString prints every field by reflection.
 */
package com.ralnelin.reader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class RewardGift {
    public String name;
    public String image; // 图片
    public String countImg; // 数量对应图片
    public String content; // 赠送描述
    public int count; // 礼物数量对应的数值
    public boolean isSelected;// 是否选中

    public int money;//需消耗金币数
    public int num = 1;//礼物数量

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
