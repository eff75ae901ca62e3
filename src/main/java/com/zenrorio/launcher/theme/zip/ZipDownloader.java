/*
 * Fetches a zip archive, unpacks it and reports the outcome through an optional DownloadListener.
 * requestZip skips the network when the zip file already exists; otherwise it queues a
 * FileDownloadRequest whose success callback starts the same asynchronous unzip. Download errors
 * map to ERROR_NET, and onUnzipFinished maps the unzip result to ERROR_OK or ERROR_SDCARD.
 */
package com.zenrorio.launcher.theme.zip;

import com.zenrorio.launcher.LauncherApp;

import java.io.File;

import unnamed.AppLog;
import unnamed.ErrorListener;
import unnamed.FileDownloadRequest;
import unnamed.RequestError;
import unnamed.ResponseListener;
import unnamed.UnzipListener;
import unnamed.Unzipper;

public class ZipDownloader implements UnzipListener {
	private static final boolean DEG = false;
	private static final String TAG = "ZipDownloader";

	public interface DownloadListener {
		void onDownloadDone();

		void onDownloadFail(int err);
	}

	public static final int ERROR_OK = 0;
	public static final int ERROR_NET = 1;
	public static final int ERROR_SDCARD = 2;

	DownloadListener mDownloadListener;

	public void setDownloadListener(DownloadListener dl) {
		mDownloadListener = dl;
	}

	/**
	 * Does nothing when no listener is set; ERROR_OK goes to onDownloadDone and any other code to
	 * onDownloadFail.
	 */
	public void notifyListener(int err) {
		if (mDownloadListener != null) {
			if (err == ERROR_OK) {
				mDownloadListener.onDownloadDone();
			} else {
				mDownloadListener.onDownloadFail(err);
			}
		}
	}

	public void requestZip(String url, final String zipDirFullPath,
			final String unZipDir) {

		File zip = new File(zipDirFullPath);

		// A file already at the target path is taken as complete and unzipped without downloading
		// it again.
		if (zip.exists()) {
			AppLog.debug(TAG, zipDirFullPath + " aleady downloaded unzip direct .");
			new Unzipper(zipDirFullPath, unZipDir).unzipAsync(this);
			return;
		}

		FileDownloadRequest request = new FileDownloadRequest(url, zipDirFullPath,
				new ResponseListener<String>() {

					@Override
					public void onResponse(String fullDirectory) {
						new Unzipper(fullDirectory, unZipDir)
								.unzipAsync(ZipDownloader.this);

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (!DEG) {
							AppLog.debug(TAG, "error:" + error.toString());
						}
						notifyListener(ERROR_NET);
					}
				});

		// The request only runs once it is added to this queue, and the unzip starts from its
		// response callback.
		LauncherApp.getIconSettings().add(request);
	}

	@Override
	public void onUnzipFinished(String unZipDir, boolean success) {
		if (success) {
			notifyListener(ERROR_OK);
		} else {
			notifyListener(ERROR_SDCARD);
		}

	}
}
