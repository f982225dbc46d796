/*
 * Eight public book lists, none of them initialized, so each one is null until assigned; check
 * before iterating.
 */
package com.ralnelin.reader.been;

import java.util.List;

public class IndexChoiceness {
    public List<BookInfo> xstj;
    public List<BookInfo> gtyq;
    public List<BookInfo> zblj;
    public List<BookInfo> cxjx;
    public List<BookInfo> finish;//完结
    public List<BookInfo> hot;//热推
    public List<BookInfo> top;//排行
    public List<BookInfo> free;//免费
}
