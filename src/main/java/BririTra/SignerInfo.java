/*
 * One SignerInfo of a CMS SignerInfos set.
 */
package BririTra;

class SignerInfo extends SequenceElement {
}
