/*
 * Holds int IDs of the app's dimension resources under type byte 0x0c, 100 entries from 0x00 to
 * 0x63. Each ID resolves through the app's Resources to a size for the current screen
 * configuration, so a field is not itself a pixel count and must not be used in arithmetic as one.
 * Because these are compile-time constants, their values are copied into every class that reads
 * them.
 */
package com.zenrorio.launcher.free;

public final class R$dimen {
	/**
	 * apk_theme_preview_height is 0x4c and apk_theme_preview_width is 0x4b, so here the width has
	 * the lower index even though it is listed second.
	 */
	public static final int apk_theme_preview_height = 0x7f0c004c;
	public static final int apk_theme_preview_width = 0x7f0c004b;
	/**
	 * bottom_float_dockbar_height, 0x13, sits next to button_bar_height at 0x11 and
	 * indicator_top_margin at 0x12, so nearby indices here do not mean nearby names.
	 */
	public static final int bottom_float_dockbar_height = 0x7f0c0013;
	public static final int bubbtextview_textsize = 0x7f0c003d;
	/**
	 * The fifteen buttom_ sizes fill 0x27 to 0x35; for example, buttom_btns_and_thumb_height is
	 * 0x27 and buttom_drawer_snaps_item_topmargin is 0x35.
	 */
	public static final int buttom_btns_and_thumb_height = 0x7f0c0027;
	public static final int buttom_btns_height = 0x7f0c0028;
	public static final int buttom_drawer_snaps_height = 0x7f0c002f;
	public static final int buttom_drawer_snaps_item_height = 0x7f0c0030;
	public static final int buttom_drawer_snaps_item_topmargin = 0x7f0c0035;
	public static final int buttom_screen_snaps_height = 0x7f0c002c;
	public static final int buttom_screen_snaps_item_bottommargin = 0x7f0c0034;
	public static final int buttom_screen_snaps_item_height = 0x7f0c002d;
	public static final int buttom_screen_snaps_item_leftmargin = 0x7f0c0031;
	public static final int buttom_screen_snaps_item_rightmargin = 0x7f0c0032;
	public static final int buttom_screen_snaps_item_topmargin = 0x7f0c0033;
	public static final int buttom_screen_snaps_item_width = 0x7f0c002e;
	public static final int buttom_thumb_height = 0x7f0c0029;
	public static final int buttom_thumb_item_height = 0x7f0c002a;
	public static final int buttom_thumb_item_width = 0x7f0c002b;
	public static final int button_bar_height = 0x7f0c0011;
	public static final int button_bar_height_portrait = 0x7f0c0036;
	public static final int checkmark_area = 0x7f0c0051;
	/**
	 * The default_*_indicator_* sizes form the final run, 0x57 to 0x63, and
	 * default_title_indicator_top_padding at 0x63 (99) is the last ID of this type.
	 */
	public static final int default_circle_indicator_radius = 0x7f0c0057;
	public static final int default_circle_indicator_stroke_width = 0x7f0c0058;
	public static final int default_line_indicator_gap_width = 0x7f0c005a;
	public static final int default_line_indicator_line_width = 0x7f0c0059;
	public static final int default_line_indicator_stroke_width = 0x7f0c005b;
	public static final int default_title_indicator_clip_padding = 0x7f0c005c;
	public static final int default_title_indicator_footer_indicator_height = 0x7f0c005e;
	public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0c005f;
	public static final int default_title_indicator_footer_line_height = 0x7f0c005d;
	public static final int default_title_indicator_footer_padding = 0x7f0c0060;
	public static final int default_title_indicator_text_size = 0x7f0c0061;
	public static final int default_title_indicator_title_padding = 0x7f0c0062;
	public static final int default_title_indicator_top_padding = 0x7f0c0063;
	public static final int delete_zone_margin = 0x7f0c003b;
	public static final int delete_zone_size = 0x7f0c003a;
	/**
	 * desk_app_icon_size at 0x05 and its _for_iconpack variant at 0x06 are adjacent, and
	 * drawablePadding_for_iconpack at 0x0c likewise comes one after drawablePadding at 0x0b.
	 */
	public static final int desk_app_icon_size = 0x7f0c0005;
	public static final int desk_app_icon_size_for_iconpack = 0x7f0c0006;
	public static final int dialog_txt_font_size = 0x7f0c004d;
	public static final int drawablePadding = 0x7f0c000b;
	public static final int drawablePadding_drawer = 0x7f0c000e;
	public static final int drawablePadding_for_iconpack = 0x7f0c000c;
	public static final int drawer_app_icon_size = 0x7f0c000f;
	public static final int drawer_folder_cell_height_gap = 0x7f0c0026;
	/**
	 * drawerspace_cell_height (0x04) is listed before drawerspace_cell_width (0x03), the reverse
	 * of their indices; the four drawerspace paddings take 0x1c to 0x1f.
	 */
	public static final int drawerspace_cell_height = 0x7f0c0004;
	public static final int drawerspace_cell_width = 0x7f0c0003;
	public static final int drawerspace_long_axis_end_padding = 0x7f0c001d;
	public static final int drawerspace_long_axis_start_padding = 0x7f0c001c;
	public static final int drawerspace_short_axis_end_padding = 0x7f0c001f;
	public static final int drawerspace_short_axis_start_padding = 0x7f0c001e;
	/**
	 * The folder entries fall into two index runs: the paddings, title and gaps at 0x20 to 0x26,
	 * with drawer_folder_cell_height_gap at 0x26, and the content, indicator and textsize entries
	 * at 0x3e to 0x42.
	 */
	public static final int folder_cell_height_gap = 0x7f0c0025;
	public static final int folder_content_padding = 0x7f0c0040;
	public static final int folder_extend_limit_padding = 0x7f0c003f;
	public static final int folder_extend_textsize_offset = 0x7f0c003e;
	public static final int folder_indicator = 0x7f0c0041;
	public static final int folder_indicator_end_padding = 0x7f0c0042;
	public static final int folder_long_axis_end_padding = 0x7f0c0021;
	public static final int folder_long_axis_start_padding = 0x7f0c0020;
	public static final int folder_short_axis_end_padding = 0x7f0c0023;
	public static final int folder_short_axis_start_padding = 0x7f0c0022;
	public static final int folder_title_height = 0x7f0c0024;
	/**
	 * half_status_bar_height at 0x39 follows status_bar_height at 0x38, and the delete and scroll
	 * zone sizes take 0x3a to 0x3c.
	 */
	public static final int half_status_bar_height = 0x7f0c0039;
	public static final int header_footer_left_right_padding = 0x7f0c0055;
	public static final int header_footer_top_bottom_padding = 0x7f0c0056;
	public static final int icon_notification_text_size = 0x7f0c0043;
	public static final int icon_pack_preview_width = 0x7f0c0050;
	public static final int indicator_corner_radius = 0x7f0c0053;
	public static final int indicator_internal_padding = 0x7f0c0054;
	public static final int indicator_right_padding = 0x7f0c0052;
	public static final int indicator_top_margin = 0x7f0c0012;
	public static final int mask_cornor = 0x7f0c004f;
	public static final int menu_item_textsize = 0x7f0c0045;
	public static final int menu_width = 0x7f0c0044;
	public static final int scroll_zone = 0x7f0c003c;
	public static final int shelf_bottom_offset = 0x7f0c000d;
	public static final int status_bar_height = 0x7f0c0038;
	public static final int theme_icon_size = 0x7f0c004e;
	public static final int theme_item_preview_height = 0x7f0c0048;
	public static final int theme_item_preview_img_height = 0x7f0c004a;
	public static final int theme_item_preview_img_width = 0x7f0c0049;
	public static final int theme_item_preview_width = 0x7f0c0047;
	public static final int title_texture_width = 0x7f0c0010;
	public static final int top_design_title_height = 0x7f0c0046;
	public static final int top_drawer_title = 0x7f0c0037;
	public static final int workspacde_icon_layout_margin_bottom = 0x7f0c0017;
	public static final int workspace_cell_height = 0x7f0c0001;
	public static final int workspace_cell_long_gap = 0x7f0c001a;
	public static final int workspace_cell_short_gap = 0x7f0c001b;
	/**
	 * workspace_cell_width holds entry 0x00, so its ID is 0x7f0c0000; workspace_cell_height and
	 * workspace_sample_height follow it at entries 1 and 2.
	 */
	public static final int workspace_cell_width = 0x7f0c0000;
	/**
	 * The four _radio entries take 0x07 to 0x0a in the order left, hgap, vgap, top, which is not
	 * the alphabetical order they are listed in.
	 */
	public static final int workspace_hgap_radio = 0x7f0c0008;
	/**
	 * The workspace icon margins and paddings run 0x14 to 0x19, including
	 * workspacde_icon_layout_margin_bottom at 0x17; the cell gaps follow at 0x1a and 0x1b.
	 */
	public static final int workspace_icon_layout_margin_left = 0x7f0c0014;
	public static final int workspace_icon_layout_margin_right = 0x7f0c0016;
	public static final int workspace_icon_layout_margin_top = 0x7f0c0015;
	public static final int workspace_icon_paddingleft = 0x7f0c0018;
	public static final int workspace_icon_paddingright = 0x7f0c0019;
	public static final int workspace_left_radio = 0x7f0c0007;
	public static final int workspace_sample_height = 0x7f0c0002;
	public static final int workspace_top_radio = 0x7f0c000a;
	public static final int workspace_vgap_radio = 0x7f0c0009;
}
