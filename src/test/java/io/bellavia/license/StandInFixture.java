package io.bellavia.license;

import io.bellavia.license.constants.network.NetworkConstants;

import java.nio.file.Path;
import java.nio.file.Paths;

import standin.ContentServer;
import standin.LicensingServer;

/**
 * Starts the content and licensing stand-ins once per test JVM on free ports and points the
 * installer at them through its settings.
 */
public final class StandInFixture {

	public static final Path CONTENT = Paths.get("stubs/content");
	private static ContentServer content;
	private static LicensingServer licensing;

	/**
	 * Only the first call starts the servers; every call sets the properties again and returns the
	 * same content base URI. Port 0 lets the system pick a free port.
	 */
	public static synchronized String start() throws Exception {
		if (content == null) {
			content = new ContentServer(CONTENT, 0);
			licensing = new LicensingServer(CONTENT, content.getBaseURI(), 0);
		}
		System.setProperty("qki.content.uri", content.getBaseURI());
		System.setProperty("qki.licensing.uri", licensing.getBaseURI());
		// Read once when the class loads; an earlier test may have loaded it.
		NetworkConstants._LIC_SERVER_ENV = licensing.getBaseURI();
		return content.getBaseURI();
	}
}
