/*
 * Watches one item location for changes and passes batches of events to registered listeners. The
 * constructor wires up a notifier, state resolver, bridge and registry from the RepositoryService in
 * a fixed order, because later steps read fields through getters set by earlier ones. A daemon
 * thread, started on the first addListener call, waits until a change handle exists and then loops
 * over poll. Each batch is delivered to a snapshot of the listeners, one batch at a time, under a
 * semaphore. Queries, property reads and event-item creation are passed straight to the provider
 * for this location.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

public class ChangePoller implements PropertySource, PollerAccess {
	private final RepositoryService provider;
	private final SessionInfo location;
	private final NameFactory nameFactory;
	private final PathFactory pathFactory;
	private final ItemDefinitionProvider definitionProvider;
	private final ItemRegistry hierarchyManager;
	private final ItemType mode;
	private final boolean polling;
	private final int interval;
	private final WorkQueue idFactory;
	private final ChangeHub hub;
	private final NotifierFactory nodeTypeRegistry;
	private final ItemStateManager itemStateManager;

	/**
	 * Lets only one batch be delivered to listeners at a time.
	 */
	private final Semaphore lock = new Semaphore(1);

	private Thread pollingThread;

	/**
	 * Volatile so the polling thread sees a stop without holding a lock.
	 */
	private volatile boolean stopped = false;

	/**
	 * Also serves as the monitor that guards handle and wakes the polling thread.
	 */
	private final ArrayList<EventSource> listeners = new ArrayList<EventSource>();

	/**
	 * Stays null until the first addListener call registers it; the polling thread blocks until
	 * then.
	 */
	private Subscription handle;

	private Session context;

	private final Object monitor = new Object();

	/**
	 * The order below matters: getStateSource returns nodeTypeRegistry, which createStateManager needs, and
	 * createDefinitionProvider reads getItemStateManager, so the registry and state manager must be set first.
	 */
	public ChangePoller(RepositoryService provider, SessionInfo location, ItemType mode, int interval,
			boolean polling) throws ItemStateException {
		this.provider = provider;
		this.location = location;
		this.mode = mode;
		this.polling = polling;
		this.interval = interval;

		this.nameFactory = provider.getNameFactory();
		this.pathFactory = provider.getPathFactory();
		this.idFactory = provider.getItemIdFactory();
		this.hub = new ChangeHub(this);

		this.nodeTypeRegistry = createNodeTypeRegistry(hub);
		this.itemStateManager = createStateManager(getStateSource());

		ItemBridge bridge = createDefinitionProvider();
		this.definitionProvider = bridge;
		this.hierarchyManager = createHierarchy(bridge, idFactory);

		EventSource listener = createListener(hierarchyManager);
		// Only IMMEDIATE mode registers the listener right away, which starts polling. In other
		// modes the listener is just stored, with no handle and no thread.
		if (this.mode == ItemType.IMMEDIATE) {
			addListener(listener);
		} else {
			listeners.add(listener);
		}
	}

	public ChangeHub getHub() {
		return hub;
	}

	public ChangeNotifier getNodeTypeRegistry() {
		return this.nodeTypeRegistry;
	}

	public ItemStateManager getItemStateManager() {
		return itemStateManager;
	}

	public StateSource getStateSource() {
		return nodeTypeRegistry;
	}

	public ItemRegistry getHierarchy() {
		return hierarchyManager;
	}

	public WorkQueue getItemIdFactory() {
		return idFactory;
	}

	public PathFactory getPathFactory() {
		return pathFactory;
	}

	public ItemDefinitionProvider getDefinitionProvider() {
		return definitionProvider;
	}

	public String[] queryItems(String path, String query, HashMap<String, String> params)
			throws QueryException, ItemStateException {
		return provider.validateQuery(location, path, query, params);
	}

	public QueryResultInfo queryPage(String path, String query,
			HashMap<String, String> params, long limit,
			long offset, HashMap<String, Value> args) throws ItemStateException {
		return provider.executeQuery(location, path, query, params, offset, limit, args);
	}

	/**
	 * Each call re-registers the combined event items of all listeners: the first call creates the
	 * handle and later calls update it.
	 */
	public void addListener(EventSource listener) throws ItemStateException {
		// Started lazily; when polling is off, startPollingThread returns null, so no thread ever
		// runs.
		if (pollingThread == null) {
			pollingThread = startPollingThread(interval, polling);
		}
		synchronized (listeners) {
			listeners.add(listener);
			EventItem[] items = flattenListeners(listeners);
			if (handle == null) {
				handle = provider.createSubscription(location, items);
			} else {
				provider.updateSubscription(handle, items);
			}
			// Wakes a polling thread that is waiting for the handle to appear.
			listeners.notifyAll();
		}
	}

	/**
	 * Ends the polling thread when the poller is discarded; no listener is served after this.
	 */
	public void dispose() {
		stopped = true;
		if (pollingThread != null) {
			pollingThread.interrupt();
		}
	}

	public EventItem createEventItem(int eventTypes,
			ItemProperties path, boolean isDeep,
			String[] uuids, NodeId[] nodeTypeNames, boolean noLocal)
			throws ListenerException, ItemStateException {
		return provider.createEventItem(location, eventTypes, path, isDeep,
				uuids, nodeTypeNames, noLocal);
	}

	/**
	 * Concatenates every listener's items into one array, in listener order.
	 */
	private static EventItem[] flattenListeners(Collection<EventSource> listeners) {
		List<EventItem> handles = new ArrayList<EventItem>();
		for (EventSource listener : listeners) {
			handles.addAll(listener.getPending());
		}
		return handles.toArray(new EventItem[handles.size()]);
	}

	/**
	 * Also stores the opened context in a field as a side effect.
	 */
	private ItemBridge createDefinitionProvider() throws ItemStateException {
		context = provider.createSession(location);

		NodeResolver nodeResolver = new NodeResolver(provider, location, getItemStateManager(), context);
		return new ItemBridgeImpl(nodeResolver, getItemStateManager());
	}

	private ItemRegistry createHierarchy(ItemBridge bridge, WorkQueue idFactory)
			throws ItemStateException {
		return new ItemRegistryImpl(bridge, idFactory, getPathFactory());
	}

	private EventSource createListener(ItemRegistry hierarchyManager) {
		return new EventCollector(this, hierarchyManager, mode);
	}

	private NotifierFactory createNodeTypeRegistry(EventHub defaultHandler) {
		DataSourceAdapter fetcher = new DataSourceAdapter(provider, location);
		return NotifierFactory.create(ItemInfoCache.getInstance(provider, location.getWorkspaceName())
				.withFetcher(fetcher), defaultHandler);
	}

	private ItemStateManager createStateManager(StateSource stateSource) {
		return new StateResolver(stateSource, provider, location);
	}

	/*
	 * Polling thread ------------------------------------------------------------
	 */

	private Thread startPollingThread(int timeoutMs, boolean poll) {
		Thread thread = null;
		if (poll) {
			PollingTask task = new PollingTask(this, timeoutMs);
			thread = new Thread(() -> task.run());
			thread.setName("Change Polling");
			thread.setDaemon(true);
			thread.start();
		}
		return thread;
	}

	/*
	 * Metadata ------------------------------------------------------------
	 */

	@Override
	public HashMap<String, String> getProperties() throws ItemStateException {
		return provider.getRegisteredNamespaces(location);
	}

	@Override
	public String getProperty(String prefix) throws NamespaceException, ItemStateException {
		return provider.getNamespaceUri(location, prefix);
	}

	@Override
	public String getValue(String uri) throws NamespaceException, ItemStateException {
		return provider.getNamespacePrefix(location, uri);
	}

	/**
	 * Delivers every event to every listener, in order.
	 */
	private void notifyListeners(ChangeEvent[] events, EventSource[] listeners)
			throws InterruptedException {
		lock.acquire();
		try {
			for (ChangeEvent event : events) {
				for (EventSource listener : listeners) {
					// A failing listener is ignored, so the remaining listeners still receive the
					// event.
					try {
						listener.onEvent(event);
					} catch (Exception e) {

					}
				}
			}
		} finally {
			lock.release();
		}
	}

	/**
	 * Runs on the daemon thread.
	 */
	final static class PollingTask implements Runnable {
		private final int interval;
		private final ChangePoller owner;

		public PollingTask(ChangePoller owner, int interval) {
			this.owner = owner;
			this.interval = interval;
		}

		@Override
		public void run() {
			owner.location.open();
			while (!Thread.interrupted() && !owner.stopped) {
				try {
					Subscription handle;
					EventSource[] listeners;
					synchronized (owner.listeners) {
						// Handle and listeners are copied under the lock, then polling happens
						// outside it, so addListener is never blocked by a long poll.
						while (owner.handle == null) {
							owner.listeners.wait();
						}
						listeners = owner.listeners.toArray(new EventSource[0]);
						handle = owner.handle;
					}
					// interval is passed to poll as its timeout in milliseconds.
					ChangeEvent[] events = owner.provider.getEvents(handle, interval);
					if (!Thread.interrupted() && !owner.stopped) {
						if (events.length > 0) {
							owner.notifyListeners(events, listeners);
						}
					} else {
						break;
					}
				} catch (ListenerException e) {
					// ListenerException or an interrupt ends the thread for good.
					break;
				} catch (ItemStateException e) {
					// ItemStateException is treated as transient, and the loop polls again.
					continue;
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	/**
	 * Lets the notifier's cache fetch changes through the provider, bound to this location.
	 */
	static class DataSourceAdapter implements ItemFetcher {
		private final RepositoryService provider;
		private final SessionInfo location;

		public DataSourceAdapter(RepositoryService provider,
				SessionInfo location) {
			this.provider = provider;
			this.location = location;
		}

		@Override
		public SafeIterator<NodeType> fetchChanges() throws ItemStateException {
			return provider.getAllNodeTypes(location);
		}

		@Override
		public SafeIterator<NodeType> fetchChangesFor(NodeId[] changes) throws ItemStateException {
			return provider.getNodeTypes(location, changes);
		}
	}
}
