/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.media;

/** Something shared: a picture, music, a video or a platform's content. */
public abstract class UMediaObject {

	protected String url;

	public String toUrl() {
		return url;
	}
}
