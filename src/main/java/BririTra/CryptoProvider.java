/*
 * The crypto provider of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface CryptoProvider {
}
