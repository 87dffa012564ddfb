/*
 * Builds the Apache SSLSocketFactory for https endpoints, either from the JVM's default SSLContext
 * or from a new TLS context whose only trust manager is SrmiTrustManager.
 */
package com.dorlavia.srmi;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryUtil {

	static SSLSocketFactory createSocketFactory(boolean useDefaultContext) {
		SSLContext context = createSslContext(useDefaultContext);
		return new SSLSocketFactory(context);
	}

	private static SSLContext createSslContext(boolean useDefaultContext) {
		try {
			// create ssl context
			SSLContext sslContext;
			if (useDefaultContext) {
				sslContext = SSLContext.getDefault();
			} else {
				TrustManager tm = new SrmiTrustManager();
				sslContext = SSLContext.getInstance("TLS");
				// Null key managers and a null random source make init fall back to the installed
				// providers' defaults, so only trust checking is replaced.
				sslContext.init(null, new TrustManager[] { tm }, null);
			}
			return sslContext;
		} catch (Throwable t) {
			// Failures such as NoSuchAlgorithmException or KeyManagementException reach the caller
			// unwrapped.
			throw sneakyThrow(t);
		}
	}

	// rethrows the original exception without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
