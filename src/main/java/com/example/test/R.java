package com.example.test;

public final class R {
    private R() {}

    public static final class anim {
        public static final int left_in = 2130771997;
        public static final int left_out = 2130771998;
        public static final int right_in = 2130772012;
        public static final int right_out = 2130772013;
        private anim() {}
    }

    public static final class attr {
        public static final int cpv_allowCustom = 2130968939;
        public static final int cpv_allowPresets = 2130968940;
        public static final int cpv_alphaChannelText = 2130968941;
        public static final int cpv_alphaChannelVisible = 2130968942;
        public static final int cpv_borderColor = 2130968943;
        public static final int cpv_colorPresets = 2130968944;
        public static final int cpv_colorShape = 2130968945;
        public static final int cpv_dialogTitle = 2130968946;
        public static final int cpv_dialogType = 2130968947;
        public static final int cpv_previewSize = 2130968948;
        public static final int cpv_showAlphaSlider = 2130968949;
        public static final int cpv_showColorShades = 2130968950;
        public static final int cpv_showDialog = 2130968951;
        public static final int cpv_showOldColor = 2130968952;
        public static final int cpv_sliderColor = 2130968953;
        public static final int textStrokeColor = 2130969755;
        public static final int textStrokeWidth = 2130969756;
        private attr() {}
    }

    public static final class color {
        public static final int black = 2131099715;
        public static final int colorAccent = 2131099728;
        public static final int colorPrimary = 2131099729;
        public static final int colorPrimaryDark = 2131099730;
        public static final int pink = 2131100312;
        public static final int purple_200 = 2131100321;
        public static final int purple_500 = 2131100322;
        public static final int purple_700 = 2131100323;
        public static final int teal_200 = 2131100336;
        public static final int teal_700 = 2131100337;
        public static final int text_motto = 2131100338;
        public static final int white = 2131100341;
        private color() {}
    }

    public static final class dimen {
        public static final int cpv_color_preference_large = 2131165983;
        public static final int cpv_color_preference_normal = 2131165984;
        public static final int cpv_column_width = 2131165985;
        public static final int cpv_dialog_preview_height = 2131165986;
        public static final int cpv_dialog_preview_width = 2131165987;
        public static final int cpv_item_horizontal_padding = 2131165988;
        public static final int cpv_item_size = 2131165989;
        public static final int cpv_required_padding = 2131165990;
        public static final int custom_layout_icon_margin = 2131165991;
        public static final int custom_layout_icon_oval_size = 2131165992;
        public static final int custom_layout_icon_padding = 2131165993;
        public static final int custom_layout_icon_size = 2131165994;
        public static final int sub_view_margin = 2131166602;
        public static final int sub_view_padding = 2131166603;
        public static final int view_bottom_margin = 2131166613;
        public static final int view_right_margin = 2131166614;
        private dimen() {}
    }

    public static final class drawable {
        public static final int animated_btn = 2131230893;
        public static final int bg = 2131230983;
        public static final int bg2 = 2131230984;
        public static final int bible_verses_btn = 2131230985;
        public static final int bottem_ract = 2131230986;
        public static final int cpv_ic_arrow_right_black_24dp = 2131231014;
        public static final int cpv_preset_checked = 2131231015;
        public static final int eng_btn = 2131231021;
        public static final int english_status = 2131231022;
        public static final int gif_btn = 2131231023;
        public static final int greeting_btn = 2131231026;
        public static final int ic_add = 2131231027;
        public static final int ic_add_image2 = 2131231028;
        public static final int ic_add_text2 = 2131231029;
        public static final int ic_apps = 2131231030;
        public static final int ic_apps_large = 2131231031;
        public static final int ic_apps_xlarge = 2131231032;
        public static final int ic_arrow_back = 2131231033;
        public static final int ic_arrow_drop_down = 2131231035;
        public static final int ic_chevron_arrow_right = 2131231036;
        public static final int ic_close_ = 2131231039;
        public static final int ic_content_copy = 2131231040;
        public static final int ic_crop = 2131231041;
        public static final int ic_done = 2131231042;
        public static final int ic_dounload = 2131231043;
        public static final int ic_duplicate_layer = 2131231044;
        public static final int ic_edit = 2131231045;
        public static final int ic_favorite = 2131231046;
        public static final int ic_favorite_border = 2131231047;
        public static final int ic_flip = 2131231048;
        public static final int ic_format_align_center = 2131231049;
        public static final int ic_format_align_left = 2131231050;
        public static final int ic_format_align_right = 2131231051;
        public static final int ic_format_color_fill = 2131231052;
        public static final int ic_format_line_spacing = 2131231053;
        public static final int ic_format_size = 2131231054;
        public static final int ic_format_underlined = 2131231055;
        public static final int ic_launcher_background = 2131231057;
        public static final int ic_launcher_foreground = 2131231058;
        public static final int ic_minus = 2131231062;
        public static final int ic_more = 2131231063;
        public static final int ic_opacity = 2131231068;
        public static final int ic_overlay = 2131231069;
        public static final int ic_quotes = 2131231070;
        public static final int ic_rotate = 2131231071;
        public static final int ic_rotate_right = 2131231072;
        public static final int ic_save = 2131231073;
        public static final int ic_share = 2131231075;
        public static final int ic_size = 2131231076;
        public static final int ic_star = 2131231077;
        public static final int ic_star_large = 2131231078;
        public static final int ic_star_xlarge = 2131231079;
        public static final int ic_stickers = 2131231080;
        public static final int ic_vertical_align_center = 2131231081;
        public static final int ic_whatsapp_dp = 2131231082;
        public static final int ic_zoom_layout = 2131231083;
        public static final int image_status = 2131231084;
        public static final int image_sticker = 2131231085;
        public static final int portu_bible_verses_sticker_btn = 2131231157;
        public static final int portu_btn = 2131231158;
        public static final int portu_image_sticker_btn = 2131231159;
        public static final int portu_images_status_btn = 2131231160;
        public static final int portu_status_btn = 2131231161;
        public static final int portu_text_sticker_btn = 2131231162;
        public static final int ract = 2131231163;
        public static final int round_corners = 2131231164;
        public static final int save_icon = 2131231165;
        public static final int save_icon_dp = 2131231166;
        public static final int set_as_wallpaper_icon = 2131231167;
        public static final int share_icon = 2131231168;
        public static final int share_icon_dp = 2131231169;
        public static final int spanish_image_sticker = 2131231170;
        public static final int spanish_images_status_btn = 2131231171;
        public static final int spenish_btn = 2131231172;
        public static final int spnish_bible_verses_btn = 2131231173;
        public static final int spnish_status_btn = 2131231174;
        public static final int spnish_text_sticker = 2131231175;
        public static final int sticker_error = 2131231176;
        public static final int sticker_icon = 2131231177;
        public static final int text_sticker_btn = 2131231179;
        public static final int top_ract = 2131231182;
        public static final int viewbg_normal = 2131231183;
        public static final int viewbutton_bg = 2131231184;
        public static final int wa_button = 2131231185;
        public static final int wall_btn = 2131231186;
        private drawable() {}
    }

    public static final class id {
        public static final int adView;
        public static final int adView1;
        public static final int adView2;
        public static final int add_to_whatsapp;
        public static final int bottemView = 2131361966;
        public static final int btnAnimated;
        public static final int btnCategory = 2131361973;
        public static final int btnEnglish;
        public static final int btnGif;
        public static final int btnGreeting;
        public static final int btnPortugese;
        public static final int btnSpanish;
        public static final int btnWallpaper;
        public static final int card_view = 2131361984;
        public static final int circle = 2131361997;
        public static final int close = 2131362003;
        public static final int cpv_arrow_right = 2131362019;
        public static final int cpv_color_image_view = 2131362020;
        public static final int cpv_color_panel_new = 2131362021;
        public static final int cpv_color_panel_old = 2131362022;
        public static final int cpv_color_panel_view = 2131362023;
        public static final int cpv_color_picker_view = 2131362024;
        public static final int cpv_hex = 2131362025;
        public static final int cpv_preference_preview_color_panel = 2131362026;
        public static final int custom = 2131362029;
        public static final int cv_category = 2131362032;
        public static final int dpDowunload;
        public static final int dpShare;
        public static final int dpwhatsaap;
        public static final int edt_quote = 2131362073;
        public static final int fl_root_view = 2131362105;
        public static final int fragment_container = 2131362109;
        public static final int gridView = 2131362123;
        public static final int image = 2131362139;
        public static final int imageContent = 2131362140;
        public static final int imageDP;
        public static final int imageWallpaper;
        public static final int img_back;
        public static final int img_rotate_left = 2131362146;
        public static final int img_rotate_right = 2131362147;
        public static final int imgicon = 2131362148;
        public static final int iv_background = 2131362159;
        public static final int iv_color = 2131362160;
        public static final int iv_decrease_text_size = 2131362161;
        public static final int iv_emoji = 2131362162;
        public static final int iv_increase_text_size = 2131362163;
        public static final int iv_quote = 2131362164;
        public static final int large = 2131362168;
        public static final int linerDP;
        public static final int linerwallpaper;
        public static final int list_wallpaper_img;
        public static final int list_wallpaper_item;
        public static final int list_wallpaper_progress;
        public static final int ll_ad = 2131362186;
        public static final int ll_add_image = 2131362187;
        public static final int ll_add_text = 2131362188;
        public static final int ll_backgrounds = 2131362189;
        public static final int ll_bottom = 2131362190;
        public static final int ll_buttons = 2131362191;
        public static final int ll_center = 2131362192;
        public static final int ll_duplicate_layer = 2131362193;
        public static final int ll_emoji_list = 2131362194;
        public static final int ll_flip_horizontal = 2131362195;
        public static final int ll_flip_verticle = 2131362196;
        public static final int ll_font_color_list = 2131362197;
        public static final int ll_font_style_list = 2131362198;
        public static final int ll_manage_image_footer = 2131362199;
        public static final int ll_manage_move_image = 2131362200;
        public static final int ll_manage_move_text = 2131362201;
        public static final int ll_manage_shadow_text = 2131362202;
        public static final int ll_manage_text1 = 2131362203;
        public static final int ll_manage_text2 = 2131362204;
        public static final int ll_rotate_left = 2131362205;
        public static final int ll_rotate_right = 2131362206;
        public static final int ll_stickers = 2131362207;
        public static final int ll_templates_list = 2131362208;
        public static final int mainview = 2131362213;
        public static final int message = 2131362239;
        public static final int preset = 2131362325;
        public static final int progressbar;
        public static final int progressbar_ani;
        public static final int recyclerView;
        public static final int recyclerview_animated;
        public static final int recyclerview_dp;
        public static final int recyclerview_gif;
        public static final int recyclerview_sticker;
        public static final int recyclerview_wallpaper;
        public static final int regular = 2131362342;
        public static final int rl_add_background_image = 2131362353;
        public static final int rl_adjust_image = 2131362354;
        public static final int rl_adjust_text = 2131362355;
        public static final int rl_align_center = 2131362356;
        public static final int rl_align_left = 2131362357;
        public static final int rl_align_right = 2131362358;
        public static final int rl_align_text = 2131362359;
        public static final int rl_back;
        public static final int rl_background = 2131362361;
        public static final int rl_background_color = 2131362362;
        public static final int rl_bottom = 2131362363;
        public static final int rl_center = 2131362364;
        public static final int rl_close = 2131362365;
        public static final int rl_close_edit_quote = 2131362366;
        public static final int rl_close_emoji_list = 2131362367;
        public static final int rl_close_image = 2131362368;
        public static final int rl_close_text = 2131362369;
        public static final int rl_color_filter = 2131362370;
        public static final int rl_copy_content = 2131362371;
        public static final int rl_crop_image = 2131362372;
        public static final int rl_done = 2131362373;
        public static final int rl_done_edit_quote = 2131362374;
        public static final int rl_edit_quote = 2131362375;
        public static final int rl_edit_quotes = 2131362376;
        public static final int rl_emoji_list = 2131362377;
        public static final int rl_favorite = 2131362378;
        public static final int rl_flip_horizontal = 2131362379;
        public static final int rl_flip_vertial = 2131362380;
        public static final int rl_header;
        public static final int rl_horizontal_align_center = 2131362382;
        public static final int rl_image_menu = 2131362383;
        public static final int rl_main_view = 2131362384;
        public static final int rl_manage_adjust_image = 2131362385;
        public static final int rl_manage_adjust_text = 2131362386;
        public static final int rl_manage_align_text = 2131362387;
        public static final int rl_manage_image = 2131362388;
        public static final int rl_manage_move_image = 2131362389;
        public static final int rl_manage_move_text = 2131362390;
        public static final int rl_manage_shadow_text = 2131362391;
        public static final int rl_manage_text = 2131362392;
        public static final int rl_move_bottom = 2131362393;
        public static final int rl_move_image = 2131362394;
        public static final int rl_move_left = 2131362395;
        public static final int rl_move_right = 2131362396;
        public static final int rl_move_text = 2131362397;
        public static final int rl_move_top = 2131362398;
        public static final int rl_overlay = 2131362399;
        public static final int rl_rotate_left = 2131362400;
        public static final int rl_rotate_right = 2131362401;
        public static final int rl_save = 2131362402;
        public static final int rl_select_custom_color = 2131362403;
        public static final int rl_shadow_text = 2131362404;
        public static final int rl_share = 2131362405;
        public static final int rl_templates_list = 2131362406;
        public static final int rl_text_menu = 2131362407;
        public static final int rl_underline = 2131362408;
        public static final int rl_vertical_align_center = 2131362409;
        public static final int rl_view = 2131362410;
        public static final int rotate = 2131362411;
        public static final int rv_category;
        public static final int rv_sticker_name = 2131362416;
        public static final int sb_font_size = 2131362420;
        public static final int sb_image_opacity = 2131362421;
        public static final int sb_line_space = 2131362422;
        public static final int sb_opacity = 2131362423;
        public static final int sb_overlay_bg = 2131362424;
        public static final int sb_rotate = 2131362425;
        public static final int sb_rotate_image = 2131362426;
        public static final int sb_shadow_radius = 2131362427;
        public static final int sb_shadow_x = 2131362428;
        public static final int sb_shadow_y = 2131362429;
        public static final int shades_divider = 2131362465;
        public static final int shades_layout = 2131362466;
        public static final int square = 2131362494;
        public static final int sticker_five = 2131362506;
        public static final int sticker_four = 2131362507;
        public static final int sticker_image = 2131362508;
        public static final int sticker_one = 2131362509;
        public static final int sticker_three = 2131362510;
        public static final int sticker_two = 2131362511;
        public static final int sw_blur_bg = 2131362518;
        public static final int sw_highlight = 2131362519;
        public static final int sw_shadow = 2131362520;
        public static final int sw_stroke = 2131362521;
        public static final int tb_notifications;
        public static final int tb_web_view = 2131362537;
        public static final int titleView = 2131362559;
        public static final int transparency_layout = 2131362573;
        public static final int transparency_seekbar = 2131362574;
        public static final int transparency_text = 2131362575;
        public static final int transparency_title = 2131362576;
        public static final int tv_adjust_image = 2131362578;
        public static final int tv_adjust_text = 2131362579;
        public static final int tv_align_text = 2131362580;
        public static final int tv_author = 2131362581;
        public static final int tv_font = 2131362582;
        public static final int tv_header_title;
        public static final int tv_highlight_color = 2131362584;
        public static final int tv_move_image = 2131362585;
        public static final int tv_move_text = 2131362586;
        public static final int tv_overlay_color = 2131362587;
        public static final int tv_quote = 2131362588;
        public static final int tv_save_quote = 2131362589;
        public static final int tv_shadow_color = 2131362590;
        public static final int tv_shadow_text = 2131362591;
        public static final int tv_stroke_color = 2131362592;
        public static final int txt_dounload = 2131362593;
        public static final int txt_share;
        public static final int txt_size = 2131362595;
        public static final int txt_title;
        public static final int viewpager;
        public static final int vw_adjust_image = 2131362614;
        public static final int vw_adjust_text = 2131362615;
        public static final int vw_align_text = 2131362616;
        public static final int vw_center = 2131362617;
        public static final int vw_move_image = 2131362618;
        public static final int vw_move_text = 2131362619;
        public static final int vw_shadow_text = 2131362620;
        public static final int wallaperDowunload;
        public static final int wallaperSetas;
        public static final int wallaperShare;
        public static final int zoom = 2131362635;
        private id() {}

        static {
            adView = 2131361863;
            adView1 = 2131361864;
            adView2 = 2131361865;
            add_to_whatsapp = 2131361871;
            btnAnimated = 2131361972;
            btnEnglish = 2131361974;
            btnGif = 2131361975;
            btnGreeting = 2131361976;
            btnPortugese = 2131361977;
            btnSpanish = 2131361978;
            btnWallpaper = 2131361979;
            dpDowunload = 2131362056;
            dpShare = 2131362057;
            dpwhatsaap = 2131362058;
            imageDP = 2131362141;
            imageWallpaper = 2131362143;
            img_back = 2131362145;
            linerDP = 2131362178;
            linerwallpaper = 2131362179;
            list_wallpaper_img = 2131362183;
            list_wallpaper_item = 2131362184;
            list_wallpaper_progress = 2131362185;
            progressbar = 2131362331;
            progressbar_ani = 2131362332;
            recyclerView = 2131362336;
            recyclerview_animated = 2131362337;
            recyclerview_dp = 2131362338;
            recyclerview_gif = 2131362339;
            recyclerview_sticker = 2131362340;
            recyclerview_wallpaper = 2131362341;
            rl_back = 2131362360;
            rl_header = 2131362381;
            rv_category = 2131362415;
            tb_notifications = 2131362536;
            tv_header_title = 2131362583;
            txt_share = 2131362594;
            txt_title = 2131362596;
            viewpager = 2131362611;
            wallaperDowunload = 2131362621;
            wallaperSetas = 2131362622;
            wallaperShare = 2131362623;
        }
    }

    public static final class layout {
        public static final int activity_category_list = 2131558428;
        public static final int activity_create_quotes = 2131558429;
        public static final int activity_dp_details = 2131558430;
        public static final int activity_main = 2131558431;
        public static final int activity_save_quote = 2131558432;
        public static final int activity_sticker_details = 2131558433;
        public static final int cpv_color_item_circle = 2131558451;
        public static final int cpv_color_item_square = 2131558452;
        public static final int cpv_dialog_color_picker = 2131558453;
        public static final int cpv_dialog_presets = 2131558454;
        public static final int cpv_preference_circle = 2131558455;
        public static final int cpv_preference_circle_large = 2131558456;
        public static final int cpv_preference_square = 2131558457;
        public static final int cpv_preference_square_large = 2131558458;
        public static final int cropimage = 2131558460;
        public static final int fragment_animated = 2131558478;
        public static final int fragment_dp = 2131558479;
        public static final int fragment_dynamic = 2131558480;
        public static final int fragment_gif = 2131558481;
        public static final int fragment_sticker = 2131558482;
        public static final int fragment_wallpaper = 2131558483;
        public static final int item_category_list = 2131558484;
        public static final int item_color_list = 2131558485;
        public static final int item_font_list = 2131558486;
        public static final int item_imoji_list = 2131558487;
        public static final int item_quotes_list = 2131558488;
        public static final int layout_backgrounds = 2131558489;
        public static final int layout_emoji = 2131558490;
        public static final int layout_header = 2131558491;
        public static final int layout_manage_image = 2131558492;
        public static final int layout_manage_text = 2131558493;
        public static final int list_item_animated_sticker = 2131558494;
        public static final int list_item_image = 2131558495;
        public static final int list_item_sticker = 2131558496;
        public static final int list_single_dp_gif_item = 2131558497;
        public static final int list_single_sticker_item = 2131558498;
        public static final int list_single_wallpaper_item = 2131558499;
        public static final int select_dialog_item_material = 2131558577;
        public static final int select_dialog_multichoice_material = 2131558578;
        public static final int select_dialog_singlechoice_material = 2131558579;
        public static final int support_simple_spinner_dropdown_item = 2131558580;
        public static final int toolbar = 2131558581;
        public static final int tooltip = 2131558582;
        private layout() {}
    }

    public static final class mipmap {
        public static final int cpv_alpha = 2131755008;
        public static final int ic_launcher = 2131755009;
        public static final int ic_launcher_round = 2131755010;
        public static final int img_thumb_crop = 2131755011;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131951698;
        public static final int banner = 2131951733;
        public static final int cpv_custom = 2131951762;
        public static final int cpv_default_title = 2131951763;
        public static final int cpv_presets = 2131951764;
        public static final int cpv_select = 2131951765;
        public static final int cpv_transparency = 2131951766;
        public static final int industrial = 2131951774;
        public static final int internet_connection = 2131951775;
        public static final int no_storage_card = 2131951872;
        public static final int not_enough_space = 2131951873;
        public static final int preparing_card = 2131951879;
        public static final int saving_image = 2131951880;
        public static final int sdkKey = 2131951881;
        public static final int str_default_text = 2131951889;
        public static final int str_permission_msg = 2131951890;
        public static final int str_rate_us_no = 2131951891;
        public static final int str_rate_us_yes = 2131951892;
        public static final int str_wait = 2131951893;
        public static final int str_yes_take_me_there = 2131951894;
        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2132017194;
        public static final int AppTheme_NoActionBar = 2132017195;
        public static final int Theme_Test = 2132017799;
        public static final int cpv_ColorPickerViewStyle = 2132018311;
        private style() {}
    }

    public static final class styleable {
        public static final int ColorPanelView_cpv_borderColor = 0;
        public static final int ColorPanelView_cpv_colorShape = 1;
        public static final int ColorPanelView_cpv_showOldColor = 2;
        public static final int ColorPickerView_cpv_alphaChannelText = 0;
        public static final int ColorPickerView_cpv_alphaChannelVisible = 1;
        public static final int ColorPickerView_cpv_borderColor = 2;
        public static final int ColorPickerView_cpv_sliderColor = 3;
        public static final int ColorPreference_cpv_allowCustom = 0;
        public static final int ColorPreference_cpv_allowPresets = 1;
        public static final int ColorPreference_cpv_colorPresets = 2;
        public static final int ColorPreference_cpv_colorShape = 3;
        public static final int ColorPreference_cpv_dialogTitle = 4;
        public static final int ColorPreference_cpv_dialogType = 5;
        public static final int ColorPreference_cpv_previewSize = 6;
        public static final int ColorPreference_cpv_showAlphaSlider = 7;
        public static final int ColorPreference_cpv_showColorShades = 8;
        public static final int ColorPreference_cpv_showDialog = 9;
        public static final int StrokedTextAttrs_textStrokeColor = 0;
        public static final int StrokedTextAttrs_textStrokeWidth = 1;
        public static final int[] ColorPanelView = {2130968943, 2130968945, 2130968952};
        public static final int[] ColorPickerView = {2130968941, 2130968942, 2130968943, 2130968953};
        public static final int[] ColorPreference = {2130968939, 2130968940, 2130968944, 2130968945, 2130968946,
                2130968947, 2130968948, 2130968949, 2130968950, 2130968951};
        public static final int[] StrokedTextAttrs = {2130969755, 2130969756};
        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths = 2132148224;
        public static final int network_security_config = 2132148225;
        private xml() {}
    }
}
