package com.zenrorio.launcher.theme.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.zenrorio.launcher.LauncherRun;
import com.zenrorio.launcher.theme.apk.ApkThemes;
import com.zenrorio.launcher.theme.request.ApkThemeRequest;
import com.zenrorio.launcher.theme.request.CategoryRequest;
import com.zenrorio.launcher.theme.request.RequestBase;
import com.zenrorio.launcher.theme.request.ZipThemeRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import unnamed.BitmapLruCache;
import unnamed.ErrorListener;
import unnamed.FileCacheUtils;
import unnamed.FileDownloadRequest;
import unnamed.ImageListener;
import unnamed.ImageLoader;
import unnamed.ImageResponse;
import unnamed.RequestError;
import unnamed.RequestQueues;
import unnamed.ResponseListener;

/** The store's lists, images and files come through the request framework from the loopback stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreRequestsTest {

    /**
     * Runs once before any test, so every request in the class reaches the same server instance.
     */
    @BeforeClass
    public static void startServer() {
        LauncherRun.serveStore();
    }

    @Test
    public void categoriesThenThemesThenAnIconReachTheirListeners() {
        Context app = RuntimeEnvironment.getApplication();
        // A one-cell array lets the anonymous listener increment a count that the test can still
        // read; waitFor accepts it as a counter.
        final int[] done = new int[1];
        RequestBase.RequestListener listener = new RequestBase.RequestListener() {
            @Override
            public void onRequestDone() {
                done[0]++;
            }
        };
        // The same listener is added to both requests, so one counter collects both completions:
        // the category fetch should bring it to 1 and the theme fetch to 2.
        CategoryRequest categories = CategoryRequest.getInstance(app);
        categories.addRequestListener(listener);
        // fetchCategory returns whether a fetch was started, and the parsed list is read only
        // after the listener fires.
        assertTrue(categories.fetchCategory());
        waitFor(done, 1);
        Categorys.CategoryInfo[] cats = categories.getCategories();
        assertEquals(2, cats.length);
        assertEquals(1, cats[0].id);
        assertEquals("Simple", cats[0].n);
        assertEquals("2_Colorful.png", cats[1].cin);

        ZipThemeRequest themes = ZipThemeRequest.getInstance(app);
        themes.addRequestListener(listener);
        // Themes are requested by the first category's id, 1, and getThemeInfos(1) reads the
        // result back under that same id.
        assertTrue(themes.fetchThemes(cats[0].id));
        waitFor(done, 2);
        ZipThemes.ZipThemeInfo[] infos = themes.getThemeInfos(1);
        assertEquals(2, infos.length);
        assertEquals("plain", infos[0].n);
        assertEquals("slate.zip", infos[1].zip);

        // The listener hears the code's own URL; the setting only changed where it was fetched.
        BitmapLruCache cache = new BitmapLruCache();
        // The loader shares the app's request queue and keeps decoded bitmaps in the given cache,
        // keyed by URL.
        ImageLoader loader = new ImageLoader(RequestQueues.getQueue(app), cache);
        String url = RequestBase.ICON_URL_BASE + infos[0].cin;
        List<ImageResponse> got = new ArrayList<ImageResponse>();
        List<Boolean> immediate = new ArrayList<Boolean>();
        // Error callbacks are not expected here, so no error list is passed to the recorder.
        loader.get(url, recorder(got, immediate, null));
        waitFor(got, 1);
        // The first load has to go over the network, so it is delivered later and isImmediate is
        // false; the decoded icon is 48 pixels wide and is then stored under its URL.
        assertFalse(immediate.get(0));
        assertEquals(url, got.get(0).getRequestUrl());
        assertEquals(48, got.get(0).getBitmap().getWidth());
        assertSame(got.get(0).getBitmap(), cache.get(url));

        // A second request for it is served from the cache within the call.
        loader.get(url, recorder(got, immediate, null));
        assertEquals(2, got.size());
        assertTrue(immediate.get(1));
        assertSame(got.get(0).getBitmap(), got.get(1).getBitmap());
    }

    @Test
    public void featuredThemesAreParsed() {
        Context app = RuntimeEnvironment.getApplication();
        final int[] done = new int[1];
        ApkThemeRequest request = ApkThemeRequest.getInstance(app);
        request.addRequestListener(new RequestBase.RequestListener() {
            @Override
            public void onRequestDone() {
                done[0]++;
            }
        });
        // Featured themes are fetched by a full URL, and the results are stored under that URL.
        String url = "http://203.0.113.10/theme/data/feature.json";
        assertTrue(request.fetchThemes(url));
        waitFor(done, 1);
        ArrayList<ApkThemes.ThemeInfo> list = request.getThemeInfos(url);
        assertEquals(2, list.size());
        assertEquals("com.zenrorio.launcher.theme.forest", list.get(0).n);
        assertEquals("Forest", list.get(0).d);
        assertEquals("com.zenrorio.launcher.theme.forest.png", list.get(0).cin);
        // A URL that was never fetched gives null rather than an empty list.
        assertNull(request.getThemeInfos("http://203.0.113.10/theme/data/hot.json"));
    }

    @Test
    public void aThemeZipLandsInTheThemeFolder() throws Exception {
        final List<String> saved = new ArrayList<String>();
        // The download's target path sits in the theme directory, and the same path is handed back
        // to the response listener.
        String dest = FileCacheUtils.getThemeDir() + "candy.zip";
        // No error listener is given, so only a successful save shows up in saved.
        RequestQueues.getQueue(RuntimeEnvironment.getApplication()).add(new FileDownloadRequest(
                ZipThemeRequest.THEME_ZIP_URL_BASE + "candy.zip", dest, new ResponseListener<String>() {
                    @Override
                    public void onResponse(String path) {
                        saved.add(path);
                    }
                }, null));
        waitFor(saved, 1);
        assertEquals(dest, saved.get(0));
        // Opening the file with ZipFile and finding both entries shows the download was written as
        // a complete archive.
        ZipFile zip = new ZipFile(dest);
        assertTrue(zip.getEntry("manifest.xml") != null);
        assertTrue(zip.getEntry("launcher/apps_icon.png") != null);
        zip.close();
    }

    /** As the theme's apply button does: fetched and unzipped; a damaged zip is reported as a failed unzip. */
    @Test
    public void aThemeZipIsUnzippedAndADamagedOneFails() throws Exception {
        final List<Integer> results = new ArrayList<Integer>();
        // The listener turns both outcomes into one list: success adds ERROR_OK and failure adds
        // its error code, so results.get(i) is the outcome of the i-th request.
        ZipDownloader downloader = new ZipDownloader();
        downloader.setDownloadListener(new ZipDownloader.DownloadListener() {
            @Override
            public void onDownloadDone() {
                results.add(ZipDownloader.ERROR_OK);
            }

            @Override
            public void onDownloadFail(int err) {
                results.add(err);
            }
        });
        String zip = FileCacheUtils.getThemeDir() + "candy.zip";
        String dir = FileCacheUtils.getThemeDirectory("candy");
        // requestZip takes the source URL, the path to save the zip to, and the directory to
        // unpack it into.
        downloader.requestZip(ZipThemeRequest.THEME_ZIP_URL_BASE + "candy.zip", zip, dir);
        waitFor(results, 1);
        assertEquals(ZipDownloader.ERROR_OK, (int) results.get(0));
        assertTrue(new File(dir, "manifest.xml").length() > 0);

        // a byte of the first entry's packed data changed: the file is there, its contents are not
        RandomAccessFile file = new RandomAccessFile(zip, "rw");
        // In a zip local file header, offset 26 holds the name length and offset 28 the
        // extra-field length, each two bytes little-endian.
        file.seek(26);
        // The first entry's packed data starts after the 30-byte fixed header, the name and the
        // extra field. For example, a 12-byte name with no extra field puts the data at 42, so the
        // byte changed is at 44.
        int data = 30 + (file.read() | file.read() << 8) + (file.read() | file.read() << 8);
        file.seek(data + 2);
        int b = file.read();
        file.seek(data + 2);
        // XOR with 0xFF flips every bit of that byte, so the stored data no longer matches the
        // entry.
        file.write(b ^ 0xFF);
        file.close();
        // The same URL and paths are requested again with the damaged file in place, and the
        // second result is expected to be ERROR_SDCARD.
        downloader.requestZip(ZipThemeRequest.THEME_ZIP_URL_BASE + "candy.zip", zip, dir);
        waitFor(results, 2);
        assertEquals(ZipDownloader.ERROR_SDCARD, (int) results.get(1));
    }

    @Test
    public void missingFilesReachTheErrorListeners() {
        Context app = RuntimeEnvironment.getApplication();
        final List<RequestError> errors = new ArrayList<RequestError>();
        String dest = FileCacheUtils.getThemeDir() + "none.zip";
        // Only an error listener is given; the download has no response listener because success
        // is not expected.
        RequestQueues.getQueue(app).add(new FileDownloadRequest(ZipThemeRequest.THEME_ZIP_URL_BASE + "none.zip",
                dest, null, new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        errors.add(error);
                    }
                }));
        // The image request uses a fresh cache, so the missing icon has to be fetched and cannot
        // come from a cached copy.
        new ImageLoader(RequestQueues.getQueue(app), new BitmapLruCache())
                .get(RequestBase.ICON_URL_BASE + "none.png", recorder(null, null, errors));
        // Both failures land in one list, in whichever order they arrive; the test only checks
        // that each one carries status 404.
        waitFor(errors, 2);
        assertEquals(404, errors.get(0).statusCode);
        assertEquals(404, errors.get(1).statusCode);
        // A failed download leaves no file at the destination.
        assertFalse(new File(dest).exists());
    }

    @Test
    public void themesOfTodayAreNewAndOlderOnesAreNot() {
        ApkThemes.ThemeInfo today = new ApkThemes.ThemeInfo();
        // The date string is built from the current day in the yyyy-MM-dd form that the other
        // theme's fixed past day also uses.
        today.t = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        ApkThemes.ThemeInfo old = new ApkThemes.ThemeInfo();
        old.t = "2020-01-01";
        // getNewFlag gives 1 for a theme dated today and 2 for the older one.
        assertArrayEquals(new int[] {1, 2}, new int[] {today.getNewFlag(), old.getNewFlag()});
    }

    /**
     * Builds an image listener that appends responses with their immediate flag, and errors, to
     * the given lists; each test passes only the lists for the callbacks it expects.
     */
    private static ImageListener recorder(final List<ImageResponse> got, final List<Boolean> immediate,
            final List<RequestError> errors) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageResponse response, boolean isImmediate) {
                got.add(response);
                immediate.add(isImmediate);
            }

            @Override
            public void onErrorResponse(RequestError error) {
                errors.add(error);
            }
        };
    }

    /**
     * Polls for up to 10 seconds, idling the main looper on each pass so posted callbacks run,
     * then asserts the count is exactly n, so extra deliveries fail too.
     */
    private static void waitFor(Object counter, int n) {
        long end = System.currentTimeMillis() + 10000;
        while (count(counter) < n && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(n, count(counter));
    }

    private static int count(Object counter) {
        // Accepts either a one-cell int array or a List as the counter.
        return counter instanceof int[] ? ((int[]) counter)[0] : ((List<?>) counter).size();
    }
}
