/*
 * Item state for a property that keeps the values it was built from, plus an optional current
 * snapshot. getValues prefers the current snapshot when one is present and otherwise falls back to
 * the initial one. The multi-valued flag is fixed at construction.
 */
package BririTra;

public class MultiValueState extends ItemState
{
    private final boolean multiValued;
    private StateSnapshot currentSnapshot;
    private StateSnapshot initialSnapshot;

    protected MultiValueState(ItemStateView cache, PropertyData propState,
                              ItemDefinitionProvider ntMgr, ItemStateManager factory)
    {
        super(cache, ntMgr, factory);

        multiValued = propState.isMultiValued();
        initialSnapshot = new StateSnapshot(propState);
        currentSnapshot = null;
    }

    /**
     * Always false
     */
    @Override
    public boolean isReadOnly()
    {
        return false;
    }

    @Override
    public Listener resolve(ItemState other, boolean ignoreMissing)
    {
        // Resolving against another state is not supported; this always throws.
        throw new UnsupportedOperationException();
    }

    public boolean isMultiValued()
    {
        return multiValued;
    }

    public Value getValue()
            throws ValueStateException
    {
        // Single-value access throws on a multi-valued state; otherwise it returns the first
        // value, or null when there are none.
        if (isMultiValued())
        {
            throw new ValueStateException("'getValue' may not be called on a multi-valued state.");
        }

        Value[] values = getValues();
        return (values == null || values.length == 0) ? null : values[0];
    }

    public Value[] getValues()
    {
        return (currentSnapshot == null) ?
                initialSnapshot.values : currentSnapshot.values;
    }

    /**
     * Captures a property's value count and values from PropertyData when it is created.
     */
    static class StateSnapshot
    {
        public int count;
        public Value[] values;

        public StateSnapshot(PropertyData propState)
        {
            count = propState.getCount();
            values = propState.getValues();
        }
    }
}
