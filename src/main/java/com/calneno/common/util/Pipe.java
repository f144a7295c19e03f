package com.calneno.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies everything an input stream gives into an output stream.
 */
public class Pipe {

	private final InputStream in;
	private final OutputStream out;

	public Pipe(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void go() throws IOException {
		// Blocks until the input ends. Neither stream is closed here.
		in.transferTo(out);
		out.flush();
	}
}
