/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.media;

public class InstagramShareContent extends BaseShareContent {

	public InstagramShareContent(UMImage image) {
		super(image);
	}
}
