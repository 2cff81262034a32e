/*
 * Creates a new client on every call: it loads an empty key store of the default type, hands it to
 * TlsSocketFactory for https on port 443, maps http to port 80 with plain sockets, and shares one
 * params object between the thread-safe connection manager and the client. Any key store or socket
 * factory failure reaches the caller as the thrown Exception.
 */
package com.garvolor.mini.ssl;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the HTTP client for server calls: https goes through TlsSocketFactory, http is plain, and
 * connections come from a thread-safe manager.
 */
public class HttpClientFactory {

	public static HttpClient create() throws Exception {
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null stream and password creates an empty store instead of reading one.
		trustStore.load(null, null);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));

		HttpParams params = new BasicHttpParams();
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(manager, params);
	}
}
