/*
 * Passes a key and default text to MessageCatalog.getText with fixed flags, but only when text
 * localization is enabled.
 */
package BririTra;

class TextLocalizer {
    public static String localize(String key, String text) {
        return localizeIfAllowed(-2147483647, key, text);
    }

    // Yields an empty string while the feature is switched off.
    private static String localizeIfAllowed(int flags, String key, String text) {
        return !Features.isEnabled(Features.TEXT_LOCALIZATION) ? "" : MessageCatalog.getText(flags, key, text);
    }
}
