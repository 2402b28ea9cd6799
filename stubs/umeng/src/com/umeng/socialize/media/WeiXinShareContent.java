/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.media;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(String shareContent) {
		super(shareContent);
	}

	public WeiXinShareContent(UMImage image) {
		super(image);
	}

	public WeiXinShareContent(UMusic music) {
		super(music);
	}

	public WeiXinShareContent(UMVideo video) {
		super(video);
	}
}
