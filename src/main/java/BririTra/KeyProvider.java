/*
 * Marks an object that EncryptionOptions may take as its key source.
 */
package BririTra;

public interface KeyProvider {
}
