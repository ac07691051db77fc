/*
 * Gathers the shared constants: login screen tags, on/off flags, login types, keys and codes for
 * reading server replies, request parameter names, full request addresses and keys for stored
 * values. Every member is a compile-time constant except defaultValue, which any code can reassign
 * at run time. Several strings recur across the nested classes, for example "token" in
 * ResponseKey, ParamKey and PrefKey, so one key can be reached under more than one name.
 */
package com.dorvolin.sdk.constants;

public class SdkConfig {
    /**
     * Not final, so any assignment changes the value every later reader sees; it starts equal to
     * Flag.ENABLED, both being "1".
     */
    public static String defaultValue = "1";

    /**
     * Each value is the lower-case form of its constant name, and all eleven are distinct;
     * RETRIEVE_PWD_TAG and RETRIEVE_PWD2_TAG differ only by the digit.
     */
    public static class LoginTag {
        public static final String QUICK_LOGIN_TAG          = "quick_login_tag";
        public static final String CHOOSE_LOGIN_TAG         = "choose_login_tag";
        /**
         * Ends in "_tag", so it never equals LoginType.PHONE_LOGIN ("phone_login"), and the two
         * are not interchangeable.
         */
        public static final String PHONE_LOGIN_TAG          = "phone_login_tag";
        public static final String ACCOUNT_LOGIN_TAG        = "account_login_tag";
        public static final String DYNAMIC_LOGIN_TAG        = "dynamic_login_tag";
        public static final String SAVE_GUEST_ACCOUNT_TAG   = "save_guest_account_tag";
        public static final String CERTIFICATION_TAG        = "certification_tag";
        public static final String RETRIEVE_PWD_TAG         = "retrieve_pwd_tag";
        public static final String RETRIEVE_PWD2_TAG        = "retrieve_pwd2_tag";
        public static final String ACCOUNT_REGISTER_TAG     = "account_register_tag";
        public static final String WEBVIEW_TAG              = "webview_tag";
    }
    /**
     * Flag values are strings, not booleans or ints, so checks must use equals against "1" or "0";
     * any other string matches neither.
     */
    public static class Flag {

        public static final String ENABLED      = "1";
        public static final String DISABLED     = "0";
    }
    /**
     * These are the same three strings as ParamKey.REG, BIND_PHONE and PHONE_LOGIN; changing one
     * side without the other would make the two names stand for different values.
     */
    public static class LoginType {
        public static final String REG          = "reg";
        public static final String BIND_PHONE   = "bind_phone";
        public static final String PHONE_LOGIN  = "phone_login";
    }

    /**
     * Mixes reply field names with the values they are compared to: string keys, int result codes
     * and the yes/no strings.
     */
    public static class ResponseKey{

        public static final String TOKEN            = "token";
        public static final String CODE             = "code";

        public static final String STATE            = "state";
        public static final String MSG              = "msg";
        public static final String DATA             = "data";
        /**
         * USERNAME has the same text as ParamKey.USERNAME, and ACCOUNT the same as
         * PrefKey.ACCOUNT; they are separate constants with equal strings.
         */
        public static final String USERNAME             = "username";
        public static final String ACCOUNT             = "account";
        public static final String PIC             = "pic";

        /**
         * "h5_game_url" is not ParamKey.H5_URL ("h5_url"), so the two keys cannot stand in for
         * each other.
         */
        public static final String H5_GAME_URL              = "h5_game_url";

        /**
         * SUCCESS is the only positive code, and the five codes below it are all negative and
         * distinct. A single comparison with SUCCESS therefore separates success from every listed
         * failure code.
         */
        public static final int SUCCESS             = 1;
        public static final int ERROR_CODE_1001     = -1001;
        public static final int ERROR_CODE_1002     = -1002;
        public static final int ERROR_CODE_1005     = -1005;
        public static final int ERROR_CODE_1010     = -1010;
        public static final int NETWORK_UNAVAILABLE = -404;

        /**
         * Compared as text; both are lower case, so a value in other casing matches neither unless
         * compared ignoring case.
         */
        public static final String YES = "yes";
        public static final String NO  = "no";

    }


    /**
     * Some constant names differ from their strings: VERSION_NAME is "version_no", OPEN_ID is
     * "openid", REAL_NAME is "realname" and ID_CARD is "idcard". The string, not the constant
     * name, is what ends up as the key.
     */
    public static class ParamKey {
        public static final String TOKEN                = "token";
        public static final String VERSION_NAME         = "version_no";
        public static final String NET_TYPE             = "net_type";
        public static final String SSID                 = "ssid";
        public static final String ISP                  = "isp";
        public static final String SCREEN_SIZE          = "screen_size";
        public static final String PLATFORM             = "platform";
        public static final String IS_ROOT              = "is_root";
        public static final String IMSI                 = "imsi";
        /**
         * "sdk_token" and TOKEN ("token") are separate keys; a value set under one is not found
         * under the other.
         */
        public static final String SDK_TOKEN            = "sdk_token";
        public static final String TIME                 = "time";
        public static final String PASSWORD                 = "password";
        public static final String PHONE                    = "phone";
        public static final String REG_TYPE                 = "reg_type";
        /**
         * Shares its text with ResponseKey.CODE, just as TOKEN does with ResponseKey.TOKEN and
         * PrefKey.TOKEN; changing one string leaves the others as they were.
         */
        public static final String CODE                     = "code";
        public static final String AUTO_REG                 = "auto_reg";
        public static final String IS_LOGIN                 = "is_login";
        public static final String OPENPLATFORM             = "openplatform";

        public static final String MAC                  = "mac";
        public static final String OPEN_ID              = "openid";
        public static final String USER_ID              = "user_id";
        public static final String USERNAME              = "username";
        public static final String USER_TYPE            = "user_type";
        public static final String KEY                  = "key";
        /**
         * Two sets of role keys exist: ROLE_ID and LEVEL here ("role_id", "level"), and
         * GAME_ROLE_ID and GAME_ROLE_LEVEL below ("game_role_id", "game_role_level"). They are
         * distinct strings and not aliases.
         */
        public static final String ROLE_ID              = "role_id";
        public static final String LEVEL                = "level";
        public static final String SERVER_ID             = "server_id";
        public static final String LOGIN_TIME             = "login_time";
        public static final String DEVICE_ID             = "device_id";
        public static final String APP_ID             = "app_id";
        public static final String APP_CHANNEL             = "app_channel";
        public static final String DEVICE_NAME             = "device_name";
        public static final String MODEL             = "model";
        public static final String BRAND             = "brand";
        public static final String SYSTEM_VERSION             = "system_version";
        public static final String APP_VERSION             = "app_version";
        public static final String VERSION_CODE             = "version_code";
        public static final String APP_NAME             = "app_name";
        public static final String SDK_VERSION             = "sdk_version";
        public static final String PACKAGE_NAME             = "package_name";
        public static final String IMEI                     = "imei";
        public static final String OAID                     = "oaid";
        public static final String ANDROID_ID               = "android_id";
        public static final String LANGUAGE                 = "language";

        public static final String REG              = "reg";
        public static final String BIND_PHONE       = "bind_phone";        // 绑定手机号
        public static final String PHONE_LOGIN      = "phone_login";    // 手机号登录

        public static final String TYPE                  = "type";
        public static final String GAME_ROLE_ID         = "game_role_id";
        public static final String GAME_ROLE_NAME       = "game_role_name";
        public static final String GAME_ROLE_LEVEL      = "game_role_level";
        /**
         * CP_TRADE_SN and ORDER_SN are distinct keys, so each value must be put under its own one.
         */
        public static final String CP_TRADE_SN          = "cp_trade_sn";
        public static final String ORDER_SN             = "order_sn";
        public static final String MONEY                = "money";
        public static final String EXTINFO              = "extinfo";
        public static final String MONEY_TYPE           = "money_type";
        public static final String GOODS_ID             = "goods_id";
        public static final String GOODS_NAME           = "goods_name";
        public static final String GOODS_DESC           = "goods_desc";
        public static final String SERVER               = "server";

        public static final String H5_URL               = "h5_url";

        public static final String DATA                 = "data";
        /**
         * A separate key from PASSWORD ("password"), so both can sit in one request without one
         * overwriting the other.
         */
        public static final String NEW_PASSWORD         = "new_password";
        public static final String REAL_NAME            = "realname";
        public static final String ID_CARD              = "idcard";
        public static final String IS_PLATFORM          = "is_platform";

    }
    /**
     * Each address already holds a query with ct and ac values, so any further parameter must be
     * appended with '&' rather than '?'. Three hosts appear: the account host for most entries,
     * then the pay host and the partner host. These match ServerUrl's SY_USER_BASE_URL,
     * SY_CZ_BASE_URL and SY_PARTNER_BASE_URL, but the hosts are written out in full here, so
     * moving a host means editing both classes.
     */
    public static class Api {
        public static final String REGISTER                         = "https://account.gamehost.example/?ct=index&ac=reg";
        public static final String ROLE_LEVEL                       = "https://account.gamehost.example/?ct=index&ac=roleLevel";
        public static final String SUBMIT_UPDATE_DATA               = "https://account.gamehost.example/?ct=gengXin&ac=tiJiaoGengXinData";
        public static final String ACTIVE                           = "https://account.gamehost.example/?ct=index&ac=active";
        public static final String CHECK_USERNAME                   = "https://account.gamehost.example/?ct=index&ac=checkUsername";
        public static final String LOGIN                            = "https://account.gamehost.example/?ct=index&ac=login";
        public static final String PHONE_LOGIN                      = "https://account.gamehost.example/?ct=index&ac=phoneLogin";
        public static final String GUEST_LOGIN                      = "https://account.gamehost.example/?ct=index&ac=guestLogin";
        public static final String GUEST_USERNAME_CREATE            = "https://account.gamehost.example/?ct=index&ac=guestUsernameCreate";
        public static final String CHECK_OTHER_PLATFORM_REG         = "https://account.gamehost.example/?ct=index&ac=checkOtherPlatformReg";
        public static final String OTHER_PLATFORM_LOGIN             = "https://account.gamehost.example/?ct=index&ac=otherPlatformLogin";
        public static final String CHECK_TOKEN                      = "https://account.gamehost.example/?ct=index&ac=checkToken";
        public static final String AD_POST_DATA                     = "https://account.gamehost.example/?ct=ad&ac=postData";
        public static final String VERIFY_DYNAMIC_PASSWORD          = "https://account.gamehost.example/?ct=index&ac=verifyDynamicPassword";
        public static final String CREATE_ROLE                      = "https://account.gamehost.example/?ct=index&ac=createRole";
        public static final String ROLE_ONLINE                      = "https://account.gamehost.example/?ct=index&ac=roleOnline";
        public static final String SERVER_LOGIN                     = "https://account.gamehost.example/?ct=index&ac=serverLogin";
        public static final String EDIT_PWD                         = "https://account.gamehost.example/?ct=index&ac=editPwd";
        public static final String GET_ACCOUNT_INFO                 = "https://account.gamehost.example/?ct=index&ac=getAccountInfo";
        public static final String GET_ACCOUNT_INFO_BY_DEVICE       = "https://account.gamehost.example/?ct=index&ac=getAccountInfoByDeviceIdAndImei";
        public static final String SEND_SMS                         = "https://account.gamehost.example/?ct=index&ac=sms";
        public static final String CHECK_SMS                        = "https://account.gamehost.example/?ct=index&ac=checkSms";
        public static final String SEND_EDIT_PWD_SMS                = "https://account.gamehost.example/?ct=index&ac=sendEditPwdSms";
        public static final String CHECK_EDIT_PWD_SMS               = "https://account.gamehost.example/?ct=index&ac=checkEditPwdSms";
        public static final String GET_USER_INFO                    = "https://account.gamehost.example/?ct=user&ac=getUserInfo";
        public static final String CHECK_LOGIN_NOTICE               = "https://account.gamehost.example/?ct=notice&ac=checkLoginNotice";
        public static final String GET_HOT_NEW_GAME_NOTICE_LIST     = "https://account.gamehost.example/?ct=notice&ac=getHotNewGameNoticeList";
        public static final String CHECK_USER_GAME_NOTICE           = "https://account.gamehost.example/?ct=notice&ac=checkUserGameNotice";
        public static final String GET_SYS_INFO                     = "https://account.gamehost.example/?ct=sys&ac=getInfo";
        public static final String GET_GAME_INFO                    = "https://account.gamehost.example/?ct=sys&ac=getGameInfo";
        public static final String GET_ONLINE_KEFU_URL              = "https://account.gamehost.example/?ct=sys&ac=getOnlineKefuUrl";
        public static final String GET_REGEXP                       = "https://account.gamehost.example/?ct=sys&ac=getRegexp";
        /**
         * SUBMIT_UPDATE_DATA, CHECK_UPDATE and GET_PATCH share one ct value of their own; the
         * other account entries use index, user, sys, notice, push or ad.
         */
        public static final String CHECK_UPDATE                     = "https://account.gamehost.example/?ct=gengXin&ac=jianChaGengXin";
        public static final String SET_USER_DEVICE_ID               = "https://account.gamehost.example/?ct=push&ac=setUserDeviceId";
        public static final String VERIFY_IDCARD                    = "https://account.gamehost.example/?ct=user&ac=verifyIdcard";
        public static final String BIND_PHONE                       = "https://account.gamehost.example/?ct=user&ac=bindPhone";
        public static final String UNBIND_PHONE                     = "https://account.gamehost.example/?ct=user&ac=unbindPhone";
        public static final String BIND_ACCOUNT                     = "https://account.gamehost.example/?ct=user&ac=bindAccount";
        public static final String GET_BIND_STATE                   = "https://account.gamehost.example/?ct=user&ac=getBindState";
        public static final String GET_REAL_NAME_STATUS             = "https://account.gamehost.example/?ct=user&ac=getRealNameStatus";
        public static final String GET_REAL_NAME_INFO               = "https://account.gamehost.example/?ct=user&ac=getRealNameInfo";
        public static final String GET_PLAYER_STATE                 = "https://account.gamehost.example/?ct=user&ac=getPlayerState";
        public static final String GET_ACCOUNT_LIST                 = "https://account.gamehost.example/?ct=user&ac=getAccountList";
        public static final String GET_LOGIN_SESSION                = "https://account.gamehost.example/?ct=index&ac=getLoginSession";
        public static final String GET_USER_AGREEMENT               = "https://account.gamehost.example/?ct=sys&ac=getUserAgreement";
        public static final String GET_PATCH                        = "https://account.gamehost.example/?ct=gengXin&ac=huoQuBuDing";
        /**
         * The pay entries all use ct=index and differ only in ac, and the same holds for the
         * partner entries below.
         */
        public static final String PAY_QUERY                        = "https://pay.gamehost.example/?ct=index&ac=query";
        public static final String PAY_JC                           = "https://pay.gamehost.example/?ct=index&ac=jc";
        public static final String PAY_WEB                          = "https://pay.gamehost.example/?ct=index&ac=web";
        public static final String PAY_ORDER                        = "https://pay.gamehost.example/?ct=index&ac=payOrder";
        public static final String PARTNER_AUTH_AND_LOGIN           = "https://partner.gamehost.example/?ct=index&ac=authAndLogin";
        public static final String PARTNER_PO                       = "https://partner.gamehost.example/?ct=index&ac=po";
        public static final String PARTNER_ZFHD                     = "https://partner.gamehost.example/?ct=index&ac=zfhd";
        public static final String PARTNER_GET_ONLINE               = "https://partner.gamehost.example/?ct=index&ac=getOnline";
        public static final String PARTNER_NOTIFY_APP_STATUS        = "https://partner.gamehost.example/?ct=index&ac=notifyAppStatus";
    }
    /**
     * All values in this class are distinct, so no two constants read or overwrite the same stored
     * entry in one store; a new key has to keep that.
     */
    public static class PrefKey {
        /**
         * TOKEN and SDK_VERSION carry the same text as ParamKey.TOKEN and ParamKey.SDK_VERSION,
         * and BIND_PHONE below matches ParamKey.BIND_PHONE.
         */
        public static final String TOKEN                        = "token";
        public static final String PHONE_REG                    = "phone_reg";  // 是否手机注册
        public static final String SDK_VERSION                  = "sdk_version";  // sdk版本号

        public static final String SYSDK_USERNAME               = "sysdk_username";
        public static final String SSWL                         = "sswl";
        public static final String USER                         = "user";

        public static final String SAFE_APP_URL                 = "safe_app_url";  // 下载地址
        public static final String CUSTOMER_SERVICE_TEL         = "customer_service_tel";  // 客服电话
        /**
         * The six keys form three pairs of the same shape: the prefix reg_, login_ or pay_,
         * followed by idcard_check or idcard_force.
         */
        public static final String REG_IDCARD_CHECK             = "reg_idcard_check";  // 注册是否进入认证页
        public static final String REG_IDCARD_FORCE             = "reg_idcard_force";  // 注册是否能跳过认证页
        public static final String LOGIN_IDCARD_CHECK           = "login_idcard_check";  // 登录是否进入认证页
        public static final String LOGIN_IDCARD_FORCE           = "login_idcard_force";  // 登录是否能跳过认证页
        public static final String PAY_IDCARD_CHECK             = "pay_idcard_check";  // 支付是否进入认证页
        public static final String PAY_IDCARD_FORCE             = "pay_idcard_force";  // 支付是否能跳过认证页
        public static final String IS_OPEN_COMPLETE_USER_INFO   = "is_open_complete_user_info";  // 是否开启完善用户信息
        public static final String HOT_FIX_FILE_URL             = "hot_fix_file_url";  // 热更新文件路径
        public static final String HOT_FIX_FILE_MD5             = "hot_fix_file_md5";  // 热更新文件MD5
        public static final String GIFT                         = "gift";
        public static final String SERVICE                      = "service";
        public static final String BBS                          = "bbs";
        public static final String LOGIN_BEFORE_NOTICE          = "login_before_notice";
        public static final String LOGIN_AFTER_NOTICE           = "login_after_notice";
        /**
         * Begins with the full LOGIN_AFTER_NOTICE text; exact key lookup keeps the two apart, but
         * a prefix match on "login_after_notice" would hit both.
         */
        public static final String LOGIN_AFTER_NOTICE_LIST      = "login_after_notice_list";
        public static final String EXIT_SHOW_GAME_LIST          = "exit_show_game_list";

        public static final String ACTIVE_STATE          = "active_state";
        public static final String FIRST_LOGIN           = "first_login";
        public static final String BIND_PHONE            = "bind_phone";
        public static final String ACCOUNT               = "account";
        public static final String USER_NAME_REG         = "user_name_reg";
        public static final String PWD_REG               = "pwd_reg";
        public static final String IDCARD_REG            = "idcard_reg";
        /**
         * These four share the vercode_ prefix, as the userinfo_ keys below share theirs;
         * IS_VERIFIED, UNDERAGE, PLAY_TIME and AGE sit among the userinfo_ keys without that
         * prefix.
         */
        public static final String VERCODE_LEFT_TIME     = "vercode_left_time";
        public static final String VERCODE_SAVE_TIME     = "vercode_save_time";
        public static final String VERCODE_PHONE_NUM     = "vercode_phone_num";
        public static final String VERCODE_USER_NAME     = "vercode_user_name";

        public static final String USERINFO_PHONE         = "userinfo_phone";
        public static final String USERINFO_IDCARD        = "userinfo_idcard";
        public static final String IS_VERIFIED            = "is_verified";
        public static final String UNDERAGE               = "underage";
        public static final String PLAY_TIME              = "play_time";
        public static final String AGE                    = "age";
        public static final String USERINFO_EMAIL         = "userinfo_email";
        public static final String USERINFO_WEIXIN        = "userinfo_weixin";
        public static final String USERINFO_QQ            = "userinfo_qq";
        public static final String USERINFO_USERNAME      = "userinfo_username";
        public static final String USERINFO_REG_TIME      = "userinfo_reg_time";
        public static final String USERINFO_LEVEL         = "userinfo_level";
    }
}
