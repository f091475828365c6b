/*
 * Holds RSA key components as BigIntegers, tagged with key type 1, and turns them into public and
 * private keys through a KeyFactory for the given provider. CRT values missing from the data are
 * computed and stored back into their fields.
 */
package BririTra;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

class RsaKeyData extends KeyMaterial
{
	public BigInteger modulus = null;
	public BigInteger publicExponent = null;
	public BigInteger privateExponent = null;
	public BigInteger prime1 = null;
	public BigInteger prime2 = null;
	public BigInteger exponent1 = null;
	public BigInteger exponent2 = null;
	public BigInteger crtCoefficient = null;

	/**
	 * RsaKeyData
	 */
	public RsaKeyData()
	{
		keyType = 1;
	}

	/**
	 * Creates the keys from the mp-int values.
	 */
	public void createKeys(String provider) throws TransportException
	{
		if (modulus == null)
			throw new TransportException(280, "RSA key data contained no modulus.");

		// A modulus with only one of the two exponents builds just the matching key.
		if (publicExponent == null && privateExponent == null)
			throw new TransportException(280, "RSA key data contained no public or private values.");

		try
		{
			KeyFactory rsa = createKeyFactory("RSA", provider);

			if (publicExponent != null)
			{
				// create the public key.
				RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, publicExponent);
				publicKey = rsa.generatePublic(spec);
			}

			if (privateExponent != null)
			{
				// without the public exponent and both primes only a plain private key can be built.
				if (publicExponent == null || prime1 == null || prime2 == null)
				{
					RSAPrivateKeySpec spec = new RSAPrivateKeySpec(modulus, privateExponent);
					privateKey = rsa.generatePrivate(spec);
				}
				else
				{
					// compute missing e1, e2, and c values.
					if (exponent1 == null)
						exponent1 = privateExponent.mod(prime1.subtract(BigInteger.ONE));

					// Example: with p 61, q 53 and d 2753, exponent1 is 2753 mod 60 = 53,
					// exponent2 is 2753 mod 52 = 49, and the coefficient, the inverse of q mod p,
					// is 38.
					if (exponent2 == null)
						exponent2 = privateExponent.mod(prime2.subtract(BigInteger.ONE));

					if (crtCoefficient == null)
						crtCoefficient = prime2.modInverse(prime1);

					// create the private key.
					RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, crtCoefficient);
					privateKey = rsa.generatePrivate(spec);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception from the factory lookup or from key generation is reported with the
			// same code 280, and the original cause is dropped.
			throw new TransportException(280, "Could not validate RSA key data.");
		}
	}

	/**
	 * GetKeySize
	 */
	@Override
	public int getKeySize()
	{
		// A 2048-bit modulus reports 2048; without a modulus the size is 0.
		if (modulus != null)
			return modulus.bitLength();

		return 0;
	}
}
