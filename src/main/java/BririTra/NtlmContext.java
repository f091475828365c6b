/*
 * The NTLM settings an authentication component passes on: security on or off, use of the
 * platform API, the workstation name, and whether an NTLMv1 reply leaves out the LM response.
 */
package BririTra;

public class NtlmContext {
	private boolean securityEnabled;
	private boolean usePlatformApi;
	private String workstation = "";
	private boolean noLmResponseNtlmV1;

	public NtlmContext(boolean securityEnabled) {
		this.securityEnabled = securityEnabled;
	}

	public void setSecurityEnabled(boolean value) { securityEnabled = value; }

	public void setUsePlatformApi(boolean value) { usePlatformApi = value; }

	public String getWorkstation() { return workstation; }

	public void setWorkstation(String value) { workstation = value; }

	public boolean isNoLmResponseNtlmV1() { return noLmResponseNtlmV1; }

	public void setNoLmResponseNtlmV1(boolean value) { noLmResponseNtlmV1 = value; }
}
