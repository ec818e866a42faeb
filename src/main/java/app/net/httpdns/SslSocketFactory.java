/*
 * Wraps the platform's default TLS factory for a single HttpsURLConnection. Only the layered
 * createSocket, which puts TLS over an already connected socket, behaves differently. It takes the
 * connection's "host" request header as the peer name and as the only SNI server name. Every other
 * method passes straight through to the default factory.
 */
package app.net.httpdns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for a connection made to a host's resolved address (SslHostConfig): the server
 * name sent in the handshake (SNI) is the connection's "host" header, the name the server
 * serves, not the address connected to. Everything else is the default factory's.
 */
public class SslSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    /**
     * Captured once at construction, so a default factory installed later is not used by this
     * instance.
     */
    private final SSLSocketFactory base = HttpsURLConnection.getDefaultSSLSocketFactory();

    public SslSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The header is read at handshake time, so it must be set on the connection before it
        // connects. If it is missing or empty, the host given by the caller is used unchanged.
        String peerHost = connection.getRequestProperty("host");
        if (peerHost == null || peerHost.isEmpty()) {
            peerHost = host;
        }
        // The default factory also gets the served name instead of the connected address as the
        // peer host of the new session.
        Socket created = base.createSocket(socket, peerHost, port, autoClose);
        // Only an SSLSocket carries SSL parameters; any other socket is returned as it came.
        if (created instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) created;
            SSLParameters parameters = sslSocket.getSSLParameters();
            // Replaces whatever server names the parameters held with exactly one name. Parameters
            // changed on the copy take effect only once set back on the socket.
            parameters.setServerNames(Collections.singletonList(new SNIHostName(peerHost)));
            sslSocket.setSSLParameters(parameters);
        }
        return created;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return base.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return base.createSocket(address, port, localAddress, localPort);
    }
}
