// Stand-in for the Alibaba IM SDK's app-side profile provider (the app registers none).
package com.alibaba.mobileim.contact;

public interface IYWContactProfileCallback {
    IYWContact onFetchContactInfo(String userId);
}
