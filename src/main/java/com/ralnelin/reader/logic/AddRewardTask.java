/*
 * Sends a gift-based reward for a book to the addReward method and reports the outcome to the
 * caller's Handler. The constructor fixes the message text. The background step turns the gift's
 * unit price and count into a total and URL-encodes the text fields. The post-execute step passes
 * the returned Result on unchanged as message WHAT_ADD_REWARD.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.RewardGift;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 添加打赏
 */
public class AddRewardTask extends BaseAsyncTask<Void, Void, Result> {
    public static final int WHAT_ADD_REWARD = 1006;

    private Handler handler;

    private BookInfo book;

    private RewardGift gift;

    private String content;

    private String nickName;

    public AddRewardTask(Handler handler, RewardGift gift, BookInfo book, String nickName, String content) {
        this.handler = handler;
        this.gift = gift;
        this.book = book;
        this.nickName = nickName;

        // When StringUtils2.isEmpty reports the caller's text empty, the gift's own content is
        // used instead, so a reward sent without a message still carries the gift's text.
        if (StringUtils2.isEmpty(content)) {
            this.content = this.gift.content;
        } else {
            this.content = content;
        }
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("encryptId", UserManager.getEncryptId());
        // giveMoney is the total of unit price times count. For example, a gift with money 10 and
        // num 3 sends giveMoney 30 alongside unitPrice 10 and numMoney 3.
        param.put("giveMoney", gift.money * gift.num);
        param.put("bookId", book.bookId);
        param.put("unitPrice", gift.money);
        param.put("numMoney", gift.num);

        try {
            // The four text fields are percent-encoded as UTF-8 in this order. If encoding throws,
            // the fields after the failing one are not added, yet the request below is still sent.
            param.put("bookName", URLEncoder.encode(book.bookName, "utf-8"));
            param.put("nickName", URLEncoder.encode(this.nickName, "utf-8"));
            param.put("content", URLEncoder.encode(this.content, "utf-8"));
            param.put("giftName", URLEncoder.encode(gift.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String method = "BookReward/addReward";
        return ApiRequest.requestResult(method, param);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        handler.obtainMessage(WHAT_ADD_REWARD, result).sendToTarget();
    }
}
