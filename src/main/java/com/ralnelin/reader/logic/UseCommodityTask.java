/*
 * Uses one of the user's items, optionally on a given book or menu. The constructors default
 * bookId and menuId to -1, and the background step adds each optional key only under its own
 * condition. The Result from useCommodity is posted under R.id.w_UseCommodity.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.CommodityAbs;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 使用道具
 */
public class UseCommodityTask extends BaseAsyncTask<Void, Void, Result> {

    private Handler handler;

    private CommodityAbs commodity;

    private int bookId;

    private int menuId;

    /**
     * The shorter constructors chain to the full one, passing -1 for bookId and then for menuId
     * when those are not supplied.
     */
    public UseCommodityTask(Handler handler, CommodityAbs commodity) {
        this(handler, commodity, -1);
    }

    public UseCommodityTask(Handler handler, CommodityAbs commodity, int bookId) {
        this(handler, commodity, bookId, -1);
    }

    public UseCommodityTask(Handler handler, CommodityAbs commodity, int bookId, int menuId) {
        this.handler = handler;
        this.commodity = commodity;
        this.bookId = bookId;
        this.menuId = menuId;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        map.put("commodity_id", commodity.commodityId);

        // The item's own id is sent only when commodityId is 1 or more. A commodityId of 0 or
        // below sends commodity_id alone.
        if (commodity.commodityId >= 1) {
            map.put("id", commodity.id);
        }

        // Only positive ids are sent, so both the -1 default and 0 leave book_id out. For example,
        // bookId 42 adds book_id 42.
        if (bookId > 0) {
            map.put("book_id", bookId);
        }

        // menu_id follows the same positive-only rule and is checked independently of bookId.
        if (menuId > 0) {
            map.put("menu_id", menuId);
        }

        return ApiRequest.requestResult("Commodity/useCommodity", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        handler.obtainMessage(R.id.w_UseCommodity, result).sendToTarget();
    }
}
