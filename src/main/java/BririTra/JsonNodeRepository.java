/*
 * Reads repository nodes over HTTP as JSON. Each node reference is turned into a workspace path,
 * and the path into a URL under "<base><workspace>/jcr:root". A ".<depth>.json" suffix is added,
 * where the depth comes from the ItemCounter. The reply body goes through NodeParser into a
 * JsonNodeBuilder, which makes the returned items. A NodeInfoHolder is kept for each session so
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

	private static final PropertyName TYPE = PropertyName.create("type", Namespaces.DEFAULT);
	
	private static final PropertyName LENGTH = PropertyName.create("length", Namespaces.DEFAULT);
	
	private static final PropertyName LENGTHS = PropertyName.create("lengths", Namespaces.DEFAULT);
	
	private static final PropertyName GET_STRING = PropertyName.create("getstring", Namespaces.DEFAULT);

	/**
	 * Filled with the four property names in the static initializer below.
	 */
	private static final PropertySet KNOWN_PROPERTIES = new PropertySet();
	
	private final String baseUrl;
	
	private final String repositoryPath;
	
	private final ItemCounter counter;
	
	/**
	 * One holder per session object, created on first use in checkSessionType and reused
	 * afterwards.
	 */
	private final HashMap<WorkspaceSession, NodeInfoHolder> nodeInfoCache = new HashMap<WorkspaceSession, NodeInfoHolder>();

	static {
		KNOWN_PROPERTIES.add(TYPE);
		KNOWN_PROPERTIES.add(LENGTH);
		KNOWN_PROPERTIES.add(LENGTHS);
		KNOWN_PROPERTIES.add(GET_STRING);
	}

	/**
	 * A malformed repository URL fails here as RepoAccessException, before anything else is set.
	 */
	public JsonNodeRepository(String repositoryUrl, String repositoryPath, ItemCounter counter) throws RepoAccessException {
		super(repositoryUrl, TransportFactory.getDefault(), CredentialsFactory.getDefault(), NamespaceFactory.getDefault(), new NodeInfoHolder());

		try {
			this.baseUrl = normalizeUri(repositoryUrl);
		} catch (URISyntaxException e) {
			throw new RepoAccessException(e);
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
	public SafeIterator<? extends RepoItem> fetchItem(WorkspaceSession session, ItemRef itemRef) throws RepoAccessException {
		// References that are not nodes return an empty iterator.
		if (!itemRef.isNode()) {
			fetchItem(session, (ItemPath) itemRef);
			return SafeIterators.wrap(new ArrayList<>());
		}
		ItemKey itemId = (ItemKey) itemRef;

		ItemProperties path = resolvePath(itemRef, session);
		String requestUri = buildPath(path, session);

		int count = counter.count(path, getSessionResolver(session));
		
		// With a request URI ending "/content" and a count of 2, the file requested is
		// "/content.2.json".
		JsonFile file = new JsonFile(requestUri + "." + count + ".json");

		HttpReply response = null;
		try {
			response = sendRequest(session, file);

			int status = response.getStatus();
			// Any status other than 200, redirects included, is turned into a repository error for
			// this file.
			if (status != 200) {
				throw ErrorTranslator.translate(new HttpStatusException(
						status,
						"Unable to retrieve NodeInfo for " + requestUri), file);
			}

			ReplyBody entity = response.getBody();
			if (entity == null) {
				throw new RepoException("No such item " + itemId);
			}

			PathResolver sessionResolver = getSessionResolver(session);
			ItemLocator locator = new ItemLocator(itemId, path);

			// The builder gets the session's resolver, the requested item's id and path, and the
			// root URL, so that parsed nodes can be placed relative to it.
			JsonNodeBuilder nbld = new JsonNodeBuilder(sessionResolver, locator
					,rootPath(session)
					,checkSessionType(session)
					,getPathFactory()
					,getItemFactory());
			NodeParser parser = new NodeParser(nbld);

			parser.parse(entity.getContent());

			SafeIterator i = nbld.getNodes();
			// A readable reply that yields no node still counts as a missing node.
			if (!i.hasNext()) {
				throw new RepoException("No such node " + requestUri);
			}

			return i;

		} catch(IOException e) {
			throw new RepoAccessException(SettingsReader.getMessage(e), e);
		}
	}
	
	@Override
	public ItemData fetchItem(WorkspaceSession session, ItemPath path) throws RepoAccessException {
		return null;
	}

	/**
	 * Resolve a path into the object representation.
	 */
	private ItemProperties resolvePath(ItemRef path, WorkspaceSession session) throws RepoAccessException {
		return resolveRelativePath(path, session, session.getWorkspaceName());
	}

	
	/**
	 * Checks the per-session cache first. On a miss it builds a holder with its own BinaryLoader
	 * for the session and stores it.
	 */
	private NodeInfoHolder checkSessionType(WorkspaceSession session) throws RepoAccessException {
		NodeInfoHolder nih;
		if (nodeInfoCache.containsKey(session)) {
			nih = nodeInfoCache.get(session);
		} else {
			BinaryLoader binaryLoader = new BinaryLoader(session);
			nih = new NodeInfoHolder(getSessionResolver(session), binaryLoader);
			nodeInfoCache.put(session, nih);
		}
		return nih;
	}
	

	private ItemProperties resolveRelativePath(ItemRef itemRef, WorkspaceSession session, String workspaceName)
	throws RepoAccessException {
		if (itemRef.isNode()) {
			ItemProperties self = itemRef.getPath();
			// A node without a unique id already carries its path. A node with one is resolved
			// through the URI the superclass builds for it.
			if (itemRef.getUniqueId() == null) {
				return self;
			} else {
				PathResolver resolver = getSessionResolver(session);
				String uri = super.buildUri(itemRef, session, workspaceName);
				String rootUri = rootPath(session);
				
				String relative;
				// Strips the session's root URL. When the URI has a different prefix, it cuts
				// after the first encoded "/jcr:root" instead, then decodes and parses what is
				// left.
				if (uri.startsWith(rootUri)) {
					relative = uri.substring(rootUri.length());
				} else {
					String rootSegment = UrlEncoder.encode("/jcr:root");
					relative = uri.substring(uri.indexOf(rootSegment) + rootSegment.length());
				}
				return resolver.parsePath(UrlEncoder.decode(relative));
			}
		} 
		else {
			// A property-style path resolves its parent recursively and then adds its own name.
			ItemPath idPath = (ItemPath) itemRef;
			ItemRef parent = idPath.getParent();
			ItemProperties self = resolveRelativePath(parent, session, workspaceName);
			return getPathFactory().create(self, idPath.getName(), true);
		}
	}

	
	/**
	 * Builds the request URL for an item path.
	 */
	private String buildPath(ItemProperties path, WorkspaceSession session) throws RepoAccessException {
		// The result is the base URL, the encoded workspace name, the encoded "/jcr:root", and
		// then the encoded path string.
		StringBuilder sb = new StringBuilder(rootPath(session));
		sb.append(UrlEncoder.encode(getSessionResolver(session).toPathString(path)));
		return sb.toString();
	}

	private String rootPath(WorkspaceSession session) {
		StringBuilder rootPath = new StringBuilder(repositoryRoot(session));
		rootPath.append(UrlEncoder.encode("/jcr:root"));
		return rootPath.toString();
	}
	
	private String repositoryRoot(WorkspaceSession session) {

		StringBuilder repositoryRoot = new StringBuilder();
		repositoryRoot.append(baseUrl);
		repositoryRoot.append(UrlEncoder.encodeName(session.getWorkspaceName()));
		
		return repositoryRoot.toString();
	}

	/* helper classes */
	
	static class DefaultCounter implements ItemCounter {

		private DefaultCounter() {}

		@Override
		public int count(ItemProperties path, ItemContext ctx) throws CountException {
			return 0;
		}
		
	}

}
