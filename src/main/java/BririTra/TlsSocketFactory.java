package BririTra;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * <p>
 * Implements a socket factory allocator of secure (TLS) sockets, which applies
 * the configured cipher suites and protocol versions to every created socket.
 * The Java Runtime's default {@link SSLSocketFactory} is used when no custom
 * one is provided.
 * </p>
 */
class TlsSocketFactory
        extends SSLSocketFactory {

    private SSLSocketFactory delegate = null;
    private String[] cipherSuites = null;
    private int tlsVersions = 0;

    /**
     * Constructor.
     *
     * @param ciphers optional, semicolon delimited list of cipher suites; you
     * can specify "*" to use the default suites.
     * @param tlsVers the preferred versions, as bit flags ORed together; 0
     * leaves the enabled protocols unchanged.
     * @param delegateFactory optional, the socket factory that creates the
     * sockets; can be null, in which case the default will be used.
     */
    public TlsSocketFactory(String ciphers, int tlsVers, SSLSocketFactory delegateFactory) {

        if (delegateFactory == null) {
            this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        } else {
            this.delegate = delegateFactory;
        }
        if (ciphers != null && ciphers.length() > 0 && !ciphers.equalsIgnoreCase("*")) {
            cipherSuites = ciphers.split(";");
        }
        tlsVersions = tlsVers;

    }

    /**
     * Default constructor, uses the default socket factory and default
     * behavior.
     */
    public TlsSocketFactory() {
        this(null, 0, null);
    }

    /**
     * Resolves the protocol flags into string secure versions.
     *
     * @param versions the list of flags to set.
     * @param supportedProtocols only the versions, the current environment supports.
     *
     * @return string designations, that can be passed into the {@link
     * SSLSocket#setEnabledProtocols(String[])} method; all versions that are
     * not supported by the current runtime environment or do not match the
     * 'supportedProtocols' will be skipped.
     */
    public static String[] filterProtocols(int versions, String[] supportedProtocols) {

        Vector protocolsList = new Vector();
        StringBuilder versionsList = new StringBuilder();

        for (int i = 0; i < TlsSocketConnection.PROTOCOL_FLAGS.length; i++) {
            if ((versions & TlsSocketConnection.PROTOCOL_FLAGS[i]) != 0) {

                for (int j = 0; j < supportedProtocols.length; j++) {

                    if (TlsSocketConnection.PROTOCOL_NAMES[i].equals(supportedProtocols[j])) {
                        protocolsList.addElement(TlsSocketConnection.PROTOCOL_NAMES[i]);
                        versionsList.append(
                                versionsList.length() > 0
                                ? ("; " + TlsSocketConnection.PROTOCOL_NAMES[i])
                                : TlsSocketConnection.PROTOCOL_NAMES[i]);
                        break;
                    }
                }
            }
        }

        if (versionsList.length() == 0) {
            Exception ex = new Exception("The specified TLS versions are not supported in this runtime environment.");
            throw new TransportException(ex);
        }

        return (String[]) protocolsList.toArray(new String[protocolsList.size()]);

    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Sets up the configuration of the specified secure socket.
     *
     * @param socket the secure socket instance to configure.
     */
    private void configure(SSLSocket socket) {

        if (cipherSuites != null && cipherSuites.length > 0) {
            socket.setEnabledCipherSuites(cipherSuites);
        }
        if (tlsVersions != 0) {
            // Filter out only the supported protocols.
            String[] versionList = filterProtocols(tlsVersions, socket.getSupportedProtocols());
            if (versionList != null && versionList.length > 0) {
                socket.setEnabledProtocols(versionList);
            }
        }

    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {

        SSLSocket newSocket = (SSLSocket) delegate.createSocket(s, host, port, autoClose);
        configure(newSocket);
        return newSocket;

    }

    @Override
    public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException {

        SSLSocket newSocket = (SSLSocket) delegate.createSocket(host, port);
        configure(newSocket);
        return newSocket;
        
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {

        SSLSocket newSocket = (SSLSocket) delegate.createSocket(host, port, localHost, localPort);
        configure(newSocket);
        return newSocket;
        
    }

    @Override
    public Socket createSocket(InetAddress host, int port)
            throws IOException {

        SSLSocket newSocket = (SSLSocket) delegate.createSocket(host, port);
        configure(newSocket);
        return newSocket;
        
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {

        SSLSocket newSocket = (SSLSocket) delegate.createSocket(address, port, localAddress, localPort);
        configure(newSocket);
        return newSocket;
        
    }

}
