/*
 * Decides a theme directory's integrity solely by whether it contains manifest.xml.
 */
package com.zenrorio.launcher.theme;

import java.io.File;

public class ZipThemeLoader {
    private static final boolean DEG = false;
    private static final String TAG = "ZipLoader";

    public static boolean isFileIntegrity(String itemDirPath) {
        File item = new File(itemDirPath + "/manifest.xml");

        item.exists();

        return item.exists();
    }

}
