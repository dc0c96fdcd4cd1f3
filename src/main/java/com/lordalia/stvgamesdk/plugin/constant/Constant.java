/*
 * Holds the shared constants the plugin reads: feature switch keys, platform names, yes/no flags
 * in string and Integer form, order status, discount and payment codes, product categories, fund
 * account types, download action names, preference and presenter keys, content URIs, a public key
 * string and counterpart status codes. Nothing here has behavior, and every field is static final.
 * Changing a value changes every place that compares against it, including any value that has
 * already been stored or sent elsewhere under the old text.
 */
package com.lordalia.stvgamesdk.plugin.constant;

public class Constant {
    /**
     * The URL ends with the eventId query key and its equals sign, so a value appended directly
     * completes it.
     */
    public static final String QR_URL = "https://www.qr-host.example/h5/crosEnd/?eventId=";
    public static final String CLOSE_PAGE_ACTION = "com.lordalia.close.page";
    public static final int QR_RADIUS = 6;
    /**
     * The string values of these SWITCH_ keys do not always match the field names: SWITCH_DOWNLOAD
     * is "downwhole", SWITCH_QUESTION is "questionnaire" and SWITCH_RESOLUTION is
     * "switchResolution". Code that matches keys sees only the string.
     */
    public static final String SWITCH_DOWN_PHGAME = "downPHGame";
    public static final String SWITCH_XIAOY_GAMES = "xiaoyGames";
    public static final String SWITCH_DOWNLOAD = "downwhole";
    public static final String SWITCH_HELP = "help";
    public static final String SWITCH_STRATEGY = "strategy";
    public static final String SWITCH_SETTING = "setting";
    public static final String SWITCH_CLOUD_GAMING_MEMBERSHIP = "cloud_gaming_membership";
    public static final String SWITCH_COUPON = "coupon";
    public static final String SWITCH_GIFT_PACKAGE = "giftPackage";
    public static final String SWITCH_POINTS = "points";
    public static final String SWITCH_WALLET = "wallet";
    public static final String SWITCH_MESSAGE_BOX = "messageBox";
    public static final String SWITCH_MORE_GAMES = "moreGames";
    public static final String SWITCH_QUESTION = "questionnaire";
    public static final String SWITCH_MEETACG = "meetacg";
    public static final String SWITCH_SYNC = "sync";
    public static final String SWITCH_RESOLUTION = "switchResolution";
    public static final String SWITCH_WEBACTIVITY = "webActivity";
    public static final String ALL="all";//游戏管理查看所有游戏
    public static final String GAME_RUNNING="game_running";
    public static final String GAME_LAUNCH="game_launch";
    public static final String H5_CLOUD="h5_cloud";//h5闪玩 打开云游戏
    public static final String MINE_CENTER="mine_center";//h5闪玩 我的页面
    public static final String CLOUD_GAME_CENTER="cloudGameCenter";//h5闪玩 云游戏界面
    public static final String GAME_BOOSTER = "gameBooster";//游戏加速
    public static final String SWITCH_SHARE = "share";//分享大厅
    public static final String GAME_LOCAL_START_TYPE="local_start_type";//统计本地游戏的启动方式
    // 是否 打开
    public static final String FLAG_YES = "Y";
    /**
     * FLAG_NO pairs with FLAG_YES as the "N"/"Y" string form of a flag. The Integer YES and NO
     * below carry the same meaning as 1 and 0, so pick the form that matches the value being
     * compared.
     */
    public static final String FLAG_NO = "N";
    // 游戏 平台
    public static final String ANDROID = "android";
    public static final String IOS = "ios";
    public static final String CLOUD = "cloud";
    public static final String TV = "tv";
    public static final String PHONE = "phone";
    public static final String IM = "im";
    public final static String HAS_CHECKED_PRIVACY = "has_checked_privacy";
    public final static String USER_INFORMATION_PROTECTION = "user_information_protection";

    public static final String PHONE_NUMBER = "LoginSmsWindowNumber";

    // 用户VIP过期的key
    public static final String VIP_EXPIRED_KEY = "vip_expired_key";
    // 是否 打开
    public static final Integer YES = 1;
    /**
     * NO is 0 and YES is 1. N0_VALUE below, spelled with a zero, is -1 and marks that no order is
     * current, outside the 1 to 3 range of the ORDER_STATUS codes.
     */
    public static final Integer NO = 0;
    // 当前没有订单
    public static final Integer N0_VALUE = -1;

    public static final int DELAY = 1;
    public static final int PERIOD = 1;

    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    public static final String SUCCESS = "success";

    // 导购下单 订单的状态
    public static final Integer ORDER_STATUS_CREATE = 1; // 创建订单
    public static final Integer ORDER_STATUS_CONFIRM = 2; // 订单确认
    public static final Integer ORDER_STATUS_PAYMENT = 3; // 订单支付成功
    public static final Integer ORDER_STATUS_COMPLETE = 3; // 订单完成

    // 订单优惠类型:1-y币优惠；2-优惠券优惠
    public static final Integer ORDER_PAY_TYPE_YCION = 1; // Y币优惠
    /**
     * ORDER_PAY_TYPE_RCION below continues this Integer numbering at 3, but it names a payment
     * method, not a discount type.
     */
    public static final Integer ORDER_PAY_TYPE_COUPON = 2; // 优惠券优惠

    // 导购下单 支付方式
    public static final Integer ORDER_PAY_TYPE_RCION = 3; // 人民币支付

    // 导购 商品的分类
    public static final String COMMON_RECHARGE = "R"; // 普通充值
    /**
     * These R and C letters are product categories. The same letters come back below with other
     * meanings: C as the coupon discount type and R as the requested price source. Compare a value
     * only against its own group.
     */
    public static final String COMMON_CONSUME = "C"; // 普通消费
    // 支付类型:人民币；Y币支付
    public static final String PAY_Y_CION = "Y_CION";
    /**
     * PAY_RMB's value is "R_CION", while the fund types below use "R_COIN" and "Y_COIN". The
     * spellings differ, so a payment value never equals a fund value.
     */
    public static final String PAY_RMB = "R_CION";

    // 订单优惠类型:Y-y币优惠；C-优惠券优惠
    public static final String DISCOUNT_TYPE_YCION = "Y";
    public static final String DISCOUNT_TYPE_COUPON = "C";

    // 默认折扣 100%
    public static final Double DEFAULT_DISCOUNT_RATE = 1.00;
    // 折扣订单：订单价格来源:S-本地配置；R-请求结果
    public static final String ORDER_PRICE_TYPE_SOURCE = "S";
    /**
     * S means the order price came from local configuration and R that it came from a request
     * result. DEFAULT_DISCOUNT_RATE above is 1.00, which is full price.
     */
    public static final String ORDER_PRICE_TYPE_REQUEST = "R";

    // 导购加币 资金账户类型
    public static final String FUND_TYPE_YCOIN = "Y_COIN"; // Y币
    public static final String FUND_TYPE_RCOIN = "R_COIN"; // R币

    /**
     * Base64 key text kept as one unbroken string; any edit to it, even whitespace, breaks the
     * key.
     */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+2QgIIaEwf1cCwBviWH86ZIHKbc7cV9+FFnjfG09bflRI0bsVy0HbRTo6q/OEZ13b6Q6YSiidUkRigSrmxCM3w6QI/OQ6V31Sl5nvqbmp8ucqcQZNW6JSgZuh6xjOBwfJdWvAlpaw8lWWRYHVlfCz4PTRhmdDLoa64WPxB/mY8QIDAQAB";

    // 小翼游戏大厅
    public static final String X_Y_GAME_HELL_PACKAGE_NAME = "com.lordalia.xiaoy";
    /**
     * Two alternative package names. GAME_CONTENT_URI and GAME_CONTENT_URI_M below use the same
     * two names as their provider authorities, each ending in the /game path.
     */
    public static final String X_Y_GAME_HELL_PACKAGE_NAME_M = "com.xy51.xiaoy";
    public static final String CHECK_Y_GAME_HALL_UPDATE = "check_y_game_hall_update";//小Y游戏大厅 更新app
    public static final String DOWNLOAD_Y_GAME_HALL = "download_y_game_hall";//小Y游戏大厅 下载app
    public static final String OPEN_Y_GAME_HALL = "open_y_game_hall";//小Y游戏大厅 打开
    public static final String INSTALL_Y_GAME_HALL = "install_y_game_hall"; // 小Y游戏大厅 安装app
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_PROGRESS = "key_progress";
    /**
     * Action names for download start, progress change, fail and end. KEY_PACKAGE_NAME and
     * KEY_PROGRESS above are the keys that go with them.
     */
    public static final String ACTION_STV_GAME_DOWNLOAD_START = "ACTION_stv_game_download_start";
    public static final String ACTION_STV_GAME_DOWNLOAD_PROGRESS_CHANGE = "ACTION_stv_game_download_progress_change";

    public static final String ACTION_STV_GAME_DOWNLOAD_FAIL = "ACTION_stv_game_download_fail";
    public static final String ACTION_STV_GAME_DOWNLOAD_END = "ACTION_stv_game_download_end";
    public static final String PRESENTER_GET_HANG_UP_CONFIG = "presenter_get_hang_up_config"; // 获取主页挂载xml
    public static final String PRESENTER_GET_COMPLETE_USER_INFO = "presenter_get_complete_user_info"; // 获取完整用户数据

    public static final String KEY_Y_GAME_HALL_DOWNLOAD_ID = "key_y_game_hall_download_id";
    /**
     * 配置 - 主页挂载
     */
    public static final String MAIN_CONFIG_COUNTER_PART_HANG_UP = "counterPartHangUp";
    public static final String COUNTERPART_PREFIX = "power_layer";
    public static final String HANG_UP_LAYER_FARM = "layer_farm";

    public static final String GAME_LAUNCH_FAIL_COUNT = "game_launch_fail_count";
    public static final String GAME_LAUNCH_FAIL_NO_REMIND = "game_launch_fail_no_remind";
    public static final String SAVE_TO_LOCAL = "STR_TEMP";
    public static final String GAME_CONTENT_URI = "content://com.lordalia.xiaoy.provider.StartGameProvider/game";
    public static final String GAME_CONTENT_URI_M = "content://com.xy51.xiaoy.provider.StartGameProvider/game";
    public static final String TIPS_BIND_PHONE = "tips_bind_phone";
    /**
     * Counterpart status codes run from 0 to 3: idle, not downloaded, not installed and not
     * activated.
     */
    public static final int COUNTERPART_STATUS_IDLE = 0;
    public static final int COUNTERPART_STATUS_NOT_DOWNLOAD = 1;
    public static final int COUNTERPART_STATUS_NOT_INSTALL = 2;
    public static final int COUNTERPART_STATUS_NOT_ACTIVATE = 3;
    public static final String GAME_LAUNCH_IS_FORCED_TYPE = "is_forced_startType"; // 游戏启动：方式

}
