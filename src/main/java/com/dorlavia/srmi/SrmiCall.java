/*
 * Holds one remote invocation: root path, method path, argument array and session token, as the
 * SrmiObject the client serializes and sends.
 */
package com.dorlavia.srmi;

import java.util.Arrays;

public class SrmiCall implements SrmiObject {
	private final String rootPath;
	private final String path;
	private final Object[] content;
	private String token;
	private transient String toStringValue;

	SrmiCall(String rootPath, String path, Object[] content) {
		this.rootPath = rootPath;
		this.path = path;
		this.content = content;
	}

	public Object[] getContent() {
		return content;
	}

	public String getPath() {
		return path;
	}

	public String getRootPath() {
		return rootPath;
	}

	public String getToken() {
		return token;
	}

	public SrmiCall setToken(String token) {
		this.token = token;
		return this;
	}

	@Override
	public String toString() {
		// Built once and cached in a transient field, so it is rebuilt after deserialization; root
		// svc, path ping and arguments {1, "a"} give svc.ping[1, a], and a null array prints as
		// [].
		if (toStringValue == null) {
			toStringValue = rootPath + "." + path + (content == null ? "[]" : Arrays.toString(content));
		}
		return toStringValue;
	}

}
