/*
 * Adds nothing to DigestBase and inherits all of its behaviour.
 */
package BririTra;

public class Sha512Variant 
	extends DigestBase
{
}
