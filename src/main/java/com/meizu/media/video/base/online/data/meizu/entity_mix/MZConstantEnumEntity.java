/*
 * Groups the string and integer codes used across interface responses as nested enums, each
 * constant carrying its code behind a getter. A few enums add a lookup from a raw value.
 * FeeTypeEnum and SiteEnum parse a numeric string and fall back to UNKNOWN, while LayoutTypeEnum
 * falls back to LIST. ChannelTabTypeEnum and CpEnum map an int to one of two answers.
 * CategoryTypeEnum, OpenTypeEnum and ContentEnum resolve a constant name through a static map and
 * return null when the name is absent.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import com.meizu.media.utilslibrary.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有接口中返回字符串Enum常量定义接口
 */
public class MZConstantEnumEntity {

    /**
     * 首页广告分类
     */
    public enum ConfigAdEnum{
        /**
         * Codes are kept as strings, and this enum has no reverse lookup from a code.
         */
        UNKNOWN("-1"),
        SPLASH("0"),
        BANNER("1"),
        TEMPLATE("2"),
        DETAIL_SECOND("3"),
        DETAIL_FIRST("4"),
        LOCAL("5"),
        CHANNEL_RECOMMEND("6"),
        SELF_CHANNEL("7"),
        DETAIL_RECOMMEND("8"),
        SEARCH_HOTWORD("9"),
        SEARCH_RESULT_VIDEOLIST("10"),
        SEARCH_RESULT_ALBUMLIST("11"),
        USER_PAGE_VIDEOLIST("12"),
        FEED_PAGE_VIDEOLIST("13"),
        DISCOVER_PAGE_VIDEOLIST("14");

        private String mType;

        ConfigAdEnum(String type){
            mType = type;
        }

        public String getmType() {
            return mType;
        }
    }

    /**
     * Codes jump from 9 to 21 and then to 99, and no lookup from a code is provided.
     */
    public enum VideoAlbumTypeEnum {
        MOVIE(1),    //正片
        MOVIE_CLIPS(2), //剪辑
        PREVUE(3), //预告片
        SIDELIGHTS(4), //花絮
        NORMALVIDEO(5), //普通专辑
        INFORMATION(6), //资讯
        MV(7),  //MV
        PREMIERE(8),  //首映礼
        FALSE_POSITIVES(9),   //抢先看
        FOCUS(21), //焦点访谈
        RELATED_BROAD(22), //现场直播
        VIDEO_SCROLL(23), //短视频
        OTHER(99);//其他


        int type;
        VideoAlbumTypeEnum(int type) {
            this.type=type;
        }
        public int getType() {
            return type;
        }
    }

    /**
     * 费用类型
     */
    public enum FeeTypeEnum {
        UNKNOWN(-1),//未知类型
        FREE(0),//免费
        ONCE(1),//单点
        COMBO(2),//合约
        COMBO_ONCE(3);//多合一

        /**
         * The initial 0 is always overwritten by the constructor.
         */
        private int mFeeType = 0;

        FeeTypeEnum(int feeType) {
            mFeeType = feeType;
        }

        /**
         * Overloaded with the static getFeeType(String): this instance form returns the int code,
         * and the static form maps a code string back to a constant.
         */
        public int getFeeType() {
            return mFeeType;
        }

        /**
         * Resolves a numeric string by linear search, so "2" gives COMBO. Input rejected by
         * StringUtils2.isEmpty, text that Integer.parseInt rejects, or a number with no constant
         * such as "7" all leave the UNKNOWN default. A parse failure is only printed, never
         * thrown.
         */
        public static FeeTypeEnum getFeeType(String feeType) {
            FeeTypeEnum feeTypeEnum = UNKNOWN;
            try{
                if(!StringUtils2.isEmpty(feeType)) {
                    int feeTypeI = Integer.parseInt(feeType);
                    // values() returns a fresh array on each call, so every lookup allocates one
                    // and scans up to five constants.
                    for(FeeTypeEnum fte : FeeTypeEnum.values()){
                        if(fte.mFeeType == feeTypeI){
                            feeTypeEnum = fte;
                            break;
                        }
                    }
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return feeTypeEnum;
        }
    }

    /**
     * 合约Combo类型
     */
    public enum ComboTypeEnum{
        MEIZU(0),
        FLYME(1);
        private int mComboType;
        ComboTypeEnum(int comboType){
            mComboType = comboType;
        }
        public int getComboType() {
            return mComboType;
        }
    }

    /**
     * 用户行为类型（应用商店）
     */
    public enum BehaviorTypeEnum{
        SCAN(1),//扫描
        DOWNLOAD(2),//下载
        BUY(3),//购买
        COMMENT(4),//文字评论
        COLLECT(5),//收藏
        PLAY(6),//播放历史
        /**
         * Codes jump from 6 to 11.
         */
        PARISE(11),//点赞
        LOGIN_YOUKU(12),//优酷登陆
        POINT(13),//打点
        VOTE(14);//投票
        private int mBehaviorType;
        BehaviorTypeEnum(int behavior){
            mBehaviorType = behavior;
        }
        public int getmBehaviorType() {
            return mBehaviorType;
        }
    }

    /**
     * 操作状态（应用商店）
     */
    public enum OperationStatusEnum{
        FAILED(0),//操作失败，如购买时权限不足等
        SUCCESS(1),//操作成功
        SUCCBUTINVALID(2);//操作成功，但data字段无效，如投票时已经投过票的情况下再排投票就是该种状态
        private int mOperationStatus;
        OperationStatusEnum(int status){
            mOperationStatus = status;
        }
        public int getmOperationStatus() {
            return mOperationStatus;
        }
    }

    /**
     * CP联合版权方式
     */
    public enum CPConsociationTypeEnum{
        /**
         * Constant names are lower case, so valueOf needs that spelling, e.g. valueOf("multi");
         * codes run from "1" to "5".
         */
        simple("1"),//播放来源为单条规则
        single("2"),//播放来源为单选规则
        multi("3"),//播放来源为多选规则
        multiAll("4"),//播放来源为多选规则，并包含正版资源
        youku("5");//不跳转网页，部分逻辑与原有优酷频道一致

        private String mCPConsociationType;

        CPConsociationTypeEnum(String type){
            mCPConsociationType = type;
        }

        public String getmCPConsociationType() {
            return mCPConsociationType;
        }
    }

    public enum LayoutTypeEnum{
        GRID(1),
        LIST(2);

        private int mType;
        LayoutTypeEnum(int type){
            mType = type;
        }
        public int getmType() {
            return mType;
        }

        /**
         * Unlike the other lookups here, the fallback is LIST, not an unknown constant.
         */
        public static LayoutTypeEnum getLayoutTypeEnum(String layoutKey) {
//            1-表示网格形式
//            2-表示列表形式
            LayoutTypeEnum layoutTypeEnum = LIST;
            // -1 marks a failed parse. Integer.parseInt throws NumberFormatException on null or
            // non-numeric text, so such input ends with LIST, and an input of "-1" cannot be told
            // apart and also yields LIST.
            int key = -1;
            try{
                key = Integer.parseInt(layoutKey);
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if(key != -1) {
                // "1" gives GRID, "2" gives LIST, and any other number such as "3" keeps LIST.
                for(LayoutTypeEnum type : LayoutTypeEnum.values()){
                    if(type.getmType() == key){
                        layoutTypeEnum = type;
                        break;
                    }
                }
            }
            return layoutTypeEnum;
        }

    }

    /**
     * Url4SiteEnum
     */
    public enum SiteEnum{
        /**
         * Site codes are sparse (22 is absent, then 83, 130 to 137 without 135, then 1001 and
         * 1002), so the lookup must search rather than index.
         */
        UNKNOWN(-1, "未知"),//未知
        TUDOU(1, "土豆网"),//土豆网
        COM56(2, "56网"),//56网
        SINA(3, "新浪网"),//新浪网
        HUPO(4, "琥珀"),//琥珀
        FIRST(5, "第一视频"),//第一视频
        SOHU(6, "搜狐网"),//搜狐视频
        CCTV(7, "央视"),//央视网
        IFENG(8, "凤凰网"),//凤凰网
        JOY(9, "激动网"),//激动网
        KU6(10, "酷6"),//酷6网
        OPENV(11, "天线视频"),//天线视频
        CN6(12, "六房间"),//六房间
        ZOL(13, "中关村在线"),//中关村在线
        YOUKU(14, "优酷网"),//优酷网
        CNTV(15, "CNTV"),//中国网络电视台
        MOVIE(16, "电影网"),//电影网
        LETV(17, "乐视网"),//乐视网
        XIAOYINMU(18, "小银幕"),//小银幕
        IQIYI(19, "奇艺网"),//奇艺网
        JSTV(20, "江苏卫视"),//江苏卫视
        ZJTV(21, "浙江卫视"),//浙江卫视
        AHTV(23, "安徽卫视"),//安徽卫视
        HUNANTV(24, "芒果TV"),//芒果TV
        AIPAI(25, "爱拍游戏"),//爱拍游戏
        YINYUETAI(26, "音乐台"),//音乐台
        QQ(27, "腾讯视频"),//腾讯视频
        KANKAN(28, "迅雷看看"),//迅雷看看
        YOUMI(29, "优米"),//优米网
        COM163(30, "163"),//163
        PPTV(31, "PPTV"),//PPTV
        PPS(83, "PPS"),//PPS
        FUN(130, "风行"),//风行网
        WASU(131, "华数"),//华数
        BAOFENG(132, "暴风影音"),//暴风影音
        ACFUN(133, "AcFun"),//AcFun上的视频
        BILIBILI(134, "哔哩哔哩"),//哔哩哔哩上的视频
        CNBULETV(136, "中国蓝TV"),//中国蓝TV
        QUANWANG(137, "全网"),//全网
        BAIDU(1001, "百度影音"),//百度影音
        QVOD(1002, "快播");//快播

        /**
         * The initial 0 and null are always replaced by the constructor.
         */
        private int mSite = 0;
        private String mSiteName = null;

        SiteEnum(int site, String name){
            mSite = site;
            mSiteName = name;
        }

        public int getmSite() {
            return mSite;
        }

        public String getmSiteName() {
            return mSiteName;
        }

        /**
         * Follows the same scheme as getLayoutTypeEnum but defaults to UNKNOWN: "14" gives YOUKU,
         * while "22", which no constant uses, or non-numeric text gives UNKNOWN. An input of "-1"
         * skips the search but still lands on UNKNOWN, whose code is also -1.
         */
        public static SiteEnum getSiteEnum(String siteKey) {
            SiteEnum siteEnum = UNKNOWN;
            int key = -1;
            try{
                key = Integer.parseInt(siteKey);
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if(key != -1) {
                // Scans the 41 constants in declaration order; codes are unique, so the first
                // match is the only one.
                for(SiteEnum site : SiteEnum.values()){
                    if(site.getmSite() == key){
                        siteEnum = site;
                        break;
                    }
                }
            }
            return siteEnum;
        }
    }

    public enum AdTypeEnum {
        category(0),        //分类),如电影分类,筛选页面
        video(1),           //视频
        album(2),           //专辑
        subject(3),         //专题
        channel(4),         //频道
        search(5);          //搜索关键词),后续

        private int adType;
        AdTypeEnum(int type) {
            this.adType=type;
        }
        public int getAdType() {
            return adType;
        }
    }

    /**
     * 媒体时间的操作路线
     */
    public enum OperationTypeEnum{
        CANCLEOP(0), //取消操作
        OPERAT(1);   //进行操作
        private int mOperate;
        OperationTypeEnum(int operate){
            mOperate = operate;
        }
        public int getmOperate() {
            return mOperate;
        }
    }

    public enum VideoShowTypeEnum  {
        DIGIT("0"),//阿拉伯数字
        TITLE("1"),  //汉字
        ;
        private String mShowType;
        VideoShowTypeEnum(String type){
            mShowType = type;
        }

        public String getmShowType() {
            return mShowType;
        }
    }

    public enum NewestEnum {
        score(1),
        normal(2),
        description(3),
        playcount(4);

        private int value;

        NewestEnum(int order) {
            value = order;
        }

        public int getValue() {
            return value;
        }
    }

    public enum  ChannelTabTypeEnum {
        RECOMMEND(1),
        LABEL(2),
        ;

        private int tabType;

        ChannelTabTypeEnum(int tabType) {
            this.tabType = tabType;
        }

        public static ChannelTabTypeEnum getChannelTabTypeEnum(int type) {
            // Only 1 maps to RECOMMEND; every other int, such as 0 or 5, maps to LABEL, so there
            // is no unknown case.
            return type == RECOMMEND.tabType ? RECOMMEND:LABEL;
        }
    }

    /**
     * 频道中间排序方式
     */
    public enum ChannelFilterEnum {
        recommend(0),
        news(1),
        hots(2),
        shorts(3)
        ;

        private int mOrder;

        ChannelFilterEnum(int order) {
            this.mOrder = order;
        }
    }

    public enum SignEnum {
        OWN(1),
        VIP(2),
        /**
         * Codes are distinct powers of two, each occupying its own bit; getSign widens the int to
         * long.
         */
        P1080(4)
        ;
        private int mSign;
        SignEnum(int sign){
            mSign = sign;
        }

        public long getSign() {
            return mSign;
        }
    }

    /**
     * 类型
     */
    public enum CategoryTypeEnum{
        top(0),//顶部分类
        banner(1),//顶部Banner
        entrance(2),//快捷入口
        videoes(3),//视频列表
        parent(4),//父专辑
        subject(5),//专题
        dailyUpdate(6),//每日更新
        hot(7),//热点信息
        channel(8),//频道信息
        rank(9),//排行榜
        movie(10),//电影
        /**
         * Code 11 is unused, so codes jump from 10 to 12.
         */
        channelEntrance(12),//频道推荐功能入口
        userChannel(13),//频道推荐下个人信息
        guessYouLike(14),//猜你喜欢
        vip(15),//vip专区
        channelVideos(16),//频道Tab下动态的11条信息
        broadcast(17),//直播、回看信息
        topNotice(18),//顶通信息
        hotEntrance(19),//热点功能入口
        discovery(20),//发现页信息
        guideLink(21),//链接
        ;

        private int mType;
        /**
         * Keyed by constant name from toString, not by mType, so fromName("banner") finds banner
         * while "Banner" or "1" does not.
         */
        private static final  Map<String,CategoryTypeEnum> stringToEnum = new HashMap<>();
        static {
            CategoryTypeEnum[] vs = CategoryTypeEnum.values();
            for(int i = 0; i < vs.length; i++) {
                // Each name is unique, so no put overwrites another.
                stringToEnum.put(vs[i].toString(),vs[i]);
            }
        }
        CategoryTypeEnum(int type){
            mType = type;
        }

        /**
         * Returns null rather than a default for a name missing from the map or for input rejected
         * by StringUtils2.isEmpty, so callers must check for null.
         */
        public static CategoryTypeEnum fromName(String enumType) {
            if(!StringUtils2.isEmpty(enumType) && stringToEnum.containsKey(enumType)) {
                return stringToEnum.get(enumType);
            }
            return null;
        }
    }

    /**
     * frontPageTemplate 模板
     */
    public enum ContentTemplateEnum{
        A("A"),
        B("B"),
        C("C"),
        D("D"),
        E("E"),
        F("F"),
        G("G"),
        ;
        private String mTemplate;
        ContentTemplateEnum(String type){
            mTemplate = type;
        }

        public String getmTemplate() {
            return mTemplate;
        }
    }


    public enum CpEnum{
        /**
         * Apart from OTHER and MEIZU, codes are distinct powers of two from 1 to 64.
         */
        OTHER(-1), //暂时未公布出来的
        MEIZU(0), //目前可以提示
        LETV(1),
        SOHU(2),
        IQIYI(4),
        TUDOU(8),
        YOUKU(16),
        TENCENT(32),
        WEISHI(64)
        ;
        private int mCp;
        CpEnum(int cp){
            mCp = cp;
        }

        public int getmCp(){
            return mCp;
        }

        /**
         * Only 32 maps to TENCENT; every other value, including MEIZU's 0, LETV's 1 and OTHER's
         * -1, maps to YOUKU.
         */
        public static CpEnum changeCpEnum(int cp) {
            if(cp == TENCENT.getmCp()) {
                return TENCENT;
            }
            return YOUKU;
        }
    }

    /**
     * openType
     */
    public enum OpenTypeEnum{
        API(1),//页面用于展示跳转),跳elv,tv,webview
        BROWSER(2),//外链接，跳浏览器
        COLUMN(3),//栏目信息
        PLAY(4),//播放 (视频专辑集，在线视频播放页UI)
        DOWNLOAD(5),
        LOAD(6),
        TUDOUPLAY(7),//土豆联盟播放
        ACTIVITY(8);//活动
        private int mOpenType;
        /**
         * Filled in the static block below once all constants exist, keyed by toString, which for
         * these constants is the name.
         */
        private static final  Map<String,OpenTypeEnum> stringToEnum = new HashMap<>();
        static {
            OpenTypeEnum[] vs = OpenTypeEnum.values();
            for(int i = 0; i < vs.length; i++) {
                stringToEnum.put(vs[i].toString(),vs[i]);
            }
        }
        OpenTypeEnum(int openType){
            mOpenType = openType;
        }

        public int getmOpenType() {
            return mOpenType;
        }

        /**
         * Returns the constant name, e.g. "PLAY", which is exactly the key fromName expects, so
         * fromName(x.getmOpenTypeStr()) returns x.
         */
        public String getmOpenTypeStr(){
            return toString();
        }

        /**
         * Looks up by constant name, so a numeric open type such as "4" gives null rather than
         * PLAY.
         */
        public static OpenTypeEnum fromName(String enumType) {
            if(!StringUtils2.isEmpty(enumType) && stringToEnum.containsKey(enumType)) {
                return stringToEnum.get(enumType);
            }
            return null;
        }


    }

    /**
     * Content类
     */
    public enum ContentEnum{
        VIDEO("1"),
        ALBUM("2"),
        ADVERTISMENT("3"),
        SUBJECT("4"),
        LABEL("5"),
        LOCAL_VIDEO("6"),
        /**
         * Code "7" is unused.
         */
        LIVETELECAST("8"),
        USERCHANNEL("9"),
        CATEGORY("10"),
        COMMENT("11"),
        CALENDAR("12"),
        ALBUM_COLUMN("13"),
        FEED_PAGE("14"),
        ACTIVITY_PAGE("15");//App运营活动
        private String mContent;
        private static final  Map<String,ContentEnum> stringToEnum = new HashMap<>();
        static {
            ContentEnum[] vs = ContentEnum.values();
            for(int i = 0; i < vs.length; i++) {
                stringToEnum.put(vs[i].toString(),vs[i]);
            }
        }
        ContentEnum(String type){
            mContent = type;
        }

        public String getmContent() {
            return mContent;
        }

        /**
         * Keyed by name, not by mContent: fromName("VIDEO") gives VIDEO but fromName("1") gives
         * null.
         */
        public static ContentEnum fromName(String enumType) {
            if(!StringUtils2.isEmpty(enumType) && stringToEnum.containsKey(enumType)) {
                return stringToEnum.get(enumType);
            }
            return null;
        }
    }


}
