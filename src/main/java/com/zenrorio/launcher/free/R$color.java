/*
 * Holds int IDs of the app's color resources under type byte 0x0a, covering entries 0x00 to 0x2f.
 * Each field is a resource ID, not a color value, and must be resolved through the app's Resources
 * before drawing; passing white (0x7f0a0000) straight to a paint call would paint the ARGB value
 * 0x7f0a0000, a half-transparent near-black, rather than white.
 */
package com.zenrorio.launcher.free;

public final class R$color {
	public static final int appwidget_error_color = 0x7f0a000b;
	/**
	 * Indices follow no name order here: white is entry 0, grey 1 and black 2.
	 */
	public static final int black = 0x7f0a0002;
	public static final int bright_text_dark_focused = 0x7f0a002c;
	public static final int bubble_dark_background = 0x7f0a0009;
	/**
	 * The default_*_indicator_* colors take the run 0x23 to 0x2b, directly after the vpi__ entries
	 * at 0x1b to 0x22.
	 */
	public static final int default_circle_indicator_fill_color = 0x7f0a0023;
	public static final int default_circle_indicator_page_color = 0x7f0a0024;
	public static final int default_circle_indicator_stroke_color = 0x7f0a0025;
	public static final int default_line_indicator_selected_color = 0x7f0a0026;
	public static final int default_line_indicator_unselected_color = 0x7f0a0027;
	public static final int default_title_indicator_footer_color = 0x7f0a0028;
	public static final int default_title_indicator_selected_color = 0x7f0a0029;
	public static final int default_title_indicator_text_color = 0x7f0a002a;
	public static final int default_underline_indicator_selected_color = 0x7f0a002b;
	public static final int delete_color_filter = 0x7f0a000a;
	public static final int desktop_font_color = 0x7f0a0017;
	public static final int desktop_font_shadow_color = 0x7f0a0018;
	public static final int dialog_stroke_color = 0x7f0a0013;
	public static final int dialog_text_font_color = 0x7f0a0015;
	public static final int dialog_title_bkg = 0x7f0a0014;
	public static final int diglog_bkg_color = 0x7f0a0011;
	public static final int diglog_pressed_bkg_color = 0x7f0a0012;
	/**
	 * drawer_title_text_selector, entry 0x2d, sits among the highest indices, with
	 * bright_text_dark_focused at 0x2c and the two vpi__ theme colors at 0x2e and 0x2f.
	 */
	public static final int drawer_title_text_selector = 0x7f0a002d;
	public static final int folder_bkg_color = 0x7f0a000f;
	public static final int folder_top_bottom_bkb_color = 0x7f0a0010;
	public static final int gesture_color = 0x7f0a000d;
	public static final int grey = 0x7f0a0001;
	public static final int grid_dark_background = 0x7f0a0008;
	public static final int main_blue = 0x7f0a0003;
	public static final int menu_color = 0x7f0a0004;
	public static final int normal = 0x7f0a0006;
	public static final int selected = 0x7f0a0005;
	public static final int snag_callout_color = 0x7f0a000c;
	public static final int theme_preivew_frame_color = 0x7f0a0016;
	/**
	 * These two entries are numbered in the reverse of their listed order: the _pressed one is
	 * 0x19 and the _normal one is 0x1a.
	 */
	public static final int umeng_fb_color_btn_normal = 0x7f0a001a;
	public static final int umeng_fb_color_btn_pressed = 0x7f0a0019;
	public static final int uncertain_gesture_color = 0x7f0a000e;
	public static final int vpi__background_holo_dark = 0x7f0a001b;
	public static final int vpi__background_holo_light = 0x7f0a001c;
	public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0a001f;
	public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0a0020;
	public static final int vpi__bright_foreground_holo_dark = 0x7f0a001d;
	public static final int vpi__bright_foreground_holo_light = 0x7f0a001e;
	public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0a0021;
	public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0a0022;
	public static final int vpi__dark_theme = 0x7f0a002e;
	public static final int vpi__light_theme = 0x7f0a002f;
	public static final int white = 0x7f0a0000;
	public static final int window_background = 0x7f0a0007;
}
