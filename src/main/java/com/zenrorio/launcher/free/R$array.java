/*
 * Holds int IDs of array resources under type byte 0x08, entries 0 to 4; the indices do not follow
 * name order, since hotseats is entry 0.
 */
package com.zenrorio.launcher.free;

public final class R$array {
	public static final int extra_wallpapers = 0x7f080002;
	public static final int hotseats = 0x7f080000;
	public static final int sort_arrays = 0x7f080003;
	public static final int wallpaper_type = 0x7f080001;
	public static final int wallpapers = 0x7f080004;
}
