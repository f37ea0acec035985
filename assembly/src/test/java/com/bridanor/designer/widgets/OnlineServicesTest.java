/*
 * Points the designer's HTTP proxy at a local HttpServer for the whole class. The server answers
 * tip requests with 200 and "tip " plus the query value, answers everything else with 403, and
 * queues each tip URI for the tests. The tips test reads the first queryCount and checks that Next
 * asks for the count plus one. It then moves the proxy to a closed port and checks an error
 * replaces the tip. The proxy is set as system properties in useProxy and cleared in stopProxy.
 */
package com.bridanor.designer.widgets;

import static com.bridanor.designer.RunningDesigner.answer;
import static com.bridanor.designer.RunningDesigner.click;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.menu;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.showing;
import static com.bridanor.designer.RunningDesigner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.usage.SubmitDialog;
import com.bridanor.designer.widgets.web.DailyTipsDialog;
import com.bridanor.designer.widgets.web.HtmlPane;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tips, activation and the home page, with a proxy on this machine in place of the outside
 * servers: it answers tips and refuses the rest. Only the tips requests are kept.
 */
class OnlineServicesTest {

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
    /**
     * Holds up to ten tip URIs; add throws once it is full.
     */
    private static final BlockingQueue<String> REQUESTS = new ArrayBlockingQueue<String>(10);
    private static HttpServer proxy;

    @BeforeAll
    static void useProxy() throws Exception {
        RunningDesigner.start();
        // Port 0 lets the system pick a free port, read back below for proxyPort.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            boolean isTip = uri.contains("/tips/next.php?queryCount=");
            if (isTip) {
                REQUESTS.add(uri);
            }
            // For ".../tips/next.php?queryCount=7" the body is "tip 7", the text after the first
            // '='.
            byte[] tip = ("tip " + uri.substring(uri.indexOf('=') + 1)).getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends the 403 with no body.
            exchange.sendResponseHeaders(isTip ? 200 : 403, isTip ? tip.length : -1);
            exchange.getResponseBody().write(isTip ? tip : new byte[0]);
            exchange.close();
        });
        proxy.start();
        // proxyHost and proxyPort are the JDK's HTTP proxy properties, read by URL connections.
        System.setProperty("proxyHost", "127.0.0.1");
        System.setProperty("proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    @AfterAll
    static void stopProxy() {
        System.clearProperty("proxyHost");
        System.clearProperty("proxyPort");
        proxy.stop(0);
    }

    /** The pane's plain text, read under the document's lock while its page may still load. */
    private static String textOf(JTextComponent text) {
        AbstractDocument document = (AbstractDocument) text.getDocument();
        String[] now = new String[1];
        // render holds the document's read lock, so the text is not read halfway through a page
        // load.
        document.render(() -> {
            try {
                now[0] = document.getText(0, document.getLength());
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        return now[0];
    }

    @Test
    void dailyTipsShowTheServersTipNextAsksForTheFollowingOneAndAClosedProxyShowsTheError() throws Exception {
        menu("action.help.dailytips");
        DailyTipsDialog tips = showing(DailyTipsDialog.class);
        String first = REQUESTS.poll(10, TimeUnit.SECONDS);
        // The count the dialog sent first, parsed from after the '='.
        int count = Integer.parseInt(first.substring(first.indexOf('=') + 1));
        JTextComponent text = find(tips, HtmlPane.class);
        waitFor(() -> textOf(text).contains("tip " + count));
        click(tips, "daily.tips.next");
        assertTrue(REQUESTS.poll(10, TimeUnit.SECONDS).endsWith("queryCount=" + (count + 1)));
        waitFor(() -> textOf(text).contains("tip " + (count + 1)));

        // Opening and closing a loopback server socket yields a port with no listener behind it.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            click(tips, "daily.tips.next");
            String querying = BUNDLE.getString("daily.tips.querying");
            // Once neither the querying text nor the old tip shows, any text left is taken as the
            // error message.
            waitFor(() -> !textOf(text).contains(querying) && !textOf(text).contains("tip " + (count + 1)));
            assertTrue(text.getDocument().getLength() > 1, textOf(text));
        } finally {
            // Restored in finally so the other tests keep the working proxy.
            System.setProperty("proxyPort", String.valueOf(proxy.getAddress().getPort()));
        }
        onEdt(tips::dispose);
    }

    @Test
    void activationAsksForACodeAndTheLicenceServerRefusesOne() throws Exception {
        menu("action.help.activate");
        SubmitDialog activate = showing(SubmitDialog.class);
        click(activate, "mainframe.prompt.button.activate");
        // An empty code is refused at once with the need-input message.
        assertEquals(BUNDLE.getString("mainframe.prompt.need.input"), answer(JOptionPane.OK_OPTION));
        onEdt(() -> find(activate, JTextField.class).setText("ABCD-1234"));
        click(activate, "mainframe.prompt.button.activate");
        // With the proxy refusing the licence request, the answer starts with the submit-failed
        // text.
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith(BUNDLE.getString("mainframe.prompt.submit.failed")));
        onEdt(activate::dispose);
    }

    @Test
    void homePageWithoutABrowserShowsTheAddress() throws Exception {
        menu("action.help.easynthhome");
        JDialog visit = showing(JDialog.class);
        assertEquals(BUNDLE.getString("access.url.please.visit"), visit.getTitle());
        // Without a browser the address is shown in a text field to copy.
        assertEquals("http://www.designer.example", find(visit, JTextField.class).getText());
        onEdt(visit::dispose);
    }
}
