/*
 * Loads the current user's message list through the cached request helper and posts it to a
 * Handler under MSG_LIST_WHAT. The cache key is MESSAGE_KEY_PREFIX plus the user's encryptId, and
 * clearMessageCache removes that same entry.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.MyMessage;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class MessageListTask extends BaseAsyncTask<Void, Void, List<MyMessage>> {
    private Handler handler;
    public static final String MESSAGE_KEY_PREFIX = "MESSAGE_RESULT_KEY_";
    public static final int MSG_LIST_WHAT = 4097;

    public MessageListTask(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    protected List<MyMessage> doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        // Because the key includes the encryptId, each account gets its own cached list; for user
        // abc it is MESSAGE_RESULT_KEY_abc.
        List<MyMessage> result = ApiRequest.requestListCached("User/msg_list", map, MESSAGE_KEY_PREFIX + UserManager.getEncryptId(), MyMessage.class);
        return result;
    }

    /**
     * The key is rebuilt from the encryptId at the moment of the call, so this must run while the
     * same user is still current; after a switch it would clear the new user's entry instead.
     */
    public static void clearMessageCache() {
        CacheManager.getInstance().remove(MESSAGE_KEY_PREFIX + UserManager.getEncryptId());
    }

    @Override
    protected void onPostExecute(List<MyMessage> result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_LIST_WHAT, result).sendToTarget();
    }

}
