package ru.elrinex.gxt.stubs;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * Stand-in for the application's REST server: serves the compiled GWT files at "/" and the
 * in-memory person collection at "/api/persons", on 127.0.0.1.
 * Usage: RestStandIn WEBAPP_DIR [PORT] (port 0 or none: a free one).
 */
public class RestStandIn implements AutoCloseable {
    public final MapCrudResource persons = MapCrudResource.persons(120);
    private final Server server;

    public RestStandIn(String webappDir, int port) throws Exception {
        server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.setResourceBase(webappDir);
        ResourceConfig config = new ResourceConfig().register(persons).register(JacksonFeature.class);
        context.addServlet(new ServletHolder(new ServletContainer(config)), "/api/*");
        ServletHolder files = new ServletHolder("default", DefaultServlet.class);
        files.setInitParameter("dirAllowed", "false");
        context.addServlet(files, "/");
        server.setHandler(context);
        server.start();
    }

    public int port() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        RestStandIn standIn = new RestStandIn(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("http://127.0.0.1:" + standIn.port() + "/app/index.html");
        standIn.server.join();
    }
}
