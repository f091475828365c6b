package BririTra;

/**
 * <p>
 * Filter that accepts only while its owner is set and not closed.
 * </p>
 */
class FilteredHandler extends FilterBase implements Filter {

    private Owner owner;

    /**
     * @param session the session passed to the base filter.
     */
    public FilteredHandler(Session session) {
        super(session);
    }

    /**
     * Sets the owner whose state is checked by {@link #accept()}.
     * 
     * @param value the new owner.
     */
    public void setOwner(Owner value) {
        owner = value;
    }

    /**
     * @return true if an owner is set and it is not closed.
     *
     * @see #owner
     */
    @Override
    protected boolean accept() {
        return (owner != null && !owner.isClosed());
    }

}
