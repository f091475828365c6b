/*
 * Pair entry built with a fixed base argument of 6 and a limit of 2048.
 */
package BririTra;

public class PairEntry extends PairBase {

	public PairEntry(Object definition, Object template) {
		super(definition, template, 6);
		setLimit(2048);
	}

}
