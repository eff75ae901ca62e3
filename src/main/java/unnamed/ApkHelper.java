package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Fetches theme and icon-pack APKs with the platform DownloadManager into the app's "apk" folder
 * (the downloads list shows them and opens a finished one), and installs an APK from that folder.
 */
public class ApkHelper {
    private static final String APK_URL_BASE = "http://www.themes.example/theme/apk/";
    private static ApkHelper instance;
    private final Context context;

    private ApkHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ApkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ApkHelper(context);
        }
        return instance;
    }

    /** Enqueues the download of a package's APK; returns the download's id. */
    public long startDownload(String packageName) {
        Uri uri = Uri.parse(RequestQueues.resolve(APK_URL_BASE + packageName + ".apk"));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(packageName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalFilesDir(context, "apk", packageName + ".apk");
        DownloadManager manager =
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }

    /** Starts the installer for an APK of the "apk" folder; false when the file is not there. */
    public boolean install(String apkFileName) {
        File file = new File(context.getExternalFilesDir("apk"), apkFileName);
        return AppUtils.installApk(context, file.getPath());
    }
}
