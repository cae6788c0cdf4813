/*
 * Inherits everything from the Umeng Weibo share callback activity and declares no members of its
 * own.
 */
package com.welrinix.vivi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
