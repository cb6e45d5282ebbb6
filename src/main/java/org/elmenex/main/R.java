package org.elmenex.main;

public final class R {
    public static final class anim {
        /**  动画演示 
         */
        public static final int loading_animation=0x7f040000;
    }
    public static final class attr {
        public static final int border=0x7f010000;
        public static final int border_color=0x7f010002;
        public static final int border_width=0x7f010001;
        /**  this will add a shadow to the image 
         */
        public static final int shadow=0x7f010003;
        /**  Default CircularImageView style parented from your theme. 
         */
        public static final int circularImageViewStyle=0x7f010004;
        public static final int textColor=0x7f010005;
        public static final int textSize=0x7f010006;
        public static final int selectedColor=0x7f010007;
        public static final int selectedHeight=0x7f010008;
        public static final int unSelectedHeight=0x7f010009;
        public static final int unselectedColor=0x7f01000a;
        public static final int paddingLeft=0x7f01000b;
        public static final int paddingRight=0x7f01000c;
        public static final int paddingTop=0x7f01000d;
        public static final int paddingBottom=0x7f01000e;
    }
    public static final class color {
        /**  视频界面背景色 
         */
        public static final int azure=0x7f060005;
        /**  背景/灰线 
 主题色/黑色 
         */
        public static final int base_bg=0x7f060000;
        /**  item单选项选中背景色/白色 
         */
        public static final int content_bg=0x7f060001;
        /**  透明 
         */
        public static final int transparent=0x7f060002;
        public static final int transparent_half=0x7f060003;
        /**  黄色 
         */
        public static final int yellow=0x7f060004;
        /**  灰色、红色线颜色/文字颜色 
         */
        public static final int line_gray=0x7f060006;
        public static final int line_catalog=0x7f060007;
        /**  选中的目录文字颜色 
         */
        public static final int line_red=0x7f060008;
        /**  灰色1/课程提示语 
 灰色2/取消字体 
         */
        public static final int gray1=0x7f060009;
        public static final int gray2=0x7f06000a;
        /**  课程界面底部课程文字颜色 
         */
        public static final int menu_bottom_normal=0x7f06000b;
        /**  菜单栏选中文字颜色 
         */
        public static final int menu_bottom_active=0x7f06000c;
        /**  菜单栏背景 
         */
        public static final int menu_bottom_background=0x7f06000d;
        /**  ViewPagerIndicator[title] 
         */
        public static final int default_tab_indicator_unselected_color=0x7f06000e;
        public static final int default_tab_indicator_selected_color=0x7f06000f;
    }
    public static final class dimen {
        /**  默认view的字体大小 
         */
        public static final int min_fontsize=0x7f070000;
        /**  ViewPagerIndicator[title] 
         */
        public static final int default_tab_indicator_paddingleft=0x7f070001;
        public static final int default_tab_indicator_paddingright=0x7f070002;
        public static final int default_tab_indicator_paddingtop=0x7f070003;
        public static final int default_tab_indicator_paddingbottom=0x7f070004;
        public static final int default_tab_indicator_textsize=0x7f070005;
        public static final int default_tab_indicator_selected_height=0x7f070006;
        public static final int default_tab_indicator_bitmap_selected_height=0x7f070007;
        public static final int default_tab_indicator_unselected_height=0x7f070008;
    }
    public static final class drawable {
        public static final int ab_background_textured_myactionbar=0x7f020000;
        public static final int ab_bottom_solid_myactionbar=0x7f020001;
        public static final int ab_solid_myactionbar=0x7f020002;
        public static final int ab_stacked_solid_myactionbar=0x7f020003;
        public static final int ab_texture_tile_myactionbar=0x7f020004;
        public static final int ab_transparent_myactionbar=0x7f020005;
        public static final int arrow_indicator=0x7f020006;
        public static final int auth_follow_cb_chd=0x7f020007;
        public static final int auth_follow_cb_unc=0x7f020008;
        public static final int auth_title_back=0x7f020009;
        public static final int bm_elective_active=0x7f02000a;
        public static final int bm_elective_normal=0x7f02000b;
        public static final int bm_my_active=0x7f02000c;
        public static final int bm_my_normal=0x7f02000d;
        public static final int bm_settings_active=0x7f02000e;
        public static final int bm_settings_normal=0x7f02000f;
        public static final int box=0x7f020010;
        public static final int btn_back_nor=0x7f020011;
        public static final int btn_cab_done_default_myactionbar=0x7f020012;
        public static final int btn_cab_done_focused_myactionbar=0x7f020013;
        public static final int btn_cab_done_myactionbar=0x7f020014;
        public static final int btn_cab_done_pressed_myactionbar=0x7f020015;
        public static final int btn_cancel_back=0x7f020016;
        /**  theme color blue 
         */
        public static final int bule_color_selector=0x7f020017;
        public static final int cab_background_bottom_myactionbar=0x7f020018;
        public static final int cab_background_top_myactionbar=0x7f020019;
        public static final int catalog_checked=0x7f02001a;
        public static final int catalog_download_wait=0x7f02001b;
        public static final int catalog_downloaded=0x7f02001c;
        public static final int catalog_downloading=0x7f02001d;
        public static final int catalog_lock=0x7f02001e;
        public static final int catalog_unchecked=0x7f02001f;
        public static final int checkbox_catalog_selector=0x7f020020;
        public static final int checkbox_off=0x7f020021;
        public static final int checkbox_on=0x7f020022;
        public static final int checkbox_selector=0x7f020023;
        public static final int checkbox_selector2=0x7f020024;
        public static final int default_course=0x7f020025;
        public static final int dialog_bg_white=0x7f020026;
        public static final int discuss_active=0x7f020027;
        public static final int discuss_normal=0x7f020028;
        public static final int edittext_back=0x7f020029;
        public static final int gray_point=0x7f02002a;
        public static final int guide01=0x7f02002b;
        public static final int guide02=0x7f02002c;
        public static final int guide03=0x7f02002d;
        public static final int guide_dot_focused=0x7f02002e;
        public static final int guide_dot_normal=0x7f02002f;
        public static final int ic_launcher=0x7f020030;
        public static final int icon_app=0x7f020031;
        public static final int icon_arrow=0x7f020032;
        public static final int icon_bar=0x7f020033;
        public static final int icon_box_gray=0x7f020034;
        public static final int icon_box_red=0x7f020035;
        public static final int icon_box_start=0x7f020036;
        public static final int icon_btn_1=0x7f020037;
        public static final int icon_btn_2=0x7f020038;
        public static final int icon_camera=0x7f020039;
        public static final int icon_chat=0x7f02003a;
        public static final int icon_check_active=0x7f02003b;
        public static final int icon_check_normal=0x7f02003c;
        public static final int icon_classmate=0x7f02003d;
        public static final int icon_course=0x7f02003e;
        public static final int icon_dot_focused=0x7f02003f;
        public static final int icon_dot_normal=0x7f020040;
        public static final int icon_download=0x7f020041;
        public static final int icon_download_small=0x7f020042;
        public static final int icon_download_smaller=0x7f020043;
        public static final int icon_downloading=0x7f020044;
        public static final int icon_green_circle=0x7f020045;
        public static final int icon_heart=0x7f020046;
        public static final int icon_heart_red=0x7f020047;
        public static final int icon_hollow_circle=0x7f020048;
        public static final int icon_line_circle1=0x7f020049;
        public static final int icon_loading=0x7f02004a;
        public static final int icon_lock=0x7f02004b;
        public static final int icon_mail=0x7f02004c;
        public static final int icon_org_logo=0x7f02004d;
        public static final int icon_pause=0x7f02004e;
        public static final int icon_pause_smaller=0x7f02004f;
        public static final int icon_play=0x7f020050;
        public static final int icon_pre=0x7f020051;
        public static final int icon_qq=0x7f020052;
        public static final int icon_remind=0x7f020053;
        public static final int icon_right=0x7f020054;
        public static final int icon_round_green=0x7f020055;
        public static final int icon_round_red=0x7f020056;
        public static final int icon_round_white=0x7f020057;
        public static final int icon_search=0x7f020058;
        public static final int icon_share=0x7f020059;
        public static final int icon_sina=0x7f02005a;
        public static final int icon_solid_circle=0x7f02005b;
        public static final int icon_time=0x7f02005c;
        public static final int icon_time_bg=0x7f02005d;
        public static final int icon_time_bg2=0x7f02005e;
        public static final int icon_time_bg3=0x7f02005f;
        public static final int icon_user=0x7f020060;
        public static final int icon_user1=0x7f020061;
        public static final int icon_waiting=0x7f020062;
        public static final int img_cancel=0x7f020063;
        public static final int list_focused_myactionbar=0x7f020064;
        public static final int list_item_bg=0x7f020065;
        public static final int list_item_bg_pressed=0x7f020066;
        public static final int list_item_selector=0x7f020067;
        public static final int list_pressed_myactionbar=0x7f020068;
        public static final int login_bg=0x7f020069;
        public static final int logo_douban=0x7f02006a;
        public static final int logo_dropbox=0x7f02006b;
        public static final int logo_email=0x7f02006c;
        public static final int logo_evernote=0x7f02006d;
        public static final int logo_facebook=0x7f02006e;
        public static final int logo_flickr=0x7f02006f;
        public static final int logo_foursquare=0x7f020070;
        public static final int logo_googleplus=0x7f020071;
        public static final int logo_instagram=0x7f020072;
        public static final int logo_kaixin=0x7f020073;
        public static final int logo_line=0x7f020074;
        public static final int logo_linkedin=0x7f020075;
        public static final int logo_mingdao=0x7f020076;
        public static final int logo_neteasemicroblog=0x7f020077;
        public static final int logo_pinterest=0x7f020078;
        public static final int logo_qq=0x7f020079;
        public static final int logo_qzone=0x7f02007a;
        public static final int logo_renren=0x7f02007b;
        public static final int logo_shortmessage=0x7f02007c;
        public static final int logo_sinaweibo=0x7f02007d;
        public static final int logo_sohumicroblog=0x7f02007e;
        public static final int logo_sohusuishenkan=0x7f02007f;
        public static final int logo_tencentweibo=0x7f020080;
        public static final int logo_tumblr=0x7f020081;
        public static final int logo_twitter=0x7f020082;
        public static final int logo_vkontakte=0x7f020083;
        public static final int logo_wechat=0x7f020084;
        public static final int logo_wechatfavorite=0x7f020085;
        public static final int logo_wechatmoments=0x7f020086;
        public static final int logo_yixin=0x7f020087;
        public static final int logo_yixinmoments=0x7f020088;
        public static final int logo_youdao=0x7f020089;
        public static final int menu_dropdown_panel_myactionbar=0x7f02008a;
        public static final int pin=0x7f02008b;
        public static final int player_contorl_bg=0x7f02008c;
        public static final int player_seekbar_style=0x7f02008d;
        public static final int player_seekbar_thumb_icon=0x7f02008e;
        public static final int progress_bg_myactionbar=0x7f02008f;
        public static final int progress_download_style=0x7f020090;
        public static final int progress_horizontal_myactionbar=0x7f020091;
        public static final int progress_primary_myactionbar=0x7f020092;
        public static final int progress_secondary_myactionbar=0x7f020093;
        public static final int selectable_background_myactionbar=0x7f020094;
        /**  TabWidget 文字颜色切换 
         */
        public static final int selector_tabtextcolor=0x7f020095;
        public static final int share_vp_back=0x7f020096;
        public static final int spinner_ab_default_myactionbar=0x7f020097;
        public static final int spinner_ab_disabled_myactionbar=0x7f020098;
        public static final int spinner_ab_focused_myactionbar=0x7f020099;
        public static final int spinner_ab_pressed_myactionbar=0x7f02009a;
        public static final int spinner_background_ab_myactionbar=0x7f02009b;
        /**  shareSDK 
         */
        public static final int ssdk_auth_title_back=0x7f02009c;
        public static final int ssdk_back_arr=0x7f02009d;
        public static final int ssdk_logo=0x7f02009e;
        public static final int ssdk_oks_ptr_ptr=0x7f02009f;
        public static final int ssdk_oks_shake_to_share_back=0x7f0200a0;
        public static final int ssdk_oks_yaoyiyao=0x7f0200a1;
        public static final int ssdk_title_div=0x7f0200a2;
        /**  viewpagerindicator 
         */
        public static final int tab_bg1=0x7f0200a3;
        public static final int tab_indicator_ab_myactionbar=0x7f0200a4;
        public static final int tab_selected_focused_myactionbar=0x7f0200a5;
        public static final int tab_selected_myactionbar=0x7f0200a6;
        public static final int tab_selected_pressed_myactionbar=0x7f0200a7;
        public static final int tab_unselected_focused_myactionbar=0x7f0200a8;
        public static final int tab_unselected_myactionbar=0x7f0200a9;
        public static final int tab_unselected_pressed_myactionbar=0x7f0200aa;
        public static final int title_back=0x7f0200ab;
        public static final int title_shadow=0x7f0200ac;
        public static final int user_default=0x7f0200ad;
        /**  bottom bg 
         */
        public static final int v_bottom_bg=0x7f0200ae;
        public static final int v_top_bg=0x7f0200af;
        public static final int welcome=0x7f0200b0;
        public static final int white_point=0x7f0200b1;
        /**  xlistview 
         */
        public static final int xlistview_arrow=0x7f0200b2;
    }
    public static final class id {
        public static final int back_btn=0x7f090094;
        public static final int catalog_check_box=0x7f090085;
        public static final int catalog_child_state=0x7f09004f;
        public static final int catalog_child_study_state_img=0x7f09004e;
        public static final int catalog_child_title=0x7f090050;
        public static final int catalog_child_total_time_tv=0x7f090051;
        public static final int catalog_down_child_title=0x7f09005c;
        public static final int catalog_down_control_img=0x7f09005b;
        public static final int catalog_down_parent_title=0x7f09005f;
        public static final int catalog_down_progress_size_tv=0x7f09005d;
        public static final int catalog_down_progressbar=0x7f09005e;
        public static final int catalog_exp_lv=0x7f090070;
        public static final int catalog_parent_num_tv=0x7f090052;
        public static final int catalog_parent_title=0x7f090053;
        public static final int catalog_state_img=0x7f090084;
        public static final int category_name=0x7f090054;
        public static final int content=0x7f09000f;
        public static final int course_bottom_ly=0x7f090004;
        public static final int course_downloaded_lv=0x7f090078;
        public static final int course_downloading_lv=0x7f090079;
        public static final int course_menu_view=0x7f090009;
        public static final int course_price_tv=0x7f090008;
        public static final int dialog_icon_iv=0x7f09008d;
        public static final int dialog_msg_tv=0x7f09008e;
        public static final int dialog_ver_line3=0x7f090092;
        public static final int dialog_ver_title=0x7f09008f;
        public static final int dialog_ver_tv1=0x7f090090;
        public static final int dialog_ver_tv2=0x7f090091;
        public static final int dialog_ver_tv3=0x7f090093;
        public static final int download_catalog_exp_lv=0x7f09000c;
        public static final int elective_course_btn=0x7f090006;
        public static final int elective_image=0x7f090011;
        public static final int elective_layout=0x7f090010;
        public static final int elective_line_view=0x7f090007;
        public static final int elective_ly=0x7f090005;
        public static final int elective_over_lv=0x7f09007a;
        public static final int elective_text=0x7f090012;
        public static final int elective_underway_lv=0x7f09007b;
        public static final int elective_will_lv=0x7f09007c;
        public static final int empty=0x7f090071;
        public static final int guide_start_home_btn=0x7f090068;
        public static final int head_img_iv=0x7f09003c;
        public static final int indicator=0x7f090039;
        public static final int indicator_course=0x7f090002;
        public static final int indicator_download=0x7f09000a;
        public static final int indicator_my_course=0x7f090021;
        public static final int it_course_price_tv=0x7f090058;
        public static final int item_course_learning_cover=0x7f090069;
        public static final int item_course_learning_description=0x7f09006c;
        public static final int item_course_learning_progressbar=0x7f09006a;
        public static final int item_course_learning_title=0x7f09006b;
        public static final int item_course_will_cover=0x7f090055;
        public static final int item_course_will_org=0x7f090057;
        public static final int item_course_will_people_num=0x7f090059;
        public static final int item_course_will_start_time=0x7f09005a;
        public static final int item_course_will_title=0x7f090056;
        public static final int item_down_course_cover=0x7f090060;
        public static final int item_down_course_load_info=0x7f090063;
        public static final int item_down_course_org=0x7f090062;
        public static final int item_down_course_title=0x7f090061;
        public static final int item_down_course_video_size=0x7f090064;
        public static final int item_guide_img=0x7f090065;
        public static final int item_guide_title_big=0x7f090066;
        public static final int item_guide_title_small=0x7f090067;
        public static final int item_top_view_pager_img=0x7f09006f;
        public static final int local_player=0x7f090019;
        public static final int login_btn=0x7f09001e;
        public static final int login_name_et=0x7f09001c;
        public static final int login_out_btn=0x7f09004d;
        public static final int login_password_tv=0x7f09001d;
        public static final int ly_course_description_tv=0x7f090074;
        public static final int ly_course_learn_count_tv=0x7f090072;
        public static final int ly_course_org_name_tv=0x7f090073;
        public static final int ly_course_teacher_des_tv=0x7f090077;
        public static final int ly_course_teacher_img=0x7f090075;
        public static final int ly_course_teacher_name=0x7f090076;
        public static final int my_course_collected_lv=0x7f09007d;
        public static final int my_course_learned_lv=0x7f09007e;
        public static final int my_course_learning_lv=0x7f09007f;
        public static final int my_des=0x7f090041;
        public static final int my_grid=0x7f090042;
        public static final int my_grid_img=0x7f09006d;
        public static final int my_grid_text=0x7f09006e;
        public static final int my_image=0x7f090014;
        public static final int my_layout=0x7f090013;
        public static final int my_login_btn=0x7f09003d;
        public static final int my_real_name=0x7f090040;
        public static final int my_right_icon=0x7f09003f;
        public static final int my_success_ly=0x7f09003e;
        public static final int my_text=0x7f090015;
        public static final int my_up_ly=0x7f09003b;
        public static final int notificationImage=0x7f090080;
        public static final int notificationPercent=0x7f090082;
        public static final int notificationProgress=0x7f090083;
        public static final int notificationTitle=0x7f090081;
        public static final int page_guide_dot_ly=0x7f09000e;
        public static final int personal_address_ly=0x7f090026;
        public static final int personal_address_tv=0x7f090027;
        public static final int personal_gender_ly=0x7f09002a;
        public static final int personal_gender_tv=0x7f09002b;
        public static final int personal_head_img=0x7f090023;
        public static final int personal_industry_ly=0x7f090028;
        public static final int personal_industry_tv=0x7f090029;
        public static final int personal_introduction_ly=0x7f09002c;
        public static final int personal_introduction_tag=0x7f09002d;
        public static final int personal_introduction_tv=0x7f09002e;
        public static final int personal_like_ly=0x7f09002f;
        public static final int personal_like_tag=0x7f090030;
        public static final int personal_like_tv=0x7f090031;
        public static final int personal_name_ly=0x7f090024;
        public static final int personal_name_tv=0x7f090025;
        public static final int player_back_btn=0x7f09009f;
        public static final int player_bottom_control_ly=0x7f0900a3;
        public static final int player_control_ly=0x7f0900a1;
        public static final int player_current_time_tv=0x7f0900a4;
        public static final int player_play_pause_img=0x7f0900a2;
        public static final int player_scan_img=0x7f09009d;
        public static final int player_seekbar=0x7f0900a5;
        public static final int player_top_control_ly=0x7f09009e;
        public static final int player_total_time_tv=0x7f0900a6;
        public static final int player_video_title_tv=0x7f0900a0;
        public static final int qq_login=0x7f09001a;
        public static final int reg_agree_cb=0x7f090037;
        public static final int reg_eamil_et=0x7f090033;
        public static final int reg_head_img_iv=0x7f090032;
        public static final int reg_login_name_et=0x7f090034;
        public static final int reg_password_et=0x7f090035;
        public static final int register_btn=0x7f090036;
        public static final int register_tv=0x7f090020;
        public static final int remind_pwd_cb=0x7f09001f;
        public static final int right_btn=0x7f090096;
        public static final int search_btn=0x7f090097;
        public static final int settings_about_us_tv=0x7f09004c;
        public static final int settings_account_ly=0x7f090043;
        public static final int settings_clear_cache_tv=0x7f090048;
        public static final int settings_feedback_tv=0x7f09004b;
        public static final int settings_image=0x7f090017;
        public static final int settings_layout=0x7f090016;
        public static final int settings_msg_notifi_tv=0x7f09004a;
        public static final int settings_push_msg_cb=0x7f090049;
        public static final int settings_text=0x7f090018;
        public static final int settings_user_account=0x7f090046;
        public static final int settings_user_img=0x7f090044;
        public static final int settings_user_name=0x7f090045;
        public static final int settings_wifi_cb=0x7f090047;
        public static final int sina_weibo_login=0x7f09001b;
        public static final int title=0x7f090095;
        public static final int top_page_dot_ly=0x7f09009a;
        public static final int top_page_text_ly=0x7f09009b;
        public static final int top_page_title=0x7f090099;
        public static final int ui_bottom_ly1=0x7f090086;
        public static final int ui_bottom_ly2=0x7f09008a;
        public static final int ui_comment_image=0x7f090089;
        public static final int ui_download_cancel_btn=0x7f09008c;
        public static final int ui_download_confirm_btn=0x7f09008b;
        public static final int ui_download_image=0x7f090087;
        public static final int ui_share_image=0x7f090088;
        public static final int video_player=0x7f090001;
        public static final int video_player_ly=0x7f090000;
        public static final int video_player_view=0x7f09009c;
        public static final int viewpager=0x7f090098;
        public static final int viewpager_guide=0x7f09000d;
        public static final int vpager=0x7f09003a;
        public static final int vpager_course=0x7f090003;
        public static final int vpager_download=0x7f09000b;
        public static final int vpager_my_course=0x7f090022;
        public static final int wel_version_tv=0x7f090038;
        public static final int xlistview_footer_content=0x7f0900a7;
        public static final int xlistview_footer_hint_textview=0x7f0900a9;
        public static final int xlistview_footer_progressbar=0x7f0900a8;
        public static final int xlistview_header_arrow=0x7f0900ae;
        public static final int xlistview_header_content=0x7f0900aa;
        public static final int xlistview_header_hint_textview=0x7f0900ac;
        public static final int xlistview_header_progressbar=0x7f0900af;
        public static final int xlistview_header_text=0x7f0900ab;
        public static final int xlistview_header_time=0x7f0900ad;
    }
    public static final class layout {
        public static final int ac_course_detail=0x7f030000;
        public static final int ac_download_course=0x7f030001;
        public static final int ac_download_course_catalog=0x7f030002;
        public static final int ac_guide=0x7f030003;
        public static final int ac_home=0x7f030004;
        public static final int ac_local_player=0x7f030005;
        public static final int ac_login=0x7f030006;
        public static final int ac_my_course=0x7f030007;
        public static final int ac_personal_info=0x7f030008;
        public static final int ac_register=0x7f030009;
        public static final int ac_welcome=0x7f03000a;
        public static final int frg_elective=0x7f03000b;
        public static final int frg_my=0x7f03000c;
        public static final int frg_settings=0x7f03000d;
        public static final int item_catalog_child=0x7f03000e;
        public static final int item_catalog_parent=0x7f03000f;
        public static final int item_category_header=0x7f030010;
        public static final int item_course=0x7f030011;
        public static final int item_down_catalog_child=0x7f030012;
        public static final int item_down_catalog_parent=0x7f030013;
        public static final int item_download_course=0x7f030014;
        public static final int item_elective_over=0x7f030015;
        public static final int item_elective_underway=0x7f030016;
        public static final int item_guide=0x7f030017;
        public static final int item_my_course_learning=0x7f030018;
        public static final int item_my_grid=0x7f030019;
        /**  ======================ViewPager items=========================== 
         */
        public static final int item_viewpager_top=0x7f03001a;
        public static final int ly_course_catalog=0x7f03001b;
        public static final int ly_course_discussion=0x7f03001c;
        public static final int ly_course_intro=0x7f03001d;
        public static final int ly_course_related=0x7f03001e;
        public static final int ly_downloaded_course=0x7f03001f;
        public static final int ly_downloading_course=0x7f030020;
        public static final int ly_elective_over=0x7f030021;
        public static final int ly_elective_underway=0x7f030022;
        public static final int ly_elective_will=0x7f030023;
        public static final int ly_my_course_collected=0x7f030024;
        public static final int ly_my_course_learned=0x7f030025;
        public static final int ly_my_course_learning=0x7f030026;
        public static final int notification_upgrade_item=0x7f030027;
        public static final int ui_catalog_state_view=0x7f030028;
        /**  ======================ui used items=========================== 
         */
        public static final int ui_course_bottom=0x7f030029;
        public static final int ui_dialog_loading=0x7f03002a;
        public static final int ui_dialog_vertical=0x7f03002b;
        public static final int ui_titleview=0x7f03002c;
        public static final int ui_viewpager_top=0x7f03002d;
        public static final int video_player=0x7f03002e;
        public static final int xlistview_footer=0x7f03002f;
        public static final int xlistview_header=0x7f030030;
    }
    public static final class string {
        public static final int app_downloading=0x7f05002f;
        public static final int app_name=0x7f050043;
        public static final int cancel=0x7f050034;
        public static final int douban=0x7f050019;
        public static final int download_faield=0x7f05002e;
        public static final int dropbox=0x7f050023;
        public static final int email=0x7f050014;
        public static final int evernote=0x7f05001b;
        public static final int facebook=0x7f050010;
        public static final int failed_to_start_incentive_page=0x7f05002d;
        public static final int fg_elective=0x7f050044;
        public static final int fg_my=0x7f050045;
        public static final int fg_settings=0x7f050046;
        public static final int finish=0x7f050035;
        public static final int flickr=0x7f050021;
        public static final int foursquare=0x7f05001e;
        /**  没有安装客户端 
         */
        public static final int google_plus_client_inavailable=0x7f050004;
        public static final int googleplus=0x7f05001d;
        public static final int incentive_title=0x7f05002c;
        public static final int instagram=0x7f050025;
        public static final int instagram_client_inavailable=0x7f050007;
        public static final int kaixin=0x7f050013;
        public static final int line=0x7f050029;
        public static final int line_client_inavailable=0x7f050009;
        public static final int linkedin=0x7f05001c;
        public static final int list_friends=0x7f05003d;
        public static final int login=0x7f050047;
        public static final int login_name=0x7f050049;
        public static final int mingdao=0x7f050028;
        public static final int mingdao_share_content=0x7f050030;
        public static final int msg_developing=0x7f050058;
        public static final int msg_elective=0x7f050056;
        public static final int msg_login=0x7f050055;
        public static final int msg_net_error=0x7f050057;
        public static final int multi_share=0x7f050039;
        public static final int neteasemicroblog=0x7f050018;
        public static final int password=0x7f05004a;
        public static final int pinterest=0x7f050020;
        public static final int pinterest_client_inavailable=0x7f050006;
        /**  刷新状态显示文字 
         */
        public static final int pull_to_refresh=0x7f05003f;
        public static final int qq=0x7f05001f;
        public static final int qq_client_inavailable=0x7f050005;
        public static final int qzone=0x7f05000c;
        public static final int refreshing=0x7f050041;
        public static final int reg_rule=0x7f05004d;
        public static final int register=0x7f050048;
        public static final int register_account=0x7f05004c;
        public static final int release_to_refresh=0x7f050040;
        public static final int remind_pwd=0x7f05004b;
        public static final int renren=0x7f050012;
        public static final int select_one_plat_at_least=0x7f05003c;
        public static final int shake2share=0x7f050042;
        public static final int share=0x7f050038;
        public static final int share_canceled=0x7f05003b;
        public static final int share_completed=0x7f05003a;
        public static final int share_failed=0x7f05003e;
        public static final int share_to=0x7f050037;
        public static final int share_to_mingdao=0x7f050031;
        public static final int share_to_qq=0x7f05002b;
        public static final int share_to_qzone=0x7f05002a;
        public static final int share_to_qzone_default=0x7f050032;
        public static final int sharing=0x7f050036;
        public static final int shortmessage=0x7f050015;
        public static final int sinaweibo=0x7f05000a;
        public static final int sohumicroblog=0x7f050016;
        public static final int sohusuishenkan=0x7f050017;
        public static final int tencentweibo=0x7f05000b;
        public static final int tumblr=0x7f050022;
        public static final int twitter=0x7f050011;
        public static final int use_login_button=0x7f050033;
        public static final int vkontakte=0x7f050024;
        public static final int website=0x7f050001;
        public static final int wechat=0x7f05000d;
        public static final int wechat_client_inavailable=0x7f050003;
        public static final int wechatfavorite=0x7f05000f;
        public static final int wechatmoments=0x7f05000e;
        public static final int weibo_oauth_regiseter=0x7f050000;
        public static final int weibo_upload_content=0x7f050002;
        public static final int xlistview_footer_hint_nomore=0x7f050054;
        public static final int xlistview_footer_hint_normal=0x7f050052;
        public static final int xlistview_footer_hint_ready=0x7f050053;
        public static final int xlistview_header_hint_loading=0x7f050050;
        public static final int xlistview_header_hint_normal=0x7f05004e;
        public static final int xlistview_header_hint_ready=0x7f05004f;
        public static final int xlistview_header_last_time=0x7f050051;
        public static final int yixin=0x7f050026;
        public static final int yixin_client_inavailable=0x7f050008;
        public static final int yixinmoments=0x7f050027;
        public static final int youdao=0x7f05001a;
    }
    public static final class style {
        /**<p>The all-over theme of application. </p>  
         */
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int ActionBarTabStyle_Myactionbar=0x7f08000c;
        public static final int ActionBar_Solid_Myactionbar=0x7f080007;
        public static final int ActionBar_Transparent_Myactionbar=0x7f080008;
        public static final int ActionButton_CloseMode_Myactionbar=0x7f08000f;
        public static final int DropDownListView_Myactionbar=0x7f08000b;
        public static final int DropDownNav_Myactionbar=0x7f08000d;
        public static final int PopupMenu_Myactionbar=0x7f08000a;
        public static final int ProgressBar_Myactionbar=0x7f08000e;
        public static final int Theme_Myactionbar=0x7f080006;
        public static final int Theme_Myactionbar_Widget=0x7f080010;
        public static final int TitleText_Myactionbar=0x7f080009;
        public static final int catalog_checkbox_style=0x7f080004;
        public static final int checkbox_style=0x7f080002;
        public static final int checkbox_style2=0x7f080003;
        public static final int dialog_style=0x7f080005;
    }
    public static final class styleable {
        public static final int[] CircularImageView={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003};
        public static final int CircularImageView_border=0;
        public static final int CircularImageView_border_color=2;
        public static final int CircularImageView_border_width=1;
        public static final int CircularImageView_shadow=3;
        public static final int[] Theme={0x7f010004};
        public static final int Theme_circularImageViewStyle=0;
        public static final int[] TabPageIndicator={0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e};
        public static final int TabPageIndicator_paddingBottom=9;
        public static final int TabPageIndicator_paddingLeft=6;
        public static final int TabPageIndicator_paddingRight=7;
        public static final int TabPageIndicator_paddingTop=8;
        public static final int TabPageIndicator_selectedColor=2;
        public static final int TabPageIndicator_selectedHeight=3;
        public static final int TabPageIndicator_textColor=0;
        public static final int TabPageIndicator_textSize=1;
        public static final int TabPageIndicator_unSelectedHeight=4;
        public static final int TabPageIndicator_unselectedColor=5;
    }
}
