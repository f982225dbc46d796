/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Money screens: recharge orders (never paid here), monthly membership with gold,
 * balance records, coupon codes, purchased books, VIP privileges, the sign-in week, the points
 * store with props, and the app-install task wall.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Book;
import bookserver.Store.User;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Recharge/*, Monthly/index, WechatCard/*, Commodity/*, TradeDownload/* and the money parts of User/*, UserSign/*, BookOrder/*. */
class MoneyActions {

    private static final int MONTHLY_GOLD = 2000;
    private static final int SIGN_BACK_GOLD = 50;
    private static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    /** A recharge amount the pages offer. */
    static final class Option {
        int money;
        int gold;
        String sku;
    }

    /** A gift card code worth some gold, usable once. */
    static final class Coupon {
        String code;
        int gold;
    }

    /** A recharge that reached an account. */
    static final class Recharge {
        int uid;
        String info;
        String reachMoney;
        String addTime;
    }

    /** An item of the store: typeId 1 props, 2 fonts; gainGold/gainTicket is what using it gives. */
    static final class Commodity {
        int commodityId;
        int typeId;
        String commodityName;
        String typeName;
        String content;
        int gold;
        int integral;
        int inventory;
        int type;
        int buyMode;
        String customUrl;
        int gainGold;
        int gainTicket;
    }

    /** A privilege of a VIP level. */
    static final class Privilege {
        String title;
        String content;
        int level;
    }

    /** An app of the task wall. */
    static final class App {
        String appId;
        String appName;
        String packageName;
        String giveMoney;
    }

    /** The "money" section of seed.json. */
    static final class Seed {
        List<Option> rechargeOptions = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Recharge> recharges = new ArrayList<>();
        List<Commodity> commodities = new ArrayList<>();
        List<Privilege> privileges = new ArrayList<>();
        List<App> apps = new ArrayList<>();
        Option monthlyOption = new Option();
    }

    /** A recharge order; nothing pays it here, so it stays unpaid. */
    static final class Order {
        String orderId;
        int uid;
        String payType;
        Option option;
    }

    /** A prop or font a user owns. */
    static final class Owned {
        int id;
        Commodity commodity;
        int count;
    }

    private final Store store;
    private final BookActions books;
    private final Seed seed;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private final Map<Integer, List<Owned>> owned = new HashMap<>();
    /** Task wall state per user: appId to "1" installed or "2" reward taken. */
    private final Map<Integer, Map<String, String>> appStatus = new HashMap<>();
    private int nextOwnedId = 1;

    MoneyActions(Store store) {
        this.store = store;
        this.books = new BookActions(store);
        Seed s = store.seed("money", Seed.class);
        this.seed = s == null ? new Seed() : s;
    }

    void register(BookServer s) {
        s.route("Recharge/newIndex", this::rechargePage);
        s.route("Recharge/newOrderWait", this::orderWait);
        s.route("Recharge/googlePayCheck", this::googlePayCheck);
        s.route("Monthly/index", this::monthlyPage);
        s.route("BookOrder/addPayMonthly", this::addPayMonthly);
        s.route("BookOrder/bookOrderList", this::bookOrderList);
        s.route("User/newConsume", this::consumeList);
        s.route("User/newRecharge", this::rechargeList);
        s.route("User/vipShowPage", this::vipPage);
        s.route("WechatCard/checkCard", this::checkCard);
        s.route("UserSign/signList", this::signList);
        s.route("UserSign/signBack", this::signBack);
        s.route("Commodity/commodityList", this::commodityList);
        s.route("Commodity/userCommodityList", this::userCommodityList);
        s.route("Commodity/buyCommodity", this::buyCommodity);
        s.route("Commodity/useCommodity", this::useCommodity);
        s.route("Commodity/userIntegralDay", this::integralDay);
        s.route("Commodity/getUserCommodityInfo", this::userCommodityInfo);
        s.route("TradeDownload/appList", this::appList);
        s.route("TradeDownload/downloadMark", this::downloadMark);
        s.route("TradeDownload/giveMoney", this::giveMoney);
        // The body is one line of text sent as an Android package; it is not a ZIP archive as an
        // APK is, so Android's installer cannot open it as an app.
        s.route("TradeDownload/apk", r -> new Reply(200, "application/vnd.android.package-archive",
                ("placeholder package of app " + r.get("app_id")).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private User user(Req r) {
        return store.byToken(r.get("encryptId"));
    }

    private static Reply needLogin() {
        return Reply.fail("请先登录", "请先登录");
    }

    // ---------------------------------------------------------------- recharge pages

    private Order newOrder(User u, String payType, Option o) {
        Order order = new Order();
        order.orderId = String.format("R%d%05d", Store.now(), orders.size() + 1);
        order.uid = u.uid;
        order.payType = payType;
        order.option = o;
        orders.put(order.orderId, order);
        return order;
    }

    /** A button that hands an argument list to a method of the page bridge "pay". */
    private static String bridgeButton(String label, String method, String... args) {
        StringBuilder call = new StringBuilder("pay.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i > 0 ? "," : "").append('\'').append(args[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
        }
        return "<button onclick=\"" + Html.esc(call.append(')').toString()) + "\">" + Html.esc(label) + "</button> ";
    }

    /**
     * The top-up page: per amount a WeChat, an Alipay and a Google Play button, each calling the
     * page bridge with a new unpaid order; a visitor is first asked to bind his account.
     */
    private Reply rechargePage(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.html("充值", "<p>请先登录。</p>");
        }
        StringBuilder sb = new StringBuilder("<p>").append(Html.esc(u.nickName)).append("，当前余额：")
                .append(u.gold).append("金币</p><ul>");
        boolean warn = u.isVistor == 1 && !"1".equals(r.get("confirm"));
        for (Option o : seed.rechargeOptions) {
            sb.append("<li>").append(o.money).append("元 = ").append(o.gold).append("金币 ");
            if (warn) {
                JsonObject tip = new JsonObject();
                tip.addProperty("url", r.baseUrl + "Recharge/newIndex?encryptId=" + u.encryptId + "&confirm=1");
                sb.append(bridgeButton("充值", "visitorPayConfirm", tip.toString()));
            } else {
                payButtons(sb, u, o);
            }
            sb.append("</li>");
        }
        return Reply.html("充值", sb.append("</ul>").toString());
    }

    /** A WeChat, an Alipay and a Google Play button, each calling the page bridge with a new unpaid order. */
    private void payButtons(StringBuilder sb, User u, Option o) {
        Order wx = newOrder(u, "wechat", o);
        JsonObject w = new JsonObject();
        // The appid and partnerid are fixed, and the sign below is an upper-cased Java String hash
        // of the order id plus the amount. WeChat Pay instead signs the request fields with the
        // merchant's key, so these parameters cannot start a real WeChat payment.
        w.addProperty("appid", "wx_reader_standin");
        w.addProperty("partnerid", "1000000001");
        w.addProperty("prepayid", "wx" + wx.orderId);
        w.addProperty("noncestr", Integer.toHexString(wx.orderId.hashCode()));
        w.addProperty("timestamp", String.valueOf(Store.now()));
        w.addProperty("sign", Integer.toHexString((wx.orderId + o.money).hashCode()).toUpperCase());
        w.addProperty("outOrderId", wx.orderId);
        sb.append(bridgeButton("微信支付", "clickWeChatPay", w.toString()));
        Order ali = newOrder(u, "alipay", o);
        String aliInfo = "out_trade_no=\"" + ali.orderId + "\"&subject=\"" + what(o) + "\"&total_fee=\"" + o.money + "\"";
        sb.append(bridgeButton("支付宝", "clickAliPay", aliInfo, ali.orderId));
        Order g = newOrder(u, "google", o);
        JsonObject go = new JsonObject();
        go.addProperty("money_id", o.sku);
        go.addProperty("out_trade_no", g.orderId);
        sb.append(bridgeButton("Google Play", "clickGooglePay", go.toString()));
    }

    /** What an order buys: gold, or (without gold) a month of membership. */
    private static String what(Option o) {
        return o.gold > 0 ? o.gold + "金币" : "包月30天";
    }

    /** Where the app goes after a payment: the order's state as the server knows it. */
    private Reply orderWait(Req r) {
        Order o = orders.get(r.get("order_id"));
        if (o == null) {
            return Reply.html("订单", "<p>订单不存在。</p>");
        }
        User u = null;
        for (User x : store.users) {
            u = x.uid == o.uid ? x : u;
        }
        return Reply.html("订单" + o.orderId, "<p>" + o.option.money + "元 / " + what(o.option) + "：未支付</p><p>当前余额："
                + (u == null ? 0 : u.gold) + "金币</p>");
    }

    /** Google Play receipts cannot be checked here (no Play key): every check is refused. */
    private Reply googlePayCheck(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isSuccess", 0);
        return Reply.ok(m);
    }

    private Reply monthlyPage(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.html("包月", "<p>请先登录。</p>");
        }
        String state = store.monthlyActive(u) ? "包月有效期至" + Store.formatTime(u.payMonthlyEndTime) : "尚未开通包月";
        StringBuilder sb = new StringBuilder("<p>").append(Html.esc(u.nickName)).append("：").append(state)
                .append("</p><p>包月30天 ").append(seed.monthlyOption.money).append("元 ");
        payButtons(sb, u, seed.monthlyOption);
        return Reply.html("包月", sb.append("</p><p>会员可在“我的”页点包月信息，用").append(MONTHLY_GOLD)
                .append("金币续费。</p>").toString());
    }

    private Reply addPayMonthly(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        if (u.gold < MONTHLY_GOLD) {
            return Reply.fail("金币不足，包月需要" + MONTHLY_GOLD + "金币", "");
        }
        store.spend(u, MONTHLY_GOLD, "包月30天");
        u.payMonthlyEndTime = Math.max(u.payMonthlyEndTime, Store.now()) + 30L * 86400;
        return Reply.ok("包月至" + Store.formatTime(u.payMonthlyEndTime));
    }

    // ---------------------------------------------------------------- balance and records

    private Reply consumeList(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object[]> spent = store.spent.getOrDefault(u.uid, new ArrayList<>());
        for (int i = spent.size() - 1; i >= 0; i--) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("addTime", Store.formatTime((Long) spent.get(i)[0]));
            m.put("info", spent.get(i)[1]);
            m.put("actualPay", String.valueOf(spent.get(i)[2]));
            out.add(m);
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 10)));
    }

    private Reply rechargeList(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<Recharge> out = new ArrayList<>();
        for (int i = seed.recharges.size() - 1; i >= 0; i--) {
            if (seed.recharges.get(i).uid == u.uid) {
                out.add(seed.recharges.get(i));
            }
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 10)));
    }

    /** A gift card: its gold once, to the first account that enters it. */
    private Reply checkCard(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        String code = r.get("code").toUpperCase();
        for (Coupon c : seed.coupons) {
            if (c.code.equals(code)) {
                if (!usedCoupons.add(code)) {
                    return Reply.fail("兑换码已使用", "");
                }
                u.gold += c.gold;
                Recharge rec = new Recharge();
                rec.uid = u.uid;
                rec.info = "兑换码" + code;
                rec.reachMoney = String.valueOf(c.gold);
                rec.addTime = Store.formatTime(Store.now());
                seed.recharges.add(rec);
                return Reply.ok("兑换成功，获得" + c.gold + "金币");
            }
        }
        return Reply.fail("兑换码无效", "");
    }

    private Reply bookOrderList(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Book b : store.books.values()) {
            for (String key : u.orders) {
                if (key.startsWith(b.bookId + ":")) {
                    out.add(books.bookJson(b, u, r.baseUrl, r.getTime("last_time")));
                    break;
                }
            }
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 20)));
    }

    /** The user's level on top, then every privilege with the level it needs. */
    private Reply vipPage(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> top = new LinkedHashMap<>();
        top.put("title", u.vipLevel > 0 ? "VIP" + u.vipLevel : "尚未成为VIP");
        top.put("img", r.baseUrl + "Image/vip/" + u.vipLevel + ".png");
        top.put("content", "充值即可提升VIP等级");
        top.put("type", 1);
        top.put("userVipLv", u.vipLevel);
        out.add(top);
        for (Privilege p : seed.privileges) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", p.title + (u.vipLevel >= p.level ? "（已享有）" : "（VIP" + p.level + "）"));
            m.put("img", r.baseUrl + "Image/vip/p" + p.level + ".png");
            m.put("content", p.content);
            m.put("type", 2);
            m.put("userVipLv", u.vipLevel);
            m.put("vipLv", p.level);
            out.add(m);
        }
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- sign-in week

    /** The days of this week, Monday first, as yyyy-MM-dd. */
    private static List<String> week() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Per day of this week: "1" signed, "2" missed (can be made up), "0" today or later. */
    private Reply signList(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        String today = Store.today();
        Map<String, Object> weekList = new LinkedHashMap<>();
        int signed = 0;
        List<String> days = week();
        for (int i = 0; i < 7; i++) {
            String d = days.get(i);
            boolean in = u.signDays.contains(d);
            signed += in ? 1 : 0;
            weekList.put(WEEK[i], in ? "1" : d.compareTo(today) < 0 ? "2" : "0");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("today", (u.signDays.contains(today) ? "今日已签到" : "今日未签到") + "，本周已签到" + signed + "天");
        m.put("weekList", weekList);
        return Reply.ok(m);
    }

    private Reply signBack(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        int day = r.getInt("week_date", 0);
        if (day < 1 || day > 7 || week().get(day - 1).compareTo(Store.today()) >= 0) {
            return Reply.fail("只能补签本周今天之前的日子", "");
        }
        String d = week().get(day - 1);
        if (u.signDays.contains(d)) {
            return Reply.fail("这一天已签到", "");
        }
        if (u.gold < SIGN_BACK_GOLD) {
            return Reply.fail("金币不足，补签需要" + SIGN_BACK_GOLD + "金币", "");
        }
        store.spend(u, SIGN_BACK_GOLD, "补签" + d);
        u.signDays.add(d);
        return Reply.ok("补签成功，消耗" + SIGN_BACK_GOLD + "金币");
    }

    // ---------------------------------------------------------------- points store and props

    private List<Owned> owned(User u) {
        return owned.computeIfAbsent(u.uid, k -> new ArrayList<>());
    }

    /** An item as the app's Prop/ReadFont parse it; with o, the owned item and its count. */
    private Map<String, Object> commodityJson(Commodity c, Owned o, User u, String baseUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        int have = 0;
        for (Owned x : u == null ? new ArrayList<Owned>() : owned(u)) {
            have += x.commodity == c ? x.count : 0;
        }
        m.put("commodityId", c.commodityId);
        m.put("id", o == null ? "" : String.valueOf(o.id));
        m.put("commodityName", c.commodityName);
        m.put("typeName", c.typeName);
        m.put("content", c.content);
        m.put("gold", c.gold);
        m.put("integral", c.integral);
        m.put("inventory", c.inventory);
        m.put("type", c.type);
        m.put("status", o == null ? (c.inventory > 0 ? 1 : 0) : 1);
        m.put("buyMode", c.buyMode);
        m.put("imgUrl", baseUrl + "Image/commodity/" + c.commodityId + ".png");
        m.put("haveCount", String.valueOf(o == null ? have : o.count));
        m.put("endTime", "");
        m.put("customUrl", c.customUrl == null ? "" : c.customUrl);
        m.put("customImg", "");
        return m;
    }

    private Reply commodityList(Req r) {
        User u = user(r);
        int typeId = r.getInt("type_id", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Commodity c : seed.commodities) {
            if (c.typeId == typeId) {
                out.add(commodityJson(c, null, u, r.baseUrl));
            }
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 10)));
    }

    private Reply userCommodityList(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        int typeId = r.getInt("type_id", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Owned o : owned(u)) {
            if (o.commodity.typeId == typeId) {
                out.add(commodityJson(o.commodity, o, u, r.baseUrl));
            }
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 10)));
    }

    /** Where an owned font (by owned-item id) is downloaded from: content {"download_url": ...}. */
    private Reply userCommodityInfo(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        for (Owned o : owned(u)) {
            if (String.valueOf(o.id).equals(r.get("id")) && o.commodity.typeId == 2) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("download_url", r.baseUrl + "Font/" + o.commodity.commodityId + ".ttf");
                return Reply.ok(BookServer.GSON.toJson(m));
            }
        }
        return Reply.fail("您还没有购买该字体", "");
    }

    private Commodity commodity(int id) {
        for (Commodity c : seed.commodities) {
            if (c.commodityId == id) {
                return c;
            }
        }
        return null;
    }

    /** Pays with points where the item has a points price, else with gold; a font is bought once. */
    private Reply buyCommodity(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        Commodity c = commodity(r.getInt("commodity_id", 0));
        if (c == null || c.type != 1) {
            return Reply.fail("商品不存在", "");
        }
        Owned mine = null;
        for (Owned o : owned(u)) {
            mine = o.commodity == c ? o : mine;
        }
        if (mine != null && c.typeId == 2) {
            return Reply.fail("此商品不能重复购买", "");
        }
        if (c.inventory < 1) {
            return Reply.fail("商品已售完", "");
        }
        if (c.integral > 0 && u.integral < c.integral) {
            return Reply.fail("积分不足，需要" + c.integral + "积分", "");
        }
        if (c.integral == 0 && u.gold < c.gold) {
            return Reply.fail("金币不足，需要" + c.gold + "金币", "");
        }
        if (c.integral > 0) {
            u.integral -= c.integral;
        } else {
            store.spend(u, c.gold, "购买" + c.commodityName);
        }
        c.inventory--;
        if (mine == null) {
            mine = new Owned();
            mine.id = nextOwnedId++;
            mine.commodity = c;
            owned(u).add(mine);
        }
        mine.count++;
        return Reply.ok("购买成功：" + c.commodityName);
    }

    /** Uses one owned prop: the shovel frees a chapter, the whip urges a book, others give their gain. */
    private Reply useCommodity(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        Owned mine = null;
        for (Owned o : owned(u)) {
            boolean match = r.get("id").isEmpty() ? o.commodity.commodityId == r.getInt("commodity_id", 0)
                    : String.valueOf(o.id).equals(r.get("id"));
            mine = match && o.count > 0 ? o : mine;
        }
        if (mine == null) {
            return Reply.fail("没有这个道具", "");
        }
        Commodity c = mine.commodity;
        Book b = store.book(r.getInt("book_id", 0));
        String msg;
        if (c.commodityId == 1) {
            Store.Chapter ch = b == null ? null : Store.chapter(b, r.getInt("menu_id", 0));
            if (ch == null) {
                return Reply.fail("请在章节上使用铁锹", "");
            }
            u.orders.add(b.bookId + ":" + ch.menuId);
            msg = "《" + b.bookName + "》" + ch.menuName + "已免费";
        } else if (c.commodityId == 3) {
            if (b == null) {
                return Reply.fail("请在书上使用鞭子", "");
            }
            msg = "已催更《" + b.bookName + "》";
        } else {
            u.gold += c.gainGold;
            u.recommendTicket += c.gainTicket;
            msg = "使用" + c.commodityName + "，获得" + (c.gainGold > 0 ? c.gainGold + "金币" : c.gainTicket + "张推荐票");
        }
        if (--mine.count == 0) {
            owned(u).remove(mine);
        }
        return Reply.ok(msg);
    }

    /** Today's point missions the server can count: sign-in (type 1) and recharge (type 5). */
    private Reply integralDay(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("typeId", "1");
        sign.put("count", (u.signDays.contains(Store.today()) ? 1 : 0) + "/1");
        out.add(sign);
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("typeId", "5");
        pay.put("count", "0/1");
        out.add(pay);
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- task wall

    private Map<String, String> apps(User u) {
        return appStatus.computeIfAbsent(u.uid, k -> new HashMap<>());
    }

    private Reply appList(Req r) {
        User u = user(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (App a : seed.apps) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appId", a.appId);
            m.put("appName", a.appName);
            m.put("appLogo", r.baseUrl + "Image/app/" + a.appId + ".png");
            m.put("downloadUrl", r.baseUrl + "TradeDownload/apk?app_id=" + a.appId);
            m.put("packageName", a.packageName);
            m.put("giveMoney", a.giveMoney);
            m.put("status", u == null ? "0" : apps(u).getOrDefault(a.appId, "0"));
            m.put("addTime", Store.today());
            out.add(m);
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 10)));
    }

    private App app(String appId) {
        for (App a : seed.apps) {
            if (a.appId.equals(appId)) {
                return a;
            }
        }
        return null;
    }

    private Reply downloadMark(Req r) {
        User u = user(r);
        App a = app(r.get("app_id"));
        if (u == null || a == null) {
            return u == null ? needLogin() : Reply.fail("应用不存在", "");
        }
        apps(u).putIfAbsent(a.appId, "1");
        return Reply.ok("已安装" + a.appName + "，可领取" + a.giveMoney + "金币");
    }

    private Reply giveMoney(Req r) {
        User u = user(r);
        App a = app(r.get("app_id"));
        if (u == null || a == null) {
            return u == null ? needLogin() : Reply.fail("应用不存在", "");
        }
        String st = apps(u).get(a.appId);
        if (!"1".equals(st)) {
            return Reply.fail("2".equals(st) ? "奖励已领取" : "请先安装" + a.appName, "");
        }
        apps(u).put(a.appId, "2");
        u.gold += Integer.parseInt(a.giveMoney);
        return Reply.ok("领取成功，获得" + a.giveMoney + "金币");
    }
}
