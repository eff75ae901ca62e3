/*
 * Holds an array of IconPack records made of string fields, whose toString prints three of them.
 */
package com.zenrorio.launcher.theme.icon;

public class IconPacks {
    int err;
    int len;
    public IconPack[] data;

    public static class IconPack {
        public String n;
        public String id;
        public String t;
        public String cin;
        public String d;
        boolean installed;
        public String k;

        @Override
        public String toString() {
            return "n:" + n + ", cin:" + cin + ", d:" + d;
        }
    }
}
