package io.bellavia.license.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.bellavia.license.StandInFixture;
import io.bellavia.license.constants.network.NetworkConstants;
import io.bellavia.license.network.req.authenticate.Authenticate;
import io.bellavia.license.network.req.pub.DownloadLicenseByOTP;
import io.bellavia.license.network.req.pub.RecoverAllActivationCodes;
import io.bellavia.license.values.common.UserVO;
import io.bellavia.license.values.server.AuthenticationResultVO;
import io.bellavia.license.values.server.DownloadLicenseOTPResultVO;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NetworkIOTest {

	private static String content;

	@BeforeAll
	static void standIns() throws Exception {
		content = StandInFixture.start();
	}

	@Test
	void refusalsComeBackAsTheErrorBodiesOf4xxAnswers() throws Exception {
		UserVO user = new UserVO();
		user.setEmail("user@example.com"); // no password: a null form value
		AuthenticationResultVO signIn = Authenticate.doAuthenticate(user);
		assertNull(signIn.getUserVO());
		assertEquals(11220, signIn.getRecoverableErrors().get(0).getErrorCode());

		DownloadLicenseOTPResultVO otp = DownloadLicenseByOTP.downloadLicense("123456");
		assertNull(otp.getAbsolutePathToLicenseFile());
		assertEquals(400001, otp.getRecoverableErrors().get(0).getErrorCode());
		assertFalse(RecoverAllActivationCodes.resendActivationCodes("user@example.com"));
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
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
		assertNull(NetworkIO.postWWW(url + NetworkConstants._ENDPOINT_PUBLIC, "CMD=getCurrentIceITCLEAR"));
	}
}
