/*
 * Builds a client response from the user id and token, adding the 'Bearer ' prefix when it is
 * missing. For example, user u and token t give user=u^Aauth=Bearer t^A^A, which is then encoded
 * and converted to Base64 unless mode is -1.
 */
package BririTra;

class XoauthSaslClient extends BaseSaslClient
{
	/**
	 * Builds the client response:
	 * 
	 * "user=" authId ^A "auth=Bearer " token ^A ^A
	 * 
	 * encoded unless the mode is -1.
	 */
	public String buildAuthString(String authId, String authzId, String token)
	{
		if (!token.startsWith("Bearer "))
		{
			token = "Bearer " + token;
		}
		String authString = "user=" + authId + '\1' + "auth=" + token + '\1' + '\1';
		if (mode != -1)
		{
			authString = EncodingUtils.asciiText(EncodingUtils.encode(EncodingUtils.toBytes(authString), false));
		}
		return authString;
	}
}
