/*
 * Launcher of the real repository server the driver talks to: an Apache Jackrabbit
 * TransientRepository (from Maven Central) behind its WebDAV remoting servlet at /server/* on
 * 127.0.0.1, seeded with a few nodes. Tests start it in-process on a free port; `main` runs it
 * by hand (README). It is the real server, not a stand-in.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import javax.jcr.Node;
import javax.jcr.Repository;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;
import org.apache.jackrabbit.core.TransientRepository;
import org.apache.jackrabbit.server.remoting.davex.JcrRemotingServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class RepositoryServer {

  private static Server running;
  private static Session keeper;

  /** Repository shared by the servlet; the seeding session stays open so it keeps running. */
  public static class Servlet extends JcrRemotingServlet {
    static Repository repository;

    @Override
    protected Repository getRepository() {
      return repository;
    }
  }

  /** Starts the server once per JVM on the given port (0 picks a free one) and returns its URL. */
  public static synchronized String start(int port) throws Exception {
    if (running == null) {
      File home = Files.createTempDirectory("jcr-repo").toFile();
      Servlet.repository = new TransientRepository(home);
      keeper = Servlet.repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
      seed(keeper);
      Server server = new Server();
      ServerConnector connector = new ServerConnector(server);
      connector.setHost("127.0.0.1");
      connector.setPort(port);
      server.addConnector(connector);
      ServletContextHandler context = new ServletContextHandler();
      ServletHolder holder = new ServletHolder(new Servlet());
      holder.setInitParameter("resource-path-prefix", "/server");
      context.addServlet(holder, "/server/*");
      server.setHandler(context);
      server.start();
      running = server;
    }
    return "http://127.0.0.1:" + ((ServerConnector) running.getConnectors()[0]).getLocalPort() + "/server";
  }

  private static void seed(Session session) throws Exception {
    if (session.getRootNode().hasNode("demo")) {
      return;
    }
    Node demo = session.getRootNode().addNode("demo", "nt:unstructured");
    demo.addMixin("mix:title");
    demo.setProperty("jcr:title", "Hello");
    demo.setProperty("jcr:description", "first");
    demo.addNode("ref", "nt:unstructured").addMixin("mix:referenceable");
    Node second = session.getRootNode().addNode("second", "nt:unstructured");
    second.addMixin("mix:title");
    second.setProperty("jcr:title", "World");
    second.setProperty("jcr:description", "second");
    Node files = session.getRootNode().addNode("files", "nt:unstructured");
    files.setProperty("data", session.getValueFactory().createBinary(new ByteArrayInputStream("BINDATA123".getBytes("UTF-8"))));
    files.setProperty("count", 5L);
    Node created = session.getRootNode().addNode("created", "nt:unstructured");
    created.addMixin("mix:created");
    session.save();
  }

  public static void main(String[] args) throws Exception {
    System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
  }
}
