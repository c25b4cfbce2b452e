/*
 * Maps each drawable name to an int Android resource ID, so Java code can refer to a drawable
 * through a field instead of a literal number. The class holds only public static int fields. Each
 * takes its value from its initializer when the class is first initialized, and callers read it
 * directly. Values rise down the list but skip numbers in places, so a field is the only
 * dependable source of a valid ID. None of the fields is final, so a write to one changes the ID
 * that every later reader sees.
 */
package com.rb.rocketbook;

/**
 * With no declared constructor the implicit public one exists, but an instance carries no state,
 * so access goes through the static fields. Because the class is final, no subclass can declare
 * fields that hide these names.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the class at 2131230857, and the last field holds the highest at
     * 2131231501. That range spans 645 numbers but holds only 401 fields, so more than a third of
     * the numbers in it belong to no field here.
     */
    public static int action_bar_item_default_background = 2131230857;
    /**
     * The step from 2131230857 on the field above to 2131230863 here shows the IDs are not dense.
     * Adding 1 to one field's value does not give the next field's ID, so each neighbour must be
     * read by name.
     */
    public static int background_scan_preview_item = 2131230863;
    public static int beacon_video_capture_rec_button_background = 2131230864;
    public static int beta_tag_background = 2131230865;
    public static int bg_learn_more = 2131230866;
    public static int bg_primary_bottom_dialog_background = 2131230867;
    public static int bg_primary_bottom_dialog_background_large = 2131230868;
    public static int bg_primary_button_background_google = 2131230869;
    public static int bg_primary_dialog_background = 2131230870;
    public static int bg_primary_dialog_background_sharp = 2131230871;
    public static int bg_primary_floating_icon_round = 2131230872;
    public static int bg_primary_ripple = 2131230873;
    public static int bg_primary_ripple_round = 2131230874;
    public static int bg_primary_ripple_rounded_md = 2131230875;
    public static int bg_primary_ripple_rounded_sm = 2131230876;
    public static int bg_primary_ripple_rounded_xs = 2131230877;
    public static int bg_secondary_component_background = 2131230878;
    public static int bg_secondary_tooltip_background = 2131230879;
    public static int big_warning = 2131230880;
    public static int bottom_bg_primary_gradient = 2131230881;
    public static int bottom_black_gradient = 2131230882;
    public static int bottom_dialog_background_round = 2131230883;
    public static int bottom_dialog_background_round_light = 2131230884;
    public static int bottom_dialog_background_round_small = 2131230885;
    public static int bottom_dialog_background_round_small_black = 2131230886;
    /**
     * The value jumps by 10 here, from 2131230886 on the previous field to 2131230896. Arithmetic
     * that steps from one ID to the next would land in this stretch on numbers that no field
     * holds.
     */
    public static int button_error_bg = 2131230896;
    public static int button_primary_bg = 2131230897;
    public static int button_quaternary_bg = 2131230898;
    public static int button_secondary_bg = 2131230899;
    public static int button_secondary_fg = 2131230900;
    public static int button_tertiary_bg = 2131230901;
    public static int chip_divider = 2131230902;
    public static int circular_beacons_orange = 2131230903;
    public static int circular_bg_brand_solid = 2131230904;
    public static int circular_bg_primary = 2131230905;
    public static int circular_bg_primary_translucent = 2131230906;
    public static int circular_bg_quaternary = 2131230907;
    public static int circular_bg_tertiary = 2131230908;
    public static int circular_default_app_green = 2131230909;
    public static int circular_fg_primary = 2131230910;
    public static int circular_icon_background = 2131230911;
    public static int circular_image_background = 2131230912;
    public static int circular_primary_brand = 2131230913;
    public static int circular_profile_background = 2131230914;
    public static int circular_rb_renewal_green_300 = 2131230915;
    public static int circular_rocketbook_green = 2131230916;
    public static int circular_white_selected = 2131230917;
    /**
     * These three names sort as cloud_sync_off, cloud_sync_on, cloud_synced_2 because '_' comes
     * before 'e' in character order. Their values 2131230918, 2131230919 and 2131230920 follow
     * that order, not any reading of the words.
     */
    public static int cloud_sync_off = 2131230918;
    public static int cloud_sync_on = 2131230919;
    public static int cloud_synced_2 = 2131230920;
    public static int cloud_syncing_anim = 2131230921;
    /**
     * This is a jump of 21, from 2131230921 on cloud_syncing_anim to 2131230942.
     */
    public static int custom_slider_thumb = 2131230942;
    public static int default_profile_image = 2131230943;
    public static int default_scrollbar_thumb = 2131230944;
    /**
     * The destination_ fields run without a break from 2131230950 to 2131230964, 15 values for 15
     * names. destination_email_padding sits between destination_email and destination_evernote
     * only because of name order, so a position in this run says nothing about what the drawable
     * holds.
     */
    public static int destination_asana = 2131230950;
    public static int destination_box = 2131230951;
    public static int destination_dbox = 2131230952;
    public static int destination_drive = 2131230953;
    public static int destination_email = 2131230954;
    public static int destination_email_padding = 2131230955;
    public static int destination_evernote = 2131230956;
    public static int destination_gallery = 2131230957;
    public static int destination_info_pages_bundle = 2131230958;
    public static int destination_nextcloud = 2131230959;
    public static int destination_onedrive = 2131230960;
    public static int destination_onenote = 2131230961;
    public static int destination_slack = 2131230962;
    public static int destination_todoist = 2131230963;
    public static int destination_trello = 2131230964;
    public static int dialog_background = 2131230965;
    public static int dialog_bottom_sl_dark_background = 2131230966;
    public static int dialog_button_checkable = 2131230967;
    public static int dialog_button_save = 2131230968;
    public static int dialog_rename_sl_directory_input_background = 2131230969;
    public static int dialog_sl_add_directory_background = 2131230970;
    public static int dot_tab_indicator_default = 2131230971;
    public static int dot_tab_indicator_selected = 2131230972;
    public static int drag_button_background = 2131230973;
    public static int enable_transcription = 2131230974;
    /**
     * This is the widest step in the class: 82 numbers, from 2131230974 on enable_transcription to
     * 2131231056.
     */
    public static int fab_scan = 2131231056;
    public static int file_type_file = 2131231057;
    public static int file_type_image = 2131231058;
    public static int file_type_multi = 2131231059;
    public static int folder_icon = 2131231062;
    public static int fragment_settings_item_background = 2131231063;
    public static int fragment_settings_item_list_background = 2131231064;
    public static int ftue_video_foreground = 2131231065;
    public static int google_logo = 2131231066;
    public static int history_no_results_background = 2131231069;
    public static int hud_loading_circle = 2131231070;
    public static int ic_add_circle = 2131231071;
    public static int ic_add_cross = 2131231072;
    public static int ic_add_tag_white = 2131231073;
    public static int ic_arrow_back = 2131231074;
    /**
     * ic_arrow_back holds 2131231074 and this field holds 2131231076, a difference of 2, so a name
     * that extends another does not sit at the next number.
     */
    public static int ic_arrow_back_ios = 2131231076;
    public static int ic_arrow_drop_down = 2131231078;
    public static int ic_arrow_forward_ios = 2131231079;
    public static int ic_arrow_left = 2131231080;
    public static int ic_arrow_right = 2131231081;
    public static int ic_camera_plus = 2131231088;
    public static int ic_camera_shortcut = 2131231089;
    public static int ic_camera_switch = 2131231090;
    public static int ic_cancel = 2131231091;
    /**
     * Like every field here this one is not final, so R$drawable.ic_check is not a compile-time
     * constant. Java rejects such an expression as a switch case label, so code that branches on a
     * drawable ID has to compare values with == in an if/else chain.
     */
    public static int ic_check = 2131231092;
    public static int ic_check_circle = 2131231093;
    public static int ic_check_green = 2131231094;
    public static int ic_check_multi_circle = 2131231095;
    public static int ic_check_new = 2131231096;
    public static int ic_chevron_down = 2131231097;
    public static int ic_chevron_right = 2131231098;
    public static int ic_clear_all = 2131231099;
    public static int ic_close = 2131231102;
    public static int ic_close_small = 2131231103;
    public static int ic_cloud_done_white_24dp = 2131231104;
    public static int ic_copy = 2131231105;
    public static int ic_delete = 2131231106;
    public static int ic_destination_subtask = 2131231107;
    public static int ic_destination_task = 2131231108;
    public static int ic_developer_board = 2131231109;
    public static int ic_drag = 2131231110;
    public static int ic_drag_handle = 2131231111;
    public static int ic_edit = 2131231112;
    public static int ic_expand_more = 2131231114;
    public static int ic_feedback = 2131231116;
    public static int ic_file = 2131231117;
    public static int ic_file_earmark_arrow_up = 2131231118;
    public static int ic_file_text = 2131231119;
    public static int ic_flash_off = 2131231120;
    public static int ic_flash_on = 2131231121;
    public static int ic_folder = 2131231122;
    public static int ic_folder_white_24dp = 2131231123;
    public static int ic_help = 2131231124;
    public static int ic_history = 2131231125;
    public static int ic_history_filter = 2131231126;
    public static int ic_history_grid = 2131231127;
    public static int ic_history_list = 2131231128;
    /**
     * The ic_icon_all_notes group has seven variants, 2131231129 through 2131231135. It lacks the
     * _mini_outline and _mini_padding variants that the nine-member groups below carry, so the
     * groups do not share one size.
     */
    public static int ic_icon_all_notes = 2131231129;
    public static int ic_icon_all_notes_dark = 2131231130;
    public static int ic_icon_all_notes_dark_padding = 2131231131;
    public static int ic_icon_all_notes_green = 2131231132;
    public static int ic_icon_all_notes_mini = 2131231133;
    public static int ic_icon_all_notes_outline = 2131231134;
    public static int ic_icon_all_notes_padding = 2131231135;
    /**
     * The ic_icon_apple group fills 2131231136 to 2131231144, with suffixes in name order: none,
     * _dark, _dark_padding, _green, _mini, _mini_outline, _mini_padding, _outline, _padding. Base
     * plus 5 gives _mini_outline here (2131231141), but in the seven-member group above 2131231129
     * plus 5 gives ic_icon_all_notes_outline (2131231134). The same offset therefore points to
     * different variants in different groups.
     */
    public static int ic_icon_apple = 2131231136;
    public static int ic_icon_apple_dark = 2131231137;
    public static int ic_icon_apple_dark_padding = 2131231138;
    public static int ic_icon_apple_green = 2131231139;
    public static int ic_icon_apple_mini = 2131231140;
    public static int ic_icon_apple_mini_outline = 2131231141;
    public static int ic_icon_apple_mini_padding = 2131231142;
    public static int ic_icon_apple_outline = 2131231143;
    public static int ic_icon_apple_padding = 2131231144;
    public static int ic_icon_bell = 2131231145;
    public static int ic_icon_bell_dark = 2131231146;
    public static int ic_icon_bell_dark_padding = 2131231147;
    public static int ic_icon_bell_green = 2131231148;
    public static int ic_icon_bell_mini = 2131231149;
    public static int ic_icon_bell_mini_outline = 2131231150;
    public static int ic_icon_bell_mini_padding = 2131231151;
    public static int ic_icon_bell_outline = 2131231152;
    public static int ic_icon_bell_padding = 2131231153;
    public static int ic_icon_clover = 2131231154;
    public static int ic_icon_clover_dark = 2131231155;
    public static int ic_icon_clover_dark_padding = 2131231156;
    public static int ic_icon_clover_green = 2131231157;
    public static int ic_icon_clover_mini = 2131231158;
    public static int ic_icon_clover_mini_outline = 2131231159;
    public static int ic_icon_clover_mini_padding = 2131231160;
    public static int ic_icon_clover_outline = 2131231161;
    public static int ic_icon_clover_padding = 2131231162;
    public static int ic_icon_diamond = 2131231163;
    public static int ic_icon_diamond_dark = 2131231164;
    public static int ic_icon_diamond_dark_padding = 2131231165;
    public static int ic_icon_diamond_green = 2131231166;
    public static int ic_icon_diamond_mini = 2131231167;
    public static int ic_icon_diamond_mini_outline = 2131231168;
    public static int ic_icon_diamond_mini_padding = 2131231169;
    public static int ic_icon_diamond_outline = 2131231170;
    public static int ic_icon_diamond_padding = 2131231171;
    /**
     * The name here writes horse_shoe with an underscore, while preset_horseshoe and rb_horseshoe
     * write it as one word. A name built by joining one shared key to these prefixes cannot match
     * all three fields.
     */
    public static int ic_icon_horse_shoe = 2131231172;
    public static int ic_icon_horse_shoe_dark = 2131231173;
    public static int ic_icon_horse_shoe_dark_padding = 2131231174;
    public static int ic_icon_horse_shoe_green = 2131231175;
    public static int ic_icon_horse_shoe_mini = 2131231176;
    public static int ic_icon_horse_shoe_mini_outline = 2131231177;
    public static int ic_icon_horse_shoe_mini_padding = 2131231178;
    public static int ic_icon_horse_shoe_outline = 2131231179;
    public static int ic_icon_horse_shoe_padding = 2131231180;
    public static int ic_icon_rocket = 2131231181;
    public static int ic_icon_rocket_dark = 2131231182;
    public static int ic_icon_rocket_dark_padding = 2131231183;
    public static int ic_icon_rocket_green = 2131231184;
    public static int ic_icon_rocket_mini = 2131231185;
    public static int ic_icon_rocket_mini_outline = 2131231186;
    public static int ic_icon_rocket_mini_padding = 2131231187;
    public static int ic_icon_rocket_outline = 2131231188;
    public static int ic_icon_rocket_padding = 2131231189;
    public static int ic_icon_share = 2131231190;
    public static int ic_icon_share_dark = 2131231191;
    public static int ic_icon_share_dark_padding = 2131231192;
    public static int ic_icon_share_green = 2131231193;
    public static int ic_icon_share_mini = 2131231194;
    public static int ic_icon_share_mini_outline = 2131231195;
    public static int ic_icon_share_mini_padding = 2131231196;
    public static int ic_icon_share_outline = 2131231197;
    public static int ic_icon_share_padding = 2131231198;
    /**
     * The ic_icon_star group is the last of the nine-member groups and ends at 2131231207. The
     * next field, ic_info, follows at 2131231208.
     */
    public static int ic_icon_star = 2131231199;
    public static int ic_icon_star_dark = 2131231200;
    public static int ic_icon_star_dark_padding = 2131231201;
    public static int ic_icon_star_green = 2131231202;
    public static int ic_icon_star_mini = 2131231203;
    public static int ic_icon_star_mini_outline = 2131231204;
    public static int ic_icon_star_mini_padding = 2131231205;
    public static int ic_icon_star_outline = 2131231206;
    public static int ic_icon_star_padding = 2131231207;
    public static int ic_info = 2131231208;
    public static int ic_info_circle = 2131231209;
    public static int ic_journal_bookmark = 2131231210;
    /**
     * The value steps by 2 here, from 2131231210 on ic_journal_bookmark to 2131231212. The three
     * ic_lock_mode_ fields then take consecutive values up to 2131231214.
     */
    public static int ic_lock_mode_disabled = 2131231212;
    public static int ic_lock_mode_landscape = 2131231213;
    public static int ic_lock_mode_portrait = 2131231214;
    /**
     * This is a jump of 4, from 2131231214 on ic_lock_mode_portrait to 2131231218.
     */
    public static int ic_mail = 2131231218;
    public static int ic_merge_icon = 2131231219;
    public static int ic_message_alert = 2131231220;
    public static int ic_minimize = 2131231221;
    public static int ic_more_history = 2131231222;
    public static int ic_more_switch = 2131231223;
    public static int ic_more_transcribe = 2131231224;
    public static int ic_passcode = 2131231230;
    public static int ic_pencil = 2131231231;
    public static int ic_pick_checkmark = 2131231232;
    public static int ic_push_notification = 2131231233;
    public static int ic_question_circle = 2131231234;
    public static int ic_rb_launch_animated = 2131231235;
    public static int ic_rb_launcher_background = 2131231236;
    public static int ic_rb_launcher_monochrome = 2131231237;
    public static int ic_refresh_black = 2131231238;
    public static int ic_reload = 2131231239;
    public static int ic_rename = 2131231240;
    public static int ic_review_rename = 2131231241;
    public static int ic_search = 2131231242;
    public static int ic_send = 2131231244;
    public static int ic_share = 2131231245;
    public static int ic_share_url = 2131231246;
    public static int ic_shopping_cart = 2131231247;
    public static int ic_snapcast = 2131231248;
    public static int ic_study_mode_flip = 2131231249;
    public static int ic_study_mode_left = 2131231250;
    public static int ic_study_mode_right = 2131231251;
    public static int ic_subdirectory_arrow_right = 2131231252;
    public static int ic_switch = 2131231253;
    public static int ic_tag = 2131231254;
    /**
     * Names compare character by character, so ic_timer_15sec, ic_timer_30sec, ic_timer_3sec and
     * ic_timer_60sec take 2131231256 to 2131231259 in that order. 30sec comes before 3sec because
     * '0' precedes 's', so the number inside a name does not predict the ID order.
     */
    public static int ic_timer = 2131231255;
    public static int ic_timer_15sec = 2131231256;
    public static int ic_timer_30sec = 2131231257;
    public static int ic_timer_3sec = 2131231258;
    public static int ic_timer_60sec = 2131231259;
    public static int ic_trash = 2131231260;
    public static int ic_trello_board = 2131231261;
    public static int ic_trello_list = 2131231262;
    public static int ic_troubleshoot = 2131231263;
    public static int ic_web_app_notification = 2131231264;
    public static int ic_zoom_in = 2131231265;
    /**
     * The thirteen illustration_ fields run from 2131231266 to 2131231278. The first directly
     * follows ic_zoom_in at 2131231265, so the end of one prefix group and the start of the next
     * can be adjacent numbers.
     */
    public static int illustration_clean = 2131231266;
    public static int illustration_email_templates = 2131231267;
    public static int illustration_filename_templates = 2131231268;
    public static int illustration_more_products = 2131231269;
    public static int illustration_order_pens = 2131231270;
    public static int illustration_page_symbols = 2131231271;
    public static int illustration_preset_destinations = 2131231272;
    public static int illustration_scan_notebook = 2131231273;
    public static int illustration_send_feedback = 2131231274;
    public static int illustration_smart_lists = 2131231275;
    public static int illustration_smart_tags = 2131231276;
    public static int illustration_snapcast = 2131231277;
    public static int illustration_title_boxes = 2131231278;
    public static int image_beacons_scan_mover = 2131231279;
    public static int image_preview_foreground_primary = 2131231281;
    public static int image_preview_foreground_secondary = 2131231282;
    public static int image_rocketbook_scan_mover = 2131231283;
    public static int loading_background = 2131231284;
    public static int loading_circle = 2131231285;
    public static int local_scans = 2131231286;
    public static int login_edit_text_background = 2131231287;
    public static int logo_icon = 2131231288;
    public static int logo_navigation = 2131231289;
    public static int logo_text = 2131231290;
    /**
     * The value jumps by 23 here, from 2131231290 on logo_text to 2131231313.
     */
    public static int more_destinations = 2131231313;
    public static int more_how_to = 2131231314;
    public static int more_link = 2131231315;
    public static int more_settings = 2131231316;
    public static int more_shop = 2131231317;
    public static int more_smart_lists = 2131231318;
    /**
     * The value jumps by 38 here, from 2131231318 on more_smart_lists to 2131231356.
     */
    public static int nav_history = 2131231356;
    public static int nav_home = 2131231357;
    public static int nav_menu_item_background = 2131231358;
    public static int nav_more = 2131231359;
    /**
     * The value jumps by 15 here, from 2131231359 on nav_more to 2131231374.
     */
    public static int opt_in_logo = 2131231374;
    public static int overlay_scan_preview_item_error = 2131231375;
    public static int overlay_scan_preview_item_selected = 2131231376;
    public static int post_sent = 2131231377;
    public static int post_stored = 2131231378;
    /**
     * The nine preset_ fields fill 2131231380 to 2131231388. The rb_ fields further down number
     * seven, so a key that is valid after one prefix is not assumed to exist after the other.
     */
    public static int preset_apple = 2131231380;
    public static int preset_bell = 2131231381;
    public static int preset_clover = 2131231382;
    public static int preset_diamond = 2131231383;
    public static int preset_horseshoe = 2131231384;
    public static int preset_phone = 2131231385;
    public static int preset_rocket = 2131231386;
    public static int preset_share = 2131231387;
    public static int preset_star = 2131231388;
    public static int presets_logo = 2131231389;
    public static int preview_re_transcribe = 2131231390;
    public static int preview_rotate_ccw = 2131231391;
    public static int preview_rotate_cw = 2131231392;
    public static int preview_transcribe = 2131231393;
    public static int preview_transcription_background = 2131231394;
    public static int products_beacons = 2131231395;
    public static int products_cloud_cards = 2131231396;
    public static int products_core = 2131231397;
    public static int products_edit = 2131231398;
    public static int products_fusion = 2131231399;
    public static int products_mini = 2131231400;
    public static int products_pro = 2131231401;
    public static int products_sticky = 2131231402;
    public static int profile_icon = 2131231403;
    /**
     * The five radio_button_ fields take 2131231404 to 2131231408. radio_button_selector sits
     * between checking and unchecked only because 's' sorts between 'c' and 'u'.
     */
    public static int radio_button_checked = 2131231404;
    public static int radio_button_checking = 2131231405;
    public static int radio_button_selector = 2131231406;
    public static int radio_button_unchecked = 2131231407;
    public static int radio_button_unchecking = 2131231408;
    public static int rb_apple = 2131231409;
    public static int rb_bell = 2131231410;
    public static int rb_clover = 2131231411;
    public static int rb_diamond = 2131231412;
    public static int rb_horseshoe = 2131231413;
    public static int rb_rocketbook = 2131231414;
    public static int rb_star = 2131231415;
    public static int review_file_type_background = 2131231416;
    public static int review_page_count_background = 2131231417;
    public static int review_post_star_effect = 2131231418;
    public static int review_pre_send = 2131231419;
    public static int scan_feedback_thanks_background = 2131231421;
    public static int scan_more_actions_item_background = 2131231422;
    public static int scan_phone_only = 2131231423;
    public static int search_bar_background = 2131231424;
    /**
     * The eighteen selectable_item_background fields run without a break from 2131231425 to
     * 2131231442. _round_opaque_default (2131231437) sorts before _rounded (2131231438) because
     * '_' precedes 'e'.
     */
    public static int selectable_item_background = 2131231425;
    public static int selectable_item_background_colorful_round = 2131231426;
    public static int selectable_item_background_colorful_rounded_12dp = 2131231427;
    public static int selectable_item_background_colorful_rounded_5dp = 2131231428;
    public static int selectable_item_background_colorful_rounded_default_button = 2131231429;
    public static int selectable_item_background_dark = 2131231430;
    public static int selectable_item_background_dark_round = 2131231431;
    public static int selectable_item_background_dark_rounded = 2131231432;
    public static int selectable_item_background_inverse_round = 2131231433;
    public static int selectable_item_background_light = 2131231434;
    public static int selectable_item_background_light_round = 2131231435;
    public static int selectable_item_background_round = 2131231436;
    public static int selectable_item_background_round_opaque_default = 2131231437;
    public static int selectable_item_background_rounded = 2131231438;
    public static int selectable_item_background_rounded_12dp = 2131231439;
    public static int selectable_item_background_rounded_5dp = 2131231440;
    public static int selectable_item_background_rounded_bottom_12dp = 2131231441;
    public static int selectable_item_background_rounded_top_12dp = 2131231442;
    public static int selectable_option_foreground = 2131231443;
    public static int selector_item_background = 2131231444;
    public static int send_as_one_file = 2131231445;
    public static int send_as_two_files = 2131231446;
    public static int sl_detected_smart_list_item_background = 2131231447;
    public static int sl_text_input_next = 2131231448;
    public static int small_loading_progress_background = 2131231449;
    public static int smart_lists_item_background = 2131231450;
    public static int smooth_separator_background = 2131231451;
    public static int spacing_lg_divider = 2131231452;
    public static int spacing_md_divider = 2131231453;
    public static int spinner_background = 2131231454;
    public static int spinner_background_item = 2131231455;
    public static int spinner_background_item_bottom = 2131231456;
    public static int spinner_background_item_center = 2131231457;
    public static int spinner_background_item_top = 2131231458;
    /**
     * study_mode, at 2131231459, is a separate field from the ic_study_mode_ fields at 2131231249
     * to 2131231251, so a shared word in two names does not tie their values.
     */
    public static int study_mode = 2131231459;
    public static int suitcase_icon = 2131231460;
    public static int switch_thumb = 2131231461;
    public static int switch_track = 2131231462;
    public static int sync_error_icon = 2131231463;
    public static int sync_message_background = 2131231464;
    public static int tab_background_left = 2131231465;
    public static int tab_background_right = 2131231466;
    public static int tab_background_single = 2131231467;
    public static int tag_background = 2131231468;
    /**
     * The three thumb/track pairs, switch_ at 2131231461/2131231462, thick_switch_ at
     * 2131231470/2131231471 and toggle_switch_ at 2131231473/2131231474, each put the track one
     * above the thumb. That follows only from name order, so no code should derive one from the
     * other.
     */
    public static int thick_switch_thumb = 2131231470;
    public static int thick_switch_track = 2131231471;
    public static int toast_message_background = 2131231472;
    public static int toggle_switch_thumb = 2131231473;
    public static int toggle_switch_track = 2131231474;
    public static int toolbar_back_button_background = 2131231475;
    public static int toolbar_divider = 2131231476;
    public static int toolbar_more = 2131231477;
    public static int tooltip_background = 2131231478;
    /**
     * The value jumps by 22 here, from 2131231478 on tooltip_background to 2131231500.
     */
    public static int widget_background = 2131231500;
    /**
     * The last and highest ID is 2131231501. It sits 16252146 below Integer.MAX_VALUE, and every
     * value in the class is positive, so 0 never equals any field here.
     */
    public static int workflow_hide_toast_bg = 2131231501;
}
