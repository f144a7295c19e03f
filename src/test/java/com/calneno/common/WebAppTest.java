/*
 * JUnit 5 tests that start WebApp once per class in a temporary directory and drive it over real
 * HTTP, both with java.net.http.HttpClient and with the library's HttpRequest2StringUtil. They
 * cover the security filter and IntrusionDetectionSingleton counters, the signup chain's decoding
 * and validation, and how APIServletResponseUtil maps answers to statuses, files, redirects and
 * byte ranges. They also cover upload tracking in FileTransferSingleton, concurrent use of both
 * singletons and release of connections. The server and the singletons are shared by all tests, so
 * counters are compared with values read just before each action, not with fixed numbers.
 */
package com.calneno.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.application.environment.FileTransferSingleton;
import com.calneno.common.application.security.IntrusionDetectionSingleton;
import com.calneno.common.util.Base64;
import com.calneno.common.util.HttpRequest2StringUtil;
import com.calneno.common.values.FileUploadVO;
import com.securechannels.xotic.XoticEncryption;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.coyote.AbstractProtocol;
import org.apache.http.message.BasicNameValuePair;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebAppTest {

	@TempDir
	static Path dir;
	static WebApp app;
	/**
	 * The same singleton the filter and parser write to. Tests read its per-address counters
	 * before and after each request.
	 */
	static final IntrusionDetectionSingleton ids = IntrusionDetectionSingleton.getInstance();

	@BeforeAll
	static void start() throws Exception {
		app = new WebApp(dir);
	}

	@AfterAll
	static void stop() throws Exception {
		// Stops the connector before destroy releases the server's resources, so the port is freed
		// after the class.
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
		// Headers must come in complete name–value pairs; an odd count runs past the end of the
		// array on its last name.
		for (int i = 0; i < headers.length; i += 2) {
			request.header(headers[i], headers[i + 1]);
		}
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<String> form(String path, String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// Keys go in unencoded and only values are URL-encoded. A value already holding %40 is
			// therefore sent as %2540 and reaches the parser as %40.
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		return send("POST", path, "application/x-www-form-urlencoded", body.toString());
	}

	@Test
	void cookieAttackIsRefusedWith10666AndTheAddressRecorded() throws Exception {
		int before = ids.checkMaliciousHeaderCount("127.0.0.1");
		// The SQL-like Cookie value is refused by the filter with 403 and error 10666 before the
		// servlet runs.
		HttpResponse<String> refused = send("GET", "/echo", null, null, "Cookie", "session=1' or '1'='1");
		assertEquals(403, refused.statusCode());
		assertTrue(refused.body().startsWith("{\"errorCode\":10666,\"errorMessage\":\"Unauthorized Access Warning:"), refused.body());
		assertEquals(before + 1, ids.checkMaliciousHeaderCount("127.0.0.1"));
		assertTrue(ids.isBlackList("127.0.0.1"));

		// A function definition inside a Cookie is refused as well.
		assertEquals(403, send("GET", "/echo", null, null, "Cookie", "x=() { :; }; echo hi").statusCode());

		// The address is already blacklisted here, yet a request with a plain Cookie still gets
		// 200.
		HttpResponse<String> clean = send("GET", "/echo?q=1", null, null, "Cookie", "session=abc123");
		assertEquals(200, clean.statusCode());
		// The echo shows each query parameter as an array, the shape getParameterMap returns.
		assertTrue(clean.body().contains("\"params\":{\"q\":[\"1\"]}"), clean.body());
	}

	@Test
	void signupFormIsDecodedDecryptedAndAnswered() throws Exception {
		// Encrypts with the same vector the parser uses for card; element 0 of the result is taken
		// as the cipher bytes.
		byte[] card = (byte[]) XoticEncryption.xoticString().doEncryptString("4111 1111 1111 1111", WebApp.VEC)[0];
		HttpResponse<String> answer = form("/signup", "email", "ann%40example.org", "name", "Ann 50%+off", "card", Base64.encode(card));
		assertEquals(200, answer.statusCode());
		// The card comes back in clear, which shows the parser Base64-decoded and decrypted it.
		assertEquals("{\"email\":\"ann@example.org\",\"name\":\"Ann 50%+off\",\"card\":\"4111 1111 1111 1111\"}", answer.body());
	}

	@Test
	void parserDropsAttacksAndValidatorNamesEachMissingField() throws Exception {
		String caller = InetAddress.getLocalHost().getHostAddress(); // what the parser records for a call from this machine
		int sql = ids.checkSQLCount(caller), js = ids.checkJSCount(caller);
		// The email carries a newline and an SQL tail, and the name a sleep call. The parser drops
		// both values, so the validator reports them as null.
		HttpResponse<String> attack = form("/signup", "email", "a@b.org\nx' or 1=1 --", "name", "sleep(5)", "_IP_ADDRESS_PROXY", "parser-client");
		assertEquals(400, attack.statusCode(), attack.body());
		assertEquals("[{\"errorCode\":10005,\"errorMessage\":\"Input Field [email] is mandatory - Cannot be NULL\"},"
				+ "{\"errorCode\":10005,\"errorMessage\":\"Input Field [name] is mandatory - Cannot be NULL\"}]", attack.body());
		// One SQL and one script detection are recorded for the caller's address.
		assertEquals(sql + 1, ids.checkSQLCount(caller));
		assertEquals(js + 1, ids.checkJSCount(caller));
		// The client-sent _IP_ADDRESS_PROXY value is not used as the caller's address, since
		// neither of its counters moves.
		assertEquals(0, ids.checkSQLCount("parser-client") + ids.checkJSCount("parser-client"));

		// The literal "NULL" counts as a null value (10005), while spaces alone give the separate
		// blank-space error 10006.
		HttpResponse<String> blank = form("/signup", "email", "NULL", "name", "   ");
		assertEquals("[{\"errorCode\":10005,\"errorMessage\":\"Input Field [email] is mandatory - Cannot be NULL\"},"
				+ "{\"errorCode\":10006,\"errorMessage\":\"Input Field [name] is mandatory - Cannot be BLANK SPACE\"}]", blank.body());
	}

	@Test
	void jsonBodiesAreDecodedAndWorkerFailuresAnswerAsErrors() throws Exception {
		// In JSON bodies, %40 and + are still decoded, to @ and to a space.
		HttpResponse<String> object = send("POST", "/signup", "application/json", "{\"email\":\"ann%40example.org\",\"name\":\"Ann+Lee\"}");
		assertEquals(200, object.statusCode());
		assertTrue(object.body().contains("\"email\":\"ann@example.org\"") && object.body().contains("\"name\":\"Ann Lee\""), object.body());
		HttpResponse<String> array = send("POST", "/signup", "application/json", "[{\"email\":\"a@b.org\"},{\"name\":\"Ann\",\"email\":\"c@d.org\"}]");
		assertTrue(array.body().contains("\"email\":\"c@d.org\""), array.body());
		// An empty object in the array is passed over without an error.
		HttpResponse<String> empty = send("POST", "/signup", "application/json", "[{},{\"name\":\"Ann\",\"email\":\"c@d.org\"}]");
		assertEquals(200, empty.statusCode(), empty.body());
		// A lone % that starts no escape is kept as it is.
		HttpResponse<String> percent = send("POST", "/signup", "application/json", "{\"email\":\"a@b.org\",\"name\":\"Ann 50% off\"}");
		assertTrue(percent.body().contains("\"name\":\"Ann 50% off\""), percent.body());

		// The path-like name value is dropped, and the only error reported names the field as %%.
		HttpResponse<String> attack = send("POST", "/signup", "application/json", "{\"email\":\"a@b.org\",\"name\":\"../etc\",\"x\":\"y\"}");
		assertEquals("[{\"errorCode\":10005,\"errorMessage\":\"Input Field [%%] is mandatory - Cannot be NULL\"}]", attack.body());

		HttpResponse<String> taken = send("POST", "/signup", "application/json", "{\"email\":\"taken@example.org\",\"name\":\"Ann\"}");
		// The duplicate-key failure is answered with the generic 10100 "Invalid Request" and
		// status 500; the SQL text is not shown.
		assertEquals(500, taken.statusCode());
		assertEquals("{\"errorCode\":10100,\"errorMessage\":\"Invalid Request\"}", taken.body());
		// Without an email, the chain ends in SignupAction's catch, giving code 10110 and status
		// 500.
		HttpResponse<String> noEmail = send("POST", "/signup", "application/json", "{\"name\":\"Ann\"}");
		assertEquals(500, noEmail.statusCode());
		assertTrue(noEmail.body().startsWith("{\"errorCode\":10110,"), noEmail.body());
	}

	@Test
	void responsesCarryJsonFilesRedirectsAndErrorStatuses() throws Exception {
		HttpResponse<String> file = send("GET", "/file?name=report.pdf", null, null);
		// The map key becomes the attachment's file name.
		assertEquals("attachment; filename=\"report.pdf\"", file.headers().firstValue("Content-Disposition").orElse(null));
		assertEquals(new String(WebApp.FILE, StandardCharsets.US_ASCII), file.body());
		// A name holding a JSON error is sent back as that JSON, with the status for its code: 404
		// for 10200.
		HttpResponse<String> error = send("GET", "/file?name=%7B%22errorCode%22:10200%7D", null, null);
		assertEquals(404, error.statusCode());
		assertEquals("{\"errorCode\":10200}", error.body());
		assertEquals(500, send("GET", "/file?name=exception", null, null).statusCode());
		// A null body for a file name gives 503.
		assertEquals(503, send("GET", "/file?name=report.pdf&missing", null, null).statusCode());
		HttpResponse<String> redirect = send("GET", "/redirect", null, null);
		// The Refresh header holds the target raw; the link in the HTML body has & and < >
		// escaped.
		assertEquals("0; URL=/signup?a=1&b=<2>", redirect.headers().firstValue("Refresh").orElse(null));
		assertTrue(redirect.body().contains("<a href=\"/signup?a=1&amp;b=&lt;2&gt;\">"), redirect.body());

		// Expected statuses by code: 10200 gives 404, 10666 gives 403, 11240 gives 401, 10005
		// gives 400, and 10100 gives 500; a truncated JSON also gives 500. Map.of has no fixed
		// order, which these independent checks do not need.
		Map<String, Integer> statuses = Map.of("{\"ok\":true}", 200, "{\"errorCode\":10200}", 404, "{\"errorCode\":10666}", 403,
				"{\"errorCode\":11240}", 401, "[{\"a\":1},{\"errorCode\":10100}]", 500, "{\"errorCode\":10005}", 400, "{\"errorCode\":", 500);
		for (Map.Entry<String, Integer> json : statuses.entrySet()) {
			HttpResponse<String> answer = form("/error", "json", json.getKey());
			assertEquals(json.getValue(), answer.statusCode(), json.getKey());
			// Only the non-500 answers must echo the given JSON exactly.
			assertTrue(json.getValue() == 500 || answer.body().equals(json.getKey()), answer.body());
		}
	}

	@Test
	void mp4RangeIsStreamedWith206() throws Exception {
		// For a .mp4 name the helper honours Range. Bytes 10–19 of FILE are the letters a to j,
		// and 36 is FILE's length.
		HttpResponse<String> part = send("GET", "/file?name=clip.mp4", null, null, "Range", "bytes=10-19");
		assertEquals(206, part.statusCode());
		assertEquals("bytes 10-19/36", part.headers().firstValue("Content-Range").orElse(null));
		assertEquals("abcdefghij", part.body());

		// An end past the file is clipped to the last byte, 35, giving 30–35.
		assertEquals("bytes 30-35/36", send("GET", "/file?name=clip.mp4", null, null, "Range", "bytes=30-99").headers().firstValue("Content-Range").orElse(null));
		// A suffix range, -4, takes the last four bytes: "wxyz".
		assertEquals("wxyz", send("GET", "/file?name=clip.mp4", null, null, "Range", "bytes=-4").body());
		// A start past byte 35 cannot be met, so the answer is 416.
		assertEquals(416, send("GET", "/file?name=clip.mp4", null, null, "Range", "bytes=40-50").statusCode());
		// Any other file type ignores Range and answers 200 with the whole file.
		assertEquals(200, send("GET", "/file?name=report.pdf", null, null, "Range", "bytes=10-19").statusCode());
	}

	@Test
	void multipartUploadIsParsedWithItsProgress() throws Exception {
		// Posts two files through the library's client; the servlet answers with their text and
		// the tracker's percentages.
		String answer = HttpRequest2StringUtil.getHTMLResponsePost(app.base + "/upload", null, List.of(upload("a.txt", "hello"), upload("b.txt", "a file past the memory threshold")));
		// Right after parsing the percentage may be 90 or 100; after finalizeUploadTracker it
		// reads 100.
		assertTrue(answer.matches("\\{\"a.txt\":\"hello\",\"b.txt\":\"a file past the memory threshold\",\"parsed\":(90|100)\\.0,\"done\":100.0}"), answer);
	}

	@Test
	void concurrentUploadsEachTrackTheirOwnProgress() throws Exception {
		FileTransferSingleton transfer = FileTransferSingleton.getInstance();
		// reading signals that the first parse has asked for its body; go releases that body.
		CountDownLatch reading = new CountDownLatch(1), go = new CountDownLatch(1);
		String first = transfer.startUploadTracker(), second = transfer.startUploadTracker();
		ExecutorService thread = Executors.newSingleThreadExecutor();
		try {
			// the first upload's body is handed over only after the second upload has been parsed
			Future<List<FileUploadVO>> parse = thread.submit(() -> transfer.parseUpload(multipart(() -> { reading.countDown(); return go.await(9, TimeUnit.SECONDS); }), first));
			// Waits until the first parse is inside getInputStream, so the second parse overlaps
			// it.
			reading.await();
			// The second upload finishes while the first is still held, each under its own job id.
			assertEquals(1, transfer.parseUpload(multipart(() -> true), second).size());
			go.countDown();
			assertEquals(1, parse.get().size());
			// The first job's progress is still tracked on its own after the other job ran.
			assertTrue(transfer.getUploadPercentComplete(first) >= 90, transfer.getUploadPercentComplete(first) + "%");
		} finally {
			thread.shutdown();
		}
	}

	/** A multipart request of one small file; its body stream is handed out once the gate has run. */
	static HttpServletRequest multipart(Callable<Boolean> gate) {
		// One part named f, holding file a.txt with the text hello between boundary b markers,
		// with the CRLF line ends that multipart parsing expects.
		byte[] body = "--b\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.txt\"\r\n\r\nhello\r\n--b--\r\n".getBytes(StandardCharsets.US_ASCII);
		// A dynamic proxy answers only the request methods listed below; every other call returns
		// null.
		return (HttpServletRequest) Proxy.newProxyInstance(WebAppTest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getMethod":
				return "POST";
			case "getContentType":
				return "multipart/form-data; boundary=b";
			case "getContentLength":
				return body.length;
			case "getInputStream":
				// The gate runs on each getInputStream call before the body is handed out, and its
				// result is ignored.
				gate.call();
				ByteArrayInputStream in = new ByteArrayInputStream(body);
				return new ServletInputStream() {
					public int read() {
						return in.read();
					}

					public boolean isFinished() {
						// Reports finished once every byte has been read.
						return in.available() == 0;
					}

					public boolean isReady() {
						return true;
					}

					public void setReadListener(ReadListener listener) {
					}
				};
			default:
				return null;
			}
		});
	}

	@Test
	void trackersKeepEveryRecordUnderConcurrentUse() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try {
			// One thread writes a million access records for one address while the other calls the
			// abuse check in a loop until the writer ends.
			Future<?> writes = threads.submit(() -> {
				for (int i = 0; i < 1000000; i++) {
					ids.updatePublicAccess("10.0.0.9");
				}
			});
			Future<?> reads = threads.submit(() -> {
				while (!writes.isDone()) {
					ids.checkPublicAbuse("10.0.0.9");
				}
			});
			// reads.get() returns only after the writer is done and rethrows anything the reader
			// threw.
			reads.get();

			FileTransferSingleton transfer = FileTransferSingleton.getInstance();
			// Two threads each start 50,000 trackers at once, and every returned id must still
			// report a percentage, so no record may be lost to a concurrent write.
			Callable<List<String>> starts = () -> {
				List<String> jobs = new ArrayList<>();
				for (int i = 0; i < 50000; i++) {
					jobs.add(transfer.startUploadTracker());
				}
				return jobs;
			};
			for (Future<List<String>> jobs : threads.invokeAll(List.of(starts, starts))) {
				assertTrue(jobs.get().stream().allMatch(job -> transfer.getUploadPercentComplete(job) != null));
			}
		} finally {
			threads.shutdown();
		}
	}

	@Test
	void httpClientCallsLeaveNoConnectionOpen() throws Exception {
		// Reads the live connection count from Tomcat's protocol handler, before and after the
		// calls.
		AbstractProtocol<?> server = (AbstractProtocol<?>) app.tomcat.getConnector().getProtocolHandler();
		long before = server.getConnectionCount();
		assertTrue(HttpRequest2StringUtil.getHTMLResponse(app.base + "/echo").startsWith("{\"method\":\"GET\""));
		// An error answer with 10200 makes this call return null.
		assertNull(HttpRequest2StringUtil.getHTMLGETResponseInputStream(app.base + "/error?json=%7B%22errorCode%22:10200%7D", "text/plain", null, null, false, false));
		// The server closes connections on its own threads, so the loop polls up to 100 times at
		// 20 ms (two seconds) before comparing.
		for (int wait = 0; server.getConnectionCount() > before && wait < 100; wait++) {
			Thread.sleep(20);
		}
		assertTrue(server.getConnectionCount() <= before, server.getConnectionCount() + " connections, " + before + " before");
	}

	/**
	 * Builds a FileUploadVO from a name and the text's UTF-8 bytes, for the upload calls.
	 */
	static FileUploadVO upload(String name, String text) {
		FileUploadVO file = new FileUploadVO();
		file.setFileName(name);
		file.setData(text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	void httpClientCallsReachTheServer() throws Exception {
		assertTrue(HttpRequest2StringUtil.getHTMLResponse(app.base + "/echo?q=1").startsWith("{\"method\":\"GET\",\"params\":{\"q\":[\"1\"]}"));
		// The bearer arguments reach the server as the header "Bearer t0k".
		assertTrue(HttpRequest2StringUtil.getHTMLGETResponse(app.base + "/echo", "text/plain", "Bearer", "t0k", true).endsWith("\"auth\":\"Bearer t0k\"}"));
		assertTrue(HttpRequest2StringUtil.getHTMLResponsePost(app.base + "/echo", List.of(new BasicNameValuePair("a", "1 2")), null)
				.startsWith("{\"method\":\"POST\",\"params\":{\"a\":[\"1 2\"]}"));
		// Non-ASCII JSON survives the round trip as UTF-8, as the echoed body shows.
		assertTrue(HttpRequest2StringUtil.getHTMLPOSTResponse(app.base + "/echo", "{\"a\":\"Łódź\"}", "application/json", null, null, false, true)
				.contains("\"body\":\"{\\\"a\\\":\\\"Łódź\\\"}\""));
		assertTrue(HttpRequest2StringUtil.getHTMLPOSTResponse(app.base + "/echo", List.of(new BasicNameValuePair("a", "1 2")))
				.startsWith("{\"method\":\"POST\",\"params\":{\"a\":[\"1 2\"]}"));
		assertTrue(HttpRequest2StringUtil.getHTMLDELETEResponse(app.base + "/echo?id=7", "text/plain", null, null, false, true)
				.startsWith("{\"method\":\"DELETE\",\"params\":{\"id\":[\"7\"]}"));
		// A 204 answer with no body comes back as an empty string.
		assertEquals("", HttpRequest2StringUtil.getHTMLDELETEResponse(app.base + "/gone", "text/plain", null, null, false, false));
		// With no name given, the uploaded bytes arrive as default.txt.
		assertTrue(HttpRequest2StringUtil.getHTMLPOSTUploadResponse(app.base + "/upload", "data".getBytes(), null).startsWith("{\"default.txt\":\"data\""));
		Map<String, byte[]> download = HttpRequest2StringUtil.getStreamingDownloadResponsePost(app.base + "/file?name=report.pdf", null);
		// The streamed download is keyed by the attachment's file name and holds exactly FILE's
		// bytes.
		assertArrayEquals(WebApp.FILE, download.get("report.pdf"));

		// getHTMLResponse returns null when the server answers with an error status.
		assertNull(HttpRequest2StringUtil.getHTMLResponse(app.base + "/error?json=%7B%22errorCode%22:10200%7D"));
	}
}
