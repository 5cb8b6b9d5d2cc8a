/*
 * Chooses a free loopback port once per test JVM and publishes it as the cloud server URL.
 */
package com.briribex.cloud;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Picks a free loopback port for the stand-in cloud server as a test JVM starts, before any
 * Application reads the library's server setting ("kdancloud.server"); CloudServerRule serves on
 * it. Registered with surefire as a listener, so concurrent test JVMs and builds never share one.
 */
public class StubServerPort extends RunListener {
    @Override
    public void testRunStarted(Description description) throws IOException {
        // Port 0 lets the OS choose an unused port; the socket is closed when the try ends, so the
        // port is free again for the stub server to bind.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("kdancloud.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }
}
