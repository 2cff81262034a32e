/*
 * Apache HttpClient socket factory whose sockets come from its own TLS SSLContext, set up with the
 * platform's default trust managers. The constructor initialises that context, and both
 * createSocket overrides delegate to its socket factory, so the context is ready before any socket
 * is made.
 */
package com.garvolor.mini.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory backed by a TLS context that validates server
 * certificates against the platform's trust anchors.
 * 
 */
public class TlsSocketFactory extends SSLSocketFactory {
	  /**
	   * Created during field initialisation, which runs before the constructor body, so the
	   * context exists when init is called after super.
	   */
	  SSLContext sslContext = SSLContext.getInstance("TLS");

	  public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	    super(truststore);

	    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	    // A null keystore makes the factory use the platform's default trust store, not the
	    // truststore argument.
	    tmf.init((KeyStore) null);
	    sslContext.init(null, tmf.getTrustManagers(), null);
	  }

	  @Override
	  public Socket createSocket() throws IOException {
	    return sslContext.getSocketFactory().createSocket();
	  }

	  @Override
	  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
	    // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
	    // socket also closes the underlying one.
	    return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	  }
	}
