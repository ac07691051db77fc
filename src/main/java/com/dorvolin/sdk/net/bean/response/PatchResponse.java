/*
 * Reads the patch's version, download url and md5 from the reply's data object; a missing key
 * gives an empty string.
 */
package com.dorvolin.sdk.net.bean.response;

import org.json.JSONObject;

/**
 * The SDK's current patch file; an empty url when there is none.
 */
public class PatchResponse extends BaseResponse {

    private String version;
    private String downloadUrl;
    /**
     * The hex digest that PatchLoader.applyPatch compares, ignoring case, with the downloaded
     * file.
     */
    private String md5;

    public PatchResponse(String json) {
        super(json);
        JSONObject data = getDataObject();
        version = data.optString("version");
        downloadUrl = data.optString("download_url");
        md5 = data.optString("md5");
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }
}
