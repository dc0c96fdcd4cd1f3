package com.lordalia;

public final class R {

    public static final class id {
        public static final int login_btn_refresh = 0x3607023f;

        public static final int login_by_number_line1 = 0x36070240;

        public static final int login_by_number_line2 = 0x36070241;

        public static final int login_by_reset_line1 = 0x36070242;

        public static final int login_by_y_account_line1 = 0x36070243;

        public static final int login_channel = 0x36070244;

        public static final int login_menu_icon = 0x36070245;

        public static final int login_phone = 0x36070246;

        public static final int login_phone_last_account = 0x36070247;

        public static final int login_phone_number = 0x36070248;

        public static final int login_qq = 0x36070249;

        public static final int login_qr_anim = 0x3607024a;

        public static final int login_sync = 0x3607024b;

        public static final int login_touch = 0x3607024c;

        public static final int login_tv_root = 0x3607024d;

        public static final int login_visitor = 0x3607024e;

        public static final int login_visitor_bind = 0x3607024f;

        public static final int login_visitor_play = 0x36070250;

        public static final int login_weichat = 0x36070251;

        public static final int login_xy_account = 0x36070252;

        public static final int lvContent = 0x36070253;

        public static final int lvMessageList = 0x36070254;

        public static final int lv_compon_mall = 0x36070255;

        public static final int lv_content = 0x36070256;

        public static final int lv_coupon_mall = 0x36070257;

        public static final int lv_coupon_mine = 0x36070258;

        public static final int lv_csv = 0x36070259;

        public static final int lv_detail = 0x3607025a;

        public static final int lv_discount_list = 0x3607025b;

        public static final int lv_gift_package_center_list = 0x3607025c;

        public static final int lv_menu = 0x3607025d;

        public static final int lv_mine_coupon = 0x3607025e;

        public static final int lv_my_gift_package_list = 0x3607025f;

        public static final int lv_questions = 0x36070260;

        public static final int lv_score_detail = 0x36070261;

        public static final int lv_strategy = 0x36070262;

        public static final int lv_uc_message = 0x36070263;

        public static final int lv_url = 0x36070264;

        public static final int mark_banner = 0x36070265;

        public static final int marqueeView = 0x36070266;

        public static final int massage = 0x36070267;

        public static final int mcv = 0x36070268;

        public static final int menu_content_layout = 0x36070269;

        public static final int menu_guide_box = 0x3607026a;

        public static final int menu_icon = 0x3607026b;

        public static final int menu_item = 0x3607026c;

        public static final int menu_title = 0x3607026d;

        public static final int merge_msg_content = 0x3607026e;

        public static final int merge_msg_layout = 0x3607026f;

        public static final int merge_msg_title = 0x36070270;

        public static final int message_content_layout = 0x36070271;

        public static final int message_sending_pb = 0x36070272;

        public static final int message_status_failed = 0x36070273;

        public static final int message_status_iv = 0x36070274;

        public static final int message_status_layout = 0x36070275;

        public static final int message_status_sending = 0x36070276;

        public static final int message_top_time_tv = 0x36070277;

        public static final int more_btn = 0x36070278;

        public static final int more_groups = 0x36070279;

        public static final int msg_abstract = 0x3607027a;

        public static final int msg_abstract_tv = 0x3607027b;

        public static final int msg_area = 0x3607027c;

        public static final int msg_area_and_reply = 0x3607027d;

        public static final int msg_body_tv = 0x3607027e;

        public static final int msg_content_fl = 0x3607027f;

        public static final int msg_content_ll = 0x36070280;

        public static final int msg_detail_time_tv = 0x36070281;

        public static final int msg_forward_title = 0x36070282;

        public static final int msg_image_iv = 0x36070283;

        public static final int msg_play_iv = 0x36070284;

        public static final int msg_reply_detail_fl = 0x36070285;

        public static final int msg_time = 0x36070286;

        public static final int msg_tv_live_name = 0x36070287;

        public static final int msg_tv_live_status = 0x36070288;

        public static final int my_score_des = 0x36070289;

        public static final int my_score_layout = 0x3607028a;

        public static final int nLind = 0x3607028b;

        public static final int name = 0x3607028c;

        public static final int newFriendLv = 0x3607028d;

        public static final int newFriends = 0x3607028e;

        public static final int new_message_total_unread = 0x3607028f;

        public static final int noCloudGame = 0x36070290;

        public static final int normalScroll = 0x36070291;

        public static final int not_disturb = 0x36070292;

        public static final int not_found_tip = 0x36070293;

        public static final int noticeMsg = 0x36070294;

        public static final int notice_content = 0x36070295;

        public static final int notice_content_extra = 0x36070296;

        public static final int notice_layout = 0x36070297;

        public static final int notice_qr = 0x36070298;

        public static final int notice_qr_box = 0x36070299;

        public static final int number = 0x3607029a;

        public static final int opreview_ratingbar = 0x3607029b;

        public static final int options = 0x3607029c;

        public static final int order_description = 0x3607029d;

        public static final int order_price = 0x3607029e;

        public static final int order_title = 0x3607029f;

        public static final int origin_msg_abs_layout = 0x360702a0;

        public static final int page_indicate = 0x360702a1;

        public static final int page_indicator = 0x360702a2;

        public static final int page_title = 0x360702a3;

        public static final int page_title_layout = 0x360702a4;

        public static final int page_title_left_group = 0x360702a5;

        public static final int page_title_left_icon = 0x360702a6;

        public static final int page_title_left_text = 0x360702a7;

        public static final int page_title_right_group = 0x360702a8;

        public static final int page_title_right_icon = 0x360702a9;

        public static final int page_title_right_text = 0x360702aa;

        public static final int pay_top = 0x360702ab;

        public static final int pay_type = 0x360702ac;

        public static final int pb_download_progress = 0x360702ad;

        public static final int pb_game_gift_package_progress = 0x360702ae;

        public static final int percentLinearLayout2 = 0x360702af;

        public static final int phone_number_verify_layout = 0x360702b0;

        public static final int phone_title = 0x360702b1;

        public static final int pl = 0x360702b2;

        public static final int pl_bottom = 0x360702b3;

        public static final int pl_box = 0x360702b4;

        public static final int pl_box_child = 0x360702b5;

        public static final int pl_info = 0x360702b6;

        public static final int pl_login_touch = 0x360702b7;

        public static final int pl_qr_box = 0x360702b8;

        public static final int pl_wx_pay = 0x360702b9;

        public static final int pl_zfb_pay = 0x360702ba;

        public static final int playBackgroundLayout = 0x360702bb;

        public static final int play_root_view = 0x360702bc;

        public static final int play_time = 0x360702bd;

        public static final int playerButton = 0x360702be;

        public static final int pll_click = 0x360702bf;

        public static final int pll_coupon_layout = 0x360702c0;

        public static final int pll_image_0 = 0x360702c1;

        public static final int pll_image_1 = 0x360702c2;

        public static final int pll_image_2 = 0x360702c3;

        public static final int pll_image_3 = 0x360702c4;

        public static final int pll_image_4 = 0x360702c5;

        public static final int pll_privacy = 0x360702c6;

        public static final int pll_queue_num = 0x360702c7;

        public static final int pll_rl_admin_password_layout = 0x360702c8;

        public static final int pll_root_view = 0x360702c9;

        public static final int plugin_login = 0x360702ca;

        public static final int pr_border = 0x360702cb;

        public static final int pr_exit_affirm = 0x360702cc;

        public static final int pr_exit_group = 0x360702cd;

        public static final int pr_fast_pay = 0x360702ce;

        public static final int pr_guide_box = 0x360702cf;

        public static final int pr_item = 0x360702d0;

        public static final int pr_loading = 0x360702d1;

        public static final int pr_root = 0x360702d2;

        public static final int privacyView = 0x360702d3;

        public static final int privacyView_temp = 0x360702d4;

        public static final int prl_actual = 0x360702d5;

        public static final int prl_discount = 0x360702d6;

        public static final int prl_discount_layout = 0x360702d7;

        public static final int prl_discount_source_layout = 0x360702d8;

        public static final int prl_phone_code = 0x360702d9;

        public static final int prl_phone_password = 0x360702da;

        public static final int prl_stage_1 = 0x360702db;

        public static final int prl_stage_2 = 0x360702dc;

        public static final int prl_stage_3 = 0x360702dd;

        public static final int profile_icon = 0x360702de;

        public static final int profile_icon_circle = 0x360702df;

        public static final int profile_icon_group = 0x360702e0;

        public static final int progressBar = 0x360702e1;

        public static final int progress_container = 0x360702e2;

        public static final int province = 0x360702e3;

        public static final int qqBtn = 0x360702e4;

        public static final int qq_qr_view = 0x360702e5;

        public static final int qr_box = 0x360702e6;

        public static final int qr_box_get_apk = 0x360702e7;

        public static final int qr_code_layout = 0x360702e8;

        public static final int qr_iv = 0x360702e9;

        public static final int qr_pay_box = 0x360702ea;

        public static final int qr_process = 0x360702eb;

        public static final int qr_view = 0x360702ec;

        public static final int qr_weichat_box = 0x360702ed;

        public static final int qrcode_layout = 0x360702ee;

        public static final int questions_view = 0x360702ef;

        public static final int quote_content_fl = 0x360702f0;

        public static final int quote_frame_layout = 0x360702f1;

        public static final int quote_preview_bar = 0x360702f2;

        public static final int rbQualityFluent = 0x360702f3;

        public static final int rbQualityHeight = 0x360702f4;

        public static final int rbQualityStandard = 0x360702f5;

        public static final int rb_close = 0x360702f6;

        public static final int rb_cloud = 0x360702f7;

        public static final int rb_native = 0x360702f8;

        public static final int rb_open = 0x360702f9;

        public static final int re_edit = 0x360702fa;

        public static final int recent_faces = 0x360702fb;

        public static final int recording_icon = 0x360702fc;

        public static final int recording_tips = 0x360702fd;

        public static final int recoverMsg = 0x360702fe;

        public static final int refreshIv = 0x360702ff;

        public static final int register_password_step_2_line1 = 0x36070300;

        public static final int register_password_step_2_line2 = 0x36070301;

        public static final int register_password_step_2_line3 = 0x36070302;

        public static final int register_password_step_2_line4 = 0x36070303;

        public static final int register_y_account_line1 = 0x36070304;

        public static final int register_y_account_line2 = 0x36070305;

        public static final int register_y_account_line3 = 0x36070306;

        public static final int register_y_account_line4 = 0x36070307;

        public static final int reply_close_btn = 0x36070308;

        public static final int reply_container = 0x36070309;

        public static final int reply_content_tv = 0x3607030a;

        public static final int reply_line = 0x3607030b;

        public static final int reply_num = 0x3607030c;

        public static final int reply_preview_bar = 0x3607030d;

        public static final int reply_text = 0x3607030e;

        public static final int report = 0x3607030f;

        public static final int report1 = 0x36070310;

        public static final int report2 = 0x36070311;

        public static final int report3 = 0x36070312;

        public static final int report4 = 0x36070313;

        public static final int report5 = 0x36070314;

        public static final int reportSwitch = 0x36070315;

        public static final int res_bg_image = 0x36070316;

        public static final int reset_password_line = 0x36070317;

        public static final int restart_game = 0x36070318;

        public static final int rg_group = 0x36070319;

        public static final int rg_quality_group = 0x3607031a;

        public static final int right = 0x3607031b;

        public static final int right_content = 0x3607031c;

        public static final int right_group_layout = 0x3607031d;

        public static final int right_icon = 0x3607031e;

        public static final int right_padding = 0x3607031f;

        public static final int right_user_icon_view = 0x36070320;

        public static final int rlDiscountLayout = 0x36070321;

        public static final int rlDiscountLayoutline1 = 0x36070322;

        public static final int rl_account = 0x36070323;

        public static final int rl_account_amount = 0x36070324;

        public static final int rl_account_layout = 0x36070325;

        public static final int rl_add_qq = 0x36070326;

        public static final int rl_addiction_layout = 0x36070327;

        public static final int rl_animation = 0x36070328;

        public static final int rl_authen = 0x36070329;

        public static final int rl_back = 0x3607032a;

        public static final int rl_bind_email = 0x3607032b;

        public static final int rl_bind_email_line2 = 0x3607032c;

        public static final int rl_bind_phone = 0x3607032d;

        public static final int rl_bind_phone_line1 = 0x3607032e;

        public static final int rl_bind_protect = 0x3607032f;

        public static final int rl_bind_protect_line3 = 0x36070330;

        public static final int rl_birthday_layout = 0x36070331;

        public static final int rl_border_focus_layout = 0x36070332;

        public static final int rl_box = 0x36070333;

        public static final int rl_btu_layout = 0x36070334;

        public static final int rl_button = 0x36070335;

        public static final int rl_button_layout = 0x36070336;

        public static final int rl_centerview = 0x36070337;

        public static final int rl_check_result = 0x36070338;

        public static final int rl_check_status = 0x36070339;

        public static final int rl_child_paycheck = 0x3607033a;

        public static final int rl_city_layout = 0x3607033b;

        public static final int rl_cloud_bar = 0x3607033c;

        public static final int rl_complete_info = 0x3607033d;

        public static final int rl_content = 0x3607033e;

        public static final int rl_copy = 0x3607033f;

        public static final int rl_core = 0x36070340;

        public static final int rl_count_sync_left_layout = 0x36070341;

        public static final int rl_coupon = 0x36070342;

        public static final int rl_coupon_mall = 0x36070343;

        public static final int rl_delete = 0x36070344;

        public static final int rl_desc = 0x36070345;

        public static final int rl_discount = 0x36070346;

        public static final int rl_discount2 = 0x36070347;

        public static final int rl_discount_coupon_layout = 0x36070348;

        public static final int rl_discount_left_layout = 0x36070349;

        public static final int rl_download_btu_layout = 0x3607034a;

        public static final int rl_download_layout = 0x3607034b;

        public static final int rl_download_layout_root = 0x3607034c;

        public static final int rl_download_progress = 0x3607034d;

        public static final int rl_download_progress_layout = 0x3607034e;

        public static final int rl_error_ui = 0x3607034f;

        public static final int rl_exit_app = 0x36070350;

        public static final int rl_game_version = 0x36070351;

        public static final int rl_get_code = 0x36070352;

        public static final int rl_get_game_gift_package = 0x36070353;

        public static final int rl_gift_empty_layout = 0x36070354;

        public static final int rl_gift_package_code_layout = 0x36070355;

        public static final int rl_gift_package_detail_layout = 0x36070356;

        public static final int rl_gift_package_list_item = 0x36070357;

        public static final int rl_gift_package_list_item_parent_layout = 0x36070358;

        public static final int rl_gift_package_list_layout = 0x36070359;

        public static final int rl_gift_package_progress_layout = 0x3607035a;

        public static final int rl_gift_package_right_top_layout = 0x3607035b;

        public static final int rl_gift_type_header = 0x3607035c;

        public static final int rl_goods_amount = 0x3607035d;

        public static final int rl_goods_name = 0x3607035e;

        public static final int rl_goods_name2 = 0x3607035f;

        public static final int rl_icon = 0x36070360;

        public static final int rl_icon_left_layout = 0x36070361;

        public static final int rl_id_card = 0x36070362;

        public static final int rl_input_email = 0x36070363;

        public static final int rl_item_container = 0x36070364;

        public static final int rl_iv_y_app_download_qr_code_layout = 0x36070365;

        public static final int rl_left_layout = 0x36070366;

        public static final int rl_left_layout_1 = 0x36070367;

        public static final int rl_line_goods = 0x36070368;

        public static final int rl_line_goods2 = 0x36070369;

        public static final int rl_login_help_left_layout = 0x3607036a;

        public static final int rl_menu = 0x3607036b;

        public static final int rl_mine_coupon = 0x3607036c;

        public static final int rl_mine_left_layout = 0x3607036d;

        public static final int rl_modify_pwd = 0x3607036e;

        public static final int rl_more_game_left_layout = 0x3607036f;

        public static final int rl_my_gift_package_layout = 0x36070370;

        public static final int rl_nickname = 0x36070371;

        public static final int rl_order_desc = 0x36070372;

        public static final int rl_outside = 0x36070373;

        public static final int rl_parent_root = 0x36070374;

        public static final int rl_password_confirm_layout = 0x36070375;

        public static final int rl_password_layout = 0x36070376;

        public static final int rl_pay_amount = 0x36070377;

        public static final int rl_pay_amount2 = 0x36070378;

        public static final int rl_pay_money_value_name = 0x36070379;

        public static final int rl_pay_value_layout = 0x3607037a;

        public static final int rl_pc = 0x3607037b;

        public static final int rl_person_left_layout = 0x3607037c;

        public static final int rl_phone_cashier_layout = 0x3607037d;

        public static final int rl_phone_delete = 0x3607037e;

        public static final int rl_phone_number = 0x3607037f;

        public static final int rl_phone_number_password = 0x36070380;

        public static final int rl_product_layout = 0x36070381;

        public static final int rl_qr_box = 0x36070382;

        public static final int rl_qr_code_layout = 0x36070383;

        public static final int rl_qr_code_left_layout = 0x36070384;

        public static final int rl_qr_code_title_layout = 0x36070385;

        public static final int rl_qr_layout = 0x36070386;

        public static final int rl_qr_root = 0x36070387;

        public static final int rl_quality_switch = 0x36070388;

        public static final int rl_queue = 0x36070389;

        public static final int rl_queue_finish = 0x3607038a;

        public static final int rl_receive_gift_pack = 0x3607038b;

        public static final int rl_reset_password_again_layout = 0x3607038c;

        public static final int rl_reset_password_layout = 0x3607038d;

        public static final int rl_retrieve_password_account_layout = 0x3607038e;

        public static final int rl_retrieve_password_by_email_parent_layout = 0x3607038f;

        public static final int rl_retrieve_password_by_number_con_layout = 0x36070390;

        public static final int rl_retrieve_password_by_number_parent_layout = 0x36070391;

        public static final int rl_retrieve_password_by_person_con_layout = 0x36070392;

        public static final int rl_retrieve_password_by_person_parent_layout = 0x36070393;

        public static final int rl_retrieve_password_by_question_parent_layout = 0x36070394;

        public static final int rl_retrieve_password_verify_code_layout = 0x36070395;

        public static final int rl_root = 0x36070396;

        public static final int rl_root_bind = 0x36070397;

        public static final int rl_root_layout = 0x36070398;

        public static final int rl_school_layout = 0x36070399;

        public static final int rl_secret_question = 0x3607039a;

        public static final int rl_seekbar = 0x3607039b;

        public static final int rl_server_info = 0x3607039c;

        public static final int rl_server_layout = 0x3607039d;

        public static final int rl_speed_box = 0x3607039e;

        public static final int rl_switch = 0x3607039f;

        public static final int rl_title = 0x360703a0;

        public static final int rl_toast_layout = 0x360703a1;

        public static final int rl_top_layout = 0x360703a2;

        public static final int rl_top_view = 0x360703a3;

        public static final int rl_user_info_left = 0x360703a4;

        public static final int rl_user_wallet_detail_left_layout = 0x360703a5;

        public static final int rl_userid = 0x360703a6;

        public static final int rl_userinfo = 0x360703a7;

        public static final int rl_verify_code_layout = 0x360703a8;

        public static final int rl_version = 0x360703a9;

        public static final int rl_vip = 0x360703aa;

        public static final int rl_vip_hint_type = 0x360703ab;

        public static final int rl_vip_left_layout = 0x360703ac;

        public static final int rl_wallet_left_layout = 0x360703ad;

        public static final int rl_wallet_right_top_layout = 0x360703ae;

        public static final int rl_wollet = 0x360703af;

        public static final int rl_work_ui = 0x360703b0;

        public static final int rl_y_pay_left_layout = 0x360703b1;

        public static final int roo_pay_info_view = 0x360703b2;

        public static final int roo_view = 0x360703b3;

        public static final int rootFocusView = 0x360703b4;

        public static final int rootView = 0x360703b5;

        public static final int root_View = 0x360703b6;

        public static final int root_container = 0x360703b7;

        public static final int root_focus_view = 0x360703b8;

        public static final int root_view = 0x360703b9;

        public static final int root_view_pager = 0x360703ba;

        public static final int rotatetion_view = 0x360703bb;

        public static final int sb_speed_progress = 0x360703bc;

        public static final int sc_container = 0x360703bd;

        public static final int sc_view = 0x360703be;

        public static final int score = 0x360703bf;

        public static final int score_center_item_layout = 0x360703c0;

        public static final int score_center_layout = 0x360703c1;

        public static final int score_content_layout = 0x360703c2;

        public static final int score_detail_center_item_layout = 0x360703c3;

        public static final int score_detail_center_layout = 0x360703c4;

        public static final int score_detail_item_layout = 0x360703c5;

        public static final int score_fun_layout = 0x360703c6;

        public static final int score_top_bar = 0x360703c7;

        public static final int scroll = 0x360703c8;

        public static final int scroll_personal = 0x360703c9;

        public static final int scroll_view = 0x360703ca;

        public static final int second_line = 0x360703cb;

        public static final int seekbar = 0x360703cc;

        public static final int seekbar_bg = 0x360703cd;

        public static final int select_checkbox = 0x360703ce;

        public static final int selectable_contact_item = 0x360703cf;

        public static final int send_btn = 0x360703d0;

        public static final int sender_name_tv = 0x360703d1;

        public static final int sender_tv = 0x360703d2;

        public static final int settingLL = 0x360703d3;

        public static final int settingPlayer = 0x360703d4;

        public static final int settingPlayerName = 0x360703d5;

        public static final int settingRFV = 0x360703d6;

        public static final int settingRTC = 0x360703d7;

        public static final int settingRTMP = 0x360703d8;

        public static final int settingTips = 0x360703d9;

        public static final int slide_show_view = 0x360703da;

        public static final int sound_msg_area = 0x360703db;

        public static final int sound_msg_icon_iv = 0x360703dc;

        public static final int sound_msg_layout = 0x360703dd;

        public static final int sound_msg_time_tv = 0x360703de;

        public static final int spinner_appid = 0x360703df;

        public static final int stb_back = 0x360703e0;

        public static final int streamView = 0x360703e1;

        public static final int submit = 0x360703e2;

        public static final int submit_box = 0x360703e3;

        public static final int sv_content = 0x360703e4;

        public static final int sv_left_menu = 0x360703e5;

        public static final int switch_account_root = 0x360703e6;

        public static final int switch_account_title = 0x360703e7;

        public static final int sync_cloud_topbar = 0x360703e8;

        public static final int sync_qr_root = 0x360703e9;

        public static final int tab1 = 0x360703ea;

        public static final int tab2 = 0x360703eb;

        public static final int tab_layout = 0x360703ec;

        public static final int task_progress = 0x360703ed;

        public static final int test_custom_message_tv = 0x360703ee;

        public static final int text = 0x360703ef;

        public static final int textView = 0x360703f0;

        public static final int text_frame = 0x360703f1;

        public static final int text_msg_area = 0x360703f2;

        public static final int text_quote_tv = 0x360703f3;

        public static final int third_line = 0x360703f4;

        public static final int tim_view = 0x360703f5;

        public static final int tip = 0x360703f6;

        public static final int tipNumber = 0x360703f7;

        public static final int tips = 0x360703f8;

        public static final int tipsDialog = 0x360703f9;

        public static final int titleBar = 0x360703fa;

        public static final int titleName = 0x360703fb;

        public static final int title_layout = 0x360703fc;

        public static final int tl_scan_bar_layout = 0x360703fd;

        public static final int tl_y_pay_bar_layout = 0x360703fe;

        public static final int toast_root = 0x360703ff;

        public static final int top_back = 0x36070400;

        public static final int top_gift_package_layout = 0x36070401;

        public static final int top_layout = 0x36070402;

        public static final int top_score_detail_layout = 0x36070403;

        public static final int top_score_layout = 0x36070404;

        public static final int totle_time = 0x36070405;

        public static final int tvCityName = 0x36070406;
    }
}
