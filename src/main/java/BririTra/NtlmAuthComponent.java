/*
 * Holds the settings of an NTLM authentication component: credential and token buffers, token
 * encode and decode flags, and a switch for the platform NTLM API, which is passed on to an
 * NtlmContext. Named properties are read and written through handleSetting, which hands any other
 * names to the parent class.
 */
package BririTra;

public class NtlmAuthComponent extends FipsSettings
{
	/** The NTLM state. */
	private NtlmContext ntlmState;
	
	private Counter usernameBuffer;
	private Counter passwordBuffer;
	private Counter hostBuffer;
	private Counter tokenBuffer;
	private Counter domainBuffer;
	private Counter extraBuffer;
	
	/** Value of the EncodeToken property. */
	private boolean encodeToken;
	
	/** Whether tokens passed to setToken are decoded. */
	private boolean decodeToken;
	
	/** Whether the platform NTLM API is used. */
	private boolean usePlatformNtlmApi;
	
	private int busyState;
	
	/**
	 * Stays null when the data source passed to the constructor is not a ConnectionSource.
	 */
	private ConnectionSource connection;
	
	public NtlmAuthComponent(final Object dataSource, final Object theLogStream)
	{
		super(theLogStream);
		
		this.usernameBuffer = new Counter();
		this.passwordBuffer = new Counter();
		this.hostBuffer = new Counter();
		this.tokenBuffer = new Counter();
		this.domainBuffer = new Counter();
		this.extraBuffer = new Counter();
		
		if (dataSource instanceof ConnectionSource)
		{
			this.connection = (ConnectionSource) dataSource;
		}
		
		// The context must exist before setUsePlatformNtlmApi is called below, because that call
		// forwards the flag to it.
		this.ntlmState = new NtlmContext(false);
		this.reset();
		
		this.encodeToken = true;
		this.decodeToken = true;
		this.usePlatformNtlmApi = false;
		this.setUsePlatformNtlmApi(this.usePlatformNtlmApi);
	}
	
	public void setUsername(final String value)
	{
		this.usernameBuffer.setText(value);
	}
	
	public void setPassword(final String value)
	{
		this.passwordBuffer.setText(value);
	}
	
	public void setSecurityLevel(final int value)
	{
		// Only level 1 turns security off; every other value, including 0 and negative numbers,
		// turns it on.
		if (value == 1)
		{
			this.ntlmState.setSecurityEnabled(false);
		}
		else
		{
			this.ntlmState.setSecurityEnabled(true);
		}
	}
	
	public void setToken(final byte[] value)
	{
		this.tokenBuffer.setBytes(value);
		// Decoding happens once, when the token is set, so changing DecodeToken later does not
		// affect a token already stored.
		if (this.decodeToken)
		{
			this.tokenBuffer.decode();
		}
	}
	
	public void setUsePlatformNtlmApi(final boolean value)
	{
		// While busyState is nonzero, only a change of value is refused; setting the current value
		// again is allowed.
		if (this.busyState != 0 && this.usePlatformNtlmApi != value)
		{
			throw new TransportException(101, "Component is busy.");
		}
		this.usePlatformNtlmApi = value;
		this.ntlmState.setUsePlatformApi(this.usePlatformNtlmApi);
	}
	
	@Override
	protected String handleSetting(final SettingRequest req) throws TransportException
	{
		if (req.isNamed("UsePlatformNTLMAPI"))
		{
			if (req.isQuery())
			{
				// A get returns the string True or False; a set falls through and returns an empty
				// string.
				return this.usePlatformNtlmApi ? "True" : "False";
			}
			else
			{
				this.setUsePlatformNtlmApi(req.getBooleanValue());
			}
		}
		else if (req.isNamed("Workstation"))
		{
			if (req.isQuery())
			{
				return this.ntlmState.getWorkstation();
			}
			else
			{
				this.ntlmState.setWorkstation(req.getStringValue());
			}
		}
		else if (req.isNamed("EncodeToken"))
		{
			if (req.isQuery())
			{
				return this.encodeToken ? "True" : "False";
			}
			else
			{
				this.encodeToken = req.getBooleanValue();
			}
		}
		else if (req.isNamed("DecodeToken"))
		{
			if (req.isQuery())
			{
				return this.decodeToken ? "True" : "False";
			}
			else
			{
				this.decodeToken = req.getBooleanValue();
			}
		}
		else if (req.isNamed("m_ntlmNoLMResponseNTLMv1"))
		{
			if (req.isQuery())
			{
				return this.ntlmState.isNoLmResponseNtlmV1() ? "True" : "False";
			}
			else
			{
				this.ntlmState.setNoLmResponseNtlmV1(req.getBooleanValue());
			}
		}
		else
		{
			// Unknown names go to the parent class, and its result is returned unchanged.
			return super.handleSetting(req);
		}
		return "";
	}
	
	private void reset()
	{
		this.usernameBuffer.clear();
		this.passwordBuffer.clear();
		this.domainBuffer.clear();
		this.tokenBuffer.clear();
		this.hostBuffer.clear();
		this.extraBuffer.clear();
		// Clearing the busy state lets setUsePlatformNtlmApi accept changes again.
		this.busyState = 0;
	}
}
