/*
 * Extracts a zip archive into a target directory, either synchronously through unzip or
 * asynchronously through unzipAsync, which hands this object to UnzipTask. The task reads the
 * package-private fields, and listener must be set before it runs.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {
	String zipPath;
	String targetDir;
	
	UnzipListener listener;
	
	public Unzipper(String zipFilePath, String targetDirPath) {
		this.zipPath = zipFilePath;
		this.targetDir = targetDirPath;
	}

    public void unzipAsync(UnzipListener listener) {
    	this.listener = listener;
    	String[] paths = {};
    	UnzipTask unzipTask = new UnzipTask(this);
    	unzipTask.execute(paths);
    }
	
	public void unzip() throws IOException {
		try {
			FileInputStream fin = new FileInputStream(zipPath);
			ZipInputStream zin = new ZipInputStream(fin);
			try {
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				AppLog.debug("UnzipHelper", "Unzipping " + ze.getName());
				// Checked before anything is written for the entry, so a name resolving outside
				// targetDir stops the rest of the extraction.
				checkEntryName(ze.getName());

				if(ze.isDirectory()) {
					createDirectory(ze.getName());
				} else {
					// The path joins targetDir and the name with no separator, so targetDir
					// /sd/out/ and a.txt give /sd/out/a.txt. Parent folders aren't made here; in
					// the async path extractEntry has already made them.
					FileOutputStream fout = new FileOutputStream(targetDir + ze.getName());						
					try {
					for (int c = zin.read(); c != -1; c = zin.read()) {
						fout.write(c);
					}
					} finally {
						fout.close();
					}
					
					zin.closeEntry();
				} 

			}
			} finally {
				zin.close();
			}
		} catch(Exception e) {
			// Errors are logged and passed on, so the task reports the failure.
			AppLog.errorWithThrowable("UnzipHelper", "unzip", e);
			throw e;
		}

	}
	
	private void checkEntryName(String name) throws IOException {
		// A null or empty targetDir is checked against the current directory.
		String dir = (targetDir == null || targetDir.length() == 0) ? "." : targetDir;
		File base = new File(dir).getCanonicalFile();
		String basePath = base.getPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		String path = new File(base, name).getCanonicalPath();
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new IOException("Entry outside target directory: " + name);
		}
	}

	private void createDirectory(String name) {
		File f = new File(targetDir + name);
		if (!f.isDirectory()) {
			f.mkdirs();
		}

	}

}
