/*
 * Checks two NetworkIO calls over real sockets: getPublicDownload streams a file from the local
 * content server and throws IOException for a file it lacks, while postWWW returns null when
 * nothing answers at the address.
 */
package io.bellavia.license.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.bellavia.license.StandInFixture;
import io.bellavia.license.constants.network.NetworkConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NetworkIOTest {

	/**
	 * The content server's base URI; file names are appended to it directly.
	 */
	private static String content;

	@BeforeAll
	static void standIns() throws Exception {
		content = StandInFixture.start();
	}

	@Test
	void publicDownloadFetchesAndThrowsOnFailure() throws Exception {
		try (InputStream in = NetworkIO.getPublicDownload(content + "eula.pdf")) {
			assertArrayEquals(Files.readAllBytes(StandInFixture.CONTENT.resolve("eula.pdf")), in.readAllBytes());
		}
		assertThrows(IOException.class, () -> NetworkIO.getPublicDownload(content + "missing.pdf"));
	}

	@Test
	void noAnswerGivesNull() throws Exception {
		int port;
		// Port 0 picks a free port, and closing the socket at once leaves it unbound, so the later
		// post finds no listener.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
		assertNull(NetworkIO.postWWW(url + NetworkConstants._ENDPOINT_PUBLIC, "CMD=getCurrentIceITCLEAR"));
	}
}
