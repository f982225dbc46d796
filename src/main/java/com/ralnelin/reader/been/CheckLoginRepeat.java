/*
 * Holds a login-repeat check result, a string outcome code and the remaining seconds, both printed
 * reflectively by toString.
 */
package com.ralnelin.reader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class CheckLoginRepeat {
    public String num;// 1返回失败，0返回成功
    public int time;//剩余多少秒

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
