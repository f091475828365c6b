/*
 * Adds nothing to Sha512Digest and inherits all of its behaviour.
 */
package BririTra;

public class Sha512Variant 
	extends Sha512Digest
{
}
