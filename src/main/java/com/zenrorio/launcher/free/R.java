package com.zenrorio.launcher.free;

public final class R {
    public static final class id {
        public static final int allapp = 0x7f09003f;
        public static final int appIcon = 0x7f090028;
        public static final int apply = 0x7f09004e;
        public static final int apps = 0x7f09003b;
        public static final int backgroud_view = 0x7f090045;
        public static final int both = 0x7f090005;
        public static final int bottom = 0x7f090011;
        public static final int bottom_alpha_seekbar = 0x7f090049;
        public static final int bottom_design_ll = 0x7f090047;
        public static final int bottom_seekbar = 0x7f09004b;
        public static final int bottom_tv = 0x7f09005a;
        public static final int browser = 0x7f090041;
        public static final int btn_back = 0x7f090079;
        public static final int cell = 0x7f090046;
        public static final int cell1 = 0x7f09005f;
        public static final int center_tv = 0x7f090059;
        public static final int checkbox = 0x7f09006f;
        public static final int contact = 0x7f09003e;
        public static final int content = 0x7f090053;
        public static final int date_ordered_list = 0x7f09001b;
        public static final int description = 0x7f09002b;
        public static final int deselect_all = 0x7f090020;
        public static final int design_title = 0x7f090062;
        public static final int disabled = 0x7f090002;
        public static final int download_checkbox = 0x7f090021;
        public static final int download_icon = 0x7f090022;
        public static final int download_menu_sort_by_date = 0x7f09009f;
        public static final int download_menu_sort_by_size = 0x7f09009e;
        public static final int download_progress = 0x7f090024;
        public static final int download_title = 0x7f090023;
        public static final int drag_layer = 0x7f09005d;
        public static final int draw_screen_snaps = 0x7f09006a;
        public static final int drawer_cell = 0x7f090067;
        public static final int drawer_dockbar = 0x7f09006b;
        public static final int drawer_indicator = 0x7f090068;
        public static final int drawerlayer = 0x7f090065;
        public static final int drawerspace = 0x7f090066;
        public static final int empty = 0x7f09001d;
        public static final int fl_inner = 0x7f090071;
        public static final int flip = 0x7f09000a;
        public static final int float_dockbar = 0x7f090060;
        public static final int folder_indicator = 0x7f090098;
        public static final int folder_title = 0x7f090095;
        public static final int folder_workspace = 0x7f090097;
        public static final int follow_line = 0x7f090035;
        public static final int gallery = 0x7f09009a;
        public static final int gp_plus_line = 0x7f090037;
        public static final int gridView1 = 0x7f090042;
        public static final int gridview = 0x7f09000b;
        public static final int guid_button_ok = 0x7f090056;
        public static final int guid_img_container = 0x7f090054;
        public static final int guid_space = 0x7f090057;
        public static final int guide_image = 0x7f090055;
        public static final int home = 0x7f09002f;
        public static final int horizontal = 0x7f090001;
        public static final int icon = 0x7f09006d;
        public static final int image = 0x7f090050;
        public static final int indicator = 0x7f090043;
        public static final int item = 0x7f090076;
        public static final int last_modified_date = 0x7f090025;
        public static final int launcher_dockbar = 0x7f090064;
        public static final int left_btn = 0x7f090018;
        public static final int list = 0x7f090051;
        public static final int load_icon = 0x7f090078;
        public static final int loading = 0x7f090052;
        public static final int manualOnly = 0x7f090006;
        public static final int menu = 0x7f090069;
        public static final int menu_about = 0x7f090034;
        public static final int menu_app_sort = 0x7f09003a;
        public static final int menu_feedback = 0x7f090033;
        public static final int menu_follow = 0x7f090032;
        public static final int menu_googleplus = 0x7f090036;
        public static final int menu_rate = 0x7f090031;
        public static final int menu_upgrade = 0x7f090039;
        public static final int menu_upgrade_line = 0x7f090038;
        public static final int message = 0x7f09004f;
        public static final int name = 0x7f090017;
        public static final int none = 0x7f09000e;
        public static final int operate_btn = 0x7f09007d;
        public static final int pager = 0x7f090044;
        public static final int paused_text = 0x7f09002d;
        public static final int phone = 0x7f09003d;
        public static final int preview_img = 0x7f090015;
        public static final int progress_bar = 0x7f09002c;
        public static final int progress_text = 0x7f090029;
        public static final int pullDownFromTop = 0x7f090007;
        public static final int pullFromEnd = 0x7f090004;
        public static final int pullFromStart = 0x7f090003;
        public static final int pullUpFromBottom = 0x7f090008;
        public static final int pull_refresh_gv = 0x7f090014;
        public static final int pull_to_refresh_image = 0x7f090072;
        public static final int pull_to_refresh_progress = 0x7f090073;
        public static final int pull_to_refresh_sub_text = 0x7f090075;
        public static final int pull_to_refresh_text = 0x7f090074;
        public static final int right_btn = 0x7f090019;
        public static final int right_seekbar = 0x7f090061;
        public static final int rotate = 0x7f090009;
        public static final int screen_snaps = 0x7f090063;
        public static final int scrollview = 0x7f09000d;
        public static final int selected_sign = 0x7f09005c;
        public static final int selection_delete = 0x7f09001f;
        public static final int selection_menu = 0x7f09001e;
        public static final int set = 0x7f09009b;
        public static final int setter_theme = 0x7f09007c;
        public static final int settings = 0x7f090030;
        public static final int settings_alpha_title = 0x7f090048;
        public static final int settings_text_title = 0x7f09004a;
        public static final int sign = 0x7f090016;
        public static final int size_ordered_list = 0x7f09001c;
        public static final int size_text = 0x7f090027;
        public static final int sms = 0x7f090040;
        public static final int start_dn = 0x7f090077;
        public static final int status_text = 0x7f090026;
        public static final int summary = 0x7f09006e;
        public static final int theme = 0x7f09002e;
        public static final int theme_content = 0x7f090070;
        public static final int themes = 0x7f09003c;
        public static final int title = 0x7f09002a;
        public static final int title_del = 0x7f090096;
        public static final int title_ll = 0x7f090013;
        public static final int top = 0x7f090012;
        public static final int top_line = 0x7f09007b;
        public static final int top_title = 0x7f09007a;
        public static final int top_title_ll = 0x7f09007e;
        public static final int top_tv = 0x7f090058;
        public static final int triangle = 0x7f09000f;
        public static final int underline = 0x7f090010;
        public static final int vertical = 0x7f090000;
        public static final int viewpager = 0x7f09005b;
        public static final int viewstub_guide = 0x7f09006c;
        public static final int wallpaper = 0x7f090099;
        public static final int wallpaper_thumb_scroll = 0x7f09004d;
        public static final int wallpaper_title = 0x7f09001a;
        public static final int web_view = 0x7f09009c;
        public static final int web_view_progress = 0x7f09009d;
        public static final int webview = 0x7f09000c;
        public static final int workspace = 0x7f09005e;
        public static final int wp_plus = 0x7f09004c;

        public static final int umeng_common_notification=0x7f090083;
        public static final int umeng_common_progress_text=0x7f09007f;
        public static final int umeng_common_notification_controller=0x7f090080;
        public static final int umeng_common_rich_notification_continue=0x7f090081;
        public static final int umeng_common_rich_notification_cancel=0x7f090082;
        public static final int umeng_common_progress_bar=0x7f090085;
        public static final int umeng_common_title=0x7f090084;

        public static final int umeng_fb_back = 0x7f090087;
        public static final int umeng_fb_contact_header = 0x7f090086;
        public static final int umeng_fb_contact_info = 0x7f090089;
        public static final int umeng_fb_contact_update_at = 0x7f09008a;
        public static final int umeng_fb_conversation_contact_entry = 0x7f09008c;
        public static final int umeng_fb_conversation_header = 0x7f09008b;
        public static final int umeng_fb_conversation_list_wrapper = 0x7f09008d;
        public static final int umeng_fb_conversation_umeng_logo = 0x7f090092;
        public static final int umeng_fb_list_reply_header = 0x7f090093;
        public static final int umeng_fb_reply_content = 0x7f090091;
        public static final int umeng_fb_reply_content_wrapper = 0x7f09008f;
        public static final int umeng_fb_reply_date = 0x7f090094;
        public static final int umeng_fb_reply_list = 0x7f09008e;
        public static final int umeng_fb_save = 0x7f090088;
        public static final int umeng_fb_send = 0x7f090090;
    }
    public static final class integer {
        public static final int config_allAppsBatchLoadDelay = 0x7f0b0002;
        public static final int config_allAppsBatchSize = 0x7f0b0003;
        public static final int config_allAppsFadeInTime = 0x7f0b0000;
        public static final int config_allAppsFadeOutTime = 0x7f0b0001;
        public static final int config_appsCustomizeFadeInTime = 0x7f0b000e;
        public static final int config_appsCustomizeFadeOutTime = 0x7f0b000f;
        public static final int config_appsCustomizeSpringLoadedBgAlpha = 0x7f0b0005;
        public static final int config_appsCustomizeWorkspaceAnimationStagger = 0x7f0b0011;
        public static final int config_appsCustomizeWorkspaceShrinkTime = 0x7f0b0010;
        public static final int config_appsCustomizeZoomInTime = 0x7f0b000b;
        public static final int config_appsCustomizeZoomOutTime = 0x7f0b000c;
        public static final int config_appsCustomizeZoomScaleFactor = 0x7f0b000d;
        public static final int config_dragAppsCustomizeIconFadeAlpha = 0x7f0b0008;
        public static final int config_dragAppsCustomizeIconFadeInDuration = 0x7f0b0006;
        public static final int config_dragAppsCustomizeIconFadeOutDuration = 0x7f0b0007;
        public static final int config_numberCellX = 0x7f0b0017;
        public static final int config_numberCellY = 0x7f0b0018;
        public static final int config_workspaceAppsCustomizeAnimationStagger = 0x7f0b0012;
        public static final int config_workspaceSpringLoadShrinkPercentage = 0x7f0b000a;
        public static final int config_workspaceUnshrinkTime = 0x7f0b0009;
        public static final int default_circle_indicator_orientation = 0x7f0b0019;
        public static final int default_title_indicator_footer_indicator_style = 0x7f0b001a;
        public static final int default_title_indicator_line_position = 0x7f0b001b;
        public static final int default_underline_indicator_fade_delay = 0x7f0b001c;
        public static final int default_underline_indicator_fade_length = 0x7f0b001d;
        public static final int drawer_config_numberCellX = 0x7f0b0015;
        public static final int drawer_config_numberCellY = 0x7f0b0016;
        public static final int dynamicicon_identify_test = 0x7f0b0004;
        public static final int workspace_cell_h_number = 0x7f0b0013;
        public static final int workspace_cell_v_number = 0x7f0b0014;
    }
    public static final class layout {
        public static final int activity_icon_list = 0x7f030000;
        public static final int apk_theme_item = 0x7f030001;
        public static final int application = 0x7f030002;
        public static final int bottom_btns = 0x7f030003;
        public static final int category_item = 0x7f030004;
        public static final int custimize_cell_layout = 0x7f030005;
        public static final int design_title = 0x7f030006;
        public static final int download_list = 0x7f030007;
        public static final int download_list_group_header = 0x7f030008;
        public static final int download_list_item = 0x7f030009;
        public static final int download_status_bar_progress_bar = 0x7f03000a;
        public static final int drawer_dockbar = 0x7f03000b;
        public static final int drawer_menu = 0x7f03000c;
        public static final int drawer_screen = 0x7f03000d;
        public static final int drawer_title = 0x7f03000e;
        public static final int float_dockbar = 0x7f03000f;
        public static final int folder_icon = 0x7f030010;
        public static final int folder_screen_drawer = 0x7f030011;
        public static final int folder_screen_workspace = 0x7f030012;
        public static final int frag_apk_theme_layout = 0x7f030013;
        public static final int frag_category_layout = 0x7f030014;
        public static final int frag_iconpack_layout = 0x7f030015;
        public static final int frag_theme_layout = 0x7f030016;
        public static final int frag_wallpaper_layout = 0x7f030017;
        public static final int g_dialog = 0x7f030018;
        public static final int g_dialog_list_item = 0x7f030019;
        public static final int g_image_dialog = 0x7f03001a;
        public static final int g_list_dialog = 0x7f03001b;
        public static final int g_loading_dialog = 0x7f03001c;
        public static final int g_select_wallpaper_dialog = 0x7f03001d;
        public static final int guide_show = 0x7f03001e;
        public static final int icon_customize = 0x7f03001f;
        public static final int icon_item = 0x7f030020;
        public static final int icon_pkg_preview_theme = 0x7f030021;
        public static final int iconpack_item = 0x7f030022;
        public static final int launcher = 0x7f030023;
        public static final int launcher_widget_layout = 0x7f030024;
        public static final int list_category = 0x7f030025;
        public static final int list_checkbox_2lines = 0x7f030026;
        public static final int local_installed_theme = 0x7f030027;
        public static final int pick_item = 0x7f030028;
        public static final int pull_to_refresh_header_horizontal = 0x7f030029;
        public static final int pull_to_refresh_header_vertical = 0x7f03002a;
        public static final int recommendapplication = 0x7f03002b;
        public static final int screen_indicator_item = 0x7f03002c;
        public static final int screen_snap_item = 0x7f03002d;
        public static final int select_wallpaper_item = 0x7f03002e;
        public static final int test_activity = 0x7f03002f;
        public static final int theme = 0x7f030030;
        public static final int theme_apply = 0x7f030031;
        public static final int theme_item = 0x7f030032;
        public static final int title_layout = 0x7f030033;


        public static final int user_folder=0x7f03003a;
        public static final int wallpaper_chooser=0x7f03003b;
        public static final int wallpaper_item=0x7f03003c;
        public static final int wallpaper_thumb=0x7f03003d;
        public static final int wallpaper_thumb_item=0x7f03003e;
        public static final int workspace_screen=0x7f030040;
        public static final int web_view=0x7f03003f;
        public static final int umeng_common_download_notification=0x7f030034;
        public static final int umeng_fb_activity_contact = 0x7f030035;
        public static final int umeng_fb_activity_conversation = 0x7f030036;
        public static final int umeng_fb_list_header = 0x7f030037;
        public static final int umeng_fb_list_item = 0x7f030038;
        public static final int umeng_fb_new_reply_alert_dialog = 0x7f030039;
    }
    public static final class menu {
        public static final int download_ui_menu = 0x7f0e0000;
    }
    public static final class string {
        public static final int application_name = 0x7f060040;


        public static final int download_menu_sort_by_size = 0x7f06001e;
        public static final int theme_is_using=0x7f06005a;
        public static final int sort_title=0x7f060057;
        public static final int menu_app_sort=0x7f060056;
        public static final int download_menu_sort_by_date=0x7f06001f;
        public static final int theme_apply_title=0x7f060058;

        public static final int missing_title = 0x7f06001d;
        public static final int no_downloads = 0x7f06001c;
        public static final int set_default_title=0x7f060067;
        public static final int loading_title=0x7f060062;
        public static final int init_desk=0x7f060063;
        public static final int loading_desk=0x7f060064;

        public static final int ga_trackingId = 0x7f060000;
        public static final int ga_logLevel = 0x7f060003;
        public static final int com_zenrorio_launcher_Launcher = 0x7f060001;
        public static final int com_zenrorio_launcher_theme_ui_ThemeActivity=0x7f060002;

        public static final int permlab_downloadManager = 0x7f060004;
        public static final int permdesc_downloadManager = 0x7f060005;
        public static final int permlab_downloadManagerAdvanced = 0x7f060006;
        public static final int permdesc_downloadManagerAdvanced = 0x7f060007;
        public static final int permlab_downloadCompletedIntent = 0x7f060008;
        public static final int permdesc_downloadCompletedIntent = 0x7f060009;
        public static final int permlab_downloadCacheNonPurgeable = 0x7f06000a;
        public static final int permdesc_downloadCacheNonPurgeable = 0x7f06000b;
        public static final int permlab_accessAllDownloads = 0x7f06000c;
        public static final int permdesc_accessAllDownloads = 0x7f06000d;
        public static final int permlab_install_shortcut = 0x7f060091;
        public static final int permdesc_install_shortcut = 0x7f060092;
        public static final int permlab_uninstall_shortcut = 0x7f060093;
        public static final int permdesc_uninstall_shortcut = 0x7f060094;
        public static final int permlab_read_settings = 0x7f060095;
        public static final int permdesc_read_settings = 0x7f060096;
        public static final int permlab_write_settings = 0x7f060097;
        public static final int permdesc_write_settings = 0x7f060098;

        public static final int theme_apk_downing=0x7f06008c;
        public static final int theme_icon_preview_title = 0x7f06008b;
        public static final int loading_data = 0x7f060089;
        public static final int loading_data_error = 0x7f06008a;
        public static final int default_browser_url = 0x7f060090;
        public static final int theme_default_name = 0x7f06004a;

        public static final int theme_applying = 0x7f060059;
        public static final int apps = 0x7f060046;
        public static final int cancel_running_download = 0x7f060037;
        public static final int remove_download = 0x7f060032;
        public static final int delete_download = 0x7f060033;
        public static final int pause_download = 0x7f060034;
        public static final int resume_download = 0x7f060035;
        public static final int keep_queued_download = 0x7f060036;
        public static final int retry_download = 0x7f060038;
        public static final int deselect_all = 0x7f060039;
        public static final int pull_to_refresh_pull_label = 0x7f06003a;
        public static final int theme_lable=0x7f060049;
        public static final int menu_reload = 0x7f060045;
        public static final int pull_to_refresh_release_label = 0x7f06003b;
        public static final int pull_to_refresh_refreshing_label = 0x7f06003c;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f06003d;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f06003e;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f06003f;
        public static final int activity_not_found = 0x7f060041;
        public static final int wallpaper_instructions=0x7f060043;
        public static final int themes=0x7f060047;
        public static final int theme_tab_installed=0x7f06007a;
        public static final int theme_tab_feature=0x7f06007b;
        public static final int theme_tab_hot=0x7f06007c;
        public static final int theme_tab_search=0x7f06007d;
        public static final int theme_exit_tips=0x7f060079;
        public static final int land_tips = 0x7f06007e;
        public static final int wall_paper_from = 0x7f06007f;
        public static final int wall_paper_title = 0x7f060080;
        public static final int wall_settings_exit_tips = 0x7f060081;
        public static final int loading_wall_paper = 0x7f060082;
        public static final int guide_drag_title = 0x7f060083;
        public static final int guide_drag1 = 0x7f060084;
        public static final int guide_drag2 = 0x7f060085;
        public static final int guide_dock = 0x7f060086;
        public static final int settings_alpha_label = 0x7f060087;
        public static final int settings_text_color_label = 0x7f060088;
        public static final int folder_name=0x7f060042;
        public static final int menu_settings=0x7f060044;
        public static final int tab_icon = 0x7f060076;
        public static final int tab_theme = 0x7f060074;
        public static final int tab_wallpaper = 0x7f060075;
        public static final int pro_gesture_tips=0x7f060072;
        public static final int pro_tips_for_remove_ad=0x7f060073;

        public static final int icon_tab_same_icon=0x7f060077;
        public static final int icon_tab_icon_pack=0x7f060078;

        public static final int need_buy_content=0x7f06006b;
        public static final int need_buy_title_fixed=0x7f06006a;
        public static final int need_buy_btn=0x7f06006c;
        public static final int buy_fail = 0x7f06006d;
        public static final int aleady_pro = 0x7f06006e;
        public static final int set_default_title_tips=0x7f060066;
        public static final int btn_set_now=0x7f060065;
        public static final int clean_default_msg = 0x7f060061;
        public static final int clean_default_guild = 0x7f060068;

        public static final int btn_ok=0x7f06005e;
        public static final int btn_apply = 0x7f06005f;
        public static final int btn_cancel=0x7f060060;
        public static final int btn_got_it = 0x7f060069;
        public static final int rate_message=0x7f06005b;
        public static final int btn_rate_now=0x7f06005c;
        public static final int tips=0x7f06005d;
        public static final int theme_icon_downing=0x7f06008d;
        public static final int theme_icon_downing_net_error=0x7f06008e;
        public static final int theme_icon_downing_sdcard_error=0x7f06008f;


        public static final int dialog_failed_body = 0x7f060026;
        public static final int dialog_running_body = 0x7f060027;
        public static final int dialog_paused_body = 0x7f060028;
        public static final int dialog_title_queued_body = 0x7f060029;
        public static final int dialog_queued_body = 0x7f06002a;
        public static final int dialog_file_missing_body = 0x7f06002b;

        public static final int dialog_insufficient_space_on_external = 0x7f06002c;
        public static final int dialog_insufficient_space_on_cache = 0x7f06002d;
        public static final int dialog_cannot_resume = 0x7f06002e;
        public static final int dialog_file_already_exists = 0x7f06002f;
        public static final int dialog_media_not_found = 0x7f060030;

        public static final int download_no_application_title = 0x7f060031;
        public static final int loading_thme=0x7f060071;

        public static final int about_msg=0x7f06006f;
        public static final int about_fill_msg=0x7f060070;
        public static final int download_title = 0x7f06001b;
        public static final int download_error = 0x7f060024;
        public static final int download_success = 0x7f060023;
        public static final int download_unknown_title = 0x7f06000e;
        public static final int button_queue_for_wifi = 0x7f060018;
        public static final int button_cancel_download = 0x7f060019;
        public static final int button_start_now = 0x7f06001a;


        public static final int menu_pro = 0x7f060054;
        public static final int menu_pro_short=0x7f060055;

        public static final int menu_feedback=0x7f060052;

        public static final int menu_google_plus=0x7f060051;
        public static final int menu_about=0x7f060053;
        public static final int menu_rate_me = 0x7f06004f;
        public static final int menu_follow_us = 0x7f060050;
        public static final int folder_icon_toast = 0x7f06004e;
        public static final int full_icon = 0x7f06004d;
        public static final int repeat_icon = 0x7f06004c;
        public static final int setter_theme = 0x7f06004b;
        public static final int notification_filename_separator = 0x7f06000f;
        public static final int notification_filename_extras = 0x7f060010;
        public static final int notification_download_complete = 0x7f060011;
        public static final int notification_download_failed = 0x7f060012;
        public static final int notification_need_wifi_for_size=0x7f060013;
        public static final int wifi_recommended_title = 0x7f060016;
        public static final int wifi_recommended_body = 0x7f060017;
        public static final int wifi_required_title = 0x7f060014;
        public static final int wifi_required_body = 0x7f060015;

        public static final int dialog_title_not_available = 0x7f060025;
        public static final int download_running = 0x7f060021;
        public static final int download_queued = 0x7f060020;
        public static final int download_paused = 0x7f060022;



        public static final int dynamicicon_test_title = 0x7f060048;

        public static final int out_of_space = 0x7f060099;



        public static final int shortcut_installed = 0x7f06009a;
        public static final int shortcut_uninstalled=0x7f06009b;
        public static final int shortcut_duplicate=0x7f06009c;
        public static final int gadget_error_text = 0x7f06009d;
        public static final int new_sign=0x7f06009e;


        public static final int umeng_common_action_info_exist = 0x7f06009f;
        public static final int umeng_common_info_interrupt = 0x7f0600a0;
        public static final int umeng_common_action_pause = 0x7f0600a1;
        public static final int umeng_common_action_continue = 0x7f0600a2;
        public static final int umeng_common_action_cancel = 0x7f0600a3;
        public static final int umeng_common_download_notification_prefix = 0x7f0600a4;
        public static final int umeng_common_start_download_notification = 0x7f0600a5;
        public static final int umeng_common_start_patch_notification = 0x7f0600a6;
        public static final int umeng_common_network_break_alert = 0x7f0600a7;
        public static final int umeng_common_download_failed=0x7f0600a8;
        public static final int umeng_common_download_finish = 0x7f0600a9;
        public static final int umeng_common_patch_finish = 0x7f0600aa;

        public static final int umeng_fb_contact_info_hint = 0x7f0600ab;
        public static final int umeng_fb_contact_update_at = 0x7f0600ac;
        public static final int umeng_fb_back = 0x7f0600ad;
        public static final int umeng_fb_title = 0x7f0600ae;
        public static final int umeng_fb_contact_title = 0x7f0600af;
        public static final int umeng_fb_contact_info = 0x7f0600b0;
        public static final int umeng_fb_reply_content_hint = 0x7f0600b1;
        public static final int umeng_fb_send = 0x7f0600b2;
        public static final int umeng_fb_reply_content_default = 0x7f0600b3;
        public static final int umeng_fb_reply_date_default = 0x7f0600b4;
        public static final int umeng_fb_powered_by = 0x7f0600b5;
        public static final int umeng_fb_notification_ticker_text = 0x7f0600b6;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0600b7;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0600b8;
    }
    public static final class style {
        public static final int Theme = 0x7f0d0000;
        public static final int AnimationPreview = 0x7f0d0001;
        public static final int ShowDialogStyle=0x7f0d0005;
        /**  Workspace icons 
         */
        public static final int WorkspaceIcon = 0x7f0d0002;
        public static final int WorkspaceIcon_Portrait = 0x7f0d0003;
        public static final int WorkspaceIcon_Landscape = 0x7f0d0004;

        public static final int CustomLinePageIndicator=0x7f0d000a;
        public static final int CustomCirclePageIndicator = 0x7f0d000b;
        public static final int CustomTitlePageIndicator = 0x7f0d0009;
        public static final int CustomUnderlinePageIndicator = 0x7f0d000d;
        public static final int StyledIndicators=0x7f0d0008;
        public static final int Theme_PageIndicatorDefaults=0x7f0d0006;
        public static final int Theme_NoTitle = 0x7f0d0007;

        public static final int CustomTabPageIndicator_Text=0x7f0d000c;
        public static final int Widget = 0x7f0d000e;
        public static final int Widget_TabPageIndicator = 0x7f0d000f;
        public static final int TextAppearance_TabPageIndicator = 0x7f0d0010;
        public static final int Widget_IconPageIndicator = 0x7f0d0011;
    }
}
