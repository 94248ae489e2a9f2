/*
 * Declares the integer identifiers of the module's string resources as public static final int
 * fields on a final class that cannot be instantiated. Most fields carry their value in the
 * declaration. That makes them constant variables, whose values Java substitutes at each place
 * they are used. The remaining fields are blank finals that get their values once, in the static
 * initializer at the end, so readers fetch them from this class after it has been initialized.
 * Every value is distinct, and the values rise in the order the fields are declared, so a name can
 * be found from a number by scanning.
 */
package com.veldato.module.common;

/**
 * Holds constants only. The class is final and its constructor is private, so it is used purely
 * through its static fields, never through an instance or a subclass.
 */
public final class R$string {
    /**
     * The lowest value in the class. The abc_ prefixed names that follow run consecutively from
     * 2131689472 up to 2131689491 at abc_font_family_title_material, twenty fields in all.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    /**
     * Values here continue from 2131689502 after 2131689491. The numbers only have to be distinct
     * and increasing, not consecutive, so a gap like this is not an error to close up.
     */
    public static final int abc_search_hint = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    public static final int about = 2131689511;
    public static final int account_and_safe = 2131689512;
    public static final int account_login = 2131689513;
    public static final int accounthint = 2131689514;
    public static final int activity_report = 2131689515;
    public static final int advertisement = 2131689516;
    public static final int advise = 2131689517;
    public static final int all_choose = 2131689544;
    public static final int all_comments = 2131689545;
    /**
     * A blank final, set to 2131689547 in the static initializer, which places it between
     * all_comments (2131689545) and app_name (2131689549). It is not a constant variable, so it
     * could not serve as a switch case label the way the initialized fields can.
     */
    public static final int and;
    /**
     * Blank final set to 2131689548 in the static initializer, one above and and one below
     * app_name.
     */
    public static final int app_loading;
    /**
     * Unlike its blank-final neighbours, this value is fixed in the declaration. Reading it does
     * not by itself start this class's static initializer.
     */
    public static final int app_name = 2131689549;
    /**
     * Blank final receiving 2131689550 in the static block. Together with app_title (2131689551)
     * it fills the run between app_name (2131689549) and appbar_scrolling_view_behavior
     * (2131689552).
     */
    public static final int app_offline;
    /**
     * Blank final receiving 2131689551 in the static block.
     */
    public static final int app_title;
    public static final int appbar_scrolling_view_behavior = 2131689552;
    public static final int apply_to_reporter = 2131689553;
    public static final int audio_download_manager = 2131689554;
    public static final int bangdingshejiao = 2131689555;
    public static final int baoliao = 2131689556;
    public static final int bottom_sheet_behavior = 2131689557;
    public static final int buzaitishi = 2131689558;
    public static final int cancel = 2131689560;
    public static final int cancel_all_choose = 2131689561;
    public static final int cancel_collect = 2131689562;
    public static final int cancel_download = 2131689563;
    public static final int cell_login = 2131689566;
    public static final int certification_choice = 2131689567;
    public static final int certification_company = 2131689568;
    public static final int certification_declare = 2131689569;
    public static final int certification_personal = 2131689570;
    public static final int changepwd = 2131689571;
    public static final int character_counter_pattern = 2131689573;
    public static final int citywide_delete = 2131689574;
    public static final int citywide_down = 2131689575;
    public static final int citywide_edit = 2131689576;
    public static final int citywide_info = 2131689577;
    public static final int clear_cache = 2131689578;
    public static final int click_change = 2131689579;
    public static final int code_hint = 2131689580;
    public static final int comfirmpassword = 2131689582;
    public static final int comfirmpasswordhint = 2131689583;
    public static final int comment_hint = 2131689584;
    public static final int contact_name = 2131689589;
    public static final int contact_phone = 2131689590;
    public static final int convenience_service = 2131689593;
    public static final int create_baoliao_tips = 2131689594;
    public static final int current_version = 2131689595;
    public static final int delete_accout = 2131689596;
    public static final int delete_choose = 2131689597;
    public static final int demand = 2131689598;
    /**
     * Blank final assigned 2131689599 in the static initializer, between demand (2131689598) and
     * detail_address (2131689600).
     */
    public static final int department;
    public static final int detail_address = 2131689600;
    public static final int download = 2131689603;
    public static final int download_path_tips = 2131689604;
    public static final int downloading = 2131689605;
    public static final int downloading_description = 2131689606;
    public static final int downloading_please_wait = 2131689607;
    public static final int downloading_tips = 2131689608;
    public static final int edit = 2131689609;
    public static final int empty_view_hint = 2131689612;
    public static final int error_view_hint = 2131689613;
    /**
     * The exo_ prefixed fields form one unbroken run from 2131689614 to 2131689645, thirty-two
     * consecutive values ending at exo_track_unknown.
     */
    public static final int exo_controls_fastforward_description = 2131689614;
    public static final int exo_controls_fullscreen_description = 2131689615;
    public static final int exo_controls_next_description = 2131689616;
    public static final int exo_controls_pause_description = 2131689617;
    public static final int exo_controls_play_description = 2131689618;
    public static final int exo_controls_previous_description = 2131689619;
    public static final int exo_controls_repeat_all_description = 2131689620;
    public static final int exo_controls_repeat_off_description = 2131689621;
    public static final int exo_controls_repeat_one_description = 2131689622;
    public static final int exo_controls_rewind_description = 2131689623;
    public static final int exo_controls_shuffle_description = 2131689624;
    public static final int exo_controls_stop_description = 2131689625;
    public static final int exo_download_completed = 2131689626;
    public static final int exo_download_description = 2131689627;
    public static final int exo_download_downloading = 2131689628;
    public static final int exo_download_failed = 2131689629;
    public static final int exo_download_notification_channel_name = 2131689630;
    public static final int exo_download_removing = 2131689631;
    public static final int exo_item_list = 2131689632;
    public static final int exo_track_bitrate = 2131689633;
    public static final int exo_track_mono = 2131689634;
    public static final int exo_track_resolution = 2131689635;
    public static final int exo_track_selection_auto = 2131689636;
    public static final int exo_track_selection_none = 2131689637;
    public static final int exo_track_selection_title_audio = 2131689638;
    public static final int exo_track_selection_title_text = 2131689639;
    public static final int exo_track_selection_title_video = 2131689640;
    public static final int exo_track_stereo = 2131689641;
    public static final int exo_track_surround = 2131689642;
    public static final int exo_track_surround_5_point_1 = 2131689643;
    public static final int exo_track_surround_7_point_1 = 2131689644;
    public static final int exo_track_unknown = 2131689645;
    public static final int exposure = 2131689646;
    public static final int findpasswordbyphone = 2131689649;
    public static final int finish = 2131689650;
    public static final int fold = 2131689651;
    public static final int forget_pwd = 2131689652;
    public static final int getverificationcode = 2131689653;
    public static final int guanyu = 2131689655;
    public static final int have_downApp = 2131689656;
    public static final int have_subscription = 2131689657;
    public static final int hello_blank_fragment = 2131689658;
    /**
     * Jumps from 2131689658 to 2131689690. Inserting a field here does not shift any value,
     * because each field's number is written out independently.
     */
    public static final int hot_search = 2131689690;
    public static final int hot_subscription = 2131689691;
    public static final int ijkplayer_dummy = 2131689692;
    public static final int input_keyword = 2131689695;
    public static final int input_your_question = 2131689696;
    public static final int instruction = 2131689697;
    public static final int instruction_tips = 2131689698;
    public static final int interactive = 2131689699;
    public static final int juli = 2131689704;
    public static final int jump_ad = 2131689705;
    public static final int live = 2131689706;
    public static final int live_not_start = 2131689707;
    public static final int live_time = 2131689708;
    public static final int livelihood = 2131689709;
    public static final int livenotstart_tip = 2131689710;
    public static final int living = 2131689711;
    public static final int login = 2131689712;
    public static final int login_title = 2131689713;
    public static final int logout = 2131689714;
    public static final int mine = 2131689718;
    /**
     * The mis_ prefixed fields take the consecutive values 2131689720 through 2131689734, fifteen
     * entries ending at mis_tip_take_photo.
     */
    public static final int mis_action_button_string = 2131689720;
    public static final int mis_action_done = 2131689721;
    public static final int mis_error_image_not_exist = 2131689722;
    public static final int mis_error_no_permission = 2131689723;
    public static final int mis_folder_all = 2131689724;
    public static final int mis_msg_amount_limit = 2131689725;
    public static final int mis_msg_no_camera = 2131689726;
    public static final int mis_permission_dialog_cancel = 2131689727;
    public static final int mis_permission_dialog_ok = 2131689728;
    public static final int mis_permission_dialog_title = 2131689729;
    public static final int mis_permission_rationale = 2131689730;
    public static final int mis_permission_rationale_write_storage = 2131689731;
    public static final int mis_photo_unit = 2131689732;
    public static final int mis_preview = 2131689733;
    public static final int mis_tip_take_photo = 2131689734;
    public static final int morechannel = 2131689736;
    public static final int my_baoliao = 2131689740;
    public static final int my_collection = 2131689741;
    public static final int my_comment = 2131689742;
    public static final int my_dati = 2131689743;
    public static final int my_question = 2131689744;
    public static final int my_subscription = 2131689745;
    public static final int my_tongcheng = 2131689746;
    public static final int my_vote = 2131689747;
    public static final int mychannel = 2131689748;
    public static final int name_search = 2131689749;
    public static final int newpassword = 2131689750;
    public static final int newpasswordaganhint = 2131689751;
    public static final int newpasswordhint = 2131689752;
    public static final int news = 2131689753;
    public static final int no_content = 2131689756;
    public static final int no_download_audio_files = 2131689757;
    public static final int no_net = 2131689758;
    public static final int no_search_content = 2131689760;
    public static final int no_url = 2131689763;
    public static final int no_video = 2131689764;
    public static final int now_install = 2131689765;
    public static final int oldpassword = 2131689766;
    public static final int oldpasswordhint = 2131689767;
    public static final int other_login = 2131689770;
    public static final int overide = 2131689771;
    public static final int parse_picture = 2131689772;
    public static final int password = 2131689773;
    public static final int password_hint = 2131689774;
    public static final int password_toggle_content_description = 2131689775;
    public static final int passwordtip = 2131689776;
    public static final int path_password_eye = 2131689777;
    public static final int path_password_eye_mask_strike_through = 2131689778;
    public static final int path_password_eye_mask_visible = 2131689779;
    public static final int path_password_strike_through = 2131689780;
    public static final int permission_cancel = 2131689782;
    public static final int permission_message_permission_failed = 2131689783;
    public static final int permission_message_permission_rationale = 2131689784;
    public static final int permission_resume = 2131689785;
    public static final int permission_setting = 2131689786;
    public static final int permission_title_permission_failed = 2131689788;
    public static final int permission_title_permission_rationale = 2131689789;
    public static final int phone = 2131689792;
    public static final int phone_hint = 2131689793;
    public static final int phone_login = 2131689794;
    public static final int phone_tip = 2131689795;
    public static final int picture = 2131689804;
    public static final int place_input_age = 2131689806;
    public static final int place_input_nickname = 2131689807;
    public static final int placed_at_the_top = 2131689808;
    public static final int please_input_baoliao_address = 2131689809;
    public static final int please_input_phone = 2131689810;
    /**
     * Blank final assigned 2131689812, with privacy_policy_title at 2131689813 right after it. In
     * the static block the title is assigned first. The order of those two assignments has no
     * effect, since nothing inside the block reads either field.
     */
    public static final int privacy_policy;
    /**
     * Blank final assigned 2131689813 in the static initializer.
     */
    public static final int privacy_policy_title;
    public static final int publish_info = 2131689814;
    public static final int qq = 2131689818;
    public static final int qq_login = 2131689819;
    public static final int question_to_reporter = 2131689820;
    public static final int read_and_agreed = 2131689823;
    public static final int recently_search = 2131689824;
    public static final int recommend_subscription = 2131689825;
    public static final int refresh_subscription = 2131689827;
    public static final int register = 2131689829;
    public static final int remen = 2131689830;
    public static final int report = 2131689831;
    public static final int report_to_who = 2131689832;
    public static final int save_to_phone = 2131689833;
    public static final int search = 2131689835;
    public static final int search_menu_title = 2131689836;
    public static final int select_topic = 2131689838;
    public static final int send = 2131689852;
    public static final int setnewpass = 2131689853;
    public static final int setting = 2131689854;
    public static final int share_with_copy = 2131689859;
    public static final int share_with_qq = 2131689860;
    public static final int share_with_qqkj = 2131689861;
    public static final int share_with_setting_text_size = 2131689862;
    public static final int share_with_wb = 2131689863;
    public static final int share_with_wx = 2131689864;
    public static final int share_with_wxpyq = 2131689865;
    public static final int special_topic = 2131689866;
    public static final int special_topics_title = 2131689867;
    public static final int square = 2131689868;
    public static final int status_bar_notification_info_overflow = 2131689869;
    /**
     * The stf prefixed group mixes both forms. stfButtonText through stfLoadingMessage are blank
     * finals assigned 2131689870 to 2131689873 in the static block, while stfLocationOffMessage
     * (2131689874) and stfOfflineMessage (2131689875) are initialized here. Only the last two are
     * constant variables.
     */
    public static final int stfButtonText;
    /**
     * Blank final assigned 2131689871, between stfButtonText and stfErrorMessage.
     */
    public static final int stfEmptyMessage;
    /**
     * Blank final assigned 2131689872 in the static initializer.
     */
    public static final int stfErrorMessage;
    /**
     * Blank final assigned 2131689873, the last of the four stf blank finals before the
     * initialized stfLocationOffMessage.
     */
    public static final int stfLoadingMessage;
    public static final int stfLocationOffMessage = 2131689874;
    public static final int stfOfflineMessage = 2131689875;
    public static final int submit = 2131689876;
    public static final int subscribe = 2131689877;
    public static final int subscription_number_format = 2131689878;
    public static final int success_download = 2131689879;
    public static final int system_setting = 2131689881;
    public static final int temporarily_not_update = 2131689886;
    public static final int the_latest_development = 2131689891;
    /**
     * Blank final given 2131689892 in the static initializer. Its neighbour
     * the_license_agreement_title is a constant at 2131689893, so the pair is split across the two
     * forms.
     */
    public static final int the_license_agreement;
    public static final int the_license_agreement_title = 2131689893;
    public static final int tiaoguo = 2131689894;
    public static final int time_rebang = 2131689895;
    public static final int tips_not_wifi = 2131689896;
    public static final int tips_not_wifi_cancel = 2131689897;
    public static final int tips_not_wifi_confirm = 2131689898;
    public static final int tips_personal_info = 2131689899;
    public static final int topic = 2131689901;
    public static final int topic_search = 2131689902;
    public static final int topic_select = 2131689903;
    public static final int tray_again = 2131689904;
    public static final int try_agin = 2131689905;
    public static final int unfold = 2131689911;
    public static final int updateApk_havaDown = 2131689912;
    public static final int update_now = 2131689913;
    public static final int update_title_format = 2131689914;
    public static final int upload_img_tips = 2131689915;
    public static final int user_age = 2131689940;
    public static final int user_agreement_and_privacy_policy = 2131689941;
    /**
     * Blank final given 2131689942 in the static block, between user_agreement_and_privacy_policy
     * (2131689941) and user_notLogin (2131689943).
     */
    public static final int user_agreement_title;
    public static final int user_notLogin = 2131689943;
    public static final int user_sex = 2131689944;
    public static final int useraccount = 2131689945;
    public static final int username_hint = 2131689946;
    public static final int verificationcode = 2131689947;
    public static final int verificationhint = 2131689948;
    public static final int vote_close = 2131689951;
    public static final int vote_ing = 2131689952;
    public static final int vote_over = 2131689953;
    public static final int vote_wait = 2131689954;
    /**
     * Blank final given 2131689955 in the static initializer, just above vote_wait (2131689954)
     * and below weixin (2131689956).
     */
    public static final int weibosdk_demo_share_text_template;
    public static final int weixin = 2131689956;
    public static final int weixin_login = 2131689957;
    public static final int xiaoxituisong = 2131689958;
    public static final int yijiandenglu = 2131689959;
    public static final int yinsizhenegce = 2131689960;
    public static final int yonghuxieyi = 2131689961;
    public static final int zuixin = 2131689962;

    /**
     * Private and empty, so code outside the class cannot construct it. Together with final, this
     * keeps the class a plain holder of static values.
     */
    private R$string() {
    }

    static {
        // Runs once, when the class is initialized. That happens on the first read of one of these
        // fourteen blank finals, not on reads of the initialized constants. Java requires every
        // blank static final to be definitely assigned exactly once here. Removing a line or
        // assigning a field twice therefore stops the class from compiling. The assignments may
        // appear in any order, since none depends on another.
        the_license_agreement = 2131689892;
        user_agreement_title = 2131689942;
        app_offline = 2131689550;
        and = 2131689547;
        department = 2131689599;
        app_loading = 2131689548;
        app_title = 2131689551;
        stfLoadingMessage = 2131689873;
        stfEmptyMessage = 2131689871;
        stfErrorMessage = 2131689872;
        stfButtonText = 2131689870;
        privacy_policy_title = 2131689813;
        privacy_policy = 2131689812;
        weibosdk_demo_share_text_template = 2131689955;
    }
}
