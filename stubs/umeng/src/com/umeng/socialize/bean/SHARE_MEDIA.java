/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, SINA, WEIXIN_CIRCLE, TENCENT, QZONE, QQ, EMAIL, SMS, LAIWANG, LAIWANG_DYNAMIC, YIXIN,
	YIXIN_CIRCLE, TWITTER, FACEBOOK, GOOGLEPLUS, DOUBAN, RENREN, GENERIC, INSTAGRAM
}
