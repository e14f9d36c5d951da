/*
 * Tests fetchLatestVersion against a local HTTP server that serveUpdates starts and points the
 * wsearch.updateURL property at. A listed key returns its version and records the check time. A
 * missing key or an unreachable port throws IOException.
 */
package com.lordania.wsearch;

import static com.lordania.wsearch.TestSupport.serveUpdates;
import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.prefs.Preferences;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UpdateCheckerTest {

	@Test
	public void newerVersionIsFoundAndStamped() throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(Settings.class);
		// Clearing the stamp first lets the final assertion show that this fetch wrote it.
		prefs.remove("UpdT");
		HttpServer server = serveUpdates("germanwordsearches=0.2\nfrenchwordsearches=0.6\n");
		try {
			assertEquals("0.6", UpdateChecker.fetchLatestVersion());
		} finally {
			server.stop(0);
		}
		assertNotEquals(0, prefs.getLong("UpdT", 0));
	}

	@Test
	public void unknownKeyOrUnreachableSiteFails() throws Exception {
		HttpServer server = serveUpdates("germanwordsearches=0.2\n");
		try {
			UpdateChecker.fetchLatestVersion();
			fail("no entry for this program");
		} catch (IOException expected) {
			assertTrue(expected.getMessage().contains("frenchwordsearches"));
		} finally {
			server.stop(0);
		}
		// Binding port 0 and then closing the socket yields a local port with nothing listening,
		// so opening the URL fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("wsearch.updateURL", "http://127.0.0.1:" + closed.getLocalPort() + "/updates.properties");
		try {
			UpdateChecker.fetchLatestVersion();
			fail("nothing listens there");
		} catch (IOException expected) {
			// the site can't be reached
		}
	}
}
