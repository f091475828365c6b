/*
 * Turns connect, disconnect, error, incoming-connection and message events into calls on an
 * AbstractConnector's logging methods; data sent and data received events log nothing.
 */
package BririTra;

class ConnectionLogger implements ConnectionListener
{
    private AbstractConnector logger;

    public ConnectionLogger(AbstractConnector logger)
    {
        this.logger = logger;
    }

    @Override
    public void onConnected(String host, int port, String ip)   {
        // The host fills {0} and the IP fills {1}, while the host and port are also passed
        // separately.
        logger.info(host, port, "[{0}] Connected ({1})", new String[] { host, ip });
    }

    @Override
    public void onDisconnected(String host, int port, String ip) {
        logger.info(host, port, "[{0}] Disconnected ({1})", new String[] { host, ip });
    }

    @Override
    public void onError(String host, int port, String ip) {
        logger.error(host, port, "[{0}] Error ({1})", new String[] { host, ip });
    }

    @Override
    public void onIncomingConnection(String ip, int port, boolean[] aborted) {
        // The port is turned into text by concatenation before formatting.
        logger.log(StringUtils.format("Incoming connection request from {0}:{1}.", new Object[] { ip, "" + port }));
    }

    @Override
    public void onDataReceived(String host, byte[] data, int offset, int length) {
    }

    @Override
    public void onDataSent(String host, byte[] data, int offset, int length) {
    }

    @Override
    public void onMessage(Object source, String message) {
        // The source is cast to String and used as the host with port 0, so a non-String source
        // fails here.
        logger.info((String)source, 0, "{0}", new String[] { message });
    }
}
