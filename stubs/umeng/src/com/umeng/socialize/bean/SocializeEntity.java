/* Stand-in for the Umeng social SDK (share and sign-in service, not served): only the members
 * this app calls. Nothing leaves the machine. */
package com.umeng.socialize.bean;

/** The service a post went through. */
public class SocializeEntity {

	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
