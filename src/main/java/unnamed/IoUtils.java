/*
 * Copies character data between streams through a 4096-char buffer, and writes or closes streams.
 * readToString and the InputStream copy methods wrap the bytes in an InputStreamReader and end in
 * copyLarge. None of the copy or write methods close the streams they are given, so callers close
 * them, for example with closeQuietly.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IoUtils {
	public static void closeQuietly(InputStream i) {
		closeQuietly((Closeable) i); // avoid ambiguous method overloading
	}

	public static void closeQuietly(OutputStream o) {
		closeQuietly((Closeable) o); // avoid ambiguous method overloading
	}

	/**
	 * A null argument is ignored, and an IOException from close is swallowed.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static String readToString(InputStream inputStream)
			throws IOException {
		StringWriter sw = new StringWriter();
		copy(inputStream, sw);
		return sw.toString();
	}

	public static String readToString(InputStream inputStream, String enc)
			throws IOException {
		StringWriter sw = new StringWriter();
		copy(inputStream, sw, enc);
		return sw.toString();
	}

	/**
	 * Decodes with the platform default charset; copy with a null enc takes this path too.
	 */
	public static void copy(InputStream in, Writer out) throws IOException {
		InputStreamReader reader = new InputStreamReader(in);
		IoUtils.copy(reader, out);
	}

	public static void copy(InputStream in, Writer out, String enc)
			throws IOException {
		if (enc == null) {
			IoUtils.copy(in, out);
		} else {
			InputStreamReader reader = new InputStreamReader(in, enc);
			IoUtils.copy(reader, out);
		}
	}

	public static int copy(Reader input, Writer output) throws IOException {
		long count = copyLarge(input, output);
		// A count past Integer.MAX_VALUE, such as three billion chars, returns -1 even though the
		// copy finished; copyLarge gives the exact count.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	public static long copyLarge(Reader input, Writer output)
			throws IOException {
		char[] buffer = new char[4096];
		long count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static void writeString(String content, OutputStream output)
			throws IOException {
		if (content != null) {
			// Encodes with the platform default charset; null content writes nothing.
			output.write(content.getBytes());
		}
	}

	public static void writeString(String content, OutputStream output,
			String encoding) throws IOException {
		if (content != null) {
			if (encoding == null) {
				writeString(content, output);
			} else {
				output.write(content.getBytes(encoding));
			}
		}
	}

}
