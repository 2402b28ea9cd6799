/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.media;

/** A platform's own content: text, a target URL and an optional media object. */
public abstract class BaseShareContent extends UMediaObject {

	private String shareContent;
	private UMediaObject media;

	protected BaseShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	protected BaseShareContent(UMediaObject media) {
		this.media = media;
	}

	public void setTargetUrl(String url) {
		this.url = url;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
