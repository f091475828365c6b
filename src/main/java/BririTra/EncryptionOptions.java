/*
 * Holds options for an encryption operation on top of FipsSettings: a key source, three data
 * buffers, and numeric and flag settings. The constructor fills in defaults and then calls reset,
 * which empties the buffers and turns strict mode off. handleSetting serves the AllowEmptyPassword
 * setting by name and passes every other name to the parent.
 */
package BririTra;

public class EncryptionOptions extends FipsSettings {

protected KeyProvider keySource=null;
	private  Counter primaryBuffer=new Counter(); // primary data buffer
	private  Counter secondaryBuffer=new Counter(); // secondary data buffer
	private  Counter resultBuffer=new Counter(); // result data buffer

	// Properties
	private  int offset; // byte offset
	private  int iterations;
	private  int bufferSize;
	
	private  int threads;
	private  boolean strict;
	private  boolean allowEmptyPassword;

	public EncryptionOptions(Object source, Object config) {
		super(config);
		
		// The key source is taken only when the source object is a KeyProvider; otherwise it stays
		// null.
		if (source instanceof KeyProvider)
			this.keySource = (KeyProvider)source;
			
		offset = 0;
		iterations = 10000;
		bufferSize = 1024;
		threads = 1;
		allowEmptyPassword=false;
		reset();
	}


	protected void reset() throws TransportException {	
	
		primaryBuffer.clear();
		secondaryBuffer.clear();
		resultBuffer.clear();
		strict = false;
	}

// Public setter methods
// ---------------------

	public void setOffset(int value) {
		offset = value;
	}

	public void setThreads(int value) {
		threads = value;
	}
	
	public void setIterations(int value) {
		iterations = value;
	}
	
	public void setBufferSize(int value) {
		bufferSize = value;
	}
	
	public void addPrimaryData(byte[] data) {
		primaryBuffer.append(data);
	}
	
	public void addSecondaryData(byte[] data) {
		secondaryBuffer.append(data);
	}

	public void setStrict(boolean value) {
		strict = value;
	}

	public boolean isAllowEmptyPassword() {
		return allowEmptyPassword;
	}

	
	public void setAllowEmptyPassword(boolean value) {
	 allowEmptyPassword = value;
}

	@Override
	protected String handleSetting(SettingRequest req) throws TransportException {
	
		if (req.isNamed("AllowEmptyPassword")) {
			if (req.isQuery())
				return "" + isAllowEmptyPassword();
			// A set request stores the boolean and answers with an empty string, while a query
			// answers with true or false as text.
			setAllowEmptyPassword(req.getBooleanValue());
			return "";
		} 
		else
			return super.handleSetting(req);
	}

}
