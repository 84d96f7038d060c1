package com.game.sdk;

public final class R {
	private R() {}

	public static final class color {

		public static final int game_sdk_black2a = 0x7f020003;
		public static final int game_sdk_blues = 0x7f020004;
		public static final int game_sdk_gray7f = 0x7f020005;
		public static final int game_sdk_gray_d8 = 0x7f020006;
		public static final int game_sdk_grayc3 = 0x7f020007;
		public static final int game_sdk_graycc = 0x7f020008;
		public static final int game_sdk_orange = 0x7f02000a;

		public static final int game_sdk_text_blacks = 0x7f02000b;
		public static final int game_sdk_white = 0x7f02000c;
		public static final int game_sdk_zise = 0x7f02000d;
		public static final int gamesdk_float_bg = 0x7f02000e;
		public static final int game_sdk_login_bg_translucence_black = 0x7f020009;// 透黑

		private color() {}
	}

	public static final class style {
		public static final int AnimHead = 0x7f090000;
		public static final int AppBaseTheme = 0x7f090001;
		public static final int ImageScale = 0x7f090003;
		public static final int ImageloadingDialogStyle = 0x7f090004;
		public static final int game_sdk_AppTheme = 0x7f090005;
		public static final int game_sdk_FullscreenTheme = 0x7f090006;
		public static final int game_sdk_customDialog = 0x7f090007;
		public static final int game_sdk_dialog_bg_style = 0x7f090008;

		private style() {}
	}

	public static final class string {
		public static final int game_sdk_btn_bbs = 0x7f080001;
		public static final int game_sdk_btn_cunsmer = 0x7f080002;
		public static final int game_sdk_btn_cunsmer_name = 0x7f080003;
		public static final int game_sdk_btn_cunsmer_qq = 0x7f080004;
		public static final int game_sdk_btn_cunsmer_time = 0x7f080005;
		public static final int game_sdk_btn_cunsmer_url = 0x7f080006;
		public static final int game_sdk_btn_gift = 0x7f080007;

		public static final int game_sdk_btn_identify = 0x7f080008;
		public static final int game_sdk_btn_notice = 0x7f080009;
		public static final int game_sdk_btn_server = 0x7f08000a;
		public static final int game_sdk_btn_user = 0x7f08000b;
		public static final int game_sdk_btn_wallet = 0x7f08000c;

		public static final int game_sdk_parms_aqy_appid = 0x7f08000d;
		public static final int game_sdk_parms_baidu_id = 0x7f08000e;
		public static final int game_sdk_parms_baidu_key = 0x7f08000f;
		public static final int game_sdk_parms_gdt_id = 0x7f080010;
		public static final int game_sdk_parms_gdt_key = 0x7f080011;
		public static final int game_sdk_parms_ks_appid = 0x7f080012;
		public static final int game_sdk_parms_ks_key = 0x7f080013;
		public static final int game_sdk_parms_tt_appid = 0x7f080014;
		public static final int game_sdk_parms_tt_channel = 0x7f080015;
		public static final int game_sdk_parms_tt_channel_tag = 0x7f080016;
		public static final int game_sdk_parms_uc_appid = 0x7f080017;
		public static final int game_sdk_parms_uc_key = 0x7f080018;

		public static final int game_sdk_tv_real_one = 0x7f080019;
		public static final int game_sdk_tv_real_text = 0x7f08001a;
		public static final int game_sdk_tv_real_two = 0x7f08001b;
		public static final int app_name = 0x7f080000;

		private string() {}
	}

	public static final class layout {

		public static final int game_sdk_float_bottom = 0x7f06000b;
		public static final int game_sdk_float_gv_item = 0x7f06000c;
		public static final int game_sdk_float_hide_dialog = 0x7f06000d;
		public static final int game_sdk_float_layout = 0x7f06000e;

		public static final int game_sdk_include_float_bangding = 0x7f060013;
		public static final int game_sdk_include_float_customer = 0x7f060014;
		public static final int game_sdk_include_float_notice = 0x7f060015;
		public static final int game_sdk_include_float_pwdchang = 0x7f060016;
		public static final int game_sdk_include_login = 0x7f060018;
		public static final int game_sdk_include_login_forget = 0x7f060019;
		public static final int game_sdk_include_login_forget_commit = 0x7f06001a;
		public static final int game_sdk_include_mobile_login = 0x7f06001b;
		public static final int game_sdk_include_real = 0x7f06001c;
		public static final int game_sdk_include_user_register = 0x7f06001d;
		public static final int game_sdk_include_view_verify = 0x7f06001e;
		public static final int game_sdk_inlude_mobile_register = 0x7f06001f;

		public static final int game_sdk_activity_float_web = 0x7f060001;
		public static final int game_sdk_activity_huo_floatmue = 0x7f060002;
		public static final int game_sdk_activity_huo_login = 0x7f060003;
		public static final int game_sdk_activity_real_name = 0x7f060004;
		public static final int game_sdk_activity_web_pay = 0x7f060005;
		public static final int game_sdk_hint_install_wxpay = 0x7f06000f;
		public static final int game_sdk_dialog_loading = 0x7f060006;
		public static final int game_sdk_dialog_notice = 0x7f060007;
		public static final int game_sdk_dialog_verify_float = 0x7f06000a;
		public static final int game_sdk_dialog_open_float = 0x7f060008;
		public static final int game_sdk_dialog_showbigicon_float = 0x7f060009;
		public static final int game_sdk_include_float_account = 0x7f060012;
		public static final int game_sdk_include_float_realshow = 0x7f060017;
		public static final int game_sdk_include_floa_gzh = 0x7f060011;
		public static final int game_sdk_include_fast_login = 0x7f060010;
		public static final int game_sdk_view_select_account = 0x7f060024;
		public static final int gamesdk_item_select_account = 0x7f060025;
		public static final int game_sdk_pop_record_account = 0x7f060020;
		public static final int game_sdk_pop_record_account_icon = 0x7f060021;
		public static final int game_sdk_pop_record_account_icon_list_item = 0x7f060022;
		public static final int game_sdk_pop_record_account_list_item = 0x7f060023;

		private layout() {}
	}

	public static final class drawable {
		public static final int game_sdk_floating_view_bj_f = 0x7f04004a;
		public static final int game_sdk_floating_view_back_left = 0x7f040049;
		public static final int game_sdk_float_hide_acitve = 0x7f04001b;
		public static final int game_sdk_float_hide_anim = 0x7f04001c;
		public static final int game_sdk_float_hide_bg = 0x7f04001d;
		public static final int game_sdk_float_hide_normal = 0x7f04001e;
		public static final int game_sdk_float_hide_qx = 0x7f04001f;
		public static final int game_sdk_float_hide_yc = 0x7f040020;
		public static final int game_sdk_float_iv_action_sjhd = 0x7f040024;

		public static final int choose = 0x7f040001;
		public static final int floater_hide_tips_02 = 0x7f040002;
		public static final int floater_hide_tips_03 = 0x7f040003;
		public static final int butto_circle_shape = 0x7f040000;
		public static final int nochoose = 0x7f04009e;
		public static final int gamesdk_gouxuan = 0x7f04009a;
		public static final int gamesdk_gouxuan2 = 0x7f04009b;
		public static final int gamesdk_round_top_10_white = 0x7f04009d;
		public static final int gamesdk_round_10_gray = 0x7f04009c;
		public static final int game_sdk_bg_action = 0x7f040004;
		public static final int game_sdk_bg_customer = 0x7f040005;
		public static final int game_sdk_bg_dialo = 0x7f040006;
		public static final int game_sdk_bg_dialo_float = 0x7f040007;
		public static final int game_sdk_bg_grave = 0x7f040008;
		public static final int game_sdk_bg_ll = 0x7f040009;
		public static final int game_sdk_bg_real = 0x7f04000a;
		public static final int game_sdk_btn_green_bg = 0x7f04000b;
		public static final int game_sdk_btn_longin_game = 0x7f04000c;
		public static final int game_sdk_checkbox_gouxuan = 0x7f04000d;
		public static final int game_sdk_code_log = 0x7f04000e;
		public static final int game_sdk_fload = 0x7f04000f;
		public static final int game_sdk_float_account = 0x7f040010;
		public static final int game_sdk_float_arrow = 0x7f040011;
		public static final int game_sdk_float_bbs_bg = 0x7f040012;
		public static final int game_sdk_float_body_bg = 0x7f040013;
		public static final int game_sdk_float_bt_smrz_bg = 0x7f040014;
		public static final int game_sdk_float_change = 0x7f040015;
		public static final int game_sdk_float_close = 0x7f040016;
		public static final int game_sdk_float_customer = 0x7f040017;
		public static final int game_sdk_float_foot_bg = 0x7f040018;
		public static final int game_sdk_float_gift_bg = 0x7f040019;
		public static final int game_sdk_float_gzh_copy = 0x7f04001a;
		public static final int game_sdk_float_ic_action_cancel = 0x7f040021;
		public static final int game_sdk_float_ic_back = 0x7f040022;
		public static final int game_sdk_float_iv_action_cancel = 0x7f040023;
		public static final int game_sdk_float_iv_action_xgmm = 0x7f040025;
		public static final int game_sdk_float_iv_smrz_cancel = 0x7f040026;
		public static final int game_sdk_float_kf_bg = 0x7f040027;
		public static final int game_sdk_float_kf_bg2 = 0x7f040028;
		public static final int game_sdk_float_notice = 0x7f040029;
		public static final int game_sdk_float_ou_account = 0x7f04002a;
		public static final int game_sdk_float_ou_account_xiugaimima = 0x7f04002b;
		public static final int game_sdk_float_ou_gonggao = 0x7f04002c;
		public static final int game_sdk_float_ou_guanbianniu = 0x7f04002d;
		public static final int game_sdk_float_ou_kefu = 0x7f04002e;
		public static final int game_sdk_float_ou_qianbao = 0x7f04002f;
		public static final int game_sdk_float_ou_zhanghao = 0x7f040030;
		public static final int game_sdk_float_pwd_agline = 0x7f040031;
		public static final int game_sdk_float_secret = 0x7f040032;
		public static final int game_sdk_float_server_bg = 0x7f040033;
		public static final int game_sdk_float_sjbd_bg = 0x7f040034;
		public static final int game_sdk_float_sjbd_big = 0x7f040035;
		public static final int game_sdk_float_smrz_bg = 0x7f040036;
		public static final int game_sdk_float_smrz_card = 0x7f040037;
		public static final int game_sdk_float_smrz_edit_bg = 0x7f040038;
		public static final int game_sdk_float_smrz_qrbd = 0x7f040039;
		public static final int game_sdk_float_smrz_user1 = 0x7f04003a;
		public static final int game_sdk_float_tieckts = 0x7f04003b;
		public static final int game_sdk_float_title_smrz = 0x7f04003c;
		public static final int game_sdk_float_title_yzsjh = 0x7f04003d;
		public static final int game_sdk_float_title_zhxx = 0x7f04003e;
		public static final int game_sdk_float_tv_zhxx_bg = 0x7f04003f;
		public static final int game_sdk_float_user_bg = 0x7f040040;
		public static final int game_sdk_float_wallet = 0x7f040041;
		public static final int game_sdk_float_wallet_tickts = 0x7f040042;
		public static final int game_sdk_float_x = 0x7f040043;
		public static final int game_sdk_float_yzm_bj = 0x7f040044;
		public static final int game_sdk_float_zhxx_arrow = 0x7f040045;
		public static final int game_sdk_float_zhxx_user1 = 0x7f040046;
		public static final int game_sdk_float_zhxx_user2 = 0x7f040047;
		public static final int game_sdk_float_zhxx_user3 = 0x7f040048;
		public static final int game_sdk_ic_launcher = 0x7f04004b;
		public static final int game_sdk_ic_login_arrows_down = 0x7f04004c;
		public static final int game_sdk_ic_login_bg = 0x7f04004d;
		public static final int game_sdk_ic_login_canle_bg = 0x7f04004e;
		public static final int game_sdk_ic_login_editbg = 0x7f04004f;
		public static final int game_sdk_ic_login_in_bg = 0x7f040050;
		public static final int game_sdk_ic_login_lock = 0x7f040051;
		public static final int game_sdk_ic_login_logo_yhdl = 0x7f040052;
		public static final int game_sdk_ic_login_mobile = 0x7f040053;
		public static final int game_sdk_ic_login_mobile_tel = 0x7f040054;
		public static final int game_sdk_ic_login_wczc_bg = 0x7f040055;
		public static final int game_sdk_ic_logo = 0x7f040056;
		public static final int game_sdk_ic_moblil_regist_fhdl = 0x7f040057;
		public static final int game_sdk_ic_moblil_regist_sjzc = 0x7f040058;
		public static final int game_sdk_ic_moblil_regist_yhzc = 0x7f040059;
		public static final int game_sdk_ic_moblil_regist_yjzc = 0x7f04005a;
		public static final int game_sdk_ic_qq = 0x7f04005b;
		public static final int game_sdk_ic_qq_l2 = 0x7f04005c;
		public static final int game_sdk_ic_renzheng = 0x7f04005d;
		public static final int game_sdk_ic_weibo = 0x7f04005e;
		public static final int game_sdk_ic_weibo_l2 = 0x7f04005f;
		public static final int game_sdk_ic_weixin = 0x7f040060;
		public static final int game_sdk_ic_weixin_l2 = 0x7f040061;
		public static final int game_sdk_im_account_mobile = 0x7f040062;
		public static final int game_sdk_im_account_real = 0x7f040063;
		public static final int game_sdk_im_account_user = 0x7f040064;
		public static final int game_sdk_im_account_user1 = 0x7f040065;
		public static final int game_sdk_im_bd_mobile = 0x7f040066;
		public static final int game_sdk_im_bd_pwd = 0x7f040067;
		public static final int game_sdk_im_bd_smsd = 0x7f040068;
		public static final int game_sdk_im_bd_smsd_number = 0x7f040069;  
		public static final int game_sdk_im_changer_pwd = 0x7f04006a;
		public static final int game_sdk_im_changer_pwdaglin = 0x7f04006b;
		public static final int game_sdk_im_forget_pwd = 0x7f04006c;
		public static final int game_sdk_im_forget_sms = 0x7f04006d;
		public static final int game_sdk_im_forget_user = 0x7f04006e;
		public static final int game_sdk_im_real_cirl = 0x7f04006f;
		public static final int game_sdk_im_real_idcard = 0x7f040070;
		public static final int game_sdk_iv_float_bg = 0x7f040071;
		public static final int game_sdk_iv_qhzh = 0x7f040072;
		public static final int game_sdk_login_acount = 0x7f040073;
		public static final int game_sdk_login_arrows_right = 0x7f040074;
		public static final int game_sdk_phone_register = 0x7f040075;
		public static final int game_sdk_pull = 0x7f040076;
		public static final int game_sdk_pull_left = 0x7f040077;
		public static final int game_sdk_pull_right = 0x7f040078;
		public static final int game_sdk_pwd_log = 0x7f040079;
		public static final int game_sdk_redpackts_close = 0x7f04007a;
		public static final int game_sdk_sdk_bg_edit_regist = 0x7f04007b;
		public static final int game_sdk_sdk_bg_edit_two = 0x7f04007c;
		public static final int game_sdk_sdk_btn_code_bg = 0x7f04007d;
		public static final int game_sdk_sdk_btn_stroke = 0x7f04007e;
		public static final int game_sdk_sdk_edit_three_bg = 0x7f04007f;
		public static final int game_sdk_sdk_login_in = 0x7f040080;
		public static final int game_sdk_sdk_login_kszc = 0x7f040081;
		public static final int game_sdk_sdk_login_wjmm = 0x7f040082;
		public static final int game_sdk_sdk_regst_fhdl = 0x7f040083;
		public static final int game_sdk_sdk_regst_in = 0x7f040084;
		public static final int game_sdk_sdk_spalns_login = 0x7f040085;
		public static final int game_sdk_sdk_yanjin_sjbd = 0x7f040086;
		public static final int game_sdk_sdk_yanjing = 0x7f040087;
		public static final int game_sdk_shape_circle_rect_white = 0x7f040088;

		public static final int game_sdk_ttw_delete = 0x7f040089;
		public static final int game_sdk_ttw_loading = 0x7f04008a;
		public static final int game_sdk_ttw_quilogin_bg = 0x7f04008b;
		public static final int game_sdk_user_icon1 = 0x7f04008c;
		public static final int game_sdk_user_icon2 = 0x7f04008d;
		public static final int game_sdk_user_icon3 = 0x7f04008e;
		public static final int game_sdk_user_icon4 = 0x7f04008f;
		public static final int game_sdk_user_icon5 = 0x7f040090;
		public static final int game_sdk_user_icon6 = 0x7f040091;
		public static final int game_sdk_user_register_demo = 0x7f040094;
		public static final int game_sdk_user_regist_yhzc = 0x7f040092;
		public static final int game_sdk_user_regist_yjzc = 0x7f040093;
		public static final int game_sdk_user_touxian_two = 0x7f040095;
		public static final int game_sdk_xs_bj = 0x7f040096;
		public static final int game_sdk_xs_loading = 0x7f040097;
		public static final int game_sdk_xs_qhzh = 0x7f040098;
		public static final int game_sdk_xs_zzdl = 0x7f040099;

		private drawable() {}
	}

	public static final class id {
		public static final int dian_sdk_RealView = 0x7f05000a;

		public static final int huo_sdk_selectAccountView = 0x7f0500cd;
		public static final int dian_sdk_dialog_add = 0x7f05000b;

		public static final int dian_sdk_et_RealNum = 0x7f05000d;
		public static final int dian_sdk_float_iv_user_image = 0x7f05000e;
		public static final int dian_sdk_item_account = 0x7f05000f;

		public static final int dian_sdk_item_customer = 0x7f050011;
		public static final int dian_sdk_item_notice = 0x7f050012;
		public static final int dian_sdk_item_official = 0x7f050013;
		public static final int dian_sdk_item_secret = 0x7f050014;
		public static final int dian_sdk_item_ticktis = 0x7f050015;
		public static final int dian_sdk_iv_close = 0x7f050016;
		// 关闭浮标
		public static final int dian_sdk_iv_float_close = 0x7f050017;
		public static final int dian_sdk_iv_user_image = 0x7f050018;
		public static final int dian_sdk_tv_float_change = 0x7f050019;
		public static final int dian_sdk_tv_user_name_dialog = 0x7f05001a;

		public static final int huo_sdk_bd_img_show_pwd = 0x7f05002c;
		public static final int huo_sdk_btn_ReaCancel = 0x7f05002e;

		public static final int huo_sdk_btn_ReaSubmit = 0x7f05002f;
		public static final int huo_sdk_btn_cancel = 0x7f050030;
		public static final int huo_sdk_btn_confirm = 0x7f050031;
		public static final int huo_sdk_btn_install = 0x7f050032;
		public static final int huo_sdk_btn_loginSubmit = 0x7f050033;

		public static final int huo_sdk_btn_loginSubmitForgetPwd = 0x7f050034;
		public static final int huo_sdk_btn_loginSubmit_forget = 0x7f050035;
		public static final int huo_sdk_btn_mLoginSubmit = 0x7f050036;
		public static final int huo_sdk_btn_mRegisterSendCode = 0x7f050037;
		public static final int huo_sdk_btn_mRegisterSubmit = 0x7f050038;
		public static final int huo_sdk_btn_mSendCode = 0x7f050039;
		public static final int huo_sdk_btn_realcommit = 0x7f05003a;
		public static final int huo_sdk_btn_submit = 0x7f05003b;
		public static final int huo_sdk_btn_uRegisterSubmit = 0x7f05003c;
		public static final int huo_sdk_cancel_tv = 0x7f05003e;
		public static final int huo_sdk_click_tv_change_Pwd = 0x7f050041;
		public static final int huo_sdk_click_verify_confirm_tv = 0x7f050043;
		public static final int huo_sdk_confirm_tv = 0x7f050044;
		public static final int huo_sdk_content_dialog_text = 0x7f050045;

		public static final int huo_sdk_et_forget_UserPwd = 0x7f05004a;
		public static final int huo_sdk_et_forget_UserPwd_two = 0x7f05004b;
		public static final int huo_sdk_et_forget_mCode = 0x7f05004c;
		public static final int huo_sdk_et_forget_mPhoneNumber = 0x7f05004d;
		public static final int huo_sdk_et_loginAccount = 0x7f05004e;
		public static final int huo_sdk_et_loginAccount_forget = 0x7f05004f;
		public static final int huo_sdk_et_loginPwd = 0x7f050050;
		public static final int huo_sdk_et_mInvitationCode = 0x7f050051;
		public static final int huo_sdk_et_mLoginAccount = 0x7f050052;
		public static final int huo_sdk_et_mLoginSmsCode = 0x7f050053;
		public static final int huo_sdk_et_mRegisterAccount = 0x7f050054;
		public static final int huo_sdk_et_mRegisterCode = 0x7f050055;
		public static final int huo_sdk_et_mRegisterPwd = 0x7f050056;
		public static final int huo_sdk_et_newPwd = 0x7f050057;

		public static final int huo_sdk_et_newPwd_two = 0x7f050058;
		public static final int huo_sdk_et_verify_mCode = 0x7f05005f;

		public static final int huo_sdk_floatview_huoaccountview = 0x7f050069;
		public static final int huo_sdk_floatview_huobingphoneview = 0x7f05006a;
		public static final int huo_sdk_floatview_huocustomerview = 0x7f05006b;

		public static final int huo_sdk_floatview_huonoticeview = 0x7f05006d;
		public static final int huo_sdk_floatview_huopwdchangview = 0x7f05006e;
		public static final int huo_sdk_floatview_huoverifyview = 0x7f05006f;
		public static final int huo_sdk_forget_img_show_pwd = 0x7f050070;
		public static final int huo_sdk_forget_img_show_pwd_two = 0x7f050071;

		public static final int huo_sdk_im_account = 0x7f050076;
		public static final int huo_sdk_im_click_mob = 0x7f050077;
		public static final int huo_sdk_im_click_rz = 0x7f050078;
		public static final int huo_sdk_im_click_yh = 0x7f050079;
		public static final int huo_sdk_im_mob = 0x7f05007a;
		public static final int huo_sdk_im_one = 0x7f05007b;
		public static final int huo_sdk_im_rz = 0x7f05007c;
		public static final int huo_sdk_im_two = 0x7f05007d;
		public static final int huo_sdk_img_new_show_pwd = 0x7f05007e;
		public static final int huo_sdk_img_old_show_pwd = 0x7f05007f;
		public static final int huo_sdk_img_pwd_log = 0x7f050080;
		public static final int huo_sdk_img_show_new_pwdtwo = 0x7f050081;

		public static final int huo_sdk_fastLoginView = 0x7f050060;

		public static final int huo_sdk_item_lay = 0x7f050083;

		public static final int huo_sdk_iv_circle = 0x7f050087;
		public static final int huo_sdk_iv_code = 0x7f050088;
		public static final int huo_sdk_iv_delete = 0x7f050089;
		public static final int huo_sdk_tv_verify_account = 0x7f0500f3;
		public static final int huo_sdk_tv_verify_account2 = 0x7f0500f4;
		public static final int huo_sdk_tv_bd_account2 = 0x7f0500d4;
		public static final int textView = 0x7f050115;
		public static final int huo_sdk_tv_forget_account = 0x7f0500e3;
		public static final int huo_sdk_tv_forget_account2 = 0x7f0500e4;
		public static final int huo_sdk_verify_title_text = 0x7f0500f7;
		public static final int huo_sdk_ll_loginInput_forget = 0x7f05009d;
		public static final int huo_sdk_ll_loginLogo_forget = 0x7f05009f;
		public static final int huo_sdk_rl_login_forget_pwd = 0x7f0500c4;
		public static final int huo_sdk_iv_logo_forget = 0x7f050091;
		public static final int huo_sdk_rl_loginAccount_forget = 0x7f0500c2;
		public static final int huo_sdk_rl_forget_mCode = 0x7f0500bf;
		public static final int huo_sdk_btn_verify_mSendCode = 0x7f05003d;

		public static final int huo_sdk_rl_top = 0x7f0500ca;
		public static final int imageView = 0x7f0500fa;
		public static final int huo_sdk_iv_loginUserSelect = 0x7f05008f;
		public static final int huo_sdk_title_text = 0x7f0500cf;

		public static final int huo_sdk_lv_account_list = 0x7f0500ac;
		public static final int huo_sdk_float_item_id = 0x7f050063;
		public static final int huo_sdk_content_text = 0x7f050046;
		public static final int huo_sdk_time_text = 0x7f0500ce;
		public static final int huo_sdk_rl_login_forget = 0x7f0500c3;
		public static final int huo_sdk_rl_mRegister = 0x7f0500c7;
		public static final int huo_sdk_menu_item = 0x7f0500af;
		public static final int huo_sdk_lv_pw = 0x7f0500ad;

		public static final int huo_sdk_rl_float_notice = 0x7f0500bd;
		public static final int huo_sdk_layout_dialog = 0x7f05009a;
		public static final int huo_sdk_iv_usericon = 0x7f050098;

		public static final int huo_sdk_iv_hide_anim = 0x7f05008d;
		public static final int huo_sdk_iv_hide = 0x7f05008c;
		public static final int huo_sdk_iv_bd_code = 0x7f050084;

		public static final int cb_select_account = 0x7f050005;
		public static final int huo_sdk_tv_float_kf = 0x7f0500e0;
		public static final int huo_sdk_rl_float_changepwd = 0x7f0500bc;
		public static final int huo_sdk_bd_title_text = 0x7f05002d;
		public static final int huo_sdk_bd_img_close = 0x7f05002b;
		public static final int huo_sdk_et_bd_mPhoneNumber = 0x7f050049;
		public static final int huo_sdk_rl_bd_mCode = 0x7f0500b9;
		public static final int huo_sdk_et_bd_mCode = 0x7f050048;
		public static final int huo_sdk_et_bd_UserPwd = 0x7f050047;
		public static final int huo_sdk_click_bd_confirm_tv = 0x7f05003f;
		public static final int huo_sdk_account_title_text = 0x7f05002a;
		public static final int huo_sdk_account_close = 0x7f050027;
		public static final int huo_sdk_tv_fastChangeCount = 0x7f0500da;
		public static final int huo_sdk_tv_account2 = 0x7f0500d1;
		public static final int huo_sdk_tv_bd_account = 0x7f0500d3;
		public static final int huo_sdk_hide_area = 0x7f050073;
		public static final int huo_sdk_kf_img_close = 0x7f050099;
		public static final int huo_sdk_account_forget_close = 0x7f050029;

		public static final int huo_sdk_rl_float_view_verify = 0x7f0500be;

		public static final int huo_sdk_tv_fastUserName = 0x7f0500db;
		public static final int huo_sdk_real_img_close = 0x7f0500b3;
		public static final int huo_sdk_rl_mRegisterCode = 0x7f0500c9;
		public static final int huo_sdk_tv_mob2 = 0x7f0500eb;
		public static final int huo_sdk_tv_float_xgmm = 0x7f0500e2;

		public static final int huo_sdk_tv_float_gonggao = 0x7f0500de;

		public static final int huo_sdk_ll_loginRegister = 0x7f0500a0;

		public static final int huo_sdk_rl_loginAccount = 0x7f0500c1;
		public static final int huo_sdk_tv_charge_title = 0x7f0500d6;

		public static final int huo_sdk_userNameRegisterView = 0x7f0500f6;

		public static final int huo_sdk_ll_pw_usericon = 0x7f0500a8;

		public static final int huo_sdk_account_commit_close = 0x7f050028;

		public static final int huo_sdk_et_real_name = 0x7f05005b;
		public static final int huo_sdk_ll_pw = 0x7f0500a7;
		public static final int huo_sdk_registerView = 0x7f0500b4;

		public static final int huo_sdk_tv_mob = 0x7f0500ea;
		public static final int huo_sdk_rl_mRegisterAccount = 0x7f0500c8;
		public static final int huo_sdk_tv_line4 = 0x7f0500e9;
		public static final int huo_sdk_tv_msg = 0x7f0500ec;

		public static final int huo_sdk_ll_mRegisterGotoLogin = 0x7f0500a3;
		public static final int huo_sdk_iv_mRegisterLogo = 0x7f050093;
		public static final int huo_sdk_ll_mRegisterUserNameRegister = 0x7f0500a6;
		public static final int huo_sdk_rl_uRegisterBackLogin = 0x7f0500cc;

		public static final int huo_sdk_tv_rz = 0x7f0500ed;
		public static final int huo_sdk_et_uInvitationCode = 0x7f05005c;
		public static final int huo_sdk_rl_float_account = 0x7f0500bb;
		public static final int huo_sdk_tv_customer_click = 0x7f0500d8;

		public static final int huo_sdk_floatview_huogzhview = 0x7f05006c;

		public static final int huo_sdk_tv_float_gzh = 0x7f0500df;

		public static final int huo_sdk_tv_gzh_copy = 0x7f0500e5;
		public static final int huo_sdk_ll_mRegisterInput = 0x7f0500a4;
		public static final int photo = 0x7f050107;
		public static final int check = 0x7f050006;
		public static final int huo_sdk_iv_bigicon = 0x7f050085;
		public static final int huo_sdk_tv_text = 0x7f0500ef;
		public static final int huo_sdk_click_tv_notice = 0x7f050042;
		public static final int huo_sdk_tv_title = 0x7f0500f0;
		public static final int huo_sdk_tv_float_qianbao = 0x7f0500e1;

		public static final int huo_sdk_rl_2 = 0x7f0500b5;
		public static final int huo_sdk_tv_float_account = 0x7f0500dd;

		public static final int huo_sdk_tv_fastUserNamehyhl = 0x7f0500dc;
		public static final int huo_sdk_tv_account = 0x7f0500d0;
		public static final int huo_sdk_ll_loginLogo = 0x7f05009e;
		public static final int huo_sdk_ll_fast_login = 0x7f05009b;
		public static final int huo_sdk_img_show_pwd = 0x7f050082;
		public static final int huo_sdk_iv_cancel = 0x7f050086;
		public static final int huo_sdk_tv_close = 0x7f0500d7;

		public static final int huo_sdk_ll_loginInput = 0x7f05009c;

		public static final int huo_sdk_ll_mRegisterLogo = 0x7f0500a5;

		public static final int huo_sdk_tv_username = 0x7f0500f2;

		public static final int huo_sdk_iv_pwd = 0x7f050095;

		public static final int dian_sdk_dialog_muen = 0x7f05000c;
		public static final int huo_sdk_iv_mobile = 0x7f050094;

		public static final int dian_sdk_item_change = 0x7f050010;
		public static final int huo_rl_mRegisterPwd = 0x7f050024;
		public static final int huo_sdk_accountImage = 0x7f050025;
		public static final int huo_sdk_accountImage_forget = 0x7f050026;
		public static final int huo_sdk_click_forget_confirm_tv = 0x7f050040;
		public static final int huo_sdk_et_oldPwd = 0x7f050059;
		public static final int huo_sdk_et_real_idcard = 0x7f05005a;
		public static final int huo_sdk_et_uRegisterAccount = 0x7f05005d;
		public static final int huo_sdk_et_uRegisterPwd = 0x7f05005e;
		public static final int huo_sdk_float_item_bbs_lay = 0x7f050061;
		public static final int huo_sdk_float_item_gift_lay = 0x7f050062;
		public static final int huo_sdk_float_item_identify_lay = 0x7f050064;
		public static final int huo_sdk_float_item_server_lay = 0x7f050065;
		public static final int huo_sdk_float_item_user_lay = 0x7f050066;
		public static final int huo_sdk_float_item_wallet = 0x7f050067;
		public static final int huo_sdk_floatview_dianreal = 0x7f050068;
		public static final int huo_sdk_gzh_img_close = 0x7f050072;
		public static final int huo_sdk_huoPwdForgetChangeView = 0x7f050074;
		public static final int huo_sdk_huoPwdForgetView = 0x7f050075;
		public static final int huo_sdk_iv_fastLoading = 0x7f05008a;
		public static final int huo_sdk_iv_float = 0x7f05008b;
		public static final int huo_sdk_iv_invitationCode = 0x7f05008e;
		public static final int huo_sdk_iv_logo = 0x7f050090;
		public static final int huo_sdk_iv_logo_yhdl = 0x7f050092;
		public static final int huo_sdk_iv_return = 0x7f050096;
		public static final int huo_sdk_iv_uRegisterInput = 0x7f050097;
		public static final int huo_sdk_ll_mLoginGotoLogin = 0x7f0500a1;
		public static final int huo_sdk_ll_mRegisterFastRegister = 0x7f0500a2;
		public static final int huo_sdk_ll_uRegisterAccount = 0x7f0500a9;
		public static final int huo_sdk_ll_uRegisterLogo = 0x7f0500aa;
		public static final int huo_sdk_loginView = 0x7f0500ab;
		public static final int huo_sdk_lv_usericon = 0x7f0500ae;
		public static final int huo_sdk_passwordImage = 0x7f0500b0;
		public static final int huo_sdk_pay_webview = 0x7f0500b1;
		public static final int huo_sdk_pwd_img_close = 0x7f0500b2;
		public static final int huo_sdk_rl_bd_float_gzh = 0x7f0500b6;
		public static final int huo_sdk_rl_bd_float_kf = 0x7f0500b7;
		public static final int huo_sdk_rl_bd_float_notice = 0x7f0500b8;
		public static final int huo_sdk_rl_customer = 0x7f0500ba;
		public static final int huo_sdk_rl_login = 0x7f0500c0;
		public static final int huo_sdk_rl_mInvitationCode = 0x7f0500c5;
		public static final int huo_sdk_rl_mRealShow = 0x7f0500c6;
		public static final int huo_sdk_rl_uInvitationCode = 0x7f0500cb;
		public static final int huo_sdk_tv_back = 0x7f0500d2;
		public static final int huo_sdk_tv_chang_account2 = 0x7f0500d5;
		public static final int huo_sdk_tv_customer_qq = 0x7f0500d9;
		public static final int huo_sdk_tv_line1 = 0x7f0500e6;
		public static final int huo_sdk_tv_line2 = 0x7f0500e7;
		public static final int huo_sdk_tv_line3 = 0x7f0500e8;
		public static final int huo_sdk_tv_rz2 = 0x7f0500ee;
		public static final int huo_sdk_tv_uRegisterTitle = 0x7f0500f1;
		public static final int huo_sdk_union_tv_line1 = 0x7f0500f5;
		public static final int huo_sdk_wv_content = 0x7f0500f8;
		public static final int imageView2 = 0x7f0500fb;
		public static final int tv_account_num_hint = 0x7f050116;
		public static final int tv_login_account = 0x7f050119;

		private id() {}
	}

	public static final class anim {
		public static final int head_in = 0x7f010000;
		public static final int head_out = 0x7f010001;

		private anim() {}
	}

	public static final class dimen {
		public static final int game_sdk_activity_horizontal_margin = 0x7f030000;
		public static final int game_sdk_float_btn_height = 0x7f030001;

		public static final int game_sdk_float_btn_up_padding = 0x7f030002;
		public static final int game_sdk_float_list_line_height = 0x7f030003;
		public static final int game_sdk_float_marin_padding = 0x7f030004;
		public static final int game_sdk_float_max_font = 0x7f030005;
		public static final int game_sdk_float_min_font = 0x7f030006;
		public static final int game_sdk_float_normal_font = 0x7f030007;
		public static final int game_sdk_float_normal_two_font = 0x7f030008;
		public static final int game_sdk_float_version_padding_top_bottom = 0x7f030009;
		public static final int game_sdk_float_view_height = 0x7f03000a;
		public static final int game_sdk_text_edit_font = 0x7f03000b;
		public static final int game_sdk_text_edittwo_font = 0x7f03000c;

		public static final int game_sdk_text_list_control_font = 0x7f03000d;
		public static final int game_sdk_text_list_font = 0x7f03000e;

		private dimen() {}
	}

}
