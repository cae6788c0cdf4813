// Stand-in for the Umeng share SDK's web-page media: holds the link, title, thumbnail and description to share.
package com.umeng.socialize.media;

public class UMWeb {

    private String mUrl;
    private String mTitle;
    private UMImage mThumb;
    private String mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
