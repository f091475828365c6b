/*
 * Turns item references into encoded server paths under a root path, per workspace, and turns such
 * paths back into item properties. resolvePath starts from a cached entry, from a server lookup by
 * unique id, or from the workspace's jcr:root path, then appends the item's relative path and
 * caches the result per workspace. A PathCache is created on first use for each workspace name,
 * including null, and the resolver keeps it from then on.
 */
package BririTra;

import java.util.HashMap;

class NodePathResolver {
    private final String rootPath;
    private final HttpRepository httpRepository;
    private final HashMap<String, PathCache> cache = new HashMap<>();

    NodePathResolver(String rootPath, HttpRepository httpRepository) {
        this.rootPath = rootPath;
        this.httpRepository = httpRepository;
    }

    private PathCache cacheFor(String workspaceName) {
        if (this.cache.containsKey(workspaceName)) {
            return this.cache.get(workspaceName);
        } else {
            // Each new cache is given the workspace path, which is the root path followed by the
            // encoded workspace name.
            PathCache pathCache = new PathCache(this.buildPath(workspaceName));
            this.cache.put(workspaceName, pathCache);
            return pathCache;
        }
    }

    String getRootPath() {
        return this.rootPath;
    }

    String buildPath(String workspaceName) {
        String path = this.getRootPath();
        if (workspaceName != null) {
            // No separator is inserted between the root path and the encoded name.
            path = path + UrlEncoder.encodeComponent(workspaceName);
        }

        return path;
    }

    String buildRootPath(String workspaceName) {
        return this.buildPath(workspaceName) + UrlEncoder.encodePathSegment("/jcr:root");
    }

    String resolvePath(ItemRef itemRef, String workspaceName, SessionInfo sessionInfo) throws ItemStateException {
        PathCache pathCache = this.cacheFor(workspaceName);
        if (pathCache.contains(itemRef)) {
            return pathCache.get(itemRef);
        } else {
            StringBuffer buffer = new StringBuffer();
            ItemProperties properties = itemRef.getPath();
            String uniqueId = itemRef.getUniqueId();
            if (uniqueId != null) {
                // Without properties, the reference itself serves as the id reference. With
                // properties, a separate reference built from the id alone is used to look up the
                // base path of the node that has that id.
                ItemRef uuidRef = properties == null ? itemRef : this.httpRepository.getItemIdFactory().itemIdOf(uniqueId);
                if (properties != null && pathCache.contains(uuidRef)) {
                    buffer.append(pathCache.get(uuidRef));
                } else {
                    // Ask the server for the item's location by its unique id.
                    ReportInfo reportSpec = new ReportInfo("locate-by-uuid", NsConstants.NAMESPACE);
                    reportSpec.addContent(Hrefs.toElement(uniqueId));

                    try {
                        String workspacePath = this.buildPath(workspaceName);
                        ReportRequest call = new ReportRequest(workspacePath, reportSpec);
                        HttpResult locateReply = this.httpRepository.sendRequest(sessionInfo, call);
                        call.checkSuccess(locateReply);
                        MultiStatus response = call.getMultiStatus(locateReply);
                        // Exactly one response is required; zero or several mean the id cannot be
                        // tied to a single item.
                        if (response.getResponses().length != 1) {
                            throw new UnknownItemException("Cannot identify item with uniqueId " + uniqueId);
                        }

                        // The returned href is resolved against the workspace path and cached
                        // under the id reference, so later items under the same node skip the
                        // server call.
                        String resolved = resolveHref(workspacePath, response.getResponses()[0].getHref());
                        buffer.append(resolved);
                        pathCache.put(resolved, uuidRef);
                    } catch (DavException e) {
                        // Remote failures are converted through ExceptionMapper into the exception
                        // type this method declares.
                        throw ExceptionMapper.map(e);
                    }
                }
            } else {
                // Items without a unique id start at the workspace's jcr:root.
                buffer.append(this.buildRootPath(workspaceName));
            }

            if (properties != null && !properties.isRoot()) {
                String relativePath = this.httpRepository.getSessionResolver(sessionInfo).formatPath(properties);
                // A slash is added only for relative paths, and only when the base does not
                // already end with one. Example: a base of .../node with the relative path child
                // gives .../node/child.
                if (!properties.isAbsolute() && !buffer.toString().endsWith("/")) {
                    buffer.append("/");
                }

                buffer.append(UrlEncoder.encodePathSegment(relativePath));
            }

            String result = buffer.toString();
            // The first path stored for a reference is kept, and later calls return it from the
            // cache.
            if (!pathCache.contains(itemRef)) {
                pathCache.put(result, itemRef);
            }

            return result;
        }
    }

    private static String resolveHref(String base, String href) throws ItemStateException {
        try {
            return new java.net.URI(base).resolve(href).toString();
        } catch (Exception e) {
            throw new ItemStateException(e);
        }
    }

    public ItemProperties getItemByPath(String path, SessionInfo sessionInfo) throws ItemStateException {
        // Paths that start with this workspace's jcr:root prefix are made relative; any other path
        // is passed on as given, after URL decoding.
        String rootPrefix = this.buildRootPath(sessionInfo.getWorkspaceName());
        String relativePath;
        if (path.startsWith(rootPrefix)) {
            relativePath = path.substring(rootPrefix.length());
        } else {
            relativePath = path;
        }

        try {
            return this.httpRepository.getSessionResolver(sessionInfo).getPath(UrlEncoder.decodeComponent(relativePath));
        } catch (PathException | NodeIdException | NamespaceException e) {
            throw new ItemStateException(e);
        }
    }
}
