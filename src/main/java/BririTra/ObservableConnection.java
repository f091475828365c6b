/*
 * Combines a RepositorySession with a ChangePoller that is built at construction from the observation
 * config. Session-level services such as factories and session info come from the session, and
 * item-level ones such as cache, hierarchy and journal come from the poller. The observation
 * engine is created on first request and reused afterwards. Only getObservationEngine and
 * getSessionInfo check that the session is still open. Package-private accessors expose the
 * poller's parts to other classes in the package.
 */
package BririTra;

public class ObservableConnection
    implements ObservationSource, SessionContext
{
    private final String name;
    /**
     * Supplies the name, path and value factories, and is passed as three of the observation
     * engine's arguments.
     */
    private final RepositorySession  settings;
    private ObservationEngine      engine;
    private ChangePoller  core;

    public ObservableConnection(String sURI, RepositorySession workQueue, ObservationConfig notification, SessionInfo array)
        throws ItemStateException
    {
        this.name = sURI;
        this.settings = workQueue;
        // settings must be assigned before this call, because createCore reads the
        // option.observation.supported flag from it.
        this.core = createCore(
            notification.getListener(),
            array,
            workQueue.getStateManager(),
            notification.getMode());
    }

    /**
     * Overridable factory that passes the session's option.observation.supported flag to the
     * poller. It runs from the constructor, before any subclass fields are set.
     */
    protected ChangePoller createCore(RepositoryService listener, SessionInfo array, ItemType mgr, int  mode)
        throws ItemStateException

    {
        return new ChangePoller(listener, array, mgr, mode, settings.isOptionEnabled("option.observation.supported"));
    }

    @Override
    public ObservationEngine getObservationEngine()
        throws ItemStateException

    {
        settings.checkOpen();

        // The first call builds the engine from the session, its resolver and the poller; later
        // calls return the same instance.
        if (engine == null)
        {
            engine = new ObservationEngineImpl(settings, settings, settings.getResolver(), core);
        }

        return engine;
    }

    @Override
    public SessionInfo getSessionInfo()
        throws ItemStateException

    {
        settings.checkOpen();
        return settings.getSessionInfo();
    }

    @Override
    public EventHub getEventJournal()
        throws ItemStateException

    {
        // Unlike getObservationEngine, this makes no open check.
        return core.getHub();
    }

    WorkQueue getCoreSession()
        throws ItemStateException
    {
        return core.getSettings();
    }

    @Override
    public CredentialsProvider getNameFactory()

    {
        return settings.getNameFactory();
    }

    @Override
    public Listeners getPathFactory()

    {
        return settings.getPathFactory();
    }

    @Override
    public ItemStateManager getItemCache()

    {
        return core.getResolver();
    }

    @Override
    public ItemRegistry getHierarchyManager()

    {
        return core.getDataset();
    }

    @Override
    public ValueAccessorFactory getValueFactory()
        throws ItemStateException
    {
        return settings.getValueFactory();
    }

    ChangeNotifier getCoreCounters()

    {
        return core.getNotifier();
    }

    Listeners getCoreStatus()
    {
        return core.getReader();
    }

    ChangePoller getCoreState()

    {
        // The poller itself serves as the CoreState view.
        return core;
    }

    ItemDefinitionProvider getCoreHandler()

    {
        return core.getContext();
    }

}
