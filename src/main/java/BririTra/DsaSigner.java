/*
 * Wraps a SignerEngine built for DSA with a configurable algorithm name, and passes reset, signing
 * and verification on to it. init must run before any other call, because signer stays null until
 * then.
 */
package BririTra;

public class DsaSigner implements Signer
{
  SignerEngine signer = null;
  CipherParams params = new CipherParams();
  private String algorithm = "";

  public void setAlgorithm(String name)
  {
    algorithm = name;
  }

  @Override
  public void init(CipherParams key) throws CryptoException
  {
    // algorithm is read at this moment, so setAlgorithm only affects engines built by later init
    // calls.
    signer = new SignerEngine("DSA", algorithm);
    signer.init(key);
    params = key;
  }

  @Override
  public CipherParams getParams()
  {
    return params;
  }

  @Override
  public void reset()
  {
    signer.reset();
  }

  @Override
  public byte[] sign(byte[] messages, String algorithmNames, int source) throws CryptoException
  {
    // The source argument is not passed on.
    return signer.sign(messages, algorithmNames);
  }

  @Override
  public boolean verify(byte[] signature, byte[] messages, String algorithmNames) throws CryptoException
  {
    return signer.verify(messages, algorithmNames, signature);
  }
}
