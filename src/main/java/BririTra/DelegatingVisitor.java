package BririTra;

/**
 * DelegatingVisitor is a Visitor that holds a delegate visitor and passes
 * non-null operations to {@link #doVisit(Operation)}.
 */
public abstract class DelegatingVisitor<P> implements Visitor<P> {
    Visitor<P>  delegate;   // Delegate visitor.

    public DelegatingVisitor(Visitor<P>  delegate) {
        this.delegate = delegate;
    }

    @Override
    public <R> void visit(Operation<R, P> operation) throws Exception {
        if (operation != null) {
            doVisit(operation);
        }
    }

    protected abstract <R> void doVisit(Operation<R, P> operation) throws Exception;

    @Override
    public Visitor<P>  getDelegate() {
        return this.delegate;
    }
}
