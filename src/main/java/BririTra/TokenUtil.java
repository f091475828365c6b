/*
 * Two string helpers. One builds a token from a settings hash code and a SecureRandom long, passed
 * through four StringUtils steps; the other adds a mail domain to an account name that has none.
 */
package BririTra;

import java.security.SecureRandom;

class TokenUtil
{
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String generateToken(FipsSettings settings, int length) {
		long seed = RANDOM.nextLong();
		String token = "" + settings.hashCode() + seed;
		token = StringUtils.sha256Hex(token);
		token = StringUtils.left(token, length);
		token = StringUtils.left(token, 8);
		token = StringUtils.upperCase(token);
		return token;
	}

	
	public static String appendDomain(String accountName, String hostname)
	{
		String domain = hostname;
		// take the part inside angle brackets, if any
		if (domain.indexOf("<") >= 0) {
			int start = domain.indexOf("<") + 1;
			if (start > 0) {
				int end = domain.indexOf(">", start);
				if (end > start) {
					domain = domain.substring(start, end);
				} else {
					domain = domain.substring(start);
				}
			}
		}
		// Example: hostname Name <a@b> becomes a@b, so account c returns c@b. An account that
		// already holds @ is returned unchanged.
		if (accountName.indexOf("@") < 0) {
			String mailDomain;
			int i = domain.indexOf("@");
			if (i > 0) {
				mailDomain = domain.substring(i);
			} else {
				mailDomain = "@" + domain;
			}
			if (accountName.indexOf(mailDomain) < 0) {
				accountName += mailDomain;
			}
		}
		return accountName;
	}
}
