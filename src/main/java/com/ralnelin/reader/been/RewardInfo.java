/*
 * Holds reward data: a ranking, two money counts and a gift list.
 */
package com.ralnelin.reader.been;

import java.util.ArrayList;
import java.util.List;

public class RewardInfo {

    public String ranking;
    public int bookMoney;
    public int userMoney;

    public List<RewardGift> gift = new ArrayList<>();
}
