/*
 * Base addresses for the account, pay and partner hosts, each ending in '/', plus the full
 * addresses of two .html pages.
 */
package com.dorvolin.sdk.constants;

public class ServerUrl {

    public static final String SY_CZ_BASE_URL       = "https://pay.gamehost.example/";
    public static final String SY_PARTNER_BASE_URL  = "https://partner.gamehost.example/";
    public static final String AGREEMENT_URL        = "https://account.gamehost.example/xy/terms.html";
    public static final String SDK_H5_URL           = "https://static.gamehost.example/sdkh5/vuece/index.html";

    public static final String SY_USER_BASE_URL     = "https://account.gamehost.example/";

}
