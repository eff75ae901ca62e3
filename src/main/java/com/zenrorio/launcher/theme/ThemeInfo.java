/*
 * Mutable public-field holder for one theme's descriptive details.
 */
package com.zenrorio.launcher.theme;

public class ThemeInfo {
    public String name;
    public String sourceDir;
    public String version;
    public String author;
    public long lastUpdateTime;
    public String size;
}
