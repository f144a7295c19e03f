package com.calneno.common.util;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the part of a video that an HTML5 player asks for with "Range: bytes=start-end".
 */
public abstract class HttpVideoStreamerUtil {

	/**
	 * Answers 206 with the asked bytes of the map's first file; an end past the file, or an open
	 * end, is cut at its last byte; a range that cannot be served answers 416.
	 */
	public static void streamHTML5Video(HttpServletRequest request, HttpServletResponse response, Map<String, byte[]> map) throws IOException {
		// The map must hold at least one file; an empty map throws here, outside the range
		// handling.
		byte[] video = map.values().iterator().next();
		long length = video.length;
		String range = request.getHeader("Range");
		response.setHeader("Accept-Ranges", "bytes");

		long start;
		long end;
		try {
			// A missing Range header fails here with a NullPointerException, which is caught and
			// answered with 416.
			String[] bounds = range.trim().substring("bytes=".length()).split("-", 2);
			if (bounds[0].isEmpty()) { // suffix range: the last n bytes
				// For example, on 1000 bytes "bytes=-200" serves 800-999. A suffix longer than the
				// file makes start negative, which answers 416.
				start = length - Long.parseLong(bounds[1].trim());
				end = length - 1;
			} else {
				start = Long.parseLong(bounds[0].trim());
				// For example, on 1000 bytes "bytes=100-" serves 100-999, 900 bytes. A start at or
				// past the length answers 416.
				end = bounds[1].trim().isEmpty() ? length - 1 : Math.min(Long.parseLong(bounds[1].trim()), length - 1);
			}
		} catch (RuntimeException e) {
			start = -1;
			end = -1;
		}

		if (start < 0 || start > end) {
			response.setHeader("Content-Range", "bytes */" + length);
			response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
			return;
		}

		response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
		response.setContentType("video/mp4");
		response.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
		response.setContentLengthLong(end - start + 1);
		// The int casts hold, because start and end lie within the array.
		response.getOutputStream().write(video, (int) start, (int) (end - start + 1));
	}
}
