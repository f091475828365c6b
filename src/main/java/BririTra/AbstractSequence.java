/*
 * A DER SEQUENCE or SET of elements of one kind. decode reads the elements of an encoded
 * sequence through newElement; subclasses check the element types and encode under their tag.
 */
package BririTra;

import java.util.List;
import java.util.Vector;

abstract class AbstractSequence {
	protected int tag;
	protected List elements = new Vector();

	protected abstract SequenceElement newElement();

	public abstract void encode(DerEncoder encoder) throws TransportException;

	public void add(SequenceElement element) {
		elements.add(element);
	}

	/** Reads the sequence at the start of der; its elements are added to the ones held. */
	public void decode(byte[] der) throws TransportException {
		if ((der[0] & 0xff) != tag)
			throw new TransportException(222, "Type validation error: tag " + (der[0] & 0xff) + " is not " + tag + ".");
		int end = DerEncoder.elementEnd(der, 0);
		for (int pos = DerEncoder.contentStart(der, 0); pos < end; ) {
			SequenceElement element = newElement();
			pos = element.parse(der, pos);
			elements.add(element);
		}
	}
}
