/*
 * Holds int IDs of the app's drawable resources under type byte 0x02, for use wherever the
 * platform takes a drawable resource ID. The index rises by one down the list, from
 * ad_loader_card_show_image_01 at 0x00 to vpi_tab_arrow_unselected at 0x9e, so the 159 entries are
 * numbered in the order of their names. The fields are compile-time constants, so every class that
 * reads them holds its own copy of each value.
 */
package com.zenrorio.launcher.free;

public final class R$drawable {
	/**
	 * The eight ad_loader_card_show_image_ entries take 0x00 to 0x07, one for each numbered
	 * suffix, so image_05 is 0x7f020004.
	 */
	public static final int ad_loader_card_show_image_01 = 0x7f020000;
	public static final int ad_loader_card_show_image_02 = 0x7f020001;
	public static final int ad_loader_card_show_image_03 = 0x7f020002;
	public static final int ad_loader_card_show_image_04 = 0x7f020003;
	public static final int ad_loader_card_show_image_05 = 0x7f020004;
	public static final int ad_loader_card_show_image_06 = 0x7f020005;
	public static final int ad_loader_card_show_image_07 = 0x7f020006;
	public static final int ad_loader_card_show_image_08 = 0x7f020007;
	/**
	 * Each normal and pressed image pair sits at adjacent indices, for example allapp_shortcut at
	 * 0x08 and allapp_shortcut_pressed at 0x09, while shortcut_allapp_selector lies far off at
	 * 0x62 because its name sorts under s.
	 */
	public static final int allapp_shortcut = 0x7f020008;
	public static final int allapp_shortcut_pressed = 0x7f020009;
	/**
	 * apply_btn, apply_btn_pressed and apply_btn_selector take 0x0a to 0x0c; the blue_btn trio
	 * likewise takes 0x0e to 0x10, with big_image_loading at 0x0d between them.
	 */
	public static final int apply_btn = 0x7f02000a;
	public static final int apply_btn_pressed = 0x7f02000b;
	public static final int apply_btn_selector = 0x7f02000c;
	public static final int big_image_loading = 0x7f02000d;
	public static final int blue_btn = 0x7f02000e;
	public static final int blue_btn_pressed = 0x7f02000f;
	public static final int blue_btn_selector = 0x7f020010;
	public static final int browser_shortcut = 0x7f020011;
	public static final int browser_shortcut_pressed = 0x7f020012;
	/**
	 * The btn_ entries run 0x13 to 0x1c: btn_back comes first, then three trios for the plain,
	 * left and right conor variants, each ordered as the base image, the pressed or selected
	 * image, and then the selector.
	 */
	public static final int btn_back = 0x7f020013;
	public static final int btn_conor_bkg = 0x7f020014;
	public static final int btn_conor_selected_bkg = 0x7f020015;
	public static final int btn_conor_selector = 0x7f020016;
	public static final int btn_left_conor_bkg = 0x7f020017;
	public static final int btn_left_conor_pressed_bkg = 0x7f020018;
	public static final int btn_left_conor_selector = 0x7f020019;
	public static final int btn_right_conor_bkg = 0x7f02001a;
	public static final int btn_right_conor_pressed_bkg = 0x7f02001b;
	public static final int btn_right_conor_selector = 0x7f02001c;
	public static final int category_item_bkg = 0x7f02001d;
	public static final int category_item_pressed_bkg = 0x7f02001e;
	public static final int category_item_selector = 0x7f02001f;
	public static final int color_seekbar_bkg = 0x7f020020;
	public static final int conor_bkg = 0x7f020021;
	public static final int conor_selected_bkg = 0x7f020022;
	public static final int contact_shortcut = 0x7f020023;
	public static final int contact_shortcut_pressed = 0x7f020024;
	public static final int default_recommend_icon = 0x7f020025;
	public static final int delete_icon = 0x7f020026;
	public static final int delete_icon_small = 0x7f020027;
	public static final int design_more = 0x7f020028;
	public static final int dialog_bottom_bkg = 0x7f020029;
	public static final int dialog_title_bkg = 0x7f02002a;
	/**
	 * The three dockbar_ images take 0x2b to 0x2d, and the two download_ images take 0x2e and
	 * 0x2f.
	 */
	public static final int dockbar_home = 0x7f02002b;
	public static final int dockbar_menu = 0x7f02002c;
	public static final int dockbar_theme = 0x7f02002d;
	public static final int download_ic_download_misc_file_type = 0x7f02002e;
	public static final int download_ic_menu_desk_clock = 0x7f02002f;
	/**
	 * The drawer_icon_ entries fill 0x30 to 0x34, and drawer_icon_fg_selected at 0x34 directly
	 * follows drawer_icon_fg at 0x33.
	 */
	public static final int drawer_icon_background = 0x7f020030;
	public static final int drawer_icon_background_mask = 0x7f020031;
	public static final int drawer_icon_background_shadow = 0x7f020032;
	public static final int drawer_icon_fg = 0x7f020033;
	public static final int drawer_icon_fg_selected = 0x7f020034;
	public static final int drawer_title_seg = 0x7f020035;
	public static final int drawertitle_bkg = 0x7f020036;
	public static final int folder_arrow = 0x7f020037;
	public static final int folder_icon_bg = 0x7f020038;
	public static final int folder_title_bkg = 0x7f020039;
	public static final int folder_title_del = 0x7f02003a;
	public static final int font_label = 0x7f02003b;
	public static final int grid_themes_icon = 0x7f02003c;
	public static final int guid_button_ok = 0x7f02003d;
	public static final int guide_drag = 0x7f02003e;
	/**
	 * ic_launcher_home at 0x3f comes before icon_bg at 0x40 because an underscore orders before
	 * the letter o in the names.
	 */
	public static final int ic_launcher_home = 0x7f02003f;
	public static final int icon_bg = 0x7f020040;
	public static final int icon_fg = 0x7f020041;
	public static final int icon_folder_bg_big = 0x7f020042;
	public static final int icon_item_bkg = 0x7f020043;
	public static final int icon_mask = 0x7f020044;
	public static final int icon_menu_wallpaper = 0x7f020045;
	/**
	 * icon_notification_bg is 0x46 and notification_dot is 0x4e; icons_shelf at 0x47 follows the
	 * icon_ entries for the same ordering reason.
	 */
	public static final int icon_notification_bg = 0x7f020046;
	public static final int icons_shelf = 0x7f020047;
	public static final int installed = 0x7f020048;
	public static final int line_seg = 0x7f020049;
	/**
	 * menu_bkg, menu_pro and menu_pro_ok take 0x4a to 0x4c, so menu_pro_ok directly follows
	 * menu_pro.
	 */
	public static final int menu_bkg = 0x7f02004a;
	public static final int menu_pro = 0x7f02004b;
	public static final int menu_pro_ok = 0x7f02004c;
	public static final int more = 0x7f02004d;
	public static final int notification_dot = 0x7f02004e;
	public static final int phone_shortcut = 0x7f02004f;
	public static final int phone_shortcut_pressed = 0x7f020050;
	public static final int progress_bar_status = 0x7f020051;
	/**
	 * The five pull_ images take 0x52 to 0x56, with the flip and rotate images first and the three
	 * indicator images after them.
	 */
	public static final int pull_default_ptr_flip = 0x7f020052;
	public static final int pull_default_ptr_rotate = 0x7f020053;
	public static final int pull_indicator_arrow = 0x7f020054;
	public static final int pull_indicator_bg_bottom = 0x7f020055;
	public static final int pull_indicator_bg_top = 0x7f020056;
	/**
	 * The screen snap and indicator images run 0x57 to 0x5c; screen_indicator_selected is 0x5a,
	 * one after screen_indicator_normal.
	 */
	public static final int screen_drawer_snap_bg = 0x7f020057;
	public static final int screen_drawer_snap_pro_bg = 0x7f020058;
	public static final int screen_indicator_normal = 0x7f020059;
	public static final int screen_indicator_selected = 0x7f02005a;
	public static final int screen_snap_bg = 0x7f02005b;
	public static final int screen_snap_pro_bg = 0x7f02005c;
	public static final int seek_drawable = 0x7f02005d;
	public static final int seek_transparence_drawable = 0x7f02005e;
	public static final int seekbar_alpha_bkg = 0x7f02005f;
	public static final int seekbar_thumb = 0x7f020060;
	public static final int set_default = 0x7f020061;
	/**
	 * The five shortcut_*_selector entries take 0x62 to 0x66 in the order allapp, browser,
	 * contact, phone, sms; sms_shortcut and its pressed image follow at 0x67 and 0x68.
	 */
	public static final int shortcut_allapp_selector = 0x7f020062;
	public static final int shortcut_browser_selector = 0x7f020063;
	public static final int shortcut_contact_selector = 0x7f020064;
	public static final int shortcut_phone_selector = 0x7f020065;
	public static final int shortcut_sms_selector = 0x7f020066;
	public static final int sms_shortcut = 0x7f020067;
	public static final int sms_shortcut_pressed = 0x7f020068;
	public static final int snap_item_bkg = 0x7f020069;
	public static final int snap_item_bkg_on_desk = 0x7f02006a;
	public static final int theme_btn = 0x7f02006b;
	public static final int theme_green_btn = 0x7f02006c;
	public static final int theme_item_bkg = 0x7f02006d;
	public static final int theme_new = 0x7f02006e;
	public static final int theme_ok = 0x7f02006f;
	public static final int theme_pro = 0x7f020070;
	public static final int top_line = 0x7f020071;
	public static final int transparent = 0x7f020072;
	/**
	 * The 34 entries from 0x73 to 0x94 all share one name prefix and fill the block between
	 * transparent at 0x72 and the vpi entries.
	 */
	public static final int umeng_common_gradient_green = 0x7f020073;
	public static final int umeng_common_gradient_orange = 0x7f020074;
	public static final int umeng_common_gradient_red = 0x7f020075;
	public static final int umeng_fb_arrow_right = 0x7f020076;
	/**
	 * Within that block, trios such as the back images at 0x77 to 0x79 keep the normal, selected
	 * and selector images in adjacent order.
	 */
	public static final int umeng_fb_back_normal = 0x7f020077;
	public static final int umeng_fb_back_selected = 0x7f020078;
	public static final int umeng_fb_back_selector = 0x7f020079;
	public static final int umeng_fb_bar_bg = 0x7f02007a;
	public static final int umeng_fb_btn_bg_selector = 0x7f02007b;
	public static final int umeng_fb_conversation_bg = 0x7f02007c;
	public static final int umeng_fb_gradient_green = 0x7f02007d;
	public static final int umeng_fb_gradient_orange = 0x7f02007e;
	public static final int umeng_fb_gray_frame = 0x7f02007f;
	public static final int umeng_fb_list_item = 0x7f020080;
	public static final int umeng_fb_list_item_pressed = 0x7f020081;
	public static final int umeng_fb_list_item_selector = 0x7f020082;
	public static final int umeng_fb_logo = 0x7f020083;
	public static final int umeng_fb_point_new = 0x7f020084;
	public static final int umeng_fb_point_normal = 0x7f020085;
	public static final int umeng_fb_reply_left_bg = 0x7f020086;
	public static final int umeng_fb_reply_right_bg = 0x7f020087;
	public static final int umeng_fb_see_list_normal = 0x7f020088;
	public static final int umeng_fb_see_list_pressed = 0x7f020089;
	public static final int umeng_fb_see_list_selector = 0x7f02008a;
	public static final int umeng_fb_statusbar_icon = 0x7f02008b;
	public static final int umeng_fb_submit_selector = 0x7f02008c;
	/**
	 * The tick trio takes 0x8d to 0x8f.
	 */
	public static final int umeng_fb_tick_normal = 0x7f02008d;
	public static final int umeng_fb_tick_selected = 0x7f02008e;
	public static final int umeng_fb_tick_selector = 0x7f02008f;
	public static final int umeng_fb_top_banner = 0x7f020090;
	public static final int umeng_fb_user_bubble = 0x7f020091;
	/**
	 * The write trio takes 0x92 to 0x94 and ends the shared-prefix block.
	 */
	public static final int umeng_fb_write_normal = 0x7f020092;
	public static final int umeng_fb_write_pressed = 0x7f020093;
	public static final int umeng_fb_write_selector = 0x7f020094;
	/**
	 * vpi__tab_indicator at 0x95 and the six vpi__tab_ state images at 0x96 to 0x9b come before
	 * the vpi_tab_arrow_ entries at 0x9c to 0x9e, since the double underscore orders first.
	 */
	public static final int vpi__tab_indicator = 0x7f020095;
	public static final int vpi__tab_selected_focused_holo = 0x7f020096;
	public static final int vpi__tab_selected_holo = 0x7f020097;
	public static final int vpi__tab_selected_pressed_holo = 0x7f020098;
	public static final int vpi__tab_unselected_focused_holo = 0x7f020099;
	public static final int vpi__tab_unselected_holo = 0x7f02009a;
	public static final int vpi__tab_unselected_pressed_holo = 0x7f02009b;
	public static final int vpi_tab_arrow_indicator = 0x7f02009c;
	public static final int vpi_tab_arrow_selected = 0x7f02009d;
	public static final int vpi_tab_arrow_unselected = 0x7f02009e;
}
