/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Traditional Chinese answers for the app's "font=fanti" setting.
 */
package bookserver;

import bookserver.BookServer.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the simplified characters of an answer into traditional ones, character by character,
 * where the table below knows them: the content of a JSON envelope (not its errorMsg, which the
 * app compares) and the whole of an HTML page.
 */
final class Fanti {

    private static final String SIMPLIFIED = "书说读这个们来时会为后发对开门长国过见没还问东车马鱼鸟飞风云电话语页广场网络记忆历总专业经济营务实现体验证认识设计选择关"
            + "区变战争剑恋爱梦龙凤乐欢宝贝师学习价钱银写画边远运动华丽红绿蓝黄头颜脸声听谈论讲让许请谁谢负责质贵买卖赞签续继断输赢级线"
            + "组织终结给绝细约纯纸节阳阴岁无与万亲众传伤儿决几创别剧办劳势单卫双号叶吗员园围图圣坏块处备复够夺妈孙宁导层岛带帮庄应张归"
            + "怀态恶惊愿戏报护换据敌数旧显术杀杂权条极标样树桥检楼气汉满灭灵灯点烦热爷独狱环异盖盘确礼离种积称笔简类紧纪练缘罗职联脑艺"
            + "苏药获虽补装觉观规视览订讨训议讯访评试诗诚该详误课调谜购费资赏赛轮软轻载较达进连适递遗邮释针钢铁锁错镇闪闭间闻阅队阶际陆"
            + "陈险随隐难雾静顶项顺须顾预领题饭馆骑鲜鸡齐侠将军医帅杰么当从转钟册兴举义乡乱亏产亿仅优伙伪余侧倾偿党兰兽内冻净凉减则刚删"
            + "劝协卢卧厂压厉县参叙叹吓启吴响哑唤喷团坛垫墙壮壳夸奋妇娇宫宾寻尽尸岭币帐并庆库废弃弹强录彻径忧怜恳悦惧惨户执扩扫扬抢担拟"
            + "拨挂挥挤捡掷搅携摆摇敛斋昼晒晕机杨枪柜栏档欧殴毁毕泪泽洁浅测浓涌涛润涨渐温湾溃滚灾炉烂烧烛牍犹狮猫玛珑琼疗疯痒皱盏监眯矫"
            + "砖础祷禅秃稳穷窃竞笼筑粮纠纤纳纵纷纹纺绍绑绒绕绘统绣绩绪绳维绵缓编缠缩罚罢羡翘耸聪肃肤肿胁胜脏腾舰舱艰芦苍荣莲萝虑虚蚀蛮"
            + "衅袜袭觅触誉诉诊词译诞询诸谊谋谎谱贡财贤败货贩贪贫贯贱贴贷贸贺赋赌赐赔赖赚赠赵趋跃践踊轨轩轰轿辅辆辈辉辑辞辩辽迁迈违迟迹"
            + "逊逻邓邻郑酿钓钥钩钻铃铜铺链销锅锋锦键镜闯闲闷闹阁阔阵隶雏雳鞑韩顽顿颁颂颇频额飘饥饮饰饱饼驱驶驻驾骂骄骗骚鲁鸣鸭鹅鹰麦齿"
            + "龟";
    private static final String TRADITIONAL = "書說讀這個們來時會為後發對開門長國過見沒還問東車馬魚鳥飛風雲電話語頁廣場網絡記憶歷總專業經濟營務實現體驗證認識設計選擇關"
            + "區變戰爭劍戀愛夢龍鳳樂歡寶貝師學習價錢銀寫畫邊遠運動華麗紅綠藍黃頭顏臉聲聽談論講讓許請誰謝負責質貴買賣贊簽續繼斷輸贏級線"
            + "組織終結給絕細約純紙節陽陰歲無與萬親眾傳傷兒決幾創別劇辦勞勢單衛雙號葉嗎員園圍圖聖壞塊處備復夠奪媽孫寧導層島帶幫莊應張歸"
            + "懷態惡驚願戲報護換據敵數舊顯術殺雜權條極標樣樹橋檢樓氣漢滿滅靈燈點煩熱爺獨獄環異蓋盤確禮離種積稱筆簡類緊紀練緣羅職聯腦藝"
            + "蘇藥獲雖補裝覺觀規視覽訂討訓議訊訪評試詩誠該詳誤課調謎購費資賞賽輪軟輕載較達進連適遞遺郵釋針鋼鐵鎖錯鎮閃閉間聞閱隊階際陸"
            + "陳險隨隱難霧靜頂項順須顧預領題飯館騎鮮雞齊俠將軍醫帥傑麼當從轉鐘冊興舉義鄉亂虧產億僅優夥偽餘側傾償黨蘭獸內凍淨涼減則剛刪"
            + "勸協盧臥廠壓厲縣參敘嘆嚇啟吳響啞喚噴團壇墊牆壯殼誇奮婦嬌宮賓尋盡屍嶺幣帳並慶庫廢棄彈強錄徹徑憂憐懇悅懼慘戶執擴掃揚搶擔擬"
            + "撥掛揮擠撿擲攪攜擺搖斂齋晝曬暈機楊槍櫃欄檔歐毆毀畢淚澤潔淺測濃湧濤潤漲漸溫灣潰滾災爐爛燒燭牘猶獅貓瑪瓏瓊療瘋癢皺盞監瞇矯"
            + "磚礎禱禪禿穩窮竊競籠築糧糾纖納縱紛紋紡紹綁絨繞繪統繡績緒繩維綿緩編纏縮罰罷羨翹聳聰肅膚腫脅勝髒騰艦艙艱蘆蒼榮蓮蘿慮虛蝕蠻"
            + "釁襪襲覓觸譽訴診詞譯誕詢諸誼謀謊譜貢財賢敗貨販貪貧貫賤貼貸貿賀賦賭賜賠賴賺贈趙趨躍踐踴軌軒轟轎輔輛輩輝輯辭辯遼遷邁違遲跡"
            + "遜邏鄧鄰鄭釀釣鑰鉤鑽鈴銅鋪鏈銷鍋鋒錦鍵鏡闖閒悶鬧閣闊陣隸雛靂韃韓頑頓頒頌頗頻額飄飢飲飾飽餅驅駛駐駕罵驕騙騷魯鳴鴨鵝鷹麥齒"
            + "龜";
    private static final Map<Character, Character> TABLE = new HashMap<>();

    static {
        for (int i = 0; i < SIMPLIFIED.length(); i++) {
            TABLE.put(SIMPLIFIED.charAt(i), TRADITIONAL.charAt(i));
        }
    }

    private Fanti() {
    }

    static String convert(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            Character t = TABLE.get(s.charAt(i));
            sb.append(t == null ? s.charAt(i) : t);
        }
        return sb.toString();
    }

    static Reply convert(Reply reply) {
        String body = new String(reply.body, StandardCharsets.UTF_8);
        if (reply.type.startsWith("text/html")) {
            body = convert(body);
        } else if (reply.type.startsWith("application/json")) {
            JsonObject o = BookServer.GSON.fromJson(body, JsonObject.class);
            o.add("content", convert(o.get("content")));
            body = BookServer.GSON.toJson(o);
        } else {
            return reply;
        }
        return new Reply(reply.status, reply.type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement convert(JsonElement e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(convert(e.getAsString()));
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(convert(x));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), convert(x.getValue()));
            }
            return o;
        }
        return e;
    }
}
