/*
 * Implements a repository service over HTTP. Each operation builds a request object and sends it
 * through sendRequest or sendRequestTo. Both build an HttpTestContext and run it in
 * executeHttpRequest, and the caller then parses the XML reply. One NamespaceRegistry is shared by
 * every session and is filled from the server's registered-namespaces reply; a lookup that misses
 * refreshes it once and retries. Each SessionInfoImpl gets a SessionNamePathResolver, created on
 * first use, that asks this service for namespaces and resolves leading path names through the
 * NodePathResolver. Node types and repository descriptors are kept in maps on the instance once
 * read, and session-bound calls require a SessionInfoImpl. Observation subscribes with SUBSCRIBE on
 * an item resource and reads the event bundles since the last poll with POLL.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The HttpRepository implements the RepositoryService class and makes HTTP
 * requests to the server.
 */
public class HttpRepository implements RepositoryService {

    /**
     * Returned by getItemIdFactory; PathResolver uses it to create item references, and executeQuery
     * hands it to each QueryResultSet.
     */
    private final WorkQueue idFactory;
    /**
     * Passed to every DefaultNameMapper this service builds, through getNameFactory.
     */
    private final NameFactory nameFactory;
    /**
     * Passed to every DefaultPathMapper, and used by PathResolver.parse to combine a resolved head
     * path with its tail.
     */
    private final PathFactory pathFactory;
    private final ValueFactory valueFactory;
    /**
     * Wraps valueFactory with the repository-wide resolver built in the constructor; each
     * QueryResultSet receives it.
     */
    private final ValueAccessorFactory valueAccessorFactory;
    /**
     * Built from the normalized repository uri; it produces the request paths for workspaces and
     * the root, and resolves item references to paths.
     */
    private final NodePathResolver uriBuilder;
    /**
     * One registry for the whole service, so namespaces fetched on behalf of one session also
     * serve every other session.
     */
    private final NamespaceRegistry namespaces;
    /**
     * Rebuilt from scratch each time readNodeTypes succeeds; the rebuild synchronizes on this map.
     */
    private final HashMap<NodeId, NodeType> nodeTypesByName;
    /**
     * Filled by getRepositoryDescriptors; once it is non-empty it is returned as is, without
     * contacting the server again.
     */
    private final HashMap<String, Value[]> descriptorCache;

    /**
     * Namespace registry is a shared object updated whenever we get a response
     * from the server containing namespace values
     */
    static class NamespaceRegistry implements NamespaceResolver {

        /**
         * Two maps that register keeps in step, so lookups work in both directions.
         */
        private final HashMap<String, String> prefixToUri;
        private final HashMap<String, String> uriToPrefix;

        public NamespaceRegistry() {
            prefixToUri = new HashMap<>();
            uriToPrefix = new HashMap<>();
        }

        /**
         * Stores the pair in both maps; a later call with the same prefix or the same uri replaces
         * that key's entry.
         */
        public void register(String prefix, String uri) {
            prefixToUri.put(prefix, uri);
            uriToPrefix.put(uri, prefix);
        }

        @Override
        public String getUri(String prefix) throws NamespaceException {

            // A missing prefix surfaces as NamespaceException, which getNamespaceUri catches so
            // that it can refresh from the server and try again.
            String uri = prefixToUri.get(prefix);
            if (uri == null) {
                throw new NamespaceException(prefix + ": is not a registered namespace prefix.");
            }

            return uri;
        }

        @Override
        public String getPrefix(String uri) throws NamespaceException {

            // Mirror of getUri; getNamespacePrefix relies on this exception to trigger its
            // refresh.
            String prefix = uriToPrefix.get(uri);
            if (prefix == null) {
                throw new NamespaceException(uri + ": is not a registered namespace uri.");
            }

            return prefix;
        }
    }

    /**
     * Resolves path strings for a session. A leading name is mapped through
     * the server, the remainder starting with a slash is parsed by the
     * session's name resolver, and both parts are combined.
     */
    static class PathResolver implements PathParser {

        private final SessionInfo session;
        private final HttpRepository owner;

        public PathResolver(SessionInfo sessionInfo, HttpRepository repository) {

            this.session = sessionInfo;
            this.owner = repository;
        }

        /**
         * Maps a single name segment to a Path in two server-side steps: the NodePathResolver
         * first turns an item reference for the name into a path string inside the session's
         * workspace, then looks that path up to get the Path object.
         */
        private ItemProperties resolveNamePart(String name) throws ItemStateException {

            // First map this name into the session's workspace.
            String pathPart = owner.uriBuilder.resolvePath(owner.getItemIdFactory()
                .itemIdOf(name), session.getWorkspaceName(), session);

            // Retrieve a path for this node value
            return owner.uriBuilder.getItemByPath(pathPart, session);
        }

        /**
         * The cast assumes a SessionInfoImpl, and the session's resolver is read here without
         * being created.
         */
        private ItemProperties resolveAbsolutePath(String remainder) throws ItemStateException {
            SessionInfoImpl sessionInfo = (SessionInfoImpl) session;
            NameResolver nameResolver = sessionInfo.getNameResolver();
            return nameResolver.getPath(remainder);
        }

        /**
         * This method parses a path value and creates a new Path from it.
         */
        @Override
        public ItemProperties parse(String pathNameValue) throws PathException {

            try {

                // The position of the first slash picks the case. For example, "a/b/c" gives index
                // 1, so "a" is resolved as a name, "/b/c" as an absolute path, and the two are
                // combined; "abc" is only a name, and "/b" is only an absolute path.
                int index = pathNameValue.indexOf('/');

                // There are no / characters in this string. It is just a name
                if (index == -1) {
                    return resolveNamePart(pathNameValue);
                }
                // The value starts with a /
                if (index == 0) {
                    return resolveAbsolutePath(pathNameValue);
                }

                ItemProperties head = resolveNamePart(pathNameValue.substring(0, index));

                // Resolve remaining path values that start with the /
                ItemProperties tail = resolveAbsolutePath(pathNameValue.substring(index));

                // Merges these paths into a single one.
                return owner.getPathFactory()
                    .resolveChild(head, tail, true);

            } catch (ItemStateException e) {
                // A failure in either step becomes a PathException that carries only the input
                // string; the cause is not attached.
                throw new PathException(pathNameValue);
            }
        }

        @Override
        public void check(String text) throws PathException {
            // no-op
        }
    }

    /**
     * Map the Namespace prefixes to the URIs. The namespaces are shared among
     * all sessions.
     */
    static class NamespaceResolverAdapter implements NamespaceResolver {

        private final SessionInfo session;
        private final HttpRepository owner;

        public NamespaceResolverAdapter(SessionInfo sessionInfo, HttpRepository repository) {

            this.session = sessionInfo;
            this.owner = repository;
        }

        @Override
        public String getUri(String prefix) throws NamespaceException {

            try {

                // Goes through the service instead of the registry, so an unknown prefix triggers
                // one refresh from the server for this session before it fails.
                return owner.getNamespaceUri(session, prefix);

            } catch (ItemStateException e) {

                // Request or parse errors are wrapped so that callers only see NamespaceException;
                // a prefix still unknown after the refresh propagates as the registry's own
                // NamespaceException.
                throw new NamespaceException("Error retrieving namespace uri", e);
            }
        }

        @Override
        public String getPrefix(String uri) throws NamespaceException {

            try {
                return owner.getNamespacePrefix(session, uri);

            } catch (ItemStateException e) {
                throw new NamespaceException("Error retrieving namespace prefix", e);
            }
        }
    }

    /**
     * This resolver class maps namespaces and paths to node names and the path
     * equivalents
     */
    static class SessionNamePathResolver implements NameResolver {

        private final DefaultNameMapper nameMapper;
        private final DefaultPathMapper pathMapper;
        private final HttpRepository owner;

        /**
         * Session-bound form: a name lookup that misses fetches namespaces from the server through
         * the adapter, and paths are parsed by a PathResolver bound to the same session.
         */
        public SessionNamePathResolver(final SessionInfo sessionInfo, HttpRepository repository) {

            this.owner = repository;

            NamespaceResolverAdapter adapter = new NamespaceResolverAdapter(sessionInfo, owner);
            nameMapper = new DefaultNameMapper(owner.getNameFactory(), adapter);

            PathResolver pathResolver = new PathResolver(sessionInfo, owner);
            pathMapper = new DefaultPathMapper(owner.getPathFactory(), nameMapper, pathResolver);
        }

        /**
         * Form used by the service constructor with the shared registry itself; it is given no
         * PathResolver, and a namespace miss is not refreshed from the server.
         */
        public SessionNamePathResolver(NamespaceResolver resolver, HttpRepository repository) {
            this.owner = repository;
            nameMapper = new DefaultNameMapper(owner.getNameFactory(), resolver);
            pathMapper = new DefaultPathMapper(owner.getPathFactory(), nameMapper);
        }

        /**
         * This method and the ones after it delegate unchanged to the name mapper or path mapper
         * chosen in the constructor.
         */
        @Override
        public NodeId parseName(String name) throws NodeIdException, NamespaceException {
            return nameMapper.parseName(name);
        }

        @Override
        public String formatName(NodeId name) throws NamespaceException {
            return nameMapper.formatName(name);
        }

        @Override
        public ItemProperties getPath(String path) throws PathException, NodeIdException, NamespaceException {
            return pathMapper.getPath(path);
        }

        @Override
        public ItemProperties parsePath(String path, boolean normalize) throws PathException, NodeIdException, NamespaceException {
            return pathMapper.parsePath(path, normalize);
        }

        @Override
        public String formatPath(ItemProperties path) throws NamespaceException {
            return pathMapper.formatPath(path);
        }
    }

    /**
     * Create a new Repository based on the parameters.
     * 
     * @param uri Address of the repository
     * @param idFactory the item id factory
     * @param nameFactory the name factory
     * @param pathFactory the path factory
     * @param valueFactory the value factory
     * @throws ItemStateException if the uri is invalid
     */
    public HttpRepository(String uri, WorkQueue idFactory,
        NameFactory nameFactory, PathFactory pathFactory, ValueFactory valueFactory)
        throws ItemStateException {
        nodeTypesByName = new HashMap<>();
        descriptorCache = new HashMap<>();
        this.idFactory = idFactory;
        this.nameFactory = nameFactory;
        this.pathFactory = pathFactory;
        this.valueFactory = valueFactory;
        namespaces = new NamespaceRegistry();

        // The resolver reads the name factory and the path factory through getters, so
        // those fields must be assigned above before it is created.
        SessionNamePathResolver sessionNamePathResolver = new SessionNamePathResolver(namespaces,
            this);

        valueAccessorFactory = new ValueWrapperFactory(valueFactory, sessionNamePathResolver);

        // An empty uri is rejected before it is normalized or used to build the NodePathResolver.
        if (StringUtils.isEmpty(uri)) {
            throw new ItemStateException("Invalid repository uri '" + uri + "'.");
        }

        try {
            // A uri without a trailing slash has one appended before normalization, so paths built
            // later can be appended directly.
            String resolvedUri = normalizeUri(uri);

            uriBuilder = new NodePathResolver(resolvedUri, this);
        } catch (URISyntaxException e) {
            // Syntax errors from the normalizer or from the NodePathResolver are both wrapped,
            // because ItemStateException is the only checked exception the constructor declares.
            throw new ItemStateException(e);
        }
    }

    @Override
    public SafeIterator<? extends Node> fetchItem(SessionInfo sessionInfo, ItemRef itemRef)
        throws RepositoryException,
        ItemStateException {
        return null;
    }

    @Override
    public Subscription createSubscription(SessionInfo sessionInfo, EventItem[] eventState)
        throws ListenerException,
        ItemStateException {
        EventFilter filter = EventFilter.merge(eventState, pathFactory.root());
        String uri = uriBuilder.resolvePath(idFactory.itemIdOf(null, filter.path), sessionInfo.getWorkspaceName(), sessionInfo);
        EventSubscription subscription = new EventSubscription(sessionInfo, uri, null);
        return new EventSubscription(sessionInfo, uri, subscribe(subscription, filter));
    }

    @Override
    public void updateSubscription(Subscription subscription, EventItem[] events) throws ItemStateException {
        // The server keeps the subscription's resource, so the merged filter is sent to it.
        subscribe((EventSubscription) subscription, EventFilter.merge(events, pathFactory.root()));
    }

    /** Sends SUBSCRIBE with the filter as subscriptioninfo and gives the subscription id of the reply. */
    private String subscribe(EventSubscription subscription, EventFilter filter) throws ItemStateException {
        XmlBuilder types = new XmlBuilder().startElement("eventtype", NsConstants.NAMESPACE);
        for (int i = 0; i < EVENT_NAMES.length; i++) {
            if ((filter.types & (1 << i)) != 0) {
                types.emptyElement(EVENT_NAMES[i], NsConstants.NAMESPACE);
            }
        }
        ReportInfo info = new ReportInfo("subscriptioninfo", NsConstants.NAMESPACE);
        info.addContent(types.endElement().toString());
        if (filter.noLocal) {
            info.addContent(XmlUtils.createElement("nolocal", NsConstants.NAMESPACE));
        }
        if (filter.uuids != null || filter.nodeTypes != null) {
            XmlBuilder criteria = new XmlBuilder().startElement("filter", NsConstants.NAMESPACE);
            for (String uuid : filter.uuids == null ? new String[0] : filter.uuids) {
                criteria.textElement("uuid", NsConstants.NAMESPACE, uuid);
            }
            for (NodeId nodeType : filter.nodeTypes == null ? new NodeId[0] : filter.nodeTypes) {
                criteria.textElement("nodetype-name", NsConstants.NAMESPACE, getSessionResolver(subscription.session).formatName(nodeType));
            }
            info.addContent(criteria.endElement().toString());
        }
        ObservationRequest request = new ObservationRequest("SUBSCRIBE", subscription.uri, info, subscription.id);
        request.addHeader("Depth", filter.deep ? "infinity" : "0");
        HttpResult reply = sendRequest(subscription.session, request);
        request.checkSuccess(reply);
        try {
            Element root = request.getResponseElement(reply.getBody());
            NodeList ids = root == null ? null : root.getElementsByTagNameNS(NsConstants.NAMESPACE.getUri(), "subscriptionid");
            if (ids == null || ids.getLength() == 0) {
                throw new ListenerException("The reply to SUBSCRIBE holds no subscription id.");
            }
            return XmlUtils.getChildText((Element) ids.item(0), "href", DavConstants.NAMESPACE).trim();
        } catch (IOException | ActionException e) {
            throw new ItemStateException(e);
        }
    }

    @Override
    public ChangeEvent[] getEvents(Subscription subscription, long timeout)
        throws ItemStateException,
        InterruptedException {
        // POLL waits up to the timeout on the server and answers with the event bundles since the
        // last poll, each bundle one ChangeEvent. The timeout goes as WebDAV timeout text in whole
        // seconds, at least one.
        EventSubscription sub = (EventSubscription) subscription;
        ObservationRequest request = new ObservationRequest("POLL", sub.uri, null, sub.id);
        request.addHeader("PollTimeout", "Second-" + Math.max(1, timeout / 1000));
        HttpResult reply = sendRequest(sub.session, request);
        request.checkSuccess(reply);
        ArrayList<ChangeEvent> bundles = new ArrayList<>();
        try {
            Element root = request.getResponseElement(reply.getBody());
            NodeList bundleList = root == null ? null : root.getElementsByTagNameNS(NsConstants.NAMESPACE.getUri(), "eventbundle");
            for (int b = 0; bundleList != null && b < bundleList.getLength(); b++) {
                ArrayList<ItemChange> changes = new ArrayList<>();
                NodeList events = ((Element) bundleList.item(b)).getElementsByTagNameNS(NsConstants.NAMESPACE.getUri(), "event");
                for (int e = 0; e < events.getLength(); e++) {
                    changes.add(readEvent((Element) events.item(e), sub.session));
                }
                bundles.add(new EventBundle(changes));
            }
        } catch (IOException | ActionException e) {
            throw new ItemStateException(e);
        }
        return bundles.toArray(new ChangeEvent[0]);
    }

    /** One event of a POLL reply: its type, the item's path from the href, and its identifier. */
    private ItemChange readEvent(Element event, SessionInfo sessionInfo) throws ItemStateException {
        String href = UrlEncoder.decodeComponent(XmlUtils.getChildText(event, "href", DavConstants.NAMESPACE).trim());
        String root = UrlEncoder.decodeComponent(uriBuilder.buildRootPath(sessionInfo.getWorkspaceName()));
        String path = href.substring(href.indexOf(root) + root.length());
        path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int type = 0;
        NodeList types = event.getElementsByTagNameNS(NsConstants.NAMESPACE.getUri(), "eventtype");
        for (org.w3c.dom.Node t = types.item(0).getFirstChild(); t != null; t = t.getNextSibling()) {
            int i = java.util.Arrays.asList(EVENT_NAMES).indexOf(t.getLocalName());
            type |= i < 0 ? 0 : 1 << i;
        }
        try {
            ItemProperties itemPath = getSessionResolver(sessionInfo).getPath(path.isEmpty() ? "/" : path);
            return new Event(type, idFactory.itemIdOf(null, itemPath), XmlUtils.getChildText(event, "eventidentifier", NsConstants.NAMESPACE));
        } catch (NodeIdException | NamespaceException e) {
            throw new ItemStateException(e);
        }
    }

    @Override
    public HashMap<String, String> getRegisteredNamespaces(SessionInfo sessionInfo) throws ItemStateException {

        // Collects the prefix-to-uri pairs from the server's reply and also registers each one in
        // the shared registry, so later lookups from any session succeed without another request.
        final HashMap<String, String> results = new HashMap<>();

        final ReportInfo request = new ReportInfo("registerednamespaces",
            NsConstants.NAMESPACE);

        // The request targets the session's workspace path.
        final ReportRequest task = new ReportRequest(uriBuilder.buildPath(sessionInfo.getWorkspaceName()),
            request);
        HttpResult reply = sendRequest(sessionInfo, task);

        // The reply's status is checked before its body is read.
        task.checkSuccess(reply);

        try {
            Element repEl = task.getResponseElement(reply.getBody());
            // A reply without a response element yields an empty map and leaves the registry
            // unchanged.
            if (repEl != null) {
                ElementIterator it = new ElementIterator(repEl, "namespace", NsConstants.NAMESPACE);

                while (it.hasNext()) {
                    it.next(new ElementHandler() {

                        public void handle(Element namespaceEl) {

                            String namespacePrefix = XmlUtils.getChildText(namespaceEl, "prefix",
                                NsConstants.NAMESPACE);
                            String namespaceUri = XmlUtils.getChildText(namespaceEl, "uri", NsConstants.NAMESPACE);

                            // An entry with neither child is recorded as the empty prefix mapped
                            // to the empty uri. An entry with a prefix but no uri is skipped,
                            // while one with a uri but no prefix is stored under a null key.
                            if (namespacePrefix == null && namespaceUri == null) {

                                namespacePrefix = "";
                                namespaceUri = "";
                            }

                            if (namespaceUri != null) {
                                results.put(namespacePrefix, namespaceUri);
                                namespaces.register(namespacePrefix, namespaceUri);
                            }
                        }
                    });
                }
            }

            return results;

        } catch (IOException e) {
            throw new ItemStateException(e);
        }
    }

    /**
     * Returns the URI that corresponds to the specified prefix.
     * 
     * @see NamespaceRegistry#getUri(String)
     */
    @Override
    public String getNamespaceUri(SessionInfo sessionInfo, String prefix)
        throws NamespaceException,
        ItemStateException {

        try {
            // try mapping prefix to uri.
            return namespaces.getUri(prefix);

        } catch (NamespaceException e) {
            // find out the namespaces registered at the remote repository
            // and retry with the updated namespace registry.
            getRegisteredNamespaces(sessionInfo);
            // If the prefix is still unknown after the refresh, this second lookup throws
            // NamespaceException to the caller; a failure of the refresh itself surfaces as
            // ItemStateException.
            return namespaces.getUri(prefix);
        }
    }

    /**
     * Returns the prefix that corresponds to the specified uri.
     */
    @Override
    public String getNamespacePrefix(SessionInfo sessionInfo, String uri)
        throws NamespaceException,
        ItemStateException {

        try {
            // try mapping uri to prefix.
            return namespaces.getPrefix(uri);

        } catch (NamespaceException e) {
            // find out the namespaces registered at the remote repository
            // and retry with the updated namespace registry.
            getRegisteredNamespaces(sessionInfo);
            // Same single-retry pattern as getNamespaceUri: refresh the shared registry once from
            // the server, then look up again.
            return namespaces.getPrefix(uri);
        }
    }

    /**
     * Get type definition for each node type.
     */
    @Override
    public SafeIterator<NodeType> getAllNodeTypes(SessionInfo sessionInfo) throws ItemStateException {

        // The request body asks for every node type with an all-nodetypes element, and the reply
        // element is handed to readNodeTypes.
        final ReportInfo request = new ReportInfo("nodetypes", NsConstants.NAMESPACE);
        request.addContent(XmlUtils.createElement("all-nodetypes", NsConstants.NAMESPACE));
        final ReportRequest task = new ReportRequest(uriBuilder.buildPath(sessionInfo.getWorkspaceName()),
            request);
        // make request to server with the parameters
        HttpResult reply = sendRequest(sessionInfo, task);

        try {
            // An IOException while reading the reply body is wrapped as ItemStateException.
            return readNodeTypes(sessionInfo, task.getResponseElement(reply.getBody()));
        } catch (IOException ex) {
            throw new ItemStateException(ex);
        }
    }

    /**
     * Reads each nodeType child into a NodeType using the session's resolver and the service's
     * value factory, then replaces the cache and returns the same list.
     */
    private SafeIterator<NodeType> readNodeTypes(SessionInfo sessionInfo, Element xmlElement)
        throws ItemStateException {

        ElementIterator it = new ElementIterator(xmlElement, "nodeType");
        final ArrayList<NodeType> types = new ArrayList<>();

        final NameResolver resolver = getSessionResolver(sessionInfo);

        while (it.hasNext()) {
            // handle cannot throw the checked exception, so a failure is stored in this one-slot
            // array and rethrown after next returns; the loop ends at the first definition that
            // fails to read.
            final ItemStateException[] errorHolder = new ItemStateException[1];
            it.next(new ElementHandler() {

                public void handle(Element xmlElement) {

                    try {
                        NodeType ntd = NodeTypeReader.read(xmlElement, resolver, getValueFactory());
                        types.add(ntd);
                    } catch (ItemStateException ex) {
                        errorHolder[0] = ex;
                    }
                }
            });

            if (errorHolder[0] != null) {
                throw errorHolder[0];
            }
        }

        // The cache is touched only after every definition has been read, so a failure leaves the
        // previous contents in place; clearing first drops types the server no longer reports.
        synchronized (nodeTypesByName) {

            nodeTypesByName.clear();

            for (NodeType obj : types) {
                // Keyed by each type's id, so a later type with the same id replaces the earlier
                // one.
                nodeTypesByName.put(obj.getId(), obj);
            }
        }
        return SafeIterators.of(types);
    }

    /**
     * Returns all node types; the given names are not used.
     */
    @Override
    public SafeIterator<NodeType> getNodeTypes(SessionInfo sessionInfo, NodeId[] nodeTypes)
        throws ItemStateException {
        return getAllNodeTypes(sessionInfo);
    }

    /**
     * Logs in to the given workspace.
     */
    @Override
    public SessionInfo login(JcrRepository rep, Credentials credentials, String workspaceName)
        throws ItemStateException {
        return loginToWorkspace(rep, new LoginInfo(credentials), workspaceName);
    }

    /**
     * Confirms the workspace with the server before handing out a session. The login succeeds if
     * the reported workspaceName equals the requested name, or if no name was requested, in which
     * case the reported one is adopted. Without that property, the name taken from the workspace
     * property must match. Anything else fails with LoginException.
     */
    private SessionInfo loginToWorkspace(JcrRepository rep, LoginInfo loginInfo, String wspName)
        throws ItemStateException {

        // Built first so that the request can carry this session's credentials; it is rebuilt
        // below when the workspace name comes from the server.
        SessionInfoImpl sessionInfo = new SessionInfoImpl(rep, loginInfo, wspName);
        RequestParams params = new RequestParams();
        params.addPropertyName(PropertyNames.WORKSPACE);
        params.addProperty("workspaceName", NsConstants.NAMESPACE);

        PropFindRequest spaceRequest = new PropFindRequest(uriBuilder.buildPath(wspName),
            params, 0);
        HttpResult res = sendRequest(sessionInfo, spaceRequest);
        spaceRequest.checkSuccess(res);

        try {
            MultiStatus spaceRes = spaceRequest.getMultiStatus(res);
            DavResponse[] entries = spaceRes.getResponses();
            // Exactly one entry is expected; zero entries or several are treated as an unknown
            // workspace.
            if (entries.length == 1) {
                PropertyList properties = entries[0].getPropStats().get(200);
                Property<?> workspace = properties.getProperty("workspaceName", NsConstants.NAMESPACE);

                if (workspace != null) {
                    String workspaceName = workspace.getValue()
                        .toString();
                    // A null wspName means no workspace was requested, so the session is rebuilt
                    // with the name the server reported.
                    if (wspName == null) {
                        sessionInfo = new SessionInfoImpl(rep, loginInfo, workspaceName);
                    } else if (!workspaceName.equals(wspName)) {
                        throw new LoginException("Login failed: Invalid workspace name '" + wspName
                            + "'");
                    }
                } else if (properties.hasProperty(PropertyNames.WORKSPACE)) {
                    // The first value of the workspace property is reduced to a name through
                    // UrlEncoder and StringSupport, and that name must equal wspName; a null
                    // wspName always fails here, because equals(null) is false.
                    String wspUri = (String) new ValueParser(
                        properties.getNamedProperty(PropertyNames.WORKSPACE)).getValues()
                        .get(0);
                    wspUri = UrlEncoder.lastPathSegmentStripped(wspUri, true);
                    String testWspName = StringUtils.extractName(wspUri);
                    if (!testWspName.equals(wspName)) {
                        throw new LoginException("Login failed: Invalid workspace name " + wspName);
                    }
                } else {
                    throw new LoginException("Login failed: Unknown workspace '" + wspName + "'.");
                }

            } else {
                throw new LoginException("Login failed: Unknown workspace '" + wspName + "'");
            }
        } catch (DavException ex) {
            // A failure to read the workspace result is mapped through ExceptionMapper.
            throw ExceptionMapper.map(ex);
        }

        return sessionInfo;
    }

    /**
     * Returns the repository descriptors, read from the server once and then
     * cached.
     */
    @Override
    public HashMap<String, Value[]> getRepositoryDescriptors(JcrRepository rep)
        throws ItemStateException {

        // Any earlier read that stored at least one key is returned without a request; the same
        // map object is returned every time, so all callers share it.
        if (descriptorCache.size() > 0) {
            return descriptorCache;
        }

        final ReportInfo request = new ReportInfo("repositorydescriptors",
            NsConstants.NAMESPACE);
        // No session exists here, so the request goes to the root path through sendRequestTo,
        // without the session credentials that createHttpRequest adds.
        final ReportRequest task = new ReportRequest(uriBuilder.getRootPath(), request);

        try {
            HttpResult res = sendRequestTo(rep, task);
            final int status = res.getStatus();
            // 401 unauthorized, 407 proxy authentication required
            if (status == 401
                || status == 407) {
                // An authentication challenge returns the cache as it stands, empty on a first
                // call, instead of failing; since the cache stays empty, the next call asks the
                // server again.
                return descriptorCache;
            }
            task.checkSuccess(res);
            final Element repEl = task.getResponseElement(res.getBody());
            if (repEl != null) {

                // Shared by both handler levels to carry a value-creation failure out of the
                // anonymous classes.
                final ItemStateException[] errorHolder = new ItemStateException[1];
                ElementIterator it = new ElementIterator(repEl, "descriptor",
                    NsConstants.NAMESPACE);

                while (it.hasNext()) {

                    it.next(new ElementHandler() {

                        public void handle(Element descriptorEl) {

                            String descriptorKey = XmlUtils.getChildText(descriptorEl, "descriptorkey",
                                NsConstants.NAMESPACE);
                            ElementIterator valIterator = new ElementIterator(descriptorEl,
                                "descriptorvalue", NsConstants.NAMESPACE);
                            final ArrayList<Value> values = new ArrayList<>();

                            while (valIterator.hasNext()) {

                                valIterator.next(new ElementHandler() {

                                    public void handle(Element valueEl) {

                                        String value = valueEl.getTextContent();

                                        // Not a valid descriptor if either the key or the value are null
                                        if (descriptorKey == null || value == null) {
                                            return;
                                        }

                                        int valueType;
                                        String typeName = valueEl.getAttribute("type");

                                        if (StringUtils.isEmpty(typeName)) {
                                            valueType = 1; // default type when none is given
                                        } else {
                                            valueType = TypeParser.parse(typeName);
                                        }

                                        try {
                                            // Values are created with the service's value factory;
                                            // for example, a descriptorvalue with no type
                                            // attribute is created with type 1.
                                            values.add(getValueFactory().createTyped(value,
                                                valueType));
                                        } catch (ItemStateException ex) {
                                            errorHolder[0] = ex;
                                        }
                                    }
                                });

                                // After a failure the inner loop stops and the outer handler
                                // returns before this key is cached, so no entry is stored for it.
                                if (errorHolder[0] != null) {
                                    return;
                                }
                            }
                            Value[] descriptors = values.toArray(new Value[values
                                .size()]);
                            // A key that appears twice keeps the values from its last occurrence;
                            // a descriptor with no key is stored under the null key with an empty
                            // array, because every value returns early.
                            descriptorCache.put(descriptorKey, descriptors);
                        }
                    });

                    // Rethrowing here stops the outer loop; keys cached before the failure stay,
                    // so the next call returns that map without asking the server.
                    if (errorHolder[0] != null) {
                        throw errorHolder[0];
                    }
                }
            }

        } catch (IOException ex) {
            throw new ItemStateException(ex);
        }

        return descriptorCache;
    }

    @Override
    public String[] validateQuery(SessionInfo sessionInfo, String statement, String language,
        HashMap<String, String> namespaceMapping) throws QueryException, ItemStateException {

        return new String[0];
    }

    /**
     * Executes a query. The request is sent to the server and the result is
     * wrapped in a result set.
     */
    @Override
    public QueryResultInfo executeQuery(SessionInfo sessionInfo, String statement, String language,
        HashMap<String, String> namespaceMapping, long offset, long limit,
        HashMap<String, Value> descriptors) throws ItemStateException {

        SearchRequest req = new SearchRequest(language, NsConstants.NAMESPACE,
            statement, namespaceMapping);

        // -1 means no offset or no limit; any other value, including 0, is set on the request.
        if (offset != -1) {
            req.setOffset(offset);
        }

        if (limit != -1) {
            req.setLimit(limit);
        }

        // The query is sent against the session's workspace path, and its status is checked before
        // the result is read.
        QueryExecutor query = new QueryExecutor(uriBuilder.buildPath(sessionInfo.getWorkspaceName()), req);
        HttpResult res = sendRequest(sessionInfo, query);
        query.checkSuccess(res);
        try {

            QueryResult result = query.getQueryResult(res);
            // The session's resolver is created on first use and kept on the session, so the
            // result set maps names the same way later calls on this session do.
            NameResolver nameResolver = getSessionResolver(sessionInfo);
            // Now wrap the results 
            return new QueryResultInfo(result, getItemIdFactory(), nameResolver,
                this.valueAccessorFactory, getValueFactory());

        } catch (DavException ex) {
            throw ExceptionMapper.map(ex);
        }
    }

    @Override
    public EventItem createEventItem(SessionInfo sessionInfo, int eventTypes, ItemProperties path, boolean isDeep,
        String[] uuid, NodeId[] nodeTypeName, boolean noLocal)
        throws ListenerException,
        ItemStateException {
        return new EventFilter(eventTypes, path, isDeep, uuid, nodeTypeName, noLocal);
    }

    /**
     * Returns a new default session object.
     */
    @Override
    public Session createSession(SessionInfo sessionInfo) throws ItemStateException {
        return new DefaultSession();
    }

    public ItemData getItemData(SessionInfo sessionInfo, ItemKey key) throws ItemStateException {

        return null;
    }

    @Override
    public EntryInfo getEntryInfo(SessionInfo sessionInfo, EntryKey key) throws ItemStateException {
        return null;
    }

    /**
     * Sends the request on behalf of the given session and returns the
     * response.
     * 
     * Errors cause an ItemStateException to be thrown
     */
    protected HttpResult sendRequest(SessionInfo sessionInfo, HttpRequestSpec req)
        throws ItemStateException {
        // Session path: createHttpRequest checks the session type and adds its login credentials
        // before the shared execution step; an ActionException from building the context is
        // wrapped.
        try {
            HttpTestContext context = this.createHttpRequest(sessionInfo, req);

            HttpResult result = executeHttpRequest(context, req);
            return result;
        } catch (ActionException e) {
            throw new ItemStateException(e);
        }
    }

    /**
     * Sends the request to the given repository and returns the response.
     * 
     * Errors cause an ItemStateException to be thrown
     */
    protected HttpResult sendRequestTo(JcrRepository rep, HttpRequestSpec req)
        throws ItemStateException {
        try {
            // Same as sendRequest, but without a session, so no credentials are added at this
            // level.
            HttpTestContext context = this.createRequest(rep, req);
            HttpResult result = executeHttpRequest(context, req);

            return result;
        } catch (ActionException e) {
            throw new ItemStateException(e);
        }
    }

    /**
     * Executes the request. If the response is not HTML, its bytes are set as
     * the body of the result. Server error documents are turned into an
     * ItemStateException carrying the server's message where present.
     */
    protected HttpResult executeHttpRequest(HttpTestContext context, HttpRequestSpec req)
        throws ItemStateException {
        HttpExecutor executor;
        try {
            executor = new HttpExecutor(context);
        } catch (ActionException e1) {
            throw new ItemStateException(e1);
        }
        // attach a HTML content type detector to the executor
        HtmlResponseDetector htmlDetector = new HtmlResponseDetector();
        // The detector is installed as header collector before execution, so it sees the
        // response's Content-Type header; it also supplies the raw body for the error path below.
        executor.setHeaderCollector(htmlDetector);

        byte[] contentBytes;
        try {
            // execute the request
            contentBytes = htmlDetector.execute(executor, req.getMethod());

        } catch (ActionException e) {

            // Attempt to load this content as an xml document
            try {

                // On failure, a received body is parsed as XML to find a server message. Only an
                // error element in the DAV namespace whose first exception child has a non-empty
                // message produces the exception carrying that message. Everything else, including
                // an ActionException while parsing, falls through to wrapping the original
                // failure.
                byte[] rawContent = htmlDetector.getResponseBytes();
                if (rawContent != null) {
                    Element response = XmlUtils
                        .parse(new ByteArrayInputStream(rawContent));

                    if (XmlUtils.matches(response, "error",
                        DavConstants.NAMESPACE)) {

                        // Check for exceptions
                        final String[] errorMessage = new String[1];
                        ElementIterator iter = new ElementIterator(
                            response, "exception", NsConstants.NAMESPACE);

                        if (iter.hasNext()) {
                            iter.next(new ElementHandler() {

                                public void handle(
                                    Element element) {
                                    errorMessage[0] = XmlUtils.getChildText(
                                        element, "message",
                                        NsConstants.NAMESPACE);
                                }
                            });
                        }

                        if (!StringUtils.isEmpty(errorMessage[0])) {
                            throw new ItemStateException(
                                errorMessage[0], e);
                        }
                    }
                }
            } catch (ActionException e1) {
            }

            // Reached whenever no server message was found.
            throw new ItemStateException(e);
        }

        /*
         * attempt to detect a HTML page instead of the expected response
         */
        if (htmlDetector.isHtml()) {
            // Any text/html reply is refused even when execution succeeded, because callers parse
            // the body as XML; a page containing "hibernated" gets its own message.
            if (StringUtils.contains(StringUtils.fromBytes(contentBytes),
                "hibernated", true)) {
                throw new ItemStateException(
                    "Repository is currently hibernated.");
            }
            throw new ItemStateException(
                "Unexpected HTML response received from server.");
        }

        // The result carries the executor's status code and the whole body as an in-memory stream;
        // callers read both from it.
        HttpResponse httpResponse = new HttpResponse(executor.getResponseCode());
        httpResponse.setBody(new MessageBody(new ByteArrayInputStream(
            contentBytes)));
        return httpResponse;
    }

    protected HttpTestContext createHttpRequest(SessionInfo sessionInfo, HttpRequestSpec req)
        throws ActionException, ItemStateException {

        // Sessions of any other type are rejected before the casts below.
        checkSessionType(sessionInfo);

        // Build the HTTPTest context with the complete path of the requested
        // item
        HttpTestContext ctx = createRequest(sessionInfo.getRepository(), req);

        // Apply the credentials of the session's login, if any
        if (((SessionInfoImpl) sessionInfo).getLoginInfo() != null
            && ((SessionInfoImpl) sessionInfo).getLoginInfo().getCredentials() != null) {
            // Set only when both the login info and its credentials are present; otherwise the
            // context keeps what createRequest produced.
            ctx.setUserName(((SessionInfoImpl) sessionInfo).getLoginInfo().getCredentials()
                .getUserName());
            ctx.setPassword(((SessionInfoImpl) sessionInfo).getLoginInfo().getCredentials()
                .getPassword());
        }

        return ctx;
    }

    /**
     * Returns a configured HTTP test context that can be used to issue the
     * request.
     * 
     * @param rep the repository to send the request to
     * @param req the request specification
     * @return the configured context
     * @throws ActionException if an error occurs
     */
    protected HttpTestContext createRequest(JcrRepository rep, HttpRequestSpec req)
        throws ActionException, ItemStateException {

        // The base context comes from the repository's connection settings; the request's uri,
        // headers and content are then copied onto it.
        HttpTestContext ctx = ConnectionStringParser.createContext(rep);

        // build the HTTPTest context

        ctx.setUrl(req.getUri()
            .toString());
        // fill headers
        for (HeaderEntry header : req.getHeaders()) {
            ctx.addHeader(header.getName(), header.getValue());
        }
        // fill content
        if (req.getContent() != null) {
            ctx.setContentType(req.getContent()
                .getContentType());
            // The content type is set before the stream. An IOException while getting the stream
            // becomes ActionException, which the send methods wrap as ItemStateException.
            try {
                ctx.setContent(req.getContent()
                    .getStream());
            } catch (IOException e) {
                throw new ActionException("RepositoryServiceImpl",
                    "Failed to add content.", e);
            }
        }
        return ctx;
    }

    /**
     * Returns the item id factory this repository service is configured with.
     */
    @Override
    public WorkQueue getItemIdFactory() {
        return idFactory;
    }

    /**
     * Returns the configured name factory.
     */
    @Override
    public NameFactory getNameFactory() {
        return nameFactory;
    }

    /**
     * Returns the configured path factory.
     */
    @Override
    public PathFactory getPathFactory() {
        return pathFactory;
    }

    @Override
    public ValueFactory getValueFactory() {
        return this.valueFactory;
    }

    /**
     * Header collector that remembers whether any Content-Type header mentioned text/html. The
     * flag is set but never cleared, which is why executeHttpRequest creates a new detector for
     * every request.
     */
    static class HtmlResponseDetector extends HeaderCollector {
        private boolean htmlResponse;

        public HtmlResponseDetector() {}

        @Override
        public void onHeader(String name, String value) {
            // check for HTML response
            if (StringUtils.equalsIgnoreCase(name, "Content-Type")) {
                if (StringUtils.contains(value, "text/html", true)) {
                    htmlResponse = true;
                }
            }
            // Passing the header on keeps the base collector's own handling.
            super.onHeader(name, value);
        }

        public boolean isHtml() {
            return htmlResponse;
        }
    }

    /**
     * Ensures the session info is of the implementation used by this service.
     */
    private static void checkSessionType(SessionInfo sessionInfo) throws ItemStateException {
        if (!(sessionInfo instanceof SessionInfoImpl)) {
            throw new ItemStateException("Unknown SessionInfo implementation.");
        }
    }

    /**
     * Validates the session type, then returns the session's resolver, creating it on first use.
     */
    protected NameResolver getSessionResolver(SessionInfo sessionInfo) throws ItemStateException {

        checkSessionType(sessionInfo);
        return getOrCreateResolver((SessionInfoImpl) sessionInfo);
    }

    /**
     * The resolver is stored on the session, so later calls on that session reuse the same
     * instance.
     */
    private NameResolver getOrCreateResolver(SessionInfoImpl sessionInfo) {
        NameResolver resolver = sessionInfo.getNameResolver();
        if (resolver == null) {
            resolver = new SessionNamePathResolver(sessionInfo, this);
            sessionInfo.setNameResolver(resolver);
        }

        return resolver;
    }

    protected String buildUri(ItemRef item, SessionInfo sessionInfo, String restPostFix)
        throws ItemStateException {
        // The postfix is passed in the position where PathResolver passes the workspace name.
        return this.uriBuilder.resolvePath(item, restPostFix, sessionInfo);
    }

    public static String normalizeUri(String uri) throws URISyntaxException {
        // A slash is appended only when it is missing, so "/repo" and "/repo/" normalize the same
        // way.
        return new java.net.URI(uri.endsWith("/") ? uri : uri + "/").normalize().toString();
    }

    /** Event type names of the observation protocol, bit i standing for event type 1 << i. */
    static final String[] EVENT_NAMES = { "nodeadded", "noderemoved", "propertyadded", "propertyremoved",
        "propertychanged", "nodemoved", "persist" };

    /** The value factory that reads values through the repository-wide resolver. */
    ValueAccessorFactory getValueAccessorFactory() {
        return valueAccessorFactory;
    }

    /** Which events a subscription asks for: types, the path and its subtree, uuids and node types. */
    static class EventFilter implements EventItem {
        final int types;
        final ItemProperties path;
        final boolean deep;
        final String[] uuids;
        final NodeId[] nodeTypes;
        final boolean noLocal;

        EventFilter(int types, ItemProperties path, boolean deep, String[] uuids, NodeId[] nodeTypes, boolean noLocal) {
            this.types = types;
            this.path = path;
            this.deep = deep;
            this.uuids = uuids;
            this.nodeTypes = nodeTypes;
            this.noLocal = noLocal;
        }

        /** One filter as it is; several as every type they name, over the whole workspace. */
        static EventFilter merge(EventItem[] filters, ItemProperties root) throws ListenerException {
            if (filters.length == 0) {
                throw new ListenerException("A subscription needs at least one event filter.");
            }
            if (filters.length == 1) {
                return (EventFilter) filters[0];
            }
            int types = 0;
            boolean noLocal = true;
            for (EventItem filter : filters) {
                types |= ((EventFilter) filter).types;
                noLocal &= ((EventFilter) filter).noLocal;
            }
            return new EventFilter(types, root, true, null, null, noLocal);
        }
    }

    /** A subscription on the server: its id and the resource it was made on. */
    static class EventSubscription implements Subscription {
        final SessionInfo session;
        final String uri;
        final String id;

        EventSubscription(SessionInfo session, String uri, String id) {
            this.session = session;
            this.uri = uri;
            this.id = id;
        }
    }

    /** The changes of one event bundle, in the server's order. */
    static class EventBundle implements ChangeEvent {
        private final List<ItemChange> changes;

        EventBundle(List<ItemChange> changes) {
            this.changes = changes;
        }

        @Override
        public boolean isEmpty() {
            return changes.isEmpty();
        }

        @Override
        public Iterator<ItemChange> iterator() {
            return changes.iterator();
        }
    }

    /** One change: its type, the id of the item it happened to and the item's identifier. */
    static class Event implements ItemChange {
        private final int type;
        private final ItemKey item;
        private final String identifier;

        Event(int type, ItemKey item, String identifier) {
            this.type = type;
            this.item = item;
            this.identifier = identifier;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public Object getItemId() {
            return identifier;
        }

        @Override
        public ItemKey getTargetId() {
            return item;
        }

        @Override
        public ItemProperties getSource() {
            return item.getPath();
        }
    }

    /** SUBSCRIBE or POLL on an item resource, naming the subscription once it exists. */
    static class ObservationRequest extends HttpRequestSpec {
        ObservationRequest(String method, String uri, Visitable body, String subscriptionId) {
            super(method, uri, body);
            if (subscriptionId != null) {
                addHeader("SubscriptionId", subscriptionId);
            }
        }
    }
}
