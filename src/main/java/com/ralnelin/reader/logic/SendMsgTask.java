/*
 * Submits a user message with an optional title and a type code to User/add_msg, then posts the
 * server's Result as MSG_ADD_MSG. The first constructor leaves title empty, and the second sets
 * both title and content. doInBackground URL-encodes both as UTF-8 and attaches encryptId only
 * when the user is signed in.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SendMsgTask extends BaseAsyncTask<String, Void, Result> {
    private Context context;
    /**
     * Defaults to empty so that URLEncoder gets a non-null title when the single-message
     * constructor is used.
     */
    private String title = "";
    private String content = "";
    private int type;
    private Handler handler;

    public static final int MSG_TYPE_OTHER = 5; //其他
    public static final int MSG_TYPE_DEFAULT = 2; //默认

    /**
     * Marks the int type parameter of both constructors; it declares no members.
     */
    public @interface MsgType{
    }

    /**
     * @param context 上下文对象
     * @param handler 消息
     * @param msg 消息内容
     * @param type 消息分类 MSG_TYPE_OTHER = 5;MSG_TYPE_DEFAULT = 2;
     */
    public SendMsgTask(Context context, Handler handler, String msg,@MsgType int type) {
        this.context = context;
        this.handler = handler;
        this.content = msg;
        this.type = type;
    }

    public SendMsgTask(Context context, Handler handler, String title, String content,@MsgType int type) {
        this.context = context;
        this.handler = handler;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    @Override
    protected Result doInBackground(String... msgs) {
        Map<String, Object> commParams = ApiRequest.buildCommonParams();
        try {
            // Values are form-encoded before going into the map; for example, a space becomes "+"
            // and each non-ASCII character becomes its UTF-8 bytes in %XX form.
            commParams.put("content", URLEncoder.encode(content, "utf-8"));
            commParams.put("title", URLEncoder.encode(title, "utf-8"));

            // When no user is signed in, encryptId is left out and the message is sent with no
            // user id.
            if(UserManager.isLoggedIn(context)) {
                commParams.put("encryptId", UserManager.getEncryptId());
            }
            commParams.put("type", type);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Result result = ApiRequest.requestResult("User/add_msg", commParams);
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_ADD_MSG, result).sendToTarget();
    }

    /**
     * What the handler receives as the message code for this task's Result.
     */
    public static final int MSG_ADD_MSG = 31001;

}
