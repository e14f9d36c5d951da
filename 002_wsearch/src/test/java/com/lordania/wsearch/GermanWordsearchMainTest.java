/*
 * Checks that the German build titles its window from LangConfig and that the update check reads
 * the germanwordsearches entry, not the French one listed beside it.
 */
package com.lordania.wsearch;

import static com.lordania.wsearch.TestSupport.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class GermanWordsearchMainTest {

	@Test
	public void startOpensTopicsWindowNamedByLangConfig() throws Exception {
		onEdt(startProgram(LangConfig.getInstance().getSoftwareDisplayName(), "/VDDE.dat")::dispose);
	}

	@Test
	public void updateCheckAsksForThisProgram() throws Exception {
		HttpServer server = serveUpdates("frenchwordsearches=0.6\ngermanwordsearches=0.2\n");
		try {
			assertEquals("0.2", UpdateChecker.fetchLatestVersion());
		} finally {
			server.stop(0);
		}
	}
}
