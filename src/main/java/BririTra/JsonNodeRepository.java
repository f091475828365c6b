/*
 * Reads repository nodes over HTTP as JSON. Each node reference is turned into a workspace path,
 * and the path into a URL under "<base><workspace>/jcr:root". A ".<depth>.json" suffix is added,
 * where the depth comes from the ItemCounter. The reply body goes through NodeParser into a
 * JsonNodeBuilder, which makes the returned items. A ValueFactoryImpl is kept for each session so
 * that later requests from the same session reuse it.
 */
package BririTra;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads repository nodes as JSON over HTTP.
 */
public class JsonNodeRepository extends HttpRepository {

	private static final PropertyName TYPE = new PropertyName("type", NsConstants.NAMESPACE);
	
	private static final PropertyName LENGTH = new PropertyName("length", NsConstants.NAMESPACE);
	
	private static final PropertyName LENGTHS = new PropertyName("lengths", NsConstants.NAMESPACE);
	
	private static final PropertyName GET_STRING = new PropertyName("getstring", NsConstants.NAMESPACE);

	/**
	 * Filled with the four property names in the static initializer below.
	 */
	private static final RequestParams KNOWN_PROPERTIES = new RequestParams();
	
	private final String baseUrl;
	
	private final String repositoryPath;
	
	private final ItemCounter counter;
	
	/**
	 * One value factory per session object, created on first use in getSessionValueFactory and reused
	 * afterwards.
	 */
	private final HashMap<SessionInfo, ValueFactoryImpl> valueFactoryCache = new HashMap<SessionInfo, ValueFactoryImpl>();

	static {
		KNOWN_PROPERTIES.addPropertyName(TYPE);
		KNOWN_PROPERTIES.addPropertyName(LENGTH);
		KNOWN_PROPERTIES.addPropertyName(LENGTHS);
		KNOWN_PROPERTIES.addPropertyName(GET_STRING);
	}

	/**
	 * A malformed repository URL fails here as ItemStateException, before anything else is set.
	 */
	public JsonNodeRepository(String repositoryUrl, String repositoryPath, ItemCounter counter) throws ItemStateException {
		super(repositoryUrl, ItemIdFactoryProvider.getDefault(), NameFactoryProvider.getDefault(), PathFactoryProvider.getDefault(), new ValueFactoryImpl());

		try {
			this.baseUrl = normalizeUri(repositoryUrl);
		} catch (URISyntaxException e) {
			throw new ItemStateException(e);
		}
		this.repositoryPath = repositoryPath;
		
		// A null counter becomes DefaultCounter, whose depth is always 0.
		if (counter == null) {
			this.counter = new DefaultCounter();
		} else {
			this.counter = counter;
		}
	}
	
	@Override
	public SafeIterator<? extends Node> fetchItem(SessionInfo session, ItemRef itemRef) throws ItemStateException {
		// References that are not nodes return an empty iterator.
		if (!itemRef.denotesNode()) {
			fetchItem(session, (ItemPath) itemRef);
			return SafeIterators.of(new ArrayList<>());
		}
		ItemKey itemId = (ItemKey) itemRef;

		ItemProperties path = resolvePath(itemRef, session);
		String requestUri = buildPath(path, session);

		int count = counter.count(path, getSessionResolver(session));
		
		// With a request URI ending "/content" and a count of 2, the file requested is
		// "/content.2.json".
		GetRequest file = new GetRequest(requestUri + "." + count + ".json");

		HttpResult response = null;
		try {
			response = sendRequest(session, file);

			int status = response.getStatus();
			// Any status other than 200, redirects included, is turned into a repository error for
			// this file.
			if (status != 200) {
				throw ExceptionMapper.map(new DavException(
						status,
						"Unable to retrieve NodeInfo for " + requestUri));
			}

			MessageBody entity = response.getBody();
			if (entity == null) {
				throw new UnknownItemException("No such item " + itemId);
			}

			NameResolver sessionResolver = getSessionResolver(session);
			ImportedNode locator = new ImportedNode(itemId, path);

			// The builder gets the session's resolver, the requested item's id and path, and the
			// root URL, so that parsed nodes can be placed relative to it.
			XmlNodeBuilder nodeBuilder = new XmlNodeBuilder(sessionResolver, locator
					,rootPath(session)
					,getSessionValueFactory(session)
					,getPathFactory()
					,getItemIdFactory());
			NodeParser parser = new NodeParser(nodeBuilder);

			parser.parse(entity.getStream());

			SafeIterator i = nodeBuilder.getNodes();
			// A readable reply that yields no node still counts as a missing node.
			if (!i.hasNext()) {
				throw new UnknownItemException("No such node " + requestUri);
			}

			return i;

		} catch(IOException e) {
			throw new ItemStateException(StringUtils.toMessage(e), e);
		}
	}
	
	@Override
	public ItemData fetchItem(SessionInfo session, ItemPath path) throws ItemStateException {
		// A property is read with its node's JSON.
		ItemProperties target = resolvePath(path, session);
		SafeIterator<? extends Node> items = fetchItem(session, path.getParentId());
		while (items.hasNext()) {
			Node item = items.next();
			if (item instanceof ImportedProperty && ((ImportedProperty) item).getPath().equals(target)) {
				return (ImportedProperty) item;
			}
		}
		throw new UnknownItemException("No such property " + target);
	}

	/**
	 * Resolve a path into the object representation.
	 */
	private ItemProperties resolvePath(ItemRef path, SessionInfo session) throws ItemStateException {
		return resolveRelativePath(path, session, session.getWorkspaceName());
	}

	
	/**
	 * Checks the per-session cache first. On a miss it builds a holder with its own BinaryLoader
	 * for the session and stores it.
	 */
	private ValueFactoryImpl getSessionValueFactory(SessionInfo session) throws ItemStateException {
		ValueFactoryImpl valueFactory;
		if (valueFactoryCache.containsKey(session)) {
			valueFactory = valueFactoryCache.get(session);
		} else {
			BinaryLoader binaryLoader = new BinaryLoader(session);
			valueFactory = new ValueFactoryImpl(getSessionResolver(session), binaryLoader);
			valueFactoryCache.put(session, valueFactory);
		}
		return valueFactory;
	}
	

	private ItemProperties resolveRelativePath(ItemRef itemRef, SessionInfo session, String workspaceName)
	throws ItemStateException {
		if (itemRef.denotesNode()) {
			ItemProperties self = itemRef.getPath();
			// A node without a unique id already carries its path. A node with one is resolved
			// through the URI the superclass builds for it.
			if (itemRef.getUniqueId() == null) {
				return self;
			} else {
				NameResolver resolver = getSessionResolver(session);
				String uri = super.buildUri(itemRef, session, workspaceName);
				String rootUri = rootPath(session);
				
				String relative;
				// Strips the session's root URL. When the URI has a different prefix, it cuts
				// after the first encoded "/jcr:root" instead, then decodes and parses what is
				// left.
				if (uri.startsWith(rootUri)) {
					relative = uri.substring(rootUri.length());
				} else {
					String rootSegment = UrlEncoder.encodePathSegment("/jcr:root");
					relative = uri.substring(uri.indexOf(rootSegment) + rootSegment.length());
				}
				return resolver.getPath(UrlEncoder.decodeComponent(relative));
			}
		} 
		else {
			// A property-style path resolves its parent recursively and then adds its own name.
			ItemPath idPath = (ItemPath) itemRef;
			ItemRef parent = idPath.getParentId();
			ItemProperties self = resolveRelativePath(parent, session, workspaceName);
			return getPathFactory().resolveChild(self, idPath.getItemName(), true);
		}
	}

	
	/**
	 * Builds the request URL for an item path.
	 */
	private String buildPath(ItemProperties path, SessionInfo session) throws ItemStateException {
		// The result is the base URL, the encoded workspace name, the encoded "/jcr:root", and
		// then the encoded path string.
		StringBuilder sb = new StringBuilder(rootPath(session));
		sb.append(UrlEncoder.encodePathSegment(getSessionResolver(session).formatPath(path)));
		return sb.toString();
	}

	private String rootPath(SessionInfo session) {
		StringBuilder rootPath = new StringBuilder(repositoryRoot(session));
		rootPath.append(UrlEncoder.encodePathSegment("/jcr:root"));
		return rootPath.toString();
	}
	
	private String repositoryRoot(SessionInfo session) {

		StringBuilder repositoryRoot = new StringBuilder();
		repositoryRoot.append(baseUrl);
		repositoryRoot.append(UrlEncoder.encodeComponent(session.getWorkspaceName()));
		
		return repositoryRoot.toString();
	}

	/* helper classes */
	
	static class DefaultCounter implements ItemCounter {

		private DefaultCounter() {}

		@Override
		public int count(ItemProperties path, NameResolver ctx) throws ItemStateException {
			return 0;
		}
		
	}

}
