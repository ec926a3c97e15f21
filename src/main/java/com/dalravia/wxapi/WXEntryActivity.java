/*
 * Inherits all of the social library's WeChat callback activity and adds nothing.
 */
package com.dalravia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
