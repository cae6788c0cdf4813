// Stand-in for the Qiniu short-video SDK's built-in filter: a name and its icon in the app's assets.
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {
    private final String mName;
    private final String mAssetFilePath;

    PLBuiltinFilter(String name, String assetFilePath) {
        mName = name;
        mAssetFilePath = assetFilePath;
    }

    public String getName() {
        return mName;
    }

    public String getAssetFilePath() {
        return mAssetFilePath;
    }
}
