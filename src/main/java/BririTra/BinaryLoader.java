/*
 * Loads binary content from a repository and reads an item's "type" property, using GET and
 * PROPFIND requests. Both loadBinary and getType go through execute. execute builds an
 * HttpTestContext from the session in prepareRequest and runs it with a RequestExecutor. It
 * returns the status code in a RequestResult, plus a buffered body when an output stream was
 * given. A session that is not a RepositorySessionInfoImpl is rejected before any request is sent,
 * and executor failures surface as RepositoryAccessException.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinaryLoader {
    /**
     * Shared by every request; its connection string and credentials are read again in
     * prepareRequest for each call.
     */
    private final RepositorySessionInfo session;

    BinaryLoader(RepositorySessionInfo session) {
        this.session = session;
    }

    void loadBinary(String binaryPath, int type, StreamCallback callback) throws RepositoryAccessException, IOException {
        loadBinary(binaryPath, type, callback, null);
    }

    /**
     * Any status other than 200 becomes an exception through DavExceptionConverter. The callback
     * sees the content only when output is non-null, because execute builds a response entity only
     * in that case; with a null output the call just checks the status.
     */
    void loadBinary(String binaryPath, int type, StreamCallback callback, OutputStream output) throws RepositoryAccessException, IOException {
        GetRequest request = new GetRequest(binaryPath);
        RequestResult result = execute(session, request, output);
        int status = result.getStatusCode();
        if (status != 200) {
            throw DavExceptionConverter.convert(new DavStatusException(status, "Unable to load binary at " + binaryPath));
        }
        if (output != null) {
            callback.accept(result.getEntity().getContent());
        }
    }

    int getType(String binaryPath) throws RepositoryAccessException, IOException {
        PropertyNameSet selector = new PropertyNameSet();
        selector.add("type", RepositoryNamespaces.NAMESPACE);
        try {
            // Depth 0 asks about the item itself only, so exactly one response is expected; any
            // other count raises ItemMissingException.
            PropFindRequest request = new PropFindRequest(binaryPath, selector, 0);
            PropertyResponse[] items = request.getMultiStatus(execute(session, request)).getResponses();
            if (items.length != 1) {
                throw new ItemMissingException("Internal error. Cannot retrieve property type at " + binaryPath);
            }
            // Only properties reported under status 200 are searched, and a missing "type" there
            // is an error rather than a default.
            RepositoryProperty propertyInfo = items[0].getProperties(200).get("type", RepositoryNamespaces.NAMESPACE);
            if (propertyInfo == null) {
                throw new RepositoryAccessException("Internal error. Cannot retrieve property type at " + binaryPath);
            }
            String extType = propertyInfo.getValue().toString();
            return PropertyTypes.fromName(extType);
        } catch (DavStatusException e) {
            // Status failures raised while parsing the multistatus are converted the same way
            // loadBinary converts a bad status.
            throw DavExceptionConverter.convert(e);
        }
    }

    protected RequestResult execute(RepositorySessionInfo session, BaseRequest request) throws RepositoryAccessException {
        return execute(session, request, null);
    }

    /**
     * With an output stream, the stream is handed to the context and a ResponseCollector captures
     * the body bytes, which become a ByteArrayInputStream entity. Without one, the method only
     * executes and the entity stays null. Both paths take the status code from the executor after
     * it ran.
     */
    protected RequestResult execute(RepositorySessionInfo session, BaseRequest request, OutputStream os) throws RepositoryAccessException {
        RequestExecutor executor;
        try {
            HttpTestContext context = prepareRequest(session, request);
            if (os != null) {
                context.setOutputStream(os);
            }
            executor = new RequestExecutor(context);
        } catch (ActionException e) {
            throw new RepositoryAccessException(e);
        }
        StreamEntity responseEntity;
        try {
            if (os != null) {
                ResponseCollector collector = new ResponseCollector();
                executor.setResponseCollector(collector);
                byte[] responseBytes = collector.collect(executor, request.getMethod());
                responseEntity = new StreamEntity(new ByteArrayInputStream(responseBytes));
            } else {
                executor.execute(request.getMethod());
                responseEntity = null;
            }
        } catch (ActionException e) {
            throw new RepositoryAccessException(e);
        }
        BasicRequestResult response = new BasicRequestResult(executor.getStatusCode());
        response.setEntity(responseEntity);
        return response;
    }

    protected HttpTestContext prepareRequest(RepositorySessionInfo session, BaseRequest request) throws ActionException, RepositoryAccessException {
        HttpTestContext context = ConnectionStringParser.parse(session.getConnectionString());
        // Must run before the casts below, which assume RepositorySessionInfoImpl.
        checkSession(session);
        // User name and password are added only when both the credentials and their login are
        // present; otherwise the request goes out without them.
        if (((RepositorySessionInfoImpl) session).getCredentials() != null && ((RepositorySessionInfoImpl) session).getCredentials().getLogin() != null) {
            context.addCredential(((RepositorySessionInfoImpl) session).getCredentials().getLogin().getUserName());
            context.addCredential(((RepositorySessionInfoImpl) session).getCredentials().getLogin().getPassword());
        }
        context.setUrl(request.getUri().toString());
        // Every request header is copied onto the context unchanged.
        for (RequestHeader header : request.getHeaders()) {
            context.addHeader(header.getName(), header.getValue());
        }
        if (request.getEntity() != null) {
            context.setContentType(request.getEntity().getContentType());
            try {
                context.setContent(request.getEntity().getContent());
            } catch (IOException e) {
                throw new ActionException("RepositoryServiceImpl", "Failed to add content.", e);
            }
        }
        return context;
    }

    private static void checkSession(RepositorySessionInfo session) throws RepositoryAccessException {
        if (!(session instanceof RepositorySessionInfoImpl)) {
            throw new RepositoryAccessException("Unknown SessionInfo implementation.");
        }
    }

    interface StreamCallback {
        void accept(InputStream inputStream);
    }
}
