/*
 * SrmiCall with null content, whose token is set as soon as it is built.
 */
package com.dorlavia.srmi;

/**
 * The login call, carrying the current token.
 */
public class SrmiCallAuth extends SrmiCall {

	SrmiCallAuth(String rootPath, String path, String token) {
		super(rootPath, path, null);
		setToken(token);
	}
}
