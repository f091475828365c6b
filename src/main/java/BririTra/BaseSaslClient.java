/*
 * Base of the SASL clients. mode -1 asks for the raw client response; any other mode for its
 * Base64 form.
 */
package BririTra;

abstract class BaseSaslClient {
	protected int mode;
}
