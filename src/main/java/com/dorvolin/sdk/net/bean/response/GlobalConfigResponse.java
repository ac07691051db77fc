/*
 * Turns the reply's data object into typed settings once, in the constructor, and each getter then
 * returns the stored value. Text settings come through optString, so a missing key yields an empty
 * string. The six ID-card switches are booleans that are true only when the key's integer is
 * exactly 1. When data is absent or not an object, getDataObject gives an empty object, and every
 * field takes its default: empty text, false or 0.
 */
package com.dorvolin.sdk.net.bean.response;

import org.json.JSONObject;

/**
 * The app's global config: links, notices and where the real-name check is asked (1 is yes).
 */
public class GlobalConfigResponse extends BaseResponse {

    private String safeAppUrl;
    private String customerServiceTel;
    private String loginBeforeNotice;
    private String loginAfterNotice;
    /**
     * Holds the key's value as text whatever its JSON type, so an array sent here stays as its
     * JSON text, for example ["a","b"].
     */
    private String loginAfterNoticeList;
    private String service;
    private String bbs;
    private String account;
    private String exitShowGameList;
    private String gift;
    /**
     * Check and force come in pairs for register, login and pay; each is read with optInt, so 2, a
     * missing key or a non-number all give false, while a string "1" is coerced and gives true.
     */
    private boolean regIdcardCheck;
    private boolean regIdcardForce;
    private boolean loginIdcardCheck;
    private boolean loginIdcardForce;
    private boolean payIdcardCheck;
    private boolean payIdcardForce;
    /**
     * Kept as the raw integer rather than a flag, so values other than 0 and 1 reach the caller
     * unchanged; it is 0 when the key is absent.
     */
    private int isOpenCompleteUserInfo;

    public GlobalConfigResponse(String json) {
        super(json);
        JSONObject data = getDataObject();
        safeAppUrl = data.optString("safe_app_url");
        customerServiceTel = data.optString("customer_service_tel");
        loginBeforeNotice = data.optString("login_before_notice");
        loginAfterNotice = data.optString("login_after_notice");
        loginAfterNoticeList = data.optString("login_after_notice_list");
        service = data.optString("service");
        bbs = data.optString("bbs");
        account = data.optString("account");
        exitShowGameList = data.optString("exit_show_game_list");
        gift = data.optString("gift");
        regIdcardCheck = data.optInt("reg_idcard_check") == 1;
        regIdcardForce = data.optInt("reg_idcard_force") == 1;
        loginIdcardCheck = data.optInt("login_idcard_check") == 1;
        loginIdcardForce = data.optInt("login_idcard_force") == 1;
        payIdcardCheck = data.optInt("pay_idcard_check") == 1;
        payIdcardForce = data.optInt("pay_idcard_force") == 1;
        isOpenCompleteUserInfo = data.optInt("is_open_complete_user_info");
    }

    public String getSafeAppUrl() {
        return safeAppUrl;
    }

    public String getCustomerServiceTel() {
        return customerServiceTel;
    }

    public String getLoginBeforeNotice() {
        return loginBeforeNotice;
    }

    public String getLoginAfterNotice() {
        return loginAfterNotice;
    }

    public String getLoginAfterNoticeList() {
        return loginAfterNoticeList;
    }

    public String getService() {
        return service;
    }

    public String getBbs() {
        return bbs;
    }

    public String getAccount() {
        return account;
    }

    public String getExitShowGameList() {
        return exitShowGameList;
    }

    public String getGift() {
        return gift;
    }

    public boolean isRegIdcardCheck() {
        return regIdcardCheck;
    }

    public boolean isRegIdcardForce() {
        return regIdcardForce;
    }

    public boolean isLoginIdcardCheck() {
        return loginIdcardCheck;
    }

    public boolean isLoginIdcardForce() {
        return loginIdcardForce;
    }

    public boolean isPayIdcardCheck() {
        return payIdcardCheck;
    }

    public boolean isPayIdcardForce() {
        return payIdcardForce;
    }

    public int getIsOpenCompleteUserInfo() {
        return isOpenCompleteUserInfo;
    }
}
