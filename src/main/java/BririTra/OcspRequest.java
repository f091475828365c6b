/*
 * A certificate to be checked by OCSP, as MessageConfig holds its signing, encryption and
 * decryption certificates.
 */
package BririTra;

class OcspRequest {
}
