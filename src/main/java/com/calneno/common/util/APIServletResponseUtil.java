/*
 * Writes an API result to a servlet response as a file download, a streamed MP4, a JSON body whose
 * status comes from an embedded error code, an error status, or an HTML redirect page. A non-null
 * map selects the payload by its first key. With a null map, str is the JSON body or, when
 * redirect is set, the target URL. checkServerErrorCode sets the status from parseErrorCode's
 * result before any body is written.
 */
package com.calneno.common.util;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class APIServletResponseUtil {
	/** Global logger instance */
	protected static Logger log = LogManager.getLogger(APIServletResponseUtil.class.getName());

	/** Look for this String pattern -> deterministic trigger for Bad Request, Code 400 */
	private static final String _ERROR_CODE = "errorCode";

	/**
	 * Passes no request and redirect off, so a Range header is never read and a null map always
	 * sends str as JSON.
	 */
	public static void execute(HttpServletResponse response, Map<String, byte[]> map, String str) throws IOException {
		execute(null, response, map, str, false);
	}

	public static void execute(HttpServletRequest request, HttpServletResponse response, Map<String, byte[]> map, String str, boolean redirect) throws IOException {
		response.addHeader("Access-Control-Allow-Origin", "*");
		response.addHeader("Access-Control-Allow-Headers", "Origin, X-Requested-With, Content-Type, Accept");

		try {
			String filename = null;
			if (map != null) {
				// Only the first key in the map's iteration order is used, as filename, marker or
				// error JSON body; an empty map throws here and ends in the general catch as a
				// 500.
				filename = (String) map.keySet().toArray()[0];
				if (filename.equals("exception")) {
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				} else if (filename.contains(_ERROR_CODE)) { // trigger on String or Object block
					response.setContentType("application/json;charset=UTF-8"); // the key is the error JSON, sent with its status
					// The status is set before the writer writes, so the embedded code decides it;
					// e.g. a key {"errorCode":10300} is sent as that JSON with 403.
					checkServerErrorCode(filename, response).getWriter().write(filename);
				} else {
					String rangeQuery = null;
					if (request != null) {
						rangeQuery = request.getHeader("Range"); // partial content chunks
					}
					String fileExtension = FileExtensionUtil.getFileExtension(filename);
					// Streaming needs a request, a Range header and an mp4 extension in any case;
					// an mp4 without Range is sent whole below.
					if (rangeQuery != null && fileExtension.equalsIgnoreCase("mp4")) {
						log.info("streaming video...");
						HttpVideoStreamerUtil.streamHTML5Video(request, response, map);
					} else {
						byte[] fileStream = map.get(filename);
						if (fileStream != null) {
							response.setContentType("application/octet-stream");
							response.setHeader("Content-Disposition", String.format("attachment; filename=\"%s\"", filename));

							OutputStream responseOutputStream = response.getOutputStream();
							responseOutputStream.write(fileStream);

						} else { // Service Availability
							// A key mapped to null bytes is answered with 503.
							response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
						}
					}
				}
			} else if (!redirect) {
				response.setContentType("application/json;charset=UTF-8");
				response = checkServerErrorCode(str, response);
				PrintWriter out = response.getWriter();
				out.write(str); // handle payload, errors embedded in HttpResponseStatus codes
			} else { // control redirection
				response.setContentType("text/html");
				// A zero-delay Refresh sends the browser to str at once; the page below is a
				// visible fallback link.
				response.setHeader("Refresh", "0; URL=" + str);

				String safeUrl = escapeHtml(str);
				StringBuffer htmlMessage = new StringBuffer()
						.append("<html><head><title>Redirect to " + safeUrl + "</title></head>")
						.append("<body>")
						.append("<center>")
						.append("<br><br>")
						.append("<p>You will now be re-directed to <a href=\"" + safeUrl + "\">" + safeUrl + "</a></p>")
						.append("</center>")
						.append("</body>")
						.append("</html>");
				PrintWriter out = response.getWriter();
				out.println(htmlMessage.toString());
			}
		} catch (IOException ioe) {
			// A client dropping the connection mid-write surfaces as a Broken pipe IOException,
			// which is logged and swallowed; any other IOException is rethrown.
			if (ioe.getMessage() != null && ioe.getMessage().contains("Broken pipe")) {
				log.warn("DETECTED CLIENT SEGMENTING REQUESTS: May cause broken download if front-side cache is not fully hydrated");
			} else {
				throw ioe; // float out
			}
		} catch (Exception e) {
			// Other failures, such as JSON that parseErrorCode cannot read, are logged and
			// answered with 500.
			log.error(e.getMessage(), e);
			if (response != null) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	/** Escapes text for embedding in HTML markup and attribute values. */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again; e.g. a&"b becomes a&amp;&quot;b.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static HttpServletResponse checkServerErrorCode(String json, HttpServletResponse response) throws Exception {
		if (json.contains(_ERROR_CODE)) { // look for marker string pattern
			// A marker with no readable errorCode field gives 0, which falls to the default 400;
			// e.g. {"errorCode":10200} gives 404 and {"errorCode":11240} gives 401.
			switch (parseErrorCode(json)) // check for specific error codes
			{
				case 10100:
					response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					break;
				case 10110:
					response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					break; // unsolicited IO
				case 10200:
					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
					break;
				case 10300:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break;
				case 10400:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break;
				case 10666:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break; // nonce exists
				case 11210:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break;
				case 11220:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break;
				case 11227:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break; // invalid cosign
				case 11230:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break;
				case 11240:
					response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
					break;
				case 11250:
					response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
					break;
				case 11260:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break;
				case 11270:
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					break;
				case 11280:
					response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
					break;
				default:
					response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			}
		} // end if
		return response;
	} // end method checkServerErrorCode

	private static int parseErrorCode(String json) throws Exception {
		int errorCode = 0;
		// Only the first JSON value is read; anything other than an object or array leaves the
		// code at 0.
		Object jsonResponse = new JSONTokener(json).nextValue();
		if (jsonResponse instanceof JSONObject) {
			JSONObject jsonErrorNode = (JSONObject) jsonResponse;
			if (jsonErrorNode.has(_ERROR_CODE)) {
				errorCode = jsonErrorNode.getInt(_ERROR_CODE);
			}
		} else if (jsonResponse instanceof JSONArray) {
			JSONArray jsonResponseArray = (JSONArray) jsonResponse;
			for (int i = 0; i < jsonResponseArray.length(); i++) {
				// The first element holding errorCode wins; a non-object element throws, which
				// execute turns into a 500.
				JSONObject jsonErrorNode = jsonResponseArray.getJSONObject(i);
				if (jsonErrorNode.has(_ERROR_CODE)) {
					errorCode = jsonErrorNode.getInt(_ERROR_CODE);
					break;
				}
			}
		}
		return errorCode;
	}
}
