package com.elribex;

import java.net.BindException;
import java.net.InetAddress;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.server.ApiServer;

/**
 * Starts the stub API server (stubs/) for the test run, on the address that stubs/hosts gives the
 * app's hosts; the JVM's exit stops it. An already running one (the start command's) is used.
 */
public class StubServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		try {
			ApiServer.start(InetAddress.getByName("app.example").getHostAddress(), 80);
		} catch (BindException alreadyRunning) {
		}
	}
}
