/*
 * Base of the loggers: a log level and a masking switch, on by default. Subclasses write the
 * messages and may mask secrets in them.
 */
package BririTra;

abstract class BaseLogger implements Logger {

  private int logLevel;
  private boolean maskingEnabled = true;

  /** Owner and lock are not read here. */
  BaseLogger(Object owner, Object lock) {
  }

  public int getLogLevel() {
    return logLevel;
  }

  public void setLogLevel(int level) {
    logLevel = level;
  }

  public boolean isMaskingEnabled() {
    return maskingEnabled;
  }

  public void setMaskingEnabled(boolean enabled) {
    maskingEnabled = enabled;
  }

  /** No secret is known here, so the message stays as it is. */
  protected String maskSecret(String message) {
    return message;
  }
}
