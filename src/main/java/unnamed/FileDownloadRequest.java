package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams the answer's body to destFilePath (through a .tmp file, so a broken download leaves
 * nothing at the path) and hands the listener that path.
 */
public class FileDownloadRequest extends ImageRequestQueue.Request<String> {

    private final String destFilePath;

    public FileDownloadRequest(String url, String destFilePath, ResponseListener<String> listener,
            ErrorListener errorListener) {
        super(ImageRequestQueue.METHOD_GET, url, listener, errorListener);
        this.destFilePath = destFilePath;
    }

    @Override
    protected String parse(InputStream in) throws IOException {
        File dest = new File(destFilePath);
        File tmp = new File(destFilePath + ".tmp");
        File dir = dest.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(tmp);
        try {
            FileUtils.copy(in, out);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(dest)) {
            tmp.delete();
            throw new IOException("cannot write " + destFilePath);
        }
        return destFilePath;
    }
}
