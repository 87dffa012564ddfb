/*
 * Starts an OtherAppsServer on a loopback HttpServer or HttpsServer with an EchoService registered
 * under Echo, then calls it through a ServiceProxyFactory proxy over a RemoteEndpoint. serve()
 * records the bound port, and endpoint() builds its URIs from that port, so a server must be
 * started before endpoints are made. The tests cover a path given without its slash, exceptions
 * raised by the service, HTTP status errors, token refusal after a restart, Basic authorization
 * and HTTPS. @After stops only the server started last.
 */
package com.dorlavia.srmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import errors.SrmiAuthException;
import otherapps.OtherAppsServer;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The SRMI client against the server replacement, from its public surface.
 */
public class SrmiTest {

	/**
	 * The throws clause lets proxied calls raise IOException, which the 404 and 401 checks expect
	 * to catch.
	 */
	public interface Echo {
		String echo(String text) throws IOException;
	}

	/**
	 * Echoes its text, and refuses an empty one.
	 */
	public static class EchoService implements Echo {
		public String echo(String text) {
			// An empty text makes the service throw, so the exception's path back to the caller
			// can be checked.
			if (text.isEmpty()) {
				throw new IllegalArgumentException("empty text");
			}
			return text + " back";
		}
	}

	private OtherAppsServer server;
	private int port;

	/**
	 * HttpServer.create binds at once, so getAddress gives the real port even when 0 was asked
	 * for.
	 */
	private void serve(HttpServer http) {
		port = http.getAddress().getPort();
		// Requests with no Authorization header, or with Basic user:secret, are answered; any
		// other header gets 401.
		server = new OtherAppsServer(http, "/srmi/", "user", "secret");
		server.serve(Echo.class, new EchoService());
	}

	private void serve(int port) throws IOException {
		// Port 0 lets the system choose a free port; passing the old port restarts on the same
		// address.
		serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
	}

	@After
	public void stop() {
		server.stop();
	}

	private static Echo proxy(RemoteEndpoint endpoint) {
		return (Echo) new ServiceProxyFactory(endpoint).getProxy(Echo.class);
	}

	private RemoteEndpoint endpoint(String path) {
		return new RemoteEndpoint(URI.create("http://127.0.0.1:" + port + path), (byte) 0);
	}

	@Test
	public void callReachesTheServiceThroughAUriGivenItsSlash() throws Exception {
		serve(0);
		// The context is /srmi/ and HttpServer matches by path prefix, so the call only arrives if
		// the endpoint adds the slash to /srmi.
		assertEquals("hello back", proxy(endpoint("/srmi")).echo("hello"));
	}

	@Test
	public void remoteExceptionsAndHttpErrorsReachTheCaller() throws Exception {
		serve(0);
		// The service's own exception type and message reach the caller, not a wrapper.
		IllegalArgumentException remote = assertThrows(IllegalArgumentException.class, () -> proxy(endpoint("/srmi/")).echo(""));
		assertEquals("empty text", remote.getMessage());

		// No context covers /elsewhere/, so the JDK server answers 404, which is expected as an
		// IOException with this message.
		IOException notFound = assertThrows(IOException.class, () -> proxy(endpoint("/elsewhere/")).echo("hello"));
		assertTrue(notFound.getMessage(), notFound.getMessage().startsWith("HTTP error code = 404"));
	}

	@Test
	public void refusedTokenLogsInAgainOnceOrReachesTheCallerWithoutListener() throws Exception {
		serve(0);
		RemoteEndpoint relogging = endpoint("/srmi/");
		// relogging logs in with a TouchFactory listener, plain with none; both get tokens from
		// the first server.
		relogging.login(new TouchFactory());
		RemoteEndpoint plain = endpoint("/srmi/");
		plain.login(null);
		assertEquals("hello back", proxy(relogging).echo("hello"));

		// a new server never gave the tokens the clients hold
		server.stop();
		// The new server has an empty token set, so both clients' tokens are now unknown and
		// refused with SrmiAuthException.
		serve(port);
		// relogging is expected to log in again and succeed; the next call shows the new token
		// keeps working.
		assertEquals("again back", proxy(relogging).echo("again"));
		assertEquals("more back", proxy(relogging).echo("more"));
		assertThrows(SrmiAuthException.class, () -> proxy(plain).echo("hello"));
	}

	@Test
	public void httpAuthorizationIsSentWithEveryRequest() throws Exception {
		serve(0);
		RemoteEndpoint right = endpoint("/srmi/");
		right.login(new SrmiAuthorization("user", "secret"));
		assertEquals("hello back", proxy(right).echo("hello"));

		RemoteEndpoint wrong = endpoint("/srmi/");
		// A wrong password gives a different Basic header, so the server answers 401.
		wrong.login(new SrmiAuthorization("user", "wrong"));
		IOException refused = assertThrows(IOException.class, () -> proxy(wrong).echo("hello"));
		assertTrue(refused.getMessage(), refused.getMessage().startsWith("HTTP error code = 401"));
	}

	@Test
	public void httpsWorksWithASelfSignedCertificate() throws Exception {
		// Any store left by an earlier run is deleted first, because keytool refuses to generate a
		// key pair under an alias the store already holds.
		File store = new File("target/srmi-test.p12");
		store.delete();
		// keytool is taken from the running JDK. The SAN entry names localhost so the certificate
		// matches the host the client connects to, and the certificate is valid for one day.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "srmi", "-keyalg", "RSA",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-dname", "CN=localhost",
				"-ext", "SAN=dns:localhost", "-validity", "1").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, "secret".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source make SSLContext use its defaults; the
		// server only needs its own key.
		context.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		serve(https);

		RemoteEndpoint endpoint = new RemoteEndpoint(URI.create("https://localhost:" + port + "/srmi/"), (byte) 0);
		assertEquals("hello back", proxy(endpoint).echo("hello"));
	}
}
