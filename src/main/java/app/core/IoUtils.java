/*
 * Reads and copies streams, readers and files in chunks of 4096 bytes or chars. The byte helpers
 * all go through copyLimited, which caps how much is copied and closes only the input, and only
 * when asked; the output stream is left open for the caller. readString decodes text through a
 * reader in the same chunked way, and copyFileAppend moves a whole file with a channel transfer.
 */
package app.core;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public final class IoUtils {
	public static final byte[] CRLF = new byte[]{(byte) '\r', (byte) '\n'};

	public static byte[] readAllBytes(InputStream in, boolean close) throws IOException {
		return readBytes(in, Integer.MAX_VALUE, close);
	}

	/**
	 * A limit of zero or below means no cap, as copyLimited treats it; the array holds the bytes
	 * actually read, which can be fewer than limit when the stream ends first.
	 */
	public static byte[] readBytes(InputStream in, int limit, boolean close) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyLimited(in, out, limit, close);
		return out.toByteArray();
	}

	public static int copy(InputStream in, OutputStream out, boolean close) throws IOException {
		return copyLimited(in, out, Integer.MAX_VALUE, close);
	}

	public static int copyLimited(InputStream in, OutputStream out, int limit, boolean close) throws IOException {
		// A non-positive limit means copy until the end of the stream.
		if (limit <= 0) {
			limit = Integer.MAX_VALUE;
		}
		int total = 0;
		try {
			final int size = 1024 * 4;
			int read;
			byte[] data = new byte[size];
			// Each read asks for at most the bytes still allowed, so the cap is never overshot:
			// with limit 5000 the first read asks for 4096 and, if it gets them, the next asks for
			// 904 and the loop stops at 5000.
			int next = limit < size ? limit : size;
			// The loop ends at end of stream (read returns -1) or once the cap is reached; total
			// is tested first, so no read is attempted after the cap.
			while (total < limit && (read = in.read(data, 0, next)) >= 0) {
				total += read;
				out.write(data, 0, read);
				next = limit - total;
				if (next > size)
					next = size;
			}
		} finally {
			// Closing in finally releases the input even when a read or write throws; out is never
			// closed here.
			if (close) {
				in.close();
			}
		}
		return total;
	}

	public static void copyFile(File src, File dest) throws IOException {
		copyFileAppend(src, dest, false);
	}

	/**
	 * Transfers src.length() bytes into dest, at its end when append is set and at position 0
	 * otherwise, then copies the source
	 * modification time onto dest.
	 */
	public static void copyFileAppend(File src, File dest, boolean append) throws IOException {
		FileInputStream in = new FileInputStream(src);
		try {
			FileOutputStream out = new FileOutputStream(dest, append);
			try {
				FileChannel toChannel = out.getChannel();
				final long size = src.length();
				toChannel.transferFrom(in.getChannel(), toChannel.position(), size);
				out.flush();
			} finally {
				out.close();
			}
			// Set after out is closed, so no later write to dest follows and changes the time
			// again.
			dest.setLastModified(src.lastModified());
		} finally {
			in.close();
		}
	}

	public static String readString(InputStream stream, Charset charset, boolean close) throws IOException {
		// When close is set, closing the BufferedReader also closes the underlying stream.
		return readString(new BufferedReader(new InputStreamReader(stream, charset)), close);
	}

	public static String readString(Reader stream, boolean close) throws IOException {
		char[] data = new char[1024 * 4];
		StringBuilder b = new StringBuilder();
		int n;
		try {
			// Only the n chars read each time are appended, because the last read usually fills
			// only part of the buffer; -1 marks the end of input.
			while ((n = stream.read(data)) >= 0) {
				b.append(data, 0, n);
			}
		} finally {
			if (close) {
				stream.close();
			}
		}
		return b.toString();
	}
}
