/*
 * Reads the download url, version name, update text and update type from the reply's data object;
 * missing text keys give empty strings.
 */
package com.dorvolin.sdk.net.bean.response;

import org.json.JSONObject;

/**
 * The app's newest apk; an empty url when there is no update.
 */
public class UpdateResponse extends BaseResponse {

    private String downloadUrl;
    private String versionName;
    private String updateContent;
    private int updateType;

    public UpdateResponse(String json) {
        super(json);
        JSONObject data = getDataObject();
        downloadUrl = data.optString("download_url");
        versionName = data.optString("version_name");
        updateContent = data.optString("update_content");
        // Stays 0 when update_type is missing or not a number, the same as a reply that sends 0.
        updateType = data.optInt("update_type");
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getUpdateType() {
        return updateType;
    }
}
