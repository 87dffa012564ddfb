/*
 * Replacement for the maker's other-apps server, which can't be had here: an HTTP server on this
 * machine that answers SRMI calls. Each POST body is a gzip-serialized SrmiCall, run by reflection
 * on the service named by its rootPath; the answer is the SrmiResult, or the Throwable the call
 * raised. Started by the README's command and by the tests that need it.
 */
package otherapps;

import com.dorlavia.android.util.moreapps.OtherAppsService;
import com.dorlavia.srmi.SrmiCall;
import com.dorlavia.srmi.SrmiCallAuth;
import com.dorlavia.srmi.SrmiResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import errors.SrmiAuthException;
import persistence.AppConfig;
import persistence.FitResult;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class OtherAppsServer implements HttpHandler {

	private final HttpServer server;
	private final String authorization;
	private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	/**
	 * Answers under path on the given server, which it starts. A request carrying an
	 * Authorization header other than Basic user:password gets HTTP 401.
	 */
	public OtherAppsServer(HttpServer server, String path, String user, String password) {
		this.server = server;
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
		server.createContext(path, this);
		server.start();
	}

	/**
	 * An HTTP server at uri that serves the catalogue of other apps.
	 */
	public static OtherAppsServer start(URI uri, String user, String password) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		OtherAppsServer server = new OtherAppsServer(http, uri.getPath(), user, password);
		server.serve(OtherAppsService.class, new Catalogue());
		return server;
	}

	public void serve(Class<?> type, Object service) {
		services.put(type.getName(), service);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null && !header.equals(authorization)) {
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
			return;
		}
		Object answer;
		try {
			answer = run(FitResult.readCompressed(exchange.getRequestBody()));
		} catch (InvocationTargetException e) {
			answer = e.getCause();
		} catch (Throwable e) {
			answer = e;
		}
		byte[] body = FitResult.serialize(answer);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private SrmiResult run(Object request) throws Exception {
		if (request instanceof SrmiCallAuth) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			return new SrmiResult(null, token);
		}
		SrmiCall call = (SrmiCall) request;
		if (call.getToken() != null && !tokens.contains(call.getToken())) {
			throw new SrmiAuthException("Unknown token: " + call.getToken());
		}
		Object service = services.get(call.getRootPath());
		if (service == null) {
			throw new ClassNotFoundException(call.getRootPath());
		}
		Object[] args = call.getContent() == null ? new Object[0] : call.getContent();
		for (Method method : Class.forName(call.getRootPath(), true, service.getClass().getClassLoader()).getMethods()) {
			if (method.getName().equals(call.getPath()) && method.getParameterCount() == args.length) {
				return new SrmiResult(method.invoke(service, args), null);
			}
		}
		throw new NoSuchMethodException(call.toString());
	}

	/**
	 * Serves at the address util-config.properties names; arguments: [user password].
	 */
	public static void main(String[] args) throws Exception {
		AppConfig.getInstance().load("/util-config.properties");
		URI uri = new URI(AppConfig.getInstance().get("server.otherapps.url"));
		start(uri, args.length > 1 ? args[0] : "srmi", args.length > 1 ? args[1] : "srmi");
		System.out.println("Other-apps server at " + uri);
	}
}
