package com.zenrorio.launcher.theme.apk;
import unnamed.DateUtils;

/**
 * Container for a list of theme entries held in data.
 */
public class ApkThemes
{

    public ApkThemes.ThemeInfo data[];
    private int err;
    int len;

    public ApkThemes()
    {
    }

    public static class ThemeInfo
    {

        // date, in yyyy-MM-dd form
        public String t;
        public String id;
        public String k;
        // 1 shows the "new" sign, 2 hides it; 0 until computed
        int newFlag;
        // package name of the theme apk
        public String n;
        // preview image file name
        public String cin;
        // display title
        public String d;
        public String zip;

        /**
         * Computed once and cached: 2 when the parsed date, cast to int, is positive, otherwise 1. A
         * value set by cancelFlag is never recomputed.
         */
        public int getNewFlag()
        {
            if (newFlag > 0)
            {
                return newFlag;
            }
            if ((int) DateUtils.parseDate(t, "yyyy-MM-dd") > 0)
            {
            	newFlag = 2;
            } else
            {
            	newFlag = 1;
            }
            return newFlag;
        }
    
        public void cancelFlag() {
        	newFlag = 2;
        }

        public ThemeInfo()
        {
 
        }
    }
}
