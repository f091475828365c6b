package BririTra;

/** 
 * Node that accepts query expressions.
 */
public interface QueryNode extends Node {

    /** Add a query expression to this node.
     */
    void apply(QueryExpression query, boolean isNative);

    QueryResult getResult();

    boolean isComplete();

    boolean isValid();
}
