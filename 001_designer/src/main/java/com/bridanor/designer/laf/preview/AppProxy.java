/*
 * Launches a target application's main method under a Synth look and feel received over a local
 * socket. main checks the arguments and finds a public static void main(String[]) on the named
 * class. applyLookAndFeel then waits on a loopback port for a length-prefixed UTF-8 XML
 * description and installs it through UIManager, either alone or on top of a background look and
 * feel named by a system property. Only when that returns true is the target main invoked, with
 * the arguments after the first two. RESOURCE_BASE, an empty class generated at load time, serves
 * as the resource base for the XML.
 */
package com.bridanor.designer.laf.preview;

import com.bridanor.designer.laf.CompositeSynthLookAndFeel;
import org.apache.bcel.generic.ClassGen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ResourceBundle;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * The AppProxy is a main class which is used to preview synth look and feel with
 * java application. It accepts parameters {@code -tgAppCls className} to
 * specify the target Java application's main class to run. It will run a tiny
 * socket server to accept XML description of Synth look and feel to preview,
 * and then run the target Java application's {@code main(args)} method with
 * remaining arguments.
 */
public class AppProxy {

    /**
     * Only static entry points are used; the class is never instantiated.
     */
    private AppProxy() {
    }

    /**
     * Reference to current loaded resource base class.
     */
    private static final Class RESOURCE_BASE =
            new WorkspaceResourceClassLoader().getResourceBaseClass();

    /**
     * Get the port server would listen on from designer.properties.
     */
    private static int getServerPort() {
        // The port comes from the key preview.proxyapp.serverport in the conf/designer bundle; a
        // missing bundle, a missing key or a non-numeric value all end in -1.
        try {
            ResourceBundle bundle = ResourceBundle.getBundle("conf/designer");
            String p = bundle.getString("preview.proxyapp.serverport");
            return Integer.parseInt(p);
        } catch (Exception e) {
            System.out.println("Can not obtain the preview server port.");
        }
        return -1;
    }

    public static void main(String[] args) {
        String v = System.getProperty("java.version");
        if (v.compareTo("1.5") < 0) {
            System.out.println("To preview Synth look and feel, the java " +
                    "version must be equals or higher than 1.5");
            return;
        }
        // Expects -tgAppCls followed by the target class name; anything after those two arguments
        // is passed to the target.
        if (args.length < 2 || !args[0].equals("-tgAppCls")) {
            System.out.println("Illegal arguments for main() method.");
            return;
        }
        String mainClsName = args[1];
        try {
            Method runMethod = AppProxy.class.getClassLoader().loadClass(
                    mainClsName).getMethod("main", new Class[]{String[].class});
            final int m = Modifier.PUBLIC|Modifier.STATIC;
            // The modifiers must equal exactly public|static, so a main that is also declared
            // final or synchronized is rejected as well.
            if (runMethod.getModifiers() != m ||
                    runMethod.getReturnType() !=  void.class) {
                System.out.println("Can not locate the main() method in target class.");
                return;
            }
            // The look and feel is installed before the target main runs so its components are
            // created under it; this call blocks until the XML arrives or the accept times out.
            if (!applyLookAndFeel()) {
                System.out.println("Can not apply look and feel, " +
                        "preview terminated.");
                return;
            }

            // Drops the first two arguments: "-tgAppCls a.Main x y" hands the target {"x", "y"}.
            String[] newArgs = new String[args.length - 2];
            for (int i = 2; i < args.length; i++) {
                newArgs[i - 2] = args[i];
            }
            System.out.println("Launching " + runMethod);
            // The target main runs on this thread, so the next message prints only after it
            // returns.
            runMethod.invoke(null, new Object[]{newArgs});
            System.out.println("Target application started.");
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * Listen from server socket to get XML description, then interpret it to
     * a look and feel object, and finally set the look and feel to
     * UIManager.
     */
    private static boolean applyLookAndFeel() {
        StringBuffer xmlDescription  = new StringBuffer();
        ServerSocket server = null;
        Socket socket = null;
        try {
            // Binds to the loopback address only, with a backlog of 50; if no sender connects
            // within 10 seconds, accept throws SocketTimeoutException, which the IOException
            // handler turns into false.
            server = new ServerSocket(getServerPort(), 50, InetAddress.getByName("127.0.0.1"));
            server.setSoTimeout(10000);
            System.out.println("Waiting for look and feel...");

            socket = server.accept();
            InputStream instream = socket.getInputStream();

            // Get length of the look and feel XML
            byte[] header = new byte[4];
            // The first four bytes carry the payload length in big-endian order; a stream that
            // ends before all four arrive gives false.
            for (int i = 0; i < 4; i++) {
                int b = instream.read();
                if (b == -1) {
                    System.out.println("Can not get the length of look and " +
                            "feel XML.");
                    return false;
                }
                header[i] = (byte)b;
            }
            int l = bytes2Int(header);

            // Get content of look and feel XML
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            // Reads whatever is available until at least l bytes are counted; decoding as UTF-8
            // happens only after everything has arrived, so a multi-byte character split across
            // reads is still decoded whole.
            for (int i = 0; i < l;) {
                byte[] buffer = new byte[instream.available()];
                int n = instream.read(buffer, 0, buffer.length);
                if (n == -1) {
                    System.out.println("Transmission terminated " +
                            "since stream broken...");
                    return false;
                }
                i += n;
                received.write(buffer, 0, n);
            }
            xmlDescription.append(new String(received.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            System.out.println("Can not obtain look and feel.");
            e.printStackTrace(System.out);
            return false;
        } finally {
            // Both sockets are closed on every path, including the early returns inside the try
            // block.
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
            }
            try {
                if (server != null) server.close();
            } catch (IOException ignored) {
            }
        }

        String xml = xmlDescription.toString();
        // Apply look and feel from xml description
        if (xml.trim().length() > 0) {
            System.out.println("Received Synth L&F XML description.");
            System.out.println(xmlDescription);
            // Set the default look and feel to UIManager.
            boolean useBackgroundLaf = true;
            System.out.println("Setting background look and feel");
            try {
                Method setLaFMethod = UIManager.class.getMethod(
                        "setLookAndFeelForSure", new Class[] {String.class});
                setLaFMethod.setAccessible(true);
                // The background look and feel class is named by this system property, and naming
                // SynthLookAndFeel itself skips the background step. If the lookup or the call
                // throws, including when the property is unset, useBackgroundLaf stays true.
                final String LFCLS = "bridanor.designer.background.laf.class";
                String lfClsName = System.getProperty(LFCLS);
                if (lfClsName.equals(
                        "javax.swing.plaf.synth.SynthLookAndFeel")) {
                    useBackgroundLaf = false;
                } else {
                    setLaFMethod.invoke(null, new Object[]{lfClsName});
                }
            } catch (Exception e) {
                System.out.println("Error when setting default look and feel.");
            }
            if (useBackgroundLaf) {
                System.out.println("Background look and feel is set.");
            } else {
                System.out.println("Skipped.");
            }
            System.out.println("Applying look and feel...");
            try {
                Method setLaFMethod = UIManager.class.getMethod("setLookAndFeelForSure", new Class[]{LookAndFeel.class});
                setLaFMethod.setAccessible(true);

                // With a background look and feel, the XML goes to CompositeSynthLookAndFeel;
                // otherwise a plain SynthLookAndFeel loads it, resolving resource paths through
                // RESOURCE_BASE.
                if (useBackgroundLaf) {
                    setLaFMethod.invoke(null, new Object[]{
                            new CompositeSynthLookAndFeel(
                                    xmlDescription.toString(), RESOURCE_BASE)});
                } else {
                    // Get look and feel from xml description
                    SynthLookAndFeel lookAndFeel = new SynthLookAndFeel();
                    lookAndFeel.load(new ByteArrayInputStream(
                            xmlDescription.toString().getBytes("UTF-8")),
                            RESOURCE_BASE);
                    setLaFMethod.invoke(null, new Object[]{lookAndFeel});
                }
            } catch (Exception e) {
                System.out.println("Error when setting the look and feel.");
                e.printStackTrace(System.out);
            }
            // A failure in the block above is only printed; the method still returns true and the
            // target application is launched.
            System.out.println("Look and feel applied.");
            return true;
        }
        return false;
    }

    /**
     * Get a integer from 4 bytes.
     */
    private static int bytes2Int(byte[] bytes) {
        // Decodes up to four bytes as an unsigned big-endian integer; more than four bytes gives
        // -1.
        if (bytes.length > 4)
            return -1;
        int integer = 0;
        int l = bytes.length;
        for (int i = 0; i < l; i++) {
            // Maps a signed byte into 0..255, so -1 becomes 255.
            int t = bytes[i] >= 0 ? (int)bytes[i] : 256 + bytes[i];
            // Each byte is shifted by its distance from the end: {0, 0, 1, 2} gives (1 << 8) + 2 =
            // 258.
            integer += t << (l - i - 1) * 8;
        }
        return integer;
    }

    /**
     * Self-implemented classloader to generate reference to an empty class
     * "ResourceBase" on-demand.
     */
    private static class WorkspaceResourceClassLoader extends ClassLoader {

        /**
         * Obtain the "ResourceBase" class.
         */
        public Class getResourceBaseClass() {
            // Builds with BCEL an empty public class ResourceBase in the default package,
            // extending Object, and defines it in this loader. It is called once, from the
            // RESOURCE_BASE initializer; a second call on the same loader would be a duplicate
            // definition.
            ClassGen generator = new ClassGen(
                    "ResourceBase", "java.lang.Object", "", Modifier.PUBLIC,
                    new String[]{});
            org.apache.bcel.classfile.JavaClass jc = generator.getJavaClass();
            byte[] bytes = jc.getBytes();
            return defineClass("ResourceBase", bytes, 0, bytes.length);
        }
    }
}
