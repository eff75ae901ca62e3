/*
 * Runs an Unzipper's extraction on a background thread and reports the outcome to its listener on
 * the main thread. The background pass first walks the ZipFile, checking every entry's path and
 * creating its directory or an empty file, then calls Unzipper.unzip to stream the contents in.
 * Any exception in either pass yields false, and onPostExecute then hands the result and zip path
 * to the listener, if one is set.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class UnzipTask extends AsyncTask<String, String, Boolean> {
    final Unzipper unzipper;
    
    UnzipTask(Unzipper unzipper) {
    	this.unzipper = unzipper;
    }
    
    @Override
	protected Boolean doInBackground(String... params) {
	    return unzipInBackground(params);
    }
    
    @Override
	protected void onPostExecute(Boolean result) {
    	notifyFinished(result);
    }
    
	/**
	 * params are not read; all input comes from the unzipper's fields.
	 */
	protected Boolean unzipInBackground(String... params) {
		File file = new File(unzipper.zipPath);
		ZipFile zipfile = null;
		try {
		    zipfile = new ZipFile(file);
		    for (Enumeration<? extends ZipEntry> e = zipfile.entries(); e
		            .hasMoreElements();) {
		    	ZipEntry entry = (ZipEntry) e.nextElement();
		        extractEntry(zipfile, entry, unzipper.targetDir);
		    }
		    // writes the entry contents
		    unzipper.unzip();
		} catch (Exception e) {
		    AppLog.debug("UnzipHelper", "UnZipTask file:" + unzipper.zipPath
		            + ", error: " + e.toString());
		    // Any exception from either pass gives false.
		    return false;
		} finally {
		    if (zipfile != null) {
		        try {
		            zipfile.close();
		        } catch (IOException ignored) {
		        }
		    }
		}
		return true;
	}
	
    protected void notifyFinished(Boolean success) {
    	if (unzipper.listener != null) {
    		unzipper.listener.onUnzipFinished(unzipper.zipPath, success);
    	}
    }
	
	private void extractEntry(ZipFile zfile, ZipEntry entry, String dest) throws IOException {
        if (entry.isDirectory()) {
            ensureDirectory(entryFile(dest, entry));
        }
        else {
            File file = entryFile(dest, entry);
            if (!file.getParentFile().exists()) {
                ensureDirectory(file.getParentFile());
            }
            // The streams are opened and closed without copying, so the file is left at zero
            // length until Unzipper.unzip writes it.
            BufferedInputStream bis = new BufferedInputStream(zfile.getInputStream(entry));
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.flush();
            bos.close();
            bis.close();
        }
    }
	
    private File entryFile(String dest, ZipEntry entry) throws IOException {
        // Canonical paths resolve ".." and links: with dest /data/t, entry ../x becomes /data/x,
        // which lacks the /data/t/ prefix and throws.
        String basePath = new File(dest, "").getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File file = new File(dest, entry.getName());
        String path = file.getCanonicalPath();
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Entry outside target directory: " + entry.getName());
        }
        return file;
    }

    private void ensureDirectory(File dir) {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // Thrown as a RuntimeException, which unzipInBackground still catches and reports
                // as false.
                throw new RuntimeException("Can not create dir " + dir);
            }
        }
    }
    
    
}
