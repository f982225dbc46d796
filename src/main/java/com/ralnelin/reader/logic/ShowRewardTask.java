/*
 * Fetches reward information for one book. The current user's encryptId and the book id go to
 * showReward, the reply is parsed into a RewardInfo, and that object is posted as message
 * WHAT_SHOW_REWARD.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.RewardInfo;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 获取打赏列表
 */
public class ShowRewardTask extends BaseAsyncTask<String, Void, RewardInfo> {
    public static final int WHAT_SHOW_REWARD = 1003;

    private Handler handler;

    /**
     * The book whose rewards are requested is fixed at construction and sent unchanged as bookId.
     */
    private int bookId;

    public ShowRewardTask(Handler handler, int bookId) {
        this.handler = handler;
        this.bookId = bookId;
    }

    @Override
    protected RewardInfo doInBackground(String... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("encryptId", UserManager.getEncryptId());
        param.put("bookId", this.bookId);

        final String method = "BookReward/showReward";

        return ApiRequest.requestObjectOnline(method, param, RewardInfo.class);
    }

    @Override
    protected void onPostExecute(RewardInfo rewardInfo) {
        super.onPostExecute(rewardInfo);

        handler.obtainMessage(WHAT_SHOW_REWARD, rewardInfo).sendToTarget();
    }
}
