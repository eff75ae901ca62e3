package com.zenrorio.launcher.theme.apk;

/**
 * Container for a list of theme entries held in data.
 */
public class ApkThemes
{

    public ApkThemes$ThemeInfo data[];
    private int err;
    int len;

    public ApkThemes()
    {
    }
}
