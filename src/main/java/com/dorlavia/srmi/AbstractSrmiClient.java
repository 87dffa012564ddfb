/*
 * Sends remote calls through the subclass's send, stamping each SrmiCall with the current token;
 * only after login has stored a listener is a call rejected with SrmiAuthException recovered, by
 * logging in again and retrying once.
 */
package com.dorlavia.srmi;

import errors.SrmiAuthException;

public abstract class AbstractSrmiClient implements SrmiService {
	private String token = null;
	private TouchFactory listener;
	
	protected abstract SrmiResult send(SrmiObject obj);
	
	@Override
	public final Object call(String rootPath, String path, Object... content) {
		try {
			return send(new SrmiCall(rootPath, path, content).setToken(token)).getResult();
		} catch(SrmiAuthException ex) {
			if (listener!=null) {
				login(listener);
				return send(new SrmiCall(rootPath, path, content).setToken(token)).getResult();
			} else {
				throw ex;
			}
		}
	}
	
	public void login(final TouchFactory listener) {
		this.listener = listener;
		try {
			// The auth request carries the old token, possibly null; any failure clears the stored
			// token before rethrowing, so later calls go out without one.
			SrmiResult r = send(new SrmiCallAuth(null, null, token));
			token = r.getToken();
		} catch (Throwable e) {
			token = null;
			throw e;
		}
	}
}
