package com.syvovia.common.entity;

import java.io.Serializable;

/**
 * Update info from the server's config: the newest version code, the lowest version code still
 * allowed (below it the update is forced), the tips shown in the update dialog and the APK's URL.
 */
public class UpdateBean implements Serializable {

    private int new_versioncode;
    private int low_versioncode;
    private String tips;
    private String download_url;

    public int getNew_versioncode() {
        return new_versioncode;
    }

    public int getLow_versioncode() {
        return low_versioncode;
    }

    public String getTips() {
        return tips;
    }

    public String getDownload_url() {
        return download_url;
    }
}
