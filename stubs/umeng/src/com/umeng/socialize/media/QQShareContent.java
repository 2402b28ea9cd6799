/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {

	public QQShareContent(String shareContent) {
		super(shareContent);
	}

	public QQShareContent(UMImage image) {
		super(image);
	}

	public QQShareContent(UMusic music) {
		super(music);
	}

	public QQShareContent(UMVideo video) {
		super(video);
	}
}
