/*
 * Carries SrmiObjects to a server over HTTP: send serializes the object with FitResult, posts it
 * to the server URI with an optional Authorization header, and reads back a compressed reply that
 * is either an SrmiResult or a Throwable thrown on the caller's side. The constructor normalizes
 * the URI and builds one HttpClient on a single-connection manager that every send reuses. login
 * routes an SrmiAuthorization into the header path and any other listener into the base class's
 * token login.
 */
package com.dorlavia.srmi;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import persistence.FitResult;

public final class RemoteEndpoint extends AbstractSrmiClient {
	private URI serverUri;
	private HttpClient httpClient;
	private SrmiAuthorization auth;
	private Logger logger = Logger.getLogger(SrmiService.class.getName());

	/**
	 * The byte argument is not read; construction is the same as in the private one-argument
	 * constructor.
	 */
	public RemoteEndpoint(URI serverUri, byte ignored) {
		this(serverUri);
	}

	private RemoteEndpoint(URI serverUriIn) {
		URI serverUri1 = serverUriIn;

		// An explicit port is kept, and -1 means the URI has none, so one is picked from the
		// scheme: https also starts with http, so both checks match, 80 is set and then replaced
		// by 443; any other scheme leaves -1.
		int port = serverUri1.getPort();
		if (port == -1) {
			if (serverUri1.getScheme().startsWith("http")) {
				port = 80;
			}
			if (serverUri1.getScheme().startsWith("https")) {
				port = 443;
			}
		}

		// A URI ending in /svc becomes one ending in /svc/; if the longer string fails to parse,
		// the error is logged and the original URI is kept.
		if (!serverUri1.toString().endsWith("/")) {
			try {
				serverUri1 = new URI(serverUri1 + "/");
			} catch (URISyntaxException e) {
				Logger.getLogger(SrmiService.class.getName()).log(Level.SEVERE, null, e);
			}
		}
		this.serverUri = serverUri1;

		// Must follow the serverUri assignment, because createSchemeRegistry reads its scheme;
		// 25000 ms becomes both the connect and the read timeout.
		this.httpClient = this.createHttpClient(port, 25000);
	}

	private HttpClient createHttpClient(int port, int timeout) {
		final HttpParams params = createHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, -1);
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// The single-connection manager is why send consumes the response entity before returning,
		// which frees that connection for the next request.
		return new DefaultHttpClient(new SingleClientConnManager(params, this.createSchemeRegistry(false, port)), params);
	}

	private SchemeRegistry createSchemeRegistry(boolean useDefaultContext, int port) {
		try {
			SchemeRegistry registry = new SchemeRegistry();

			// Only the server's own scheme is registered, on the port the constructor chose;
			// passing false makes the SSL factory use a fresh TLS context with SrmiTrustManager
			// instead of the default context.
			if (serverUri.getScheme().startsWith("https")) {
				SSLSocketFactory socketFactory = SSLSocketFactoryUtil.createSocketFactory(false);
				registry.register(new Scheme("https", socketFactory, port));
			} else {
				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));
			}

			return registry;
		} catch (Exception e) {
			Logger.getLogger(SrmiService.class.getName()).log(Level.SEVERE, null, e);
		}
		return null;
	}

	private static HttpParams createHttpParams() {
		return new BasicHttpParams();
	}

	private void addAuthHeader(HttpEntityEnclosingRequestBase request) {
		if (auth != null) {
			request.addHeader("Authorization", auth.getHeaderValue());
		}
	}

	@Override
	protected final SrmiResult send(SrmiObject obj) {
		try {
			HttpPost httpPost = new HttpPost(serverUri);
			// Every outgoing object is logged; on a thread whose name contains AWT an
			// IllegalStateException is attached, so the log shows the stack that made the blocking
			// network call.
			if (Thread.currentThread().getName().contains("AWT")) {
				logger.log(Level.WARNING, "CLIENT SIDE -- " + obj + " -- " + Thread.currentThread(), new IllegalStateException("!!! BAD THREAD !!!"));
			} else {
				logger.info("CLIENT SIDE -- " + obj + " -- " + Thread.currentThread());
			}
			// The body is the serialized object as raw bytes; the Authorization header is added
			// only once login has stored an SrmiAuthorization.
			httpPost.setEntity(new ByteArrayEntity(FitResult.serialize(obj)));

			addAuthHeader(httpPost);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			try {
				// Any status other than 200 becomes an IOException such as "HTTP error code = 500
				// Internal Server Error", and the body is then not deserialized.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					StringBuilder sb = new StringBuilder();
					sb.append("HTTP error code = ").append(response.getStatusLine().getStatusCode()).append(" ").append(new String(response.getStatusLine().getReasonPhrase().getBytes(), "UTF-8"));
					throw new IOException(sb.toString());
				}

				// A Throwable sent back in the reply is rethrown here, so call sees a server-side
				// exception as if it were local; any other reply is cast to SrmiResult.
				Object result = FitResult.readCompressed(entity.getContent());
				if (result != null && result instanceof Throwable) {
					throw (Throwable) result;
				}

				return (SrmiResult) result;
			} finally {
				if (entity != null) {
					// Runs after an error status or a rethrown reply too, so the connection is
					// always handed back.
					entity.consumeContent();
				}
			}
		} catch (Throwable t) {
			// Checked exceptions such as IOException leave send with their own type, although send
			// declares none.
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void login(TouchFactory listener) {
		if ((this.auth == null) && (listener == null)) {
			this.auth = null;
		}
		// An SrmiAuthorization only becomes the header source and no token login runs; any other
		// listener, including null, goes to the base class's token login, which also keeps it for
		// retries.
		if (listener instanceof SrmiAuthorization) {
			this.auth = (SrmiAuthorization) listener;
		} else {
			super.login(listener);
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		this.shutdownConnections();
	}

	private void shutdownConnections() {
		if (this.httpClient != null) {
			this.httpClient.getConnectionManager().shutdown();
		}
	}

	// rethrows the original exception without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
