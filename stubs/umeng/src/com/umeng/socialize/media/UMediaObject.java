/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.media;

/** Something shared: a picture, music, a video or a platform's content, with its title and thumbnail. */
public abstract class UMediaObject {

	protected String url;
	private String title;
	private UMImage thumb;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	public String toUrl() {
		return url;
	}
}
