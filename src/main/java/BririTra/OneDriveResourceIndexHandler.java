/*
 * Intercepts the OneDriveResourceIndex property, storing an int on set and returning it as text on
 * get, and leaves every other property to the base handler.
 */
package BririTra;

class OneDriveResourceIndexHandler extends FipsSettings {
    private Sink sink = null;
    private int resourceIndex;

    public OneDriveResourceIndexHandler(Object owner, Object config, Sink delegateSink) {
        super(owner, config);
        this.sink = delegateSink;
        // Starts at -1, so a get before any set returns "-1".
        this.resourceIndex = -1;
    }

    @Override
    protected String handleSetting(SettingRequest event) throws TransportException {
        String returnString;
        if (event.isNamed("OneDriveResourceIndex")) {
            if (event.isQuery()) {
                returnString = (this.resourceIndex + "");
            } else {
                int index = event.getIntValue();
                this.resourceIndex = index;
                // A set returns an empty string rather than the new value.
                returnString = "";
            }
        } else
            returnString = super.handleSetting(event);
        return returnString;
    }
}
