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
    private final String workspaceName;
    /**
     * Supplies the name, path and value factories, and is passed as three of the observation
     * engine's arguments.
     */
    private final RepositorySession  repositorySession;
    private ObservationEngine      engine;
    private ChangePoller  core;

    public ObservableConnection(String workspaceName, RepositorySession repositorySession, ObservationConfig observationConfig, SessionInfo sessionInfo)
        throws ItemStateException
    {
        this.workspaceName = workspaceName;
        this.repositorySession = repositorySession;
        // repositorySession must be assigned before this call, because createCore reads the
        // option.observation.supported flag from it.
        this.core = createCore(
            observationConfig.getService(),
            sessionInfo,
            repositorySession.getStateManager(),
            observationConfig.getPollTimeout());
    }

    /**
     * Overridable factory that passes the session's option.observation.supported flag to the
     * poller. It runs from the constructor, before any subclass fields are set.
     */
    protected ChangePoller createCore(RepositoryService service, SessionInfo sessionInfo, ItemType mode, int  timeout)
        throws ItemStateException

    {
        return new ChangePoller(service, sessionInfo, mode, timeout, repositorySession.isOptionEnabled("option.observation.supported"));
    }

    @Override
    public ObservationEngine getObservationEngine()
        throws ItemStateException

    {
        repositorySession.checkOpen();

        // The first call builds the engine from the session, its resolver and the poller; later
        // calls return the same instance.
        if (engine == null)
        {
            engine = new ObservationEngineImpl(repositorySession, repositorySession, repositorySession.getResolver(), core);
        }

        return engine;
    }

    @Override
    public SessionInfo getSessionInfo()
        throws ItemStateException

    {
        repositorySession.checkOpen();
        return repositorySession.getSessionInfo();
    }

    @Override
    public EventHub getEventJournal()
        throws ItemStateException

    {
        // Unlike getObservationEngine, this makes no open check.
        return core.getHub();
    }

    WorkQueue getCoreIdFactory()
        throws ItemStateException
    {
        return core.getItemIdFactory();
    }

    @Override
    public NameFactory getNameFactory()

    {
        return repositorySession.getNameFactory();
    }

    @Override
    public PathFactory getPathFactory()

    {
        return repositorySession.getPathFactory();
    }

    @Override
    public ItemStateManager getItemCache()

    {
        return core.getItemStateManager();
    }

    @Override
    public ItemRegistry getHierarchyManager()

    {
        return core.getHierarchy();
    }

    @Override
    public ValueAccessorFactory getValueFactory()
        throws ItemStateException
    {
        return repositorySession.getValueFactory();
    }

    ChangeNotifier getCoreNodeTypeRegistry()

    {
        return core.getNodeTypeRegistry();
    }

    PathFactory getCorePathFactory()
    {
        return core.getPathFactory();
    }

    ChangePoller getCore()

    {
        // The poller itself serves as the CoreState view.
        return core;
    }

    ItemDefinitionProvider getCoreDefinitionProvider()

    {
        return core.getDefinitionProvider();
    }

}
