/*
 * Frames outgoing payloads with a 4-byte length prefix and sends them over the inherited
 * connection, or keeps them in a buffer until onConnected sends them. Incoming data is gathered
 * under a host and port key until a whole frame is present, and that frame then goes to the
 * transport's dispatch. On every call, writeFrame reads the remote host and port from the
 * transport and re-targets the connection when either one changes. It uses setConnectedWithTimeout
 * or connectWithoutTimeout depending on flushOnDone. setActive replaces the pending map, so any
 * partial incoming frames are dropped each time activity is switched.
 */
package BririTra;

import java.util.Hashtable;

class PacketWriter extends ClientConnection {

    private   Transport     transport     = null;
    private   ConnectionErrorListener listener      = null;
    /**
     * Partial incoming frames, keyed by "host:port" text; each builder grows until its
     * length prefix is met.
     */
    private   Hashtable     pending       = new Hashtable();
    private   boolean       active        = false;
    /**
     * Holds outgoing frames that were written while not connected; onConnected sends and clears
     * them.
     */
    private   ByteArrayBuilder buffer     = new ByteArrayBuilder();
    private   boolean       flushOnDone   = false;

    public PacketWriter(Object caller, Object ctx, Transport tran)

    {
        super(null, ctx);
        transport = tran;

        // The caller becomes the error listener only if it implements ConnectionErrorListener.
        if (caller instanceof ConnectionErrorListener)
        {
            this.listener = (ConnectionErrorListener)caller;
        }

        return;
    }

    public void setFlushOnDone(boolean value)

    {
        flushOnDone = value;
        return;
    }

    public boolean isActive()

    {
        return active;
    }

    public void setActive(boolean active)

    {
        // Activating twice throws, but deactivating is always allowed. Both paths replace the
        // pending map, and deactivation also sets the connected flag to false through
        // setConnectedWithTimeout(false).
        if (isActive() && active)
        {
            throw new TransportException(104, "Control is already Active.");
        }

        this.active = active;

        pending = new Hashtable();

        if (!active)
        {
            setConnectedWithTimeout(false);
        }

        return;
    }

    public void writeFrame(byte[] data, int length)
    throws TransportException

    {
        // A null or zero-length payload returns before setState, so the connection state stays
        // untouched.
        if (data == null || length == 0)
        {
            return;
        }

        // prefix the data with its 4 byte length.
        byte[] bsFrame = StringUtils.concat(
            StringUtils.intToBytes(length), data);
        // length now also counts the prefix: a 10-byte payload makes a 14-byte frame, so the write
        // or append below covers the whole frame.
        length += 4;

        String remoteHost = transport.getRemoteHost();
        int remotePort = transport.getRemotePort();

        setState(0);

        if (isConnected())
        {
            // When the remote endpoint changes, the current connection flag is dropped before the
            // new host and port are set. With flushOnDone, connectWithoutTimeout zeroes the timeout and
            // reconnect delay instead of using the transport timeout.
            if (!getHost().equals(remoteHost) || getPort() != remotePort)
            {
                setConnectedWithTimeout(false);

                setHost(remoteHost);
                setPort(remotePort);

                if (flushOnDone)
                {
                    connectWithoutTimeout();
                }
                else
                {
                    setConnectedWithTimeout(true);
                }
            }
        }
        else
        {
            // On first use, the local address and port are copied from the transport before the
            // remote endpoint is set.
            setLocalAddress(transport.getLocalAddress());
            setLocalPort(transport.getLocalPort());
            setHost(remoteHost);
            setPort(remotePort);

            if (flushOnDone)
            {
                connectWithoutTimeout();
            }
            else
            {
                setConnectedWithTimeout(true);
            }
        }

        // Checked again because the branches above can change the flag; the frame is either
        // written now or buffered.
        if (isConnected())
        {
            write(bsFrame, 0, length);
        }
        else
        {
            buffer.append(bsFrame, 0, length);
        }

        return;
    }

    /**
     * Applies the transport's timeout and sets the connected flag to the argument: false tears
     * down, true re-targets.
     */
    private void setConnectedWithTimeout(boolean connected)

    {
        setTimeout(transport.getTimeout());
        setConnected(connected);

        return;
    }

    /**
     * Used instead of setConnectedWithTimeout(true) when flushOnDone is set: it marks the connection
     * connected with no timeout and no reconnect delay.
     */
    private void connectWithoutTimeout()

    {
        setReconnectDelay(0);
        setTimeout(0);
        setConnected(true);

        return;
    }

    /**
     * With host "a" and port 80 the key is "a:80", so fragments from different
     * endpoints are kept apart.
     */
    private void appendToBuffer(byte[] data, String host, int port)

    {
        String key = host + ":" + port;
        ByteArrayBuilder partial = null;

        if (!pending.containsKey(key))
        {
            partial = new ByteArrayBuilder();
            pending.put(key, partial);
        }
        else
        {
            partial = (ByteArrayBuilder)pending.get(key);
        }

        partial.append(data);

        // the first 4 bytes hold the length of the packet.
        int length;

        // Each whole frame, prefix and length bytes, is dispatched without its prefix and then
        // removed from the front; a chunk may hold several frames or part of one.
        while (partial.size() >= 4
            && partial.size() >= (length = StringUtils.bytesToInt(partial.toByteArray(), 0, 4)) + 4)
        {
            transport.dispatch(partial.slice(4, length+4), host, port);
            partial.remove(0, length+4);
        }

        return;
    }

    @Override
    public void onStatus(int statusCode, String message)

    {
        // Only status 0 restores the transport timeout; every other code is ignored.
        if (statusCode == 0)
        {
            setTimeout(transport.getTimeout());
        }

        return;
    }

    @Override
    public  void onData(byte[] message, boolean isFinal)

    {
        // The current remote host and port are the key for reassembly.
        appendToBuffer(message, getHost(), getPort());

        return;
    }

    @Override
    public  void  onError(int statusCode, String message)

    {
        if (listener != null)
        {
            listener.onError(statusCode, message);
        }
        return;
    }

    @Override
    public void onConnected()

    {
        // All buffered frames go out in one send and are then cleared, which keeps frames written
        // while disconnected in their order.
        if (buffer != null && buffer.size() > 0)
        {
            send(buffer.toByteArray());
            buffer.clear();
        }

        return;
    }

}
