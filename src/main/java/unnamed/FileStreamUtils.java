package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamUtils {

    /**
     * Opens a buffered stream on the file; the caller closes it. A missing file throws.
     */
    public static InputStream openStream(File file) throws IOException {
        return new BufferedInputStream(new FileInputStream(file));
    }
}
