// Stand-in for the Alibaba IM SDK's profile record: a user's id, nickname and avatar URL.
package com.alibaba.mobileim.channel.cloud.contact;

public class YWProfileInfo {
    public String userId;
    public String nick;
    public String icon;
}
