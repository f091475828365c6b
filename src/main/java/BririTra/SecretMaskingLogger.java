/*
 * Wraps another logger and strips sensitive values from messages before passing them on. The
 * constructor copies the wrapped logger's level and masking flag. While masking is on, each log
 * call rewrites the first JSON-style "key": value or XML-style <key>value</key> occurrence of each
 * listed credential key. It then forwards the result with "SSO" prepended to the subject.
 * Separately, maskSecret replaces one configured secret string wherever it appears.
 */
package BririTra;

/**
 * Logger that masks secrets before delegating to another logger.
 *
 */
class SecretMaskingLogger extends BaseLogger {
    /**
     * Receives every message after masking; when it is null, log still masks but forwards nothing.
     */
    private Logger delegate = null;
    /**
     * Empty until setSecret is called, and maskSecret leaves messages unchanged while it is empty.
     */
    private String secret = "";

    /**
     * Creates a new masking logger.
     *
     * @param delegate A logger, to which logging operations that need to mask secrets will be delegated.
     */
    public SecretMaskingLogger(Logger delegate) {
        super(null, new Object());
        this.delegate = delegate;
        if (null != this.delegate) {
            // Level and masking flag are read from the delegate once, here; with a null delegate
            // the base class defaults stay in place.
            setLogLevel(this.delegate.getLogLevel());
            setMaskingEnabled(this.delegate.isMaskingEnabled());
        }
    }

    /**
     * Sets a secret to be masked out by {@link #maskSecret(String)}.
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    protected String maskSecret(String message) {
        // Replaces every occurrence of the secret with six asterisks, e.g. secret "abc" turns
        // "k=abc;abc" into "k=******;******"; an empty secret or disabled masking returns the
        // message as given.
        return
                (this.secret.length() > 0 && isMaskingEnabled())
                        ? message.replace(this.secret, "******")
                        : message;
    }

    /**
     * Each key is handled once, so only its first occurrence in the message is masked, and a key
     * found in JSON form is not also checked in XML form.
     */
    @Override
    public void log(int level, String message, String subject) {
        // Mask secrets only if masking is enabled.
        if (isMaskingEnabled()) {
            // Mask sensitive data in the message.
            String[] sensitiveKeys = new String[]{
                    "clientSecret",
                    "accessToken",
                    "refreshToken",
                    "secretAccessKey",
                    "sessionToken",
                    "SecretAccessKey",
                    "SessionToken"
            };

            // Mask sensitive data in log message.
            for (int i = 0; i < sensitiveKeys.length; i++) {
                // JSON form: the key must appear quoted and directly followed by a colon, with no
                // space before the colon.
                if (message.contains("\"" + sensitiveKeys[i] + "\":")) {
                    String jsonKey = "\"" + sensitiveKeys[i] + "\":";

                    // Get the index of the substring '"key":'
                    int jsonBeginIndex = message.indexOf(jsonKey);

                    if (jsonBeginIndex >= 0) {
                        // Get the index of the next ' " ' which is the starting of Key value.
                        int jsonEndIndex = message.indexOf("\"", jsonBeginIndex + jsonKey.length());

                        // The value's quotes are searched for after the key; if either quote is
                        // missing, the message is left as it is for this key.
                        if (jsonEndIndex >= 0) {
                            // Get the index of the ending ' " ' for key value.
                            jsonBeginIndex = message.indexOf("\"", jsonEndIndex + 1);

                            if (jsonBeginIndex >= 0) {
                                // Copy only the substring before key value.
                                message = message.substring(0, jsonEndIndex + 1) + "******" + message.substring(jsonBeginIndex);
                            }
                        }
                    }
                } else if (message.contains("<" + sensitiveKeys[i] + ">")) {
                    String xmlKey = "<" + sensitiveKeys[i] + ">";
                    // Get the index of the substring '<key>'
                    int xmlBeginIndex = message.indexOf(xmlKey);

                    if (xmlBeginIndex >= 0) {
                        // Start of the key value, right after '<key>'.
                        int xmlEndIndex = xmlBeginIndex + xmlKey.length();

                        // Get the index of the '</key>'
                        xmlBeginIndex = message.indexOf("</" + sensitiveKeys[i] + ">", xmlEndIndex + 1);
                        // If no closing tag follows, nothing is replaced. Example:
                        // <accessToken>abc</accessToken> becomes
                        // <accessToken>******</accessToken>, because the text between the end of
                        // the opening tag and the start of the closing tag is swapped out.
                        if (xmlBeginIndex >= 0) {
                            // Copy only the substring before key value.
                            message = message.substring(0, xmlEndIndex) + "******" + message.substring(xmlBeginIndex);
                        }
                    }
                }
            }
        }
        // Delegate masked message to underlying logger
        if (this.delegate != null) {
            // The delegate sees the subject with "SSO" in front, so "Info" arrives as "SSOInfo".
            this.delegate.log(level, message, "SSO" + subject);
        }
    }
}
