/*
 * Serializable pair of a result and a token, both fixed at construction; nothing here checks
 * either for null.
 */
package com.dorlavia.srmi;

import java.io.Serializable;

/**
 * What the server answers: a call's result, or the token a login gave.
 */
public class SrmiResult implements Serializable {
	private final Object result;
	private final String token;

	public SrmiResult(Object result, String token) {
		this.result = result;
		this.token = token;
	}

	public Object getResult() {
		return result;
	}

	public String getToken() {
		return token;
	}
}
