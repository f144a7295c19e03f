package com.calneno.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.application.security.IntrusionDetectionSingleton;
import com.calneno.common.util.Base64;
import com.calneno.common.util.HttpRequest2StringUtil;
import com.calneno.common.values.FileUploadVO;
import com.securechannels.xotic.XoticEncryption;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebAppTest {

	@TempDir
	static Path dir;
	static WebApp app;
	static final IntrusionDetectionSingleton ids = IntrusionDetectionSingleton.getInstance();

	@BeforeAll
	static void start() throws Exception {
		app = new WebApp(dir);
	}

	@AfterAll
	static void stop() throws Exception {
		app.tomcat.stop();
		app.tomcat.destroy();
	}

	/** Sends a request to the web application; headers come in name, value pairs. */
	static HttpResponse<String> send(String method, String path, String type, String body, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(app.base + path))
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		if (type != null) {
			request.header("Content-Type", type);
		}
		for (int i = 0; i < headers.length; i += 2) {
			request.header(headers[i], headers[i + 1]);
		}
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<String> form(String path, String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		return send("POST", path, "application/x-www-form-urlencoded", body.toString());
	}

	@Test
	void cookieAttackIsRefusedWith10666AndTheAddressRecorded() throws Exception {
		int before = ids.checkMaliciousHeaderCount("127.0.0.1");
		HttpResponse<String> refused = send("GET", "/echo", null, null, "Cookie", "session=1' or '1'='1");
		assertEquals(403, refused.statusCode());
		assertTrue(refused.body().startsWith("{\"errorCode\":10666,\"errorMessage\":\"Unauthorized Access Warning:"), refused.body());
		assertEquals(before + 1, ids.checkMaliciousHeaderCount("127.0.0.1"));
		assertTrue(ids.isBlackList("127.0.0.1"));

		HttpResponse<String> clean = send("GET", "/echo?q=1", null, null, "Cookie", "session=abc123");
		assertEquals(200, clean.statusCode());
		assertTrue(clean.body().contains("\"params\":{\"q\":[\"1\"]}"), clean.body());
	}

	@Test
	void signupFormIsDecodedDecryptedAndAnswered() throws Exception {
		byte[] card = (byte[]) XoticEncryption.xoticString().doEncryptString("4111 1111 1111 1111", WebApp.VEC)[0];
		HttpResponse<String> answer = form("/signup", "email", "ann%40example.org", "name", "Ann 50%+off", "card", Base64.encode(card));
		assertEquals(200, answer.statusCode());
		assertEquals("{\"email\":\"ann@example.org\",\"name\":\"Ann 50%+off\",\"card\":\"4111 1111 1111 1111\"}", answer.body());
	}

	@Test
	void parserDropsAttacksAndValidatorNamesEachMissingField() throws Exception {
		HttpResponse<String> attack = form("/signup", "email", "a@b.org\nx' or 1=1 --", "name", "sleep(5)", "_IP_ADDRESS_PROXY", "parser-client");
		assertEquals(400, attack.statusCode(), attack.body());
		assertEquals("[{\"errorCode\":10005,\"errorMessage\":\"Input Field [email] is mandatory - Cannot be NULL\"},"
				+ "{\"errorCode\":10005,\"errorMessage\":\"Input Field [name] is mandatory - Cannot be NULL\"}]", attack.body());
		assertEquals(1, ids.checkSQLCount("parser-client"));
		assertEquals(1, ids.checkJSCount("parser-client"));

		HttpResponse<String> blank = form("/signup", "email", "NULL", "name", "   ");
		assertEquals("[{\"errorCode\":10005,\"errorMessage\":\"Input Field [email] is mandatory - Cannot be NULL\"},"
				+ "{\"errorCode\":10006,\"errorMessage\":\"Input Field [name] is mandatory - Cannot be BLANK SPACE\"}]", blank.body());
	}

	@Test
	void jsonBodiesAreDecodedAndWorkerFailuresAnswerAsErrors() throws Exception {
		HttpResponse<String> object = send("POST", "/signup", "application/json", "{\"email\":\"ann%40example.org\",\"name\":\"Ann+Lee\"}");
		assertEquals(200, object.statusCode());
		assertTrue(object.body().contains("\"email\":\"ann@example.org\"") && object.body().contains("\"name\":\"Ann Lee\""), object.body());
		HttpResponse<String> array = send("POST", "/signup", "application/json", "[{\"email\":\"a@b.org\"},{\"name\":\"Ann\",\"email\":\"c@d.org\"}]");
		assertTrue(array.body().contains("\"email\":\"c@d.org\""), array.body());

		HttpResponse<String> attack = send("POST", "/signup", "application/json", "{\"email\":\"a@b.org\",\"name\":\"../etc\",\"x\":\"y\"}");
		assertEquals("[{\"errorCode\":10005,\"errorMessage\":\"Input Field [%%] is mandatory - Cannot be NULL\"}]", attack.body());

		HttpResponse<String> taken = send("POST", "/signup", "application/json", "{\"email\":\"taken@example.org\",\"name\":\"Ann\"}");
		assertEquals(500, taken.statusCode());
		assertEquals("{\"errorCode\":10100,\"errorMessage\":\"Invalid Request\"}", taken.body());
		HttpResponse<String> noEmail = send("POST", "/signup", "application/json", "{\"name\":\"Ann\"}");
		assertEquals(500, noEmail.statusCode());
		assertTrue(noEmail.body().startsWith("{\"errorCode\":10110,"), noEmail.body());
	}

	@Test
	void responsesCarryJsonFilesRedirectsAndErrorStatuses() throws Exception {
		HttpResponse<String> file = send("GET", "/file?name=report.pdf", null, null);
		assertEquals("attachment; filename=\"report.pdf\"", file.headers().firstValue("Content-Disposition").orElse(null));
		assertEquals(new String(WebApp.FILE, StandardCharsets.US_ASCII), file.body());
		HttpResponse<String> redirect = send("GET", "/redirect", null, null);
		assertEquals("0; URL=/signup?a=1&b=<2>", redirect.headers().firstValue("Refresh").orElse(null));
		assertTrue(redirect.body().contains("<a href=\"/signup?a=1&amp;b=&lt;2&gt;\">"), redirect.body());

		Map<String, Integer> statuses = Map.of("{\"ok\":true}", 200, "{\"errorCode\":10200}", 404, "{\"errorCode\":10666}", 403,
				"{\"errorCode\":11240}", 401, "[{\"a\":1},{\"errorCode\":10100}]", 500, "{\"errorCode\":10005}", 400, "{\"errorCode\":", 500);
		for (Map.Entry<String, Integer> json : statuses.entrySet()) {
			HttpResponse<String> answer = form("/error", "json", json.getKey());
			assertEquals(json.getValue(), answer.statusCode(), json.getKey());
			assertTrue(json.getValue() == 500 || answer.body().equals(json.getKey()), answer.body());
		}
	}

	@Test
	void mp4RangeIsStreamedWith206() throws Exception {
		HttpResponse<String> part = send("GET", "/file?name=clip.mp4", null, null, "Range", "bytes=10-19");
		assertEquals(206, part.statusCode());
		assertEquals("bytes 10-19/36", part.headers().firstValue("Content-Range").orElse(null));
		assertEquals("abcdefghij", part.body());

		assertEquals("bytes 30-35/36", send("GET", "/file?name=clip.mp4", null, null, "Range", "bytes=30-99").headers().firstValue("Content-Range").orElse(null));
		assertEquals("wxyz", send("GET", "/file?name=clip.mp4", null, null, "Range", "bytes=-4").body());
		assertEquals(416, send("GET", "/file?name=clip.mp4", null, null, "Range", "bytes=40-50").statusCode());
		assertEquals(200, send("GET", "/file?name=report.pdf", null, null, "Range", "bytes=10-19").statusCode());
	}

	@Test
	void multipartUploadIsParsedWithItsProgress() throws Exception {
		String answer = HttpRequest2StringUtil.getHTMLResponsePost(app.base + "/upload", null, List.of(upload("a.txt", "hello"), upload("b.txt", "a file past the memory threshold")));
		assertTrue(answer.matches("\\{\"a.txt\":\"hello\",\"b.txt\":\"a file past the memory threshold\",\"parsed\":(90|100)\\.0,\"done\":100.0}"), answer);
	}

	static FileUploadVO upload(String name, String text) {
		FileUploadVO file = new FileUploadVO();
		file.setFileName(name);
		file.setData(text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	void httpClientCallsReachTheServer() throws Exception {
		assertTrue(HttpRequest2StringUtil.getHTMLResponse(app.base + "/echo?q=1").startsWith("{\"method\":\"GET\",\"params\":{\"q\":[\"1\"]}"));
		assertTrue(HttpRequest2StringUtil.getHTMLGETResponse(app.base + "/echo", "text/plain", "Bearer", "t0k", true).endsWith("\"auth\":\"Bearer t0k\"}"));
		assertTrue(HttpRequest2StringUtil.getHTMLResponsePost(app.base + "/echo", List.of(new BasicNameValuePair("a", "1 2")), null)
				.startsWith("{\"method\":\"POST\",\"params\":{\"a\":[\"1 2\"]}"));
		assertTrue(HttpRequest2StringUtil.getHTMLPOSTResponse(app.base + "/echo", "{\"a\":1}", "application/json", null, null, false, true)
				.contains("\"body\":\"{\\\"a\\\":1}\""));
		assertTrue(HttpRequest2StringUtil.getHTMLDELETEResponse(app.base + "/echo?id=7", "text/plain", null, null, false, true)
				.startsWith("{\"method\":\"DELETE\",\"params\":{\"id\":[\"7\"]}"));
		assertEquals("", HttpRequest2StringUtil.getHTMLDELETEResponse(app.base + "/gone", "text/plain", null, null, false, false));
		assertTrue(HttpRequest2StringUtil.getHTMLPOSTUploadResponse(app.base + "/upload", "data".getBytes(), null).startsWith("{\"default.txt\":\"data\""));
		Map<String, byte[]> download = HttpRequest2StringUtil.getStreamingDownloadResponsePost(app.base + "/file?name=report.pdf", null);
		assertArrayEquals(WebApp.FILE, download.get("report.pdf"));

		assertNull(HttpRequest2StringUtil.getHTMLResponse(app.base + "/error?json=%7B%22errorCode%22:10200%7D"));
	}
}
