package com.ralnelin.reader.been;

/**
 * 订阅信息
 * "prompt": "第10章 老妖婆作妖了",
 * "isAllBook": 0, //0：让您支付40000金币 101：该书还没有章节消费类型无法自动购买 500：所选章节已订阅
 * "bookName": "作弊未来",
 * "allNeedGold": 40000,
 * "bookWordCount": 40000,
 * "needGold": 4000,
 * "wordCount": 4000,
 * "balance": 0,
 */
public class OrderInfo {
    public String bookName;
    public String prompt;    //章节名

    public int needGold;            //选择章节需消耗金币
    public int wordCount;    //选择章节字数
    public int balance;        //账户阅点余额

    /**
     * Status code from the server: 0 means payable, 101 means the book cannot be auto-bought, 500
     * means the chapters are already bought.
     */
    public int isAllBook;
    public int bookWordCount;    //选择全部字数
    public int allNeedGold;         //选择全部章节消耗数


    public String loginType;

    /**
     * Chapter ids joined by commas.
     */
    public String menuStr;   //逗号分割

    /**
     * Total gold for the chosen chapter and every chapter after it.
     */
    public int allPrice; //从选中章节开始后面全部章节合计金币数
    public int originalCost; //后端扣除金币
}
