/*
 * Collects the app's shared constants in one class: integer result codes grouped into numbered
 * module blocks, flag and type markers, sign-in and setup strings, and default map values. Each
 * code block has a base value, and its codes count up from that base. A code only has meaning when
 * it is compared against the same named constant, so the values inside each block must stay
 * distinct. The nested classes group related markers. They are reached statically, as in
 * Constant.Flag.SUCCESS, because compile-time constants need no enclosing instance. The int and
 * String constants are compile-time constants, so their values are copied into any class that uses
 * them, and changing a value means recompiling those classes.
 */
package com.fennevex.ldriver.model.config;

/**
 * 用户使用的常量信息都放到这个类里面
 */
public class Constant {
	/**
	 * This is a boxed Integer rather than an int, so unlike the int codes below it is not a
	 * compile-time constant. It is read at run time and unboxes when it is used in int arithmetic.
	 */
	public static final Integer TIME = 5000;
	/**
	 * 当enum 返回的是flag的数据的时候统一处理到Flag里面
	 */
	public class Flag{
		/**
		 * The flag values are negative, so they sit outside every positive block below (10000 and
		 * up). A flag result therefore cannot be mistaken for a module code.
		 */
		public static final int SUCCESS = -999;
		public static final int FAILD = -1000;
	}
	/*RefConstant BEGIN*/
	
	/*RefModule BEGIN*/	
	public static final int BASE_MODULE = 10000;
	/*RefModule END*/
	
	/*AsyncHttp BEGIN*/
	public static final int BASE_GETDATA_MODULE = 12000;
	/**
	 * The AsyncHttp codes are BASE_GETDATA_MODULE plus 1, 2 and 3. For example, 12000 + 3 = 12003
	 * is the time-out code.
	 */
	public static final int BASE_GETDATA_CHANNELCONTENT_DONE = 12001;
	public static final int BASE_GETDATA_NO_INTERNET = 12002;
	public static final int BASE_GETDATA_TIME_OUT = 12003;
	
	/**
	 * These error codes live in their own small range around zero, apart from the module blocks.
	 * The unknown case takes 0, the time-out case -1 and the server-error case -2.
	 */
	public class VolleyError{
		public static final int VOLLEY_ERROR_TIME_OUT = -1;
		public static final int VOLLEY_ERROR_SERVER_ERROR = -2;
		public static final int VOLLEY_ERROR_UNKNOW = 0;
	}
	
	/*AsyncHttp END*/
	/*NetWork BEGIN*/
	public static final int BASE_NET_MODULE = 11000;
	/**
	 * The network codes use the 11000 block. That block is numerically below the AsyncHttp 12000
	 * block even though it is declared after it.
	 */
	public static final int NET_NO_INTERNET = 11001;
	public static final int NET_CONN_INTERNET = 11002;
	
	/*NetWork END*/
	/*Map BEGIN*/
	public static final int BASE_MAP_REF = 22000;
	/**
	 * The map codes fill 22001 to 22024 with no gaps. The offline-map code takes the last value,
	 * 22024, even though it is declared between 22009 and 22010, so the next free map code is
	 * 22025.
	 */
	public static final int MAP_REF_POI_SEARCH_FINISH = 22001;
	public static final int MAP_REF_MARKER_CLICKER = 22002;
	public static final int MAP_REF_INFOWINDOW_CLICKER = 22003;
	public static final int MAP_REF_LOCATION_SUCCESS = 22004;
	public static final int MAP_REF_ROUTE_PLAN_SUCCESS = 22005;
	public static final int MAP_REF_SEARCH_RESULT = 22006;
	public static final int MAP_REF_INPUTTIPS = 22007;
	public static final int MAP_REF_INPUTTIP_REMATCH = 22008;
	public static final int MAP_REF_SEARCH_FAIL = 22009;
	public static final int MAP_REF_OFFLINEMAP_GET_ALLCITY = 22024;
	public static final int MAP_REF_ROUTE_NAVI_SUCCESS = 22010;
	public static final int MAP_REF_CLEAR_ROUTE_SUCCESS = 22011;
	public static final int MAP_REF_SHOW_DIALOG = 22012;
	public static final int MAP_REF_DISMISS_DIALOG = 22013;
	public static final int MAP_REF_MAP_CLICK = 22014;
	public static final int MAP_REF_MAP_CAMERA_CHANGE = 22015;
	public static final int MAP_REF_MAP_CAMERA_CHANGE_FINISH = 22016;
	public static final int MAP_REF_POI_SEARCH_FINISH_FAILD = 22017;
	public static final int MAP_REF_REAL_PICTURE_SUCCESS = 22018;
	public static final int MAP_REF_REAL_PICTURE_NO_DATA = 22019;
	public static final int MAP_REF_REAL_PICTURE_FAILD = 22020;
	public static final int MAP_REF_GET_MEMBER_POSITION_SUCCESS = 22021;
	public static final int MAP_REF_GET_MEMBER_POSITION_FAILD = 22022;
	public static final int MAP_REF_MAP_TOUCH = 22023;
    /**
     * These line codes belong to the 21000 block (BASE_LINE_REF below) even though they are
     * declared inside the Map section. They cover 21001 to 21009, and the same block continues up
     * to 21028 further down.
     */
    public static final int LINE_REF_GET_LINE_DATA_SUCCESS = 21001;
    public static final int LINE_REF_GET_TRIP_DATA_SUCCESS = 21002;
    public static final int LINE_REF_GET_FOOD_DATA_SUCCESS = 21003;
    public static final int LINE_REF_GET_LINE_IMG_SUCCESS = 21004;
    public static final int LINE_REF_GET_HOTEL_DATA_SUCCESS = 21005;
    public static final int LINE_REF_LOAD_DATA_SUCCESS = 21006;
    public static final int LINE_REF_GET_WATCH_LIST_DATA_SUCCESS = 21007;
    public static final int LINE_REF_GET_WATCH_DATA_SUCCESS = 21008;
    public static final int LINE_REF_GET_PATH_WAY_SUCCESS = 21009;
    /**
     * 线路模块基数
     */
    public static final int BASE_LINE_REF = 21000;
    /**
     * The destination block and the comment-info block follow the same base-plus-offset pattern,
     * at 23000 and 24000.
     */
    public static final int BASE_DESTINATION_REF = 23000;
    public static final int DESTINATION_REF_GET_IMG_SUCCESS = 23001;
    public static final int DESTINATION_REF_GET_IMG_FAILD = 23002;
    public static final int DESTINATION_REF_GET_POINT_SUCCESS = 23003;
    
    public static final int BASE_COMMENTINFO_REF = 24000;
    public static final int COMMENTINFO_REF_GET_INFO_SUCCESS = 24001;
    public static final int COMMENTINFO_REF_GET_INFO_SUCCESS_NO_DATA = 24002;
    
    
	/*Map END*/
    /*Base BEGIN*/
    public static final int BASE_REF = 20000;
    /**
     * These codes sit under BASE_REF (20000), but their values fill 21010 to 21028 in the line
     * block, mixed in with the line codes above. Taken together, 21001 to 21028 are each used
     * once, so a new code here must avoid that whole range.
     */
    public static final int REF_GET_MUSIC_LIST_SUCCESS = 21013;
    public static final int REF_MUSIC_INFO = 21014;
    public static final int REF_MUSIC_PLAY = 21015;
    public static final int REF_MUSIC_PLAY_TIME = 21016;
    public static final int LINE_REF_GET_FOOD_DATA_FAILD = 21011;
    public static final int LINE_REF_GET_LINE_IMG_FAILD = 21017;
    public static final int REF_MUSIC_PLAY_POSITION = 21018;
    public static final int REF_OPEN_CITY = 21019;
    public static final int REF_MUSIC_PLAY_PAUSE = 21020;
    public static final int REF_MUSIC_PROGRESS = 21021;
    public static final int REF_MUSIC_BUFFERED_POSITION_PROGRESS = 21022;
    public static final int REF_MUSIC_CURRENT_POSITION = 21023;
    public static final int REF_MUSIC_DURATION = 21024;
    public static final int REF_MUSIC_NEXT = 21026;
    public static final int REF_MUSIC_UP = 21025;
    public static final int REF_MUSIC_PRO = 21027;
    public static final int REF_MUSIC_TOPIC = 21028;
    public static final int LINE_REF_GET_CITY_DATA_SUCCESS = 21012;
    public static final int USER_REF_GET_STOP_PLACE_SUCCESS = 21010;
    
    /**
     * The user codes fill 25001 to 25049, with every value used once. Declaration order differs
     * from numeric order: 25022, 25036 and 25037 to 25049 are declared out of sequence. Check the
     * highest value, 25049, before adding a new code.
     */
    public static final int BASE_USER_REF = 25000;
    public static final int USER_REF_LOGIN_SUCCESS = 25001;
    public static final int USER_REF_LOGIN_FAILD = 25002;
    public static final int USER_REF_GET_FANS_SUCCESS = 25003;
    public static final int USER_REF_GET_FOLLOW_SUCCESS = 25004;
    public static final int USER_REF_GET_FANS_FAILD = 25005;
    public static final int USER_REF_GET_FOLLOW_FAILD = 25006;
    public static final int USER_REF_GET_MESSAGE_SUCCESS = 25007;
    public static final int USER_REF_GET_MESSAGE_FAILD = 25008;
    public static final int USER_REF_GET_MESSAGE_LIST_SUCCESS = 25009;
    public static final int USER_REF_GET_MESSAGE_LIST_FAILD = 25010;
    public static final int USER_REF_GET_USER_CENTER_SUCCESS = 25011;
    public static final int USER_REF_GET_USER_CENTER_FAILD = 25012;
    public static final int USER_REF_GET_USER_ROUTELIST_SUCCESS = 25013;
    public static final int USER_REF_GET_USER_ROUTELIST_FAILD = 25014;
    public static final int USER_REF_GET_USER_LINE_DETAIL_SUCCESS = 25015;
    public static final int USER_REF_GET_USER_LINE_DETAIL_FAILD = 25016;
    public static final int USER_REF_GET_USER_ALL_GROUP_SUCCESS = 25017;
    public static final int USER_REF_GET_USER_ALL_GROUP_FAILD = 25018;
    public static final int USER_REF_GET_USER_GROUP_OPEN_SUCCESS = 25019;
    public static final int USER_REF_GET_USER_GROUP_CLOSED_SUCCESS = 25020;
    public static final int USER_REF_GET_USER_GROUP_FAILD = 25021;
    
    public static final int USER_REF_GET_USER_COLLECTION_DESTINATION_SUCCESS = 25023;
    public static final int USER_REF_GET_USER_COLLECTION_DESTINATION_FAILD = 25024;
    public static final int USER_REF_GET_USER_COLLECTION_LINE_SUCCESS = 25025;
    public static final int USER_REF_GET_USER_COLLECTION_LINE_FAILD = 25026;
    public static final int USER_REF_GET_USER_PHOTOS_LIST_SUCCESS = 25027;
    public static final int USER_REF_GET_USER_PHOTOS_LIST_FAILD = 25028;
    public static final int USER_REF_WX_GET_ACCESS_TOKEN_SUCCESS = 25029;
    public static final int USER_REF_WX_GET_ACCESS_TOKEN_FAILD = 25030;
    public static final int USER_REF_WX_CHECK_ACCESS_TOKEN_SUCCESS = 25031;
    public static final int USER_REF_WX_CHECK_ACCESS_TOKEN_FAILD = 25032;
    public static final int USER_REF_WX_LOGIN_SUCCESS = 25033;
    public static final int USER_REF_WX_LOGIN_FAILD = 25034;
    public static final int USER_REF_LOGIN_OUT_SUCCESS = 25035;
    
    public static final int USER_REF_GET_USER_PHOTOS_LIST_SUCCESS_NO_DATA = 25037;
    public static final int USER_REF_GET_UPDATE_INFO_SUCCESS = 25047;
    public static final int USER_REF_GET_UPDATE_INFO_FAIL = 25048;
    public static final int USER_REF_GET_MESSAGE_LIST_NO_DATA = 25049;
    public static final int USER_REF_GET_INTERACTION_DATA_SUCCESS = 25043;
    
    public static final int USER_REF_UPDATE_POSITION = 25022;
    
    public static final int USER_REF_GET_DATA_NULL = 25036;
    
    public static final int USER_REF_GET_FANS_SUCCESS_NO_DATA = 25039;
    public static final int USER_REF_GET_FOLLOW_SUCCESS_NO_DATA = 25040;
    public static final int USER_REF_GET_PHOTOS_DETAIL_SUCCESS = 25041;
    public static final int USER_REF_GET_PHOTOS_DETAIL_FAILD = 25042;
    public static final int USER_REF_GET_INTERACTION_DATA_FAILD = 25044;
    public static final int USER_REF_GET_USER_ALL_GROUP_SUCCESS_NO_DATA = 25038;
    public static final int USER_REF_GET_INTERACTION_CHANNEL_SUCCESS = 25045;
    public static final int USER_REF_GET_INTERACTION_CHANNEL_FAILD = 25046;
	
	/*Base End*/
	
	/*RefConstant END*/
    
    
    
    /**********************************不在分类中的常量***********************************/
    //北京区号
    public static final String BEIJING = "010";
    //北京市名称
    public static final String BEIJINGSHI = "北京市";
    /**
     * 新浪
     */
    public static final String WB_APPKEY = "YOUR_WB_APPKEY";
    /**
     * Holds one comma-separated list of scope names. Every piece is a literal, so the
     * concatenation is folded at compile time into a single constant string, and the commas
     * between pieces must stay inside the literals.
     */
    public static final String SINA_SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    public static final String WB_SECRET = "YOUR_WB_SECRET";
    
    public static final String REDIRECT_URL = "http://www.sina.com";
    /**
     * 微信
     */
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";
    

    /**
     * QQ
     */
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    
    /**
     * Bugly
     */
    public static final String BUGLY_ID = "YOUR_BUGLY_ID";
    
    
    /**
     * 初始化的userID
     */
    public static final String DefUserId = "-1";
    
    
    /**
     * These are display headings, and the value is the text itself. Any lookup that compares
     * against them depends on the exact characters.
     */
    public class ExtraTitle{
        public static final String CITY = "城市气质";
        public static final String TOURIST = "最佳旅游季";
        public static final String LINE_OVERVIEW = "线路概述";
        public static final String NATURAL = "自然形态";
        public static final String HOT_TIP = "特别提示";
        public static final String HISTORY= "历史文化";
        public static final String CULTURAL_BG = "人文背景";
        public static final String EQUIPMENT = "推荐装备";
    }
    
    /**
     * Type holds two independent sets of markers: String values ("0" to "5", plus "fans" and
     * "follow") and int values 1 to 17. DESTINATION "1" and FOOD 1 do not clash, because a String
     * never equals an int.
     */
    public class Type{
        /**
         * The digit markers run from "0" to "5", and each digit is used once, even though they are
         * declared out of order.
         */
        public static final String WHOLE = "0";
        /**
         * 驾友团需要一个标识。。。
         **/
        public static final String SELF_DRIVER_GROUP = "3";
        /**
         * 可采纳需要一个标识。。。
         **/
        public static final String SELECTED = "4";
        /**
         * 互动需要一个标识。。。
         **/
        public static final String INTERACTION = "5";
        /**
         * 线路专属的标识
         **/
        public static final String LINE = "2";
        /**
         * 这个标识是目的地专属的
         */
        public static final String DESTINATION = "1";
        /**
         * 粉丝或者关注的标识
         */
        public static final String FANS = "fans";
        /**
         * Unlike the digit markers, the fans and follow markers are words. Code that matches
         * markers has to compare Strings with equals, not treat them as numbers.
         */
        public static final String FOLLOW = "follow";
        /**
         * Type
         */
        public static final int COLLECTION = 10;
        
        /**
         * The int categories 1 to 17 are each used once. COLLECTION takes 10, between MY_LINE 9
         * and COLLECTION_LINE 11. COLLECTION_GD takes 17 even though it is declared before 13 to
         * 16, so the next free value is 18.
         */
        public static final int FOOD = 1;
        public static final int CULTURE = 2;
        public static final int SHOP = 3;
        //特色
        public static final int SPECIAL = 4;
        public static final int YULE = 5;
        public static final int HOTEL = 6;
        //目的地
        public static final int MDD = 7;
        public static final int KANDIAN = 8;
        public static final int MY_LINE = 9;
        public static final int COLLECTION_LINE = 11;
        public static final int COLLECTION_DESTINATION = 12;
        public static final int COLLECTION_GD = 17;
        public static final int COLLECTION_OWN_POINT = 13;
        public static final int COLLECTION_PHOTOS = 14;
        public static final int COLLECTION_CAMP = 15;
        public static final int COLLECTION_PARKING = 16;
    }
    
    
    /**
     * This is a bare file name with no directory part. Where the file ends up depends on the code
     * that opens it.
     */
    public static final String MAPDATEBAE = "map_usrdata.db";
	/**
	 * A boxed Double pair giving a default position, latitude first and then longitude, in decimal
	 * degrees. Because they are objects, they are not copied into callers the way the int and
	 * String constants are, and they unbox when used in double arithmetic.
	 */
	public static final Double LAT = 39.925846;
	public static final Double LON = 116.432765;

}
