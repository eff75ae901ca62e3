/*
 * Writes a minimal zip theme folder by hand and checks what ThemeImpl serves from it. It then
 * reinstalls the app's own package with a foreign signature and checks that initialising it as a
 * theme fails. writeZipTheme lays out a manifest.xml, which names the theme and gives its cell
 * counts, plus three 8x8 PNG items under launcher/. A folder name without a manifest is shown not
 * to initialise.
 */
package com.zenrorio.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FileCacheUtils;

/** ThemeImpl picks the theme file by id: a zip theme from its folder, an APK theme checked by signature. */
@RunWith(RobolectricTestRunner.class)
public class ThemeImplTest {

    /**
     * The folder path comes from FileCacheUtils.getThemeDirectory, so ThemeImpl can find it by
     * name. mkdirs creates the theme folder and its launcher subfolder in one call.
     */
    public static void writeZipTheme(String name) throws Exception {
        File dir = new File(FileCacheUtils.getThemeDirectory(name));
        new File(dir, "launcher").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "manifest.xml"));
        // The counts 4 and 5 written here are the values the test reads back through
        // loadConfigFloatValue.
        out.write(("<theme><packageName>" + name + "</packageName><versionCode>1</versionCode>"
                + "<specification>1</specification><workspace_cell_h_number>4</workspace_cell_h_number>"
                + "<workspace_cell_v_number>5</workspace_cell_v_number></theme>").getBytes("UTF-8"));
        out.close();
        for (String item : new String[] {"icon_bg", "workspace_bg", "apps_icon"}) {
            out = new FileOutputStream(new File(dir, "launcher/" + item + ".png"));
            // A blank 8x8 ARGB bitmap compressed to PNG gives each of the three items a decodable
            // image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    @Test
    public void zipThemeServesItsItemsAndCellCounts() throws Exception {
        writeZipTheme("ocean");
        ThemeImpl theme = new ThemeImpl(RuntimeEnvironment.getApplication(), "ocean", true);
        assertTrue(theme.initialize(0, null));
        assertNotNull(theme.loadItemDrawable("icon_bg", false));
        assertNotNull(theme.loadWallpaper());
        assertEquals(4f, theme.loadConfigFloatValue("workspace_cell_h_number"), 0f);
        assertEquals(5f, theme.loadConfigFloatValue("workspace_cell_v_number"), 0f);
        // a folder without its manifest is not a theme
        assertFalse(new ThemeImpl(RuntimeEnvironment.getApplication(), "missing", true).initialize(0, null));
    }

    @Test
    public void apkThemeWithForeignSignatureIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // Reinstalling the app's own package name with the foreign certificate makes the theme id
        // resolve to an installed package that fails the signature check.
        CheckThemeCertificatesTest.install(context, context.getPackageName(),
                new Signature(Base64.decode(CheckThemeCertificatesTest.FOREIGN_CERT, Base64.DEFAULT)));
        ThemeImpl theme = new ThemeImpl(context, context.getPackageName(), true);
        assertFalse(theme.initialize(0, null));
        assertNull(theme.loadItemDrawable("icon_bg", false));
        // its previews are read from the package's assets all the same
        assertEquals(Arrays.asList("preview/preview1.png", "preview/preview2.png"), theme.getPreviewPaths());
        // Asks for an 18 x 32 preview of the first path; it must decode even though initialize
        // refused the theme.
        assertNotNull(theme.getPreviewBitmap("preview/preview1.png", 18, 32));
    }
}
