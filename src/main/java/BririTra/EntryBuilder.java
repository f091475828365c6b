/*
 * Builds log entries for a ConnectorLogger.
 */
package BririTra;

class EntryBuilder {
}
