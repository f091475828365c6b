/*
 * A RecordBase whose constructor fixes typeCode at 161; nothing else changes.
 */
package BririTra;

class DefaultRecord
extends RecordBase {
    public DefaultRecord() {
        this.typeCode = 161;
    }
}
