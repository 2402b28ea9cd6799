/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {

	public UMusic(String url) {
		this.url = url;
	}
}
