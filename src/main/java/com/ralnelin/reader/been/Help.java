package com.ralnelin.reader.been;

/**
 * Help entry; isMessage "1" means the url needs a logged-in user.
 */
public class Help {
    public String isMessage; // '是否要登录 1:表示要登录 0:不需要登录'
    public String title; // '类型名称'
    public String url;
}
