/*
 * Loads binary content from a repository and reads an item's "type" property, using GET and
 * PROPFIND requests. Both loadBinary and getType go through execute. execute builds an
 * HttpTestContext from the session in prepareRequest and runs it with an HttpExecutor. It
 * returns the status code in a HttpResult, plus a buffered body when an output stream was
 * given. A session that is not a SessionInfoImpl is rejected before any request is sent,
 * and executor failures surface as ItemStateException.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinaryLoader {
    /**
     * Shared by every request; its connection string and credentials are read again in
     * prepareRequest for each call.
     */
    private final SessionInfo session;

    BinaryLoader(SessionInfo session) {
        this.session = session;
    }

    void loadBinary(String binaryPath, int position, StreamCallback callback) throws ItemStateException, IOException {
        // The content reaches the callback only through an output, so one is given here.
        loadBinary(binaryPath, position, callback, new ByteArrayOutputStream());
    }

    /**
     * Any status other than 200 becomes an exception through ExceptionMapper. The callback
     * sees the content only when output is non-null, because execute builds a response entity only
     * in that case; with a null output the call just checks the status.
     */
    void loadBinary(String binaryPath, int position, StreamCallback callback, OutputStream output) throws ItemStateException, IOException {
        GetRequest request = new GetRequest(binaryPath);
        HttpResult result = execute(session, request, output);
        int status = result.getStatus();
        if (status != 200) {
            throw ExceptionMapper.map(new DavException(status, "Unable to load binary at " + binaryPath));
        }
        if (output != null) {
            callback.accept(result.getBody().getStream());
        }
    }

    int getType(String binaryPath) throws ItemStateException, IOException {
        RequestParams selector = new RequestParams();
        selector.addProperty("type", NsConstants.NAMESPACE);
        try {
            // Depth 0 asks about the item itself only, so exactly one response is expected; any
            // other count raises UnknownItemException.
            PropFindRequest request = new PropFindRequest(binaryPath, selector, 0);
            DavResponse[] items = request.getMultiStatus(execute(session, request, new ByteArrayOutputStream())).getResponses();
            if (items.length != 1) {
                throw new UnknownItemException("Internal error. Cannot retrieve property type at " + binaryPath);
            }
            // Only properties reported under status 200 are searched, and a missing "type" there
            // is an error rather than a default.
            Property<?> propertyInfo = items[0].getPropStats().getOrDefault(200, new PropertyElementList()).getProperty("type", NsConstants.NAMESPACE);
            if (propertyInfo == null) {
                throw new ItemStateException("Internal error. Cannot retrieve property type at " + binaryPath);
            }
            String extType = propertyInfo.getValue().toString();
            return TypeParser.parse(extType);
        } catch (DavException e) {
            // Status failures raised while parsing the multistatus are converted the same way
            // loadBinary converts a bad status.
            throw ExceptionMapper.map(e);
        }
    }

    protected HttpResult execute(SessionInfo session, HttpRequestSpec request) throws ItemStateException {
        return execute(session, request, null);
    }

    /**
     * With an output stream, the stream is handed to the context and a HeaderCollector captures
     * the body bytes, which become a ByteArrayInputStream entity. Without one, the method only
     * executes and the entity stays null. Both paths take the status code from the executor after
     * it ran.
     */
    protected HttpResult execute(SessionInfo session, HttpRequestSpec request, OutputStream os) throws ItemStateException {
        HttpExecutor executor;
        try {
            HttpTestContext context = prepareRequest(session, request);
            if (os != null) {
                context.setOutputStream(os);
            }
            executor = new HttpExecutor(context);
        } catch (ActionException e) {
            throw new ItemStateException(e);
        }
        MessageBody responseEntity;
        try {
            if (os != null) {
                HeaderCollector collector = new HeaderCollector();
                executor.setHeaderCollector(collector);
                byte[] responseBytes = collector.execute(executor, request.getMethod());
                responseEntity = new MessageBody(new ByteArrayInputStream(responseBytes));
            } else {
                executor.execute(request.getMethod());
                responseEntity = null;
            }
        } catch (ActionException e) {
            throw new ItemStateException(e);
        }
        HttpResponse response = new HttpResponse(executor.getResponseCode());
        response.setBody(responseEntity);
        return response;
    }

    protected HttpTestContext prepareRequest(SessionInfo session, HttpRequestSpec request) throws ActionException, ItemStateException {
        HttpTestContext context = ConnectionStringParser.createContext(session.getRepository());
        // Must run before the casts below, which assume SessionInfoImpl.
        checkSession(session);
        // User name and password are added only when both the credentials and their login are
        // present; otherwise the request goes out without them.
        if (((SessionInfoImpl) session).getLoginInfo() != null && ((SessionInfoImpl) session).getLoginInfo().getCredentials() != null) {
            context.setUserName(((SessionInfoImpl) session).getLoginInfo().getCredentials().getUserName());
            context.setPassword(((SessionInfoImpl) session).getLoginInfo().getCredentials().getPassword());
        }
        context.setUrl(request.getUri().toString());
        // Every request header is copied onto the context unchanged.
        for (HeaderEntry header : request.getHeaders()) {
            context.addHeader(header.getName(), header.getValue());
        }
        if (request.getContent() != null) {
            context.setContentType(request.getContent().getContentType());
            try {
                context.setContent(request.getContent().getStream());
            } catch (IOException e) {
                throw new ActionException("RepositoryServiceImpl", "Failed to add content.", e);
            }
        }
        return context;
    }

    private static void checkSession(SessionInfo session) throws ItemStateException {
        if (!(session instanceof SessionInfoImpl)) {
            throw new ItemStateException("Unknown SessionInfo implementation.");
        }
    }

    interface StreamCallback {
        void accept(InputStream inputStream);
    }
}
