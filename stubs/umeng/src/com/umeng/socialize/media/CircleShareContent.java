/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent(String shareContent) {
		super(shareContent);
	}

	public CircleShareContent(UMImage image) {
		super(image);
	}

	public CircleShareContent(UMusic music) {
		super(music);
	}

	public CircleShareContent(UMVideo video) {
		super(video);
	}
}
