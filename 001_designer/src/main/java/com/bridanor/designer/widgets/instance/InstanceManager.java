/*
 * Keeps to one running instance through a loopback server socket on a configured port. The first
 * instance binds the socket and starts a daemon thread that reads a 4-byte length and then that
 * many bytes, decodes them as a UTF-8 path, and runs a ProjectLoadCommand if the path names an
 * existing file. If binding fails and multiple instances are not allowed, the process sends its
 * first argument to the running instance in that same format and then exits. The listener reads
 * the static callback fields at each load, so setCallBackParameters must be called before any path
 * arrives.
 */
package com.bridanor.designer.widgets.instance;

import com.bridanor.designer.exception.UnlicensedFeatureException;
import com.bridanor.designer.project.ProjectLoadCommand;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class InstanceManager {

    /**
     * Shared with the listener thread and passed to every load command it runs.
     */
    private static Object commmandEnviroment;

    private static Component parentComponent;

    private InstanceManager() {
    }

    public static void setCallBackParameters(Object targetCommandEnviroment, Component targetParentComponet) {
        commmandEnviroment = targetCommandEnviroment;
        parentComponent = targetParentComponet;
    }

    public static void initInstanceManager(String[] args) {
        // Only "true", in any case, allows several instances; any other value or null means single
        // instance.
        boolean multipleProperty = "true".equalsIgnoreCase(MiscUtility.getConfigureProperty("instance.allow.multiple"));
        String portString = MiscUtility.getConfigureProperty("instance.bind.port");

        try {
            // A missing or non-numeric port is logged, and startup continues with no listener and
            // no single-instance check.
            int port = Integer.parseInt(portString);
            final ServerSocket severSocket = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));

            Thread thread = new Thread() {
                /**
                 * set the instance manager as deamon
                 */
                public synchronized void start() {
                    // Daemon status lets the JVM exit while this thread is blocked in accept.
                    setDaemon(true);
                    super.start();
                }

                public void run() {
                    // One header buffer reused across connections; readFully throws EOFException
                    // if fewer than 4 bytes arrive, and that is logged below.
                    byte[] inputBytes = new byte[4];
                    while (true) {
                        Socket socket = null;
                        try {
                            socket = severSocket.accept();
                            new DataInputStream(socket.getInputStream()).readFully(inputBytes);
                            int valueLength = ValueUtility.bytes2Int(inputBytes);
                            // A negative declared length drops the connection without reading
                            // more.
                            if (valueLength < 0) {
                                socket.close();
                                continue;
                            }
                            int readLength = 0;
                            ByteArrayOutputStream valueStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            // Reads in chunks of at most 4096 bytes until the declared length;
                            // e.g. 10000 bytes may take reads of 4096, 4096 and 1808. If the
                            // stream ends early, the shorter bytes are still used as the path.
                            while (readLength < valueLength) {
                                int to = socket.getInputStream().read(buffer, 0,
                                        Math.min(buffer.length, valueLength - readLength));
                                if (to == -1) {
                                    break;
                                }
                                valueStream.write(buffer, 0, to);
                                readLength += to;
                            }
                            byte[] valueBytes = valueStream.toByteArray();

                            try {
                                File projectFile = new File(new String(valueBytes, "UTF-8"));
                                // A path that does not exist or is not a regular file is ignored
                                // without any message.
                                if (projectFile.exists() && projectFile.isFile()) {
                                    ProjectLoadCommand command = new ProjectLoadCommand();
                                    command.setFilePath(projectFile.getAbsolutePath());
                                    command.setFileName(projectFile.getName());
                                    // The command runs on this listener thread, not on the Swing
                                    // event thread.
                                    command.execute(commmandEnviroment, parentComponent);
                                }
                            } catch (UnlicensedFeatureException e) {
                                System.err.println("Can not invoke the load command: " + e);
                            }
                        } catch (IOException e) {
                            System.err.println("Meet error when receiving notification: " + e);
                        } finally {
                            // Each accepted connection is closed here, whatever the outcome,
                            // before the next accept.
                            if (socket != null) {
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    System.err.println("Meet error when receiving notification: " + e);
                                }
                            }
                        }
                    }

                }
            };
            thread.start();

        } catch (NumberFormatException e) {
            System.err.println("Error bind port: " + portString);
        } catch (BindException e) {
            // A taken port is treated as another instance holding it.
            if (!multipleProperty) {
                // send the notification, and then exit the program
                if (args.length > 0) {
                    // This cannot fail here, because the same string already parsed before the
                    // bind was attempted.
                    int port = Integer.parseInt(portString);
                    Socket socket = new Socket();
                    try {
                        socket.setSoTimeout(10000);
                        socket.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
                        byte[] valueBytes = args[0].getBytes("UTF-8");
                        socket.getOutputStream().write(ValueUtility.int2Bytes(valueBytes.length));
                        socket.getOutputStream().write(valueBytes);
                        socket.close();
                    } catch (Exception e2) {
                        System.err.println("Error when notifying the instance at local host: " + e2);
                    }
                }
                // exit the program
                System.exit(0);
            }
        } catch (IOException e) {
            // Any other I/O failure, such as resolving the address, is printed, and startup
            // continues without a listener.
            System.out.println(e);
        }
    }
}
