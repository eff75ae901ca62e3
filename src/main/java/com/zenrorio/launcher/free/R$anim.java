/*
 * Holds the int IDs of the app's animation resources as constants. Each value packs 0x7f for the
 * app package, the type byte 0x04 and an entry index, so fade_in_fast 0x7f040002 is entry 2.
 */
package com.zenrorio.launcher.free;

public final class R$anim {
	public static final int all_apps_2d_fade_in = 0x7f040000;
	public static final int all_apps_2d_fade_out = 0x7f040001;
	public static final int fade_in_fast = 0x7f040002;
	public static final int fade_in_slow = 0x7f040003;
	public static final int fade_out_fast = 0x7f040004;
	public static final int fade_out_slow = 0x7f040005;
	public static final int footer_appear = 0x7f040006;
	public static final int footer_disappear = 0x7f040007;
	public static final int pull_slide_in_from_bottom = 0x7f040008;
	public static final int pull_slide_in_from_top = 0x7f040009;
	public static final int pull_slide_out_to_bottom = 0x7f04000a;
	public static final int pull_slide_out_to_top = 0x7f04000b;
	public static final int slide_in_from_bottom = 0x7f04000c;
	public static final int slide_out_from_bottom = 0x7f04000d;
	/**
	 * The last four entries take indices 0x0e to 0x11 and continue the same run, with each index
	 * one higher than the line above.
	 */
	public static final int umeng_fb_slide_in_from_left = 0x7f04000e;
	public static final int umeng_fb_slide_in_from_right = 0x7f04000f;
	public static final int umeng_fb_slide_out_from_left = 0x7f040010;
	public static final int umeng_fb_slide_out_from_right = 0x7f040011;
}
