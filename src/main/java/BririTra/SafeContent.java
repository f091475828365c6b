/*
 * One SafeBag of a PKCS#12 SafeContents sequence.
 */
package BririTra;

class SafeContent extends SequenceElement {
}
