// Stand-in for the Alibaba IM SDK's cross-app profile provider (the app registers none).
package com.alibaba.mobileim.contact;

public interface IYWCrossContactProfileCallback {
    IYWContact onFetchContactInfo(String userId, String appKey);
}
