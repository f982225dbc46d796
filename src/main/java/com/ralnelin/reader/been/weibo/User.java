package com.ralnelin.reader.been.weibo;

/**
 * The Weibo user's profile as used for sign-in: id, screen name, gender and large avatar.
 */
public class User {
    public String idstr;
    public String screen_name;
    public String gender;
    public String avatar_hd;
}
