package com.dorvolin.sdk.net.bean.response;

/**
 * The announcement shown at login.
 */
public class AnnouncementResponse extends BaseResponse {

    public AnnouncementResponse(String json) {
        super(json);
    }
}
