/*
 * Keeps a user and password and turns them into the value of a Basic Authorization header.
 */
package com.dorlavia.srmi;

import android.util.Base64;

/**
 * HTTP authorization: the user name and password go with every request as a Basic Authorization
 * header.
 */
public class SrmiAuthorization extends TouchFactory {
	private final String user;
	private final String password;

	public SrmiAuthorization(String user, String password) {
		this.user = user;
		this.password = password;
	}

	final String getHeaderValue() {
		// Example: user a and password b become a:b, which NO_WRAP base64 encodes on one line as
		// YTpi, giving Basic YTpi.
		return "Basic " + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);
	}
}
