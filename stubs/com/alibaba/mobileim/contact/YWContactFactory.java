// Stand-in for the Alibaba IM SDK's contact factory: a contact known by its id alone.
package com.alibaba.mobileim.contact;

public class YWContactFactory {
    public static IYWContact createAPPContact(String userId, String appKey) {
        return new IYWContact(userId, appKey, null, null);
    }
}
