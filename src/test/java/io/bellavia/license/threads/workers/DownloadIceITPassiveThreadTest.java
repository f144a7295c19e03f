package io.bellavia.license.threads.workers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.bellavia.license.StandInFixture;
import io.bellavia.license.application.app.QKISingleton;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DownloadIceITPassiveThreadTest {

	@Test
	void getsTheVersionAndPayloadAddressAndDownloadsThePayload() throws Exception {
		String content = StandInFixture.start();
		QKISingleton qki = QKISingleton.getInstance();

		new DownloadIceITPassiveThread().run();

		assertEquals("1.0.0.0", qki.getCurrentVersion().getClearVersion());
		assertEquals(content + "IceIT.jar", qki.getCurrentVersion().getIceITJARDownloadURL());
		File payload = qki.getIceITPayload();
		// The downloaded file is deleted and the payload reset even when an assert fails, so later
		// tests do not see it.
		try {
			assertArrayEquals(Files.readAllBytes(StandInFixture.CONTENT.resolve("IceIT.jar")), Files.readAllBytes(payload.toPath()));
		} finally {
			payload.delete();
			qki.setIceITPayload(null);
		}
	}
}
