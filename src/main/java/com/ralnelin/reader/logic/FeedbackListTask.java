/*
 * Loads the signed-in user's feedback messages and posts the list to a Handler as
 * MSG_FEEDBACK_LIST. The request helper is also given the handler and MSG_FEEDBACK_CACHE, so the
 * receiver should handle that code as well.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Feedback;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class FeedbackListTask extends BaseAsyncTask<Void, Void, List<Feedback>> {
    public static final int MSG_FEEDBACK_LIST = 4097;
    public static final int MSG_FEEDBACK_CACHE = 4098;
    /**
     * Prefixed to the user's encryptId to form a per-user cache key.
     */
    public static final String feedbackCacheKeyPrefix = "Feedback_RESULT_KEY_";
    private Handler handler;

    public FeedbackListTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<Feedback> doInBackground(Void... params) {
        Map<String, Object> commParams = ApiRequest.buildCommonParams();
        commParams.put("encryptId", UserManager.getEncryptId());

        // Because the cache key ends with the current encryptId, switching accounts does not read
        // another user's cached feedback.
        List<Feedback> list = ApiRequest.requestListWithCacheExpiry("User/msg_list", commParams, feedbackCacheKeyPrefix + UserManager.getEncryptId(), handler, MSG_FEEDBACK_CACHE, 168, Feedback.class);
        return list;
    }

    @Override
    protected void onPostExecute(List<Feedback> feedbacks) {
        super.onPostExecute(feedbacks);
        handler.obtainMessage(MSG_FEEDBACK_LIST, feedbacks).sendToTarget();
    }
}
