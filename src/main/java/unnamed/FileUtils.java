/*
 * Reads a whole file into a string and copies streams in 8 KB chunks; readText builds on copy.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file reads and stream copies.
 */
public class FileUtils {

    public static String readText(File file, String charset) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // charset names the file's encoding; an unknown name throws
            // UnsupportedEncodingException, an IOException.
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    /**
     * Copies until end of stream and returns the byte count; it closes neither stream, so the
     * caller does.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }
}
