/*
 * Launches the stub server as a separate java process running a single-file source program from
 * the folder named by jalrezo.stubs. It passes the port, the user and password joined by a colon,
 * the library folder and the generated-classes package. The process is shared by every caller in
 * the JVM. start returns at once while the process lives, and restart stops it before starting
 * again.
 */
package com.jalrezo.sdk.tests;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Paths;

/**
 * Runs the stand-in JalreZo server of stubs/ for the tests, on the port the build names
 * (jalrezo.stub.port).
 */
public class JalreZoStub {

	public static final String USER = "tester";
	public static final String PASSWORD = "secret";
	public static final String PACKAGE = "com.platform.test.generated";

	private static Process process;

	public static int port() {
		// The port comes from the jalrezo.stub.port system property and is 18080 when the property
		// is not set.
		return Integer.getInteger("jalrezo.stub.port", 18080);
	}

	public static String url() {
		return "http://localhost:" + port();
	}

	public static synchronized String start() throws Exception {
		if (process != null && process.isAlive()) {
			return url();
		}
		String stubs = System.getProperty("jalrezo.stubs");
		process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				stubs + "/JalreZoStubServer.java", "--port", String.valueOf(port()), "--user", USER + ":" + PASSWORD,
				"--libraries", stubs + "/libraries", "--package", PACKAGE).inheritIO().start();
		Process started = process;
		// The shutdown hook destroys the process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		// Polls every 200 ms for up to 60 seconds. A successful socket connection means the server
		// is listening, and an early exit of the process stops the wait at once.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			if (!started.isAlive()) {
				throw new IllegalStateException("The stand-in server stopped; is port " + port() + " in use?");
			}
			try (Socket socket = new Socket("localhost", port())) {
				return url();
			}
			catch (IOException notYet) {
				// not listening yet
			}
		}
		throw new IllegalStateException("The stand-in server did not start");
	}

	/** A restarted stand-in knows no session, class or page of before. */
	public static synchronized void restart() throws Exception {
		process.destroy();
		// Waiting for the old process to end matters: start returns immediately while the process
		// is alive, and the new process needs the port to be free.
		process.waitFor();
		start();
	}
}
