/*
 * Wraps a TLS 1.2 socket factory whose trust manager runs the platform's default certificate
 * checks first. It then compares the leaf certificate's encoded public key, as lowercase hex, with
 * a pinned hex string. The constructor builds the pinned trust manager and the delegate factory
 * once. Every createSocket overload forwards to the delegate and then limits the returned SSL
 * socket to TLSv1.2. Cipher-suite queries go straight to the delegate.
 */
package lk.bhasha.helakuru.lite.common.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS 1.2 socket factory that trusts a server only when its certificate chain is valid and its
 * public key (DER SubjectPublicKeyInfo, in hex) is the pinned one.
 */
public class TLSSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public TLSSocketFactory(String pinnedPublicKeyHex) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the platform's default set of CA
        // certificates.
        factory.init((KeyStore) null);
        // Takes the first trust manager; the cast requires it to be an X509TrustManager.
        final X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
        X509TrustManager pinned = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The chain must pass the normal CA and validity checks before the pin is
                // compared, so a matching key on a chain that fails those checks is still refused.
                system.checkServerTrusted(chain, authType);
                // Only chain[0], the server's own certificate, is pinned. The comparison ignores
                // case, so an uppercase pin still matches the lowercase hex that toHex produces.
                if (!toHex(chain[0].getPublicKey().getEncoded()).equalsIgnoreCase(pinnedPublicKeyHex)) {
                    throw new CertificateException("Server public key does not match the pin");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return system.getAcceptedIssuers();
            }
        };
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        // Null key managers mean no client certificate is offered, and a null random source leaves
        // the choice to the provider's default.
        context.init(null, new TrustManager[]{pinned}, null);
        delegate = context.getSocketFactory();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes from sign-extending, so byte -1 becomes "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private Socket enableTls(Socket socket) {
        // Non-SSL sockets pass through unchanged. SSL sockets have every protocol except TLSv1.2
        // disabled.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket; the result is restricted to
        // TLSv1.2 like the others.
        return enableTls(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
