/*
 * The configuration a provider or system table is handed with a request.
 */
package BririTra;

public interface ConfigContext {
}
