/*
 * Base visitor whose shouldVisit returns true for every result, so none is skipped.
 */
package BririTra;

/**
 * Visitor that visits every result.
 */
class ConstantTrueVisitor extends BririTra.BaseVisitor {
	@Override
	protected boolean shouldVisit(BririTra.ResultBase result) throws Exception {
		return true;
	}
}
