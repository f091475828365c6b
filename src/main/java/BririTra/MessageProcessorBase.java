/*
 * Extends FipsSettings with a public closed flag, false at the start, and private buffers, a
 * parser and two data tables created with each instance; the constructor only passes its arguments
 * to the parent.
 */
package BririTra;

class MessageProcessorBase extends FipsSettings {

    public MessageProcessorBase(Object eventSink, Object tracer) {
        super(eventSink, tracer);
    }

    public boolean closed = false;

    // properties
    // ----------
    private Counter primaryBuffer = new Counter(); // primary data buffer
    private MessageParser parser = new MessageParser();
    private Counter secondaryBuffer = new Counter(); // secondary data buffer
    private DataTable table = new DataTable();
    private DataTable output = new DataTable();

}
