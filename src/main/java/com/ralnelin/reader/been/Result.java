/*
 * Reply wrapper with a success flag, error text, numeric code and raw content string, printed
 * reflectively by toString.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/*新版api 返回数据 json*/
public class Result implements Serializable {
    public boolean success;
    public String errorMsg;
    public int code;
    public String content;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
