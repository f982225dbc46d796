/*
 * Declares one request as an annotated method: @Url picks the path constant, @ResourceId a
 * resource id, and @Param names the bookId key; the call returns a TaskCall of BookInfo.
 */
package com.ralnelin.reader.api;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.logic.http.TaskCall;
import com.ralnelin.reader.logic.request.annotation.Param;
import com.ralnelin.reader.logic.request.annotation.ResourceId;
import com.ralnelin.reader.logic.request.annotation.Url;

@Deprecated
public interface BookApi {
    /**
     * 结束推荐
     */
    @Url(value = ApiConstants.BOOK_END_RECOMMEND)
    @ResourceId(value = R.id.w_BookEndRecommend)
    TaskCall<BookInfo> fetchBookEndRecommend(@Param(value = ApiConstants.BOOK_ID) String bookId);


}
