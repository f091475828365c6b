/*
 * Copies size, status, enabled and pending from a Resource at construction, so later changes to
 * the resource are not reflected, and pairs them with an offset supplied by the caller.
 */
package BririTra;

class ResourceSnapshot {
    private Resource delegate;
    long size;
    long offset;
    int status;
    boolean pending;
    boolean enabled;

    public ResourceSnapshot(Resource delegate, long offset) {
        this.delegate = delegate;
        this.size = delegate.getSize();
        this.offset = offset;
        this.status = delegate.getStatus();
        this.enabled = delegate.isEnabled();
        this.pending = delegate.isPending();
    }

    public boolean isLocal() {
        return this.delegate instanceof LocalResource;
    }

    public Resource getDelegate() {
        return this.delegate;
    }
}
