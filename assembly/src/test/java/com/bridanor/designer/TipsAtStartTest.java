/*
 * A small HttpServer on a free port acts as the proxy, queuing the URI of each tips request and
 * answering every request with 404. The designer runs in its own JVM from a temporary install. Its
 * settings turn tips and the proxy on and point the proxy at that server. The test then waits for
 * the designer's first tips request.
 */
package com.bridanor.designer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A designer started with daily.tips and a saved proxy asks the tips server for a tip through that
 * proxy. (With daily.tips off, as in the other tests' settings, StartTest sees no tip.)
 */
class TipsAtStartTest {

    @Test
    void aTipIsAskedForAtStartThroughTheSavedProxy(@TempDir Path root) throws Exception {
        BlockingQueue<String> requests = new ArrayBlockingQueue<String>(10);
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            // A request sent through a proxy carries its full address, so the check looks for the
            // path anywhere in the URI rather than at its start.
            if (uri.contains("/tips/next.php")) {
                requests.add(uri);
            }
            // A response length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        proxy.start();
        Path install = Path.of("").toAbsolutePath();
        for (String folder : new String[] {"lib/plugins", "lnf", "demo", "conf", "doc", "projects"}) {
            Files.createDirectories(root.resolve(folder));
        }
        Files.copy(install.resolve("conf/log4j.properties"), root.resolve("conf/log4j.properties"));
        int instancePort;
        try (ServerSocket probe = new ServerSocket(0)) {
            instancePort = probe.getLocalPort();
        }
        // The instance port and proxy port lines are rewritten whole with multiline anchors,
        // whatever value they held. The other settings are switched by plain text replacement.
        Files.writeString(root.resolve("conf/designer.properties"), Files.readString(install.resolve("conf/designer.properties"))
                .replaceAll("(?m)^instance.bind.port=.*", "instance.bind.port=" + instancePort)
                .replace("daily.tips=false", "daily.tips=true").replace("proxy.usage=false", "proxy.usage=true")
                .replace("proxy.hostname=", "proxy.hostname=127.0.0.1")
                .replaceAll("(?m)^proxy.port=.*", "proxy.port=" + proxy.getAddress().getPort()));
        // The launcher's class path, with this root in place of the tests' install folder.
        String classPath = System.getProperty("java.class.path").replace(install.toString(), root.toString());
        Process designer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
                MainFrame.class.getName()).directory(root.toFile()).redirectOutput(new File(root.toFile(), "out.log"))
                .redirectErrorStream(true).start();
        try {
            // poll returns null after a minute with no request, which fails the assertion; the
            // first request is expected to ask with queryCount=0.
            String request = requests.poll(60, TimeUnit.SECONDS);
            assertTrue(request != null && request.endsWith("/tips/next.php?queryCount=0"));
        } finally {
            // Both the designer process and the proxy are stopped even when the assertion fails.
            designer.destroy();
            proxy.stop(0);
        }
    }
}
