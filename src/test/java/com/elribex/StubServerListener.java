package com.elribex;

import java.net.BindException;
import java.net.InetAddress;

import com.sun.net.httpserver.HttpServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.server.ApiServer;

/**
 * Starts the stub API server (stubs/) for the test run, on the address that stubs/hosts gives the
 * app's hosts; the JVM's exit stops it. An already running one (the start command's) is used.
 */
public class StubServerListener extends RunListener {

	// the running server, where Robolectric's class loader sees it too
	private static final String SERVER = "stub.server";

	@Override
	public void testRunStarted(Description description) throws Exception {
		try {
			System.getProperties().put(SERVER, ApiServer.start(InetAddress.getByName("app.example").getHostAddress(), 80));
		} catch (BindException alreadyRunning) {
		}
	}

	/** Stops the server, as when the network is down; restart() brings it back. */
	public static void stop() {
		((HttpServer) System.getProperties().get(SERVER)).stop(0);
	}

	/** Stops the server and starts it again, back to its seed data, as after a server restart. */
	public static void restart() throws Exception {
		((HttpServer) System.getProperties().get(SERVER)).stop(0);
		System.getProperties().put(SERVER, ApiServer.start(InetAddress.getByName("app.example").getHostAddress(), 80));
	}
}
