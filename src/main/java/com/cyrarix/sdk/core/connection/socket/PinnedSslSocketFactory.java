/*
 * SSLSocketFactory whose sockets come from a TLSv1.2 SSLContext initialised with the given trust
 * manager. Every SSLSocket it returns has TLSv1.2 as its only enabled protocol. Each createSocket
 * overload forwards to the context's own socket factory and then narrows the protocols. Checked
 * exceptions from setup and socket creation are rethrown unchanged but undeclared, so an
 * IOException or a security exception can escape methods whose signatures list none.
 */
package com.cyrarix.sdk.core.connection.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.TlsVersion;

class PinnedSslSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext;

    public PinnedSslSocketFactory(TrustManager trustManager) {
        try {
            sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());
            // Null key managers and a null SecureRandom let the installed providers supply their
            // defaults.
            sslContext.init(null, new TrustManager[]{
                    trustManager
            }, null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // The throw keyword only satisfies the compiler: rethrow throws by itself, so e leaves
            // the constructor as the original checked exception.
            throw rethrow(e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) {
        try {
            // Wraps an existing socket; autoClose decides whether closing the TLS socket also
            // closes s.
            return enableTls12(sslContext.getSocketFactory().createSocket(s, host, port, autoClose));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public Socket createSocket(String host, int port) {
        try {
            return enableTls12(sslContext.getSocketFactory().createSocket(host, port));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        try {
            return enableTls12(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public Socket createSocket(InetAddress host, int port) {
        try {
            return enableTls12(sslContext.getSocketFactory().createSocket(host, port));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        try {
            return enableTls12(sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public Socket createSocket() {
        try {
            // The socket is not yet connected; the protocol limit set now applies when it later
            // connects and handshakes.
            return enableTls12(sslContext.getSocketFactory().createSocket());
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /**
     * Non-SSL sockets pass through untouched. Setting the enabled protocols replaces the whole
     * list, so every version other than TLSv1.2 is off even if the platform supports it.
     */
    private Socket enableTls12(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {
                    TlsVersion.TLS_1_2.javaName()
            });
        }
        return socket;
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is. T
        // is inferred as RuntimeException at the call sites, so those methods need no throws
        // clause.
        throw (T) thrown;
    }
}
