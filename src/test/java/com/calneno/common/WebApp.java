package com.calneno.common;

import com.calneno.common.action.LDCommonAction;
import com.calneno.common.application.environment.FileTransferSingleton;
import com.calneno.common.application.security.ServletSecurityFilter;
import com.calneno.common.parser.LDCommonParser;
import com.calneno.common.util.APIServletResponseUtil;
import com.calneno.common.util.ErrorVOUtil;
import com.calneno.common.validation.LDCommonValidator;
import com.calneno.common.values.ErrorVO;
import com.calneno.common.values.FileUploadVO;
import com.calneno.common.values.FormBeanVO;
import com.calneno.common.values.FormDTO;
import com.calneno.common.worker.LDCommonWorker;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

/**
 * A small web application on the library, joined as one joins it: the security filter in front, its
 * own parser, validator, worker and action, and servlets answering through APIServletResponseUtil,
 * in an embedded Tomcat on a free port of this machine.
 */
class WebApp {

	/**
	 * The vector handed to decodeHTTPParameter for the card field. The test encrypts the card with
	 * this same string, so the two must match.
	 */
	static final String VEC = "web-app-vector";
	/**
	 * 36 ASCII bytes served as the downloaded file. The range tests count against this length; for
	 * example, bytes 10–19 are "abcdefghij".
	 */
	static final byte[] FILE = "0123456789abcdefghijklmnopqrstuvwxyz".getBytes(StandardCharsets.US_ASCII);

	final Tomcat tomcat = new Tomcat();
	final String base;

	WebApp(Path dir) throws Exception {
		// The upload helper must be set up before any /upload call. The two numeric strings go in
		// as they stand, and the third argument is the uploads folder inside the test's directory.
		FileTransferSingleton.getInstance().initializeServletFileUpload("16", "1", dir.resolve("uploads").toString());
		tomcat.setBaseDir(dir.toString());
		// Port 0 lets the system pick a free port; the real one is read after start.
		tomcat.setPort(0);
		tomcat.getConnector().setProperty("address", "127.0.0.1");
		// The empty path makes this the root context, so request paths follow the port directly.
		Context ctx = tomcat.addContext("", null);
		Tomcat.addServlet(ctx, "app", new Servlet());
		ctx.addServletMappingDecoded("/", "app");
		FilterDef def = new FilterDef();
		def.setFilterName("security");
		def.setFilter(new ServletSecurityFilter());
		ctx.addFilterDef(def);
		FilterMap map = new FilterMap();
		map.setFilterName("security");
		map.addURLPattern("/*");
		ctx.addFilterMap(map);
		tomcat.start();
		// getLocalPort gives the bound port only after start, hence this order.
		base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
	}

	static class Servlet extends HttpServlet {
		@Override
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// Because the servlet is mapped to "/", getServletPath returns the whole request path,
			// such as "/signup".
			switch (req.getServletPath()) {
			case "/signup":
				APIServletResponseUtil.execute(resp, null, SignupAction.execute(req));
				break;
			case "/error":
				// Answers with whatever JSON the json parameter holds, so tests can see which
				// status each error code produces.
				APIServletResponseUtil.execute(resp, null, req.getParameter("json"));
				break;
			case "/file":
				// Serves FILE under the name given in the query. When a missing parameter is
				// present, the map holds null instead, and the test expects 503 for that.
				APIServletResponseUtil.execute(req, resp, Collections.singletonMap(req.getParameter("name"), req.getParameter("missing") == null ? FILE : null), null, false);
				break;
			case "/redirect":
				// The target holds & and < >; the test expects them raw in the Refresh header but
				// escaped in the HTML link.
				APIServletResponseUtil.execute(req, resp, null, "/signup?a=1&b=<2>", true);
				break;
			case "/gone":
				resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
				break;
			case "/upload":
				APIServletResponseUtil.execute(resp, null, upload(req));
				break;
			default: // echo
				Map<String, Object> echo = new LinkedHashMap<>();
				echo.put("method", req.getMethod());
				echo.put("params", req.getParameterMap());
				// The body is read after getParameterMap. For a form POST the container has
				// already consumed it, so there the values show under params.
				echo.put("body", new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				echo.put("auth", req.getHeader("Authorization"));
				APIServletResponseUtil.execute(resp, null, new Gson().toJson(echo));
			}
		}

		/**
		 * Starts a tracker, parses the multipart request under that job id, and reports each
		 * file's text together with the tracked percentage before and after finalizeUploadTracker.
		 * Any failure becomes an error JSON with code 10110.
		 */
		private static String upload(HttpServletRequest req) {
			try {
				FileTransferSingleton transfer = FileTransferSingleton.getInstance();
				String job = transfer.startUploadTracker();
				Map<String, Object> answer = new LinkedHashMap<>();
				for (FileUploadVO file : transfer.parseUpload(req, job)) {
					answer.put(file.getFileName(), new String(file.getData(), StandardCharsets.UTF_8));
				}
				answer.put("parsed", transfer.getUploadPercentComplete(job));
				transfer.finalizeUploadTracker(job);
				answer.put("done", transfer.getUploadPercentComplete(job));
				return new Gson().toJson(answer);
			} catch (Exception e) {
				return ErrorVOUtil.generateErrorJSON(10110, e.toString());
			}
		}
	}

	static class SignupParser extends LDCommonParser {
		SignupParser(HttpServletRequest request) throws Exception {
			super(request);
			// String.valueOf turns a missing content type into "null", so the check never throws
			// and such requests take the form branch.
			if (String.valueOf(request.getContentType()).startsWith("application/json")) {
				parseJsonPostBody(new String(parseBinaryFormData(request), StandardCharsets.UTF_8));
			} else {
				formVO.addReplace(decodeHTTPParameter(request, "email", true));
				formVO.addReplace(decodeHTTPParameter(request, "name", true));
				// Only the card is decoded with VEC, so its value must arrive encrypted and
				// Base64-encoded.
				formVO.addReplace(decodeHTTPParameter(request, "card", false, VEC));
			}
		}
	}

	static class SignupValidator extends LDCommonValidator {
		static List<ErrorVO> validate(FormDTO form) throws Exception {
			// Null checks run first and the same list then collects blank-space errors, so one
			// response can name every failing field.
			List<ErrorVO> errors = nullCheckAllRequiredFields(form, new ArrayList<ErrorVO>());
			return blankSpaceCheckAllRequiredFields(form, errors);
		}
	}

	static class SignupWorker extends LDCommonWorker {
		static String signup(FormDTO form) {
			try {
				// Throws a duplicate-key SQLException for any address starting with "taken@". This
				// lets processException be tested with a data-layer failure; the test expects code
				// 10100 with status 500.
				if (form.get("email").getValue().startsWith("taken@")) { // what the data layer throws
					throw new SQLException("[MySQL Exception]=> Duplicate entry for key 'email'");
				}
				Map<String, String> user = new LinkedHashMap<>();
				for (FormBeanVO field : form.getAllFields()) {
					user.put(field.getKey(), field.getValue());
				}
				return new Gson().toJson(user);
			} catch (Exception e) {
				return processException(e);
			}
		}
	}

	static class SignupAction extends LDCommonAction {
		static String execute(HttpServletRequest request) {
			try {
				FormDTO form = new SignupParser(request).getFormVO();
				List<ErrorVO> errors = SignupValidator.validate(form);
				// Validation errors are answered as a JSON list and the worker is not run. Any
				// exception from the parser or validator becomes a 10110 error JSON.
				return errors.isEmpty() ? SignupWorker.signup(form) : new Gson().toJson(errors);
			} catch (Exception e) {
				return generateErrorJSON(10110, e.toString());
			}
		}
	}
}
