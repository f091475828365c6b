/*
 * Holds what a ConnectorLogger's log output is checked and protected with: the log level, the
 * header and PGP parameter checks, and the signature and encryption keys.
 */
package BririTra;

class LogWriter {

  private int level;
  private boolean verifyHeaders;
  private boolean validatePgpParams;
  private byte[] signatureKey = FipsSettings.EMPTY_BYTES;
  private byte[] encryptionKey = FipsSettings.EMPTY_BYTES;

  /** The properties object is not read here. */
  LogWriter(ConnectorLogger logger, Object properties) {
  }

  void setSignatureKey(byte[] key) {
    signatureKey = key;
  }

  void setEncryptionKey(byte[] key) {
    encryptionKey = key;
  }

  int getLevel() {
    return level;
  }

  void setLevel(int level) {
    this.level = level;
  }

  boolean isVerifyHeaders() {
    return verifyHeaders;
  }

  void setVerifyHeaders(boolean value) {
    verifyHeaders = value;
  }

  boolean isValidatePgpParams() {
    return validatePgpParams;
  }

  void setValidatePgpParams(boolean value) {
    validatePgpParams = value;
  }
}
