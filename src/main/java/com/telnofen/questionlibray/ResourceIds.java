/*
 * Gathers Android resource ids from the same package's generated R class into nested holder
 * classes, each tied to one R table (id, layout, drawable, color, string, style, attr, dimen,
 * anim), with several holders sharing a table. Every field is a static final int whose name
 * repeats its R field's name exactly and whose value is copied from it; nothing here computes or
 * changes a value. Some holders repeat the same R entry, and such copies always hold equal ints.
 * Adding a field means naming an existing resource, since a name missing from R fails compilation.
 */
package com.telnofen.questionlibray;

/**
 * Resource ids of the question library, grouped as its classes name them. Each value is read from R,
 * so it always matches the packaged resource table.
 */
public final class ResourceIds {

    /**
     * View ids from R.id, in ASCII order by name except for the five localimage entries placed
     * among the rl_ entries; the order has no effect on the values.
     */
    public static final class Id {
        /**
         * If the R field behind a copy is not a compile-time constant, the copy is not one either
         * and cannot serve as a switch case label.
         */
        public static final int area_header = R.id.area_header;
        /**
         * ask_huati_view and ask_money_view are separate R.id entries from id.ask_content and
         * id.ask_money in the lowercase holder.
         */
        public static final int ask_huati_view = R.id.ask_huati_view;
        public static final int ask_money_view = R.id.ask_money_view;
        /**
         * bar_btn_refuse, tv_btn_refuse and tv_refuse are three distinct R.id entries, each
         * holding its own value.
         */
        public static final int bar_btn_refuse = R.id.bar_btn_refuse;
        public static final int bar_btn_share = R.id.bar_btn_share;
        public static final int bar_left_btn = R.id.bar_left_btn;
        public static final int bar_right_btn = R.id.bar_right_btn;
        public static final int bar_title = R.id.bar_title;
        public static final int btn_camera = R.id.btn_camera;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_file = R.id.btn_file;
        public static final int btn_voice_delete = R.id.btn_voice_delete;
        /**
         * cb_answer, et_answer and the tv_answer_ entries are separate ids; the shared word
         * creates no link between their values.
         */
        public static final int cb_answer = R.id.cb_answer;
        public static final int cliv_user = R.id.cliv_user;
        public static final int cv_search_icon = R.id.cv_search_icon;
        public static final int error_tv = R.id.error_tv;
        /**
         * et_ID keeps the uppercase ID of its R field; R field names are case-sensitive, so the
         * right-hand name must keep this exact case.
         */
        public static final int et_ID = R.id.et_ID;
        public static final int et_addask = R.id.et_addask;
        public static final int et_answer = R.id.et_answer;
        public static final int et_ask_content = R.id.et_ask_content;
        public static final int et_ask_huati_cont = R.id.et_ask_huati_cont;
        /**
         * et_ask_title and et_ask_content are different entries from tv_ask_content_title and
         * tv_ask_content_body further down.
         */
        public static final int et_ask_title = R.id.et_ask_title;
        public static final int et_email = R.id.et_email;
        public static final int et_jubao_content = R.id.et_jubao_content;
        public static final int et_phone_num = R.id.et_phone_num;
        public static final int et_real_name = R.id.et_real_name;
        public static final int et_search_input = R.id.et_search_input;
        public static final int fl_load_error = R.id.fl_load_error;
        /**
         * fl_loading is one of several loading-named ids, along with id_ll_loadingLinearLayout,
         * phone_loading_textview, photo_loading, tv_loadingImageView and tv_loadingmsg; each is
         * its own R entry.
         */
        public static final int fl_loading = R.id.fl_loading;
        public static final int fl_search_content = R.id.fl_search_content;
        public static final int header_banner = R.id.header_banner;
        /**
         * The id_ prefix belongs to the resource name itself and does not refer to any holder
         * class here.
         */
        public static final int id_ll_loadingLinearLayout = R.id.id_ll_loadingLinearLayout;
        public static final int image_doteroot = R.id.image_doteroot;
        public static final int image_viewpager = R.id.image_viewpager;
        public static final int iv_answer_tag = R.id.iv_answer_tag;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_faq_record = R.id.iv_faq_record;
        /**
         * iv_have_image and iv_main_have_image are different ids despite the shared ending.
         */
        public static final int iv_have_image = R.id.iv_have_image;
        public static final int iv_local_image = R.id.iv_local_image;
        public static final int iv_main_have_image = R.id.iv_main_have_image;
        public static final int iv_refresh_circle = R.id.iv_refresh_circle;
        public static final int iv_right_btn = R.id.iv_right_btn;
        public static final int iv_teacher = R.id.iv_teacher;
        public static final int iv_thum = R.id.iv_thum;
        public static final int iv_topic_icon = R.id.iv_topic_icon;
        public static final int iv_type = R.id.iv_type;
        public static final int iv_voiceimage = R.id.iv_voiceimage;
        /**
         * line_f and v_line are separate entries; neither is a copy of the other.
         */
        public static final int line_f = R.id.line_f;
        public static final int ll_answer_people = R.id.ll_answer_people;
        public static final int ll_attention_me = R.id.ll_attention_me;
        public static final int ll_attention_people = R.id.ll_attention_people;
        public static final int ll_gambit = R.id.ll_gambit;
        /**
         * The four ll_header_ ids are separate from tv_header_focus, which appears among the tv_
         * entries.
         */
        public static final int ll_header_focus = R.id.ll_header_focus;
        public static final int ll_header_mine = R.id.ll_header_mine;
        public static final int ll_header_question = R.id.ll_header_question;
        public static final int ll_header_wait = R.id.ll_header_wait;
        /**
         * ll_item_container and rl_item_root are distinct ids for different names.
         */
        public static final int ll_item_container = R.id.ll_item_container;
        public static final int ll_main_topic_who = R.id.ll_main_topic_who;
        public static final int ll_money = R.id.ll_money;
        public static final int ll_point_group = R.id.ll_point_group;
        public static final int ll_root = R.id.ll_root;
        public static final int lrl_content = R.id.lrl_content;
        /**
         * lrv_asked and rl_asked are R.id entries, while Layout2.mine_item_asked comes from
         * R.layout, so none of the three stands for the same resource.
         */
        public static final int lrv_asked = R.id.lrv_asked;
        public static final int lrv_common = R.id.lrv_common;
        /**
         * lv_item_pop is an R.id entry; Layout2.item_topic_pop is a layout with a similar name in
         * a separate table.
         */
        public static final int lv_item_pop = R.id.lv_item_pop;
        public static final int lv_recommend_content = R.id.lv_recommend_content;
        public static final int lv_search_content = R.id.lv_search_content;
        public static final int lv_topic_content = R.id.lv_topic_content;
        public static final int lv_wait_fragment = R.id.lv_wait_fragment;
        /**
         * phone_loading_textview is an id, distinct from the layout Layout2.phone_loading_view.
         */
        public static final int phone_loading_textview = R.id.phone_loading_textview;
        public static final int photo_loading = R.id.photo_loading;
        /**
         * rb_diyong and rb_sceret keep the spelling of their R fields; renaming a resource means
         * editing the right-hand side here as well.
         */
        public static final int rb_diyong = R.id.rb_diyong;
        public static final int rb_sceret = R.id.rb_sceret;
        public static final int rcl_huati = R.id.rcl_huati;
        public static final int rcl_image = R.id.rcl_image;
        /**
         * rlRecord uses camel case as its R field does, and in ASCII order it sorts ahead of the
         * rl_ names.
         */
        public static final int rlRecord = R.id.rlRecord;
        /**
         * rl_ID_pic keeps the uppercase ID from R, like et_ID and tv_ID.
         */
        public static final int rl_ID_pic = R.id.rl_ID_pic;
        public static final int rl_addmore = R.id.rl_addmore;
        public static final int rl_answered = R.id.rl_answered;
        public static final int rl_apply = R.id.rl_apply;
        public static final int rl_area_album = R.id.rl_area_album;
        /**
         * These five localimage ids break the rl_ run; the ask_localimage_ entries in Layout2 are
         * separate layout resources with similar names.
         */
        public static final int rv_localimage_album = R.id.rv_localimage_album;
        public static final int rv_localimage_images = R.id.rv_localimage_images;
        public static final int tv_localimage_done = R.id.tv_localimage_done;
        public static final int tv_localimage_empty = R.id.tv_localimage_empty;
        public static final int tv_localimage_title = R.id.tv_localimage_title;
        public static final int rl_asked = R.id.rl_asked;
        public static final int rl_faq_askimage = R.id.rl_faq_askimage;
        public static final int rl_faq_askimageadd = R.id.rl_faq_askimageadd;
        public static final int rl_faq_askvoice = R.id.rl_faq_askvoice;
        public static final int rl_image_root = R.id.rl_image_root;
        public static final int rl_imagecontent = R.id.rl_imagecontent;
        /**
         * rl_item_root, rl_image_root and rl_root are three separate ids, and rl_root also differs
         * from ll_root, tl_root and Id2.rl_root_layout.
         */
        public static final int rl_item_root = R.id.rl_item_root;
        public static final int rl_local_del = R.id.rl_local_del;
        public static final int rl_major_pic = R.id.rl_major_pic;
        public static final int rl_money = R.id.rl_money;
        public static final int rl_photo = R.id.rl_photo;
        public static final int rl_read = R.id.rl_read;
        public static final int rl_root = R.id.rl_root;
        public static final int rl_showimage_bg = R.id.rl_showimage_bg;
        public static final int rl_use_money = R.id.rl_use_money;
        /**
         * rl_voice_layout and tl_voice_bg are different entries; Layout2.askcontent_add_voice is a
         * layout, not an id.
         */
        public static final int rl_voice_layout = R.id.rl_voice_layout;
        public static final int rl_web_content = R.id.rl_web_content;
        /**
         * rlc_answerView is an id and keeps R's camel case; Layout2.askcontent_answer_view is a
         * separate layout entry.
         */
        public static final int rlc_answerView = R.id.rlc_answerView;
        public static final int rlv_jubao = R.id.rlv_jubao;
        public static final int rlv_reanswer = R.id.rlv_reanswer;
        public static final int si_img_album = R.id.si_img_album;
        /**
         * tax_home_item_recycler and tax_home_rootview are ids; Layout2.tax_question_main_itemview
         * is a layout.
         */
        public static final int tax_home_item_recycler = R.id.tax_home_item_recycler;
        public static final int tax_home_rootview = R.id.tax_home_rootview;
        /**
         * tb_wait_title, vp_wait_content, lv_wait_fragment and ll_header_wait are four distinct
         * ids; the wait-named layouts live in Layout2.
         */
        public static final int tb_wait_title = R.id.tb_wait_title;
        public static final int tl_root = R.id.tl_root;
        public static final int tl_voice_bg = R.id.tl_voice_bg;
        /**
         * tvExpertFreeAlert is camel case without underscores, matching its R field; tv_free_disc
         * is a different id.
         */
        public static final int tvExpertFreeAlert = R.id.tvExpertFreeAlert;
        public static final int tv_ID = R.id.tv_ID;
        public static final int tv_accept_flag = R.id.tv_accept_flag;
        public static final int tv_answer_msg = R.id.tv_answer_msg;
        public static final int tv_answer_num = R.id.tv_answer_num;
        public static final int tv_answer_people = R.id.tv_answer_people;
        public static final int tv_answered_num = R.id.tv_answered_num;
        /**
         * The six tv_ask_content_ ids are separate entries that share a prefix; names such as
         * asnwersize must stay exactly as R spells them.
         */
        public static final int tv_ask_content_asnwersize = R.id.tv_ask_content_asnwersize;
        public static final int tv_ask_content_body = R.id.tv_ask_content_body;
        public static final int tv_ask_content_buchong = R.id.tv_ask_content_buchong;
        public static final int tv_ask_content_money = R.id.tv_ask_content_money;
        public static final int tv_ask_content_time = R.id.tv_ask_content_time;
        public static final int tv_ask_content_title = R.id.tv_ask_content_title;
        public static final int tv_ask_money_cont = R.id.tv_ask_money_cont;
        public static final int tv_ask_num = R.id.tv_ask_num;
        public static final int tv_attention = R.id.tv_attention;
        public static final int tv_attention_me_num = R.id.tv_attention_me_num;
        public static final int tv_attention_num = R.id.tv_attention_num;
        /**
         * tv_btn_refuse sits apart from bar_btn_refuse and tv_refuse, each a different R entry.
         */
        public static final int tv_btn_refuse = R.id.tv_btn_refuse;
        public static final int tv_coin = R.id.tv_coin;
        public static final int tv_deal = R.id.tv_deal;
        /**
         * tv_description and tv_description2 hold unrelated values; the trailing 2 is part of the
         * name.
         */
        public static final int tv_description = R.id.tv_description;
        public static final int tv_description2 = R.id.tv_description2;
        public static final int tv_disitem_name = R.id.tv_disitem_name;
        public static final int tv_dymoney = R.id.tv_dymoney;
        public static final int tv_empty_lv = R.id.tv_empty_lv;
        public static final int tv_endorse = R.id.tv_endorse;
        /**
         * tv_faq_record_time and tv_faq_record_timeall are separate ids, as is iv_faq_record.
         */
        public static final int tv_faq_record_time = R.id.tv_faq_record_time;
        public static final int tv_faq_record_timeall = R.id.tv_faq_record_timeall;
        public static final int tv_free_disc = R.id.tv_free_disc;
        public static final int tv_gambit_num = R.id.tv_gambit_num;
        public static final int tv_good_at_content = R.id.tv_good_at_content;
        public static final int tv_header_focus = R.id.tv_header_focus;
        public static final int tv_info = R.id.tv_info;
        public static final int tv_intro_content = R.id.tv_intro_content;
        public static final int tv_introduce = R.id.tv_introduce;
        public static final int tv_jubao = R.id.tv_jubao;
        public static final int tv_left_text = R.id.tv_left_text;
        /**
         * tv_loadingImageView mixes case and keeps R's spelling; as with every field, its type is
         * a plain int id.
         */
        public static final int tv_loadingImageView = R.id.tv_loadingImageView;
        public static final int tv_loadingmsg = R.id.tv_loadingmsg;
        public static final int tv_login = R.id.tv_login;
        /**
         * The tv_main_topic_ ids, ll_main_topic_who and iv_topic_icon are distinct ids;
         * Layout2.item_main_topic is a layout entry.
         */
        public static final int tv_main_topic_many = R.id.tv_main_topic_many;
        public static final int tv_main_topic_now = R.id.tv_main_topic_now;
        public static final int tv_main_topic_time = R.id.tv_main_topic_time;
        public static final int tv_main_topic_title = R.id.tv_main_topic_title;
        public static final int tv_major = R.id.tv_major;
        public static final int tv_money = R.id.tv_money;
        public static final int tv_more = R.id.tv_more;
        /**
         * tv_nick_name and tv_user_name are separate ids, and both differ from cliv_user.
         */
        public static final int tv_nick_name = R.id.tv_nick_name;
        public static final int tv_people_num = R.id.tv_people_num;
        public static final int tv_pick_count = R.id.tv_pick_count;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_question = R.id.tv_question;
        public static final int tv_read_num = R.id.tv_read_num;
        public static final int tv_reanswer = R.id.tv_reanswer;
        public static final int tv_refuse = R.id.tv_refuse;
        public static final int tv_request_expert = R.id.tv_request_expert;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_search_cancel = R.id.tv_search_cancel;
        /**
         * The five tv_search_topic_ ids differ from Layout2.item_search_topic, which is a layout.
         */
        public static final int tv_search_topic_goodat = R.id.tv_search_topic_goodat;
        public static final int tv_search_topic_introduce = R.id.tv_search_topic_introduce;
        public static final int tv_search_topic_level = R.id.tv_search_topic_level;
        public static final int tv_search_topic_name = R.id.tv_search_topic_name;
        public static final int tv_search_topic_type = R.id.tv_search_topic_type;
        public static final int tv_short_introduce = R.id.tv_short_introduce;
        /**
         * tv_sk and tv_skilled are two distinct ids; the shorter name is not an alias of the
         * longer.
         */
        public static final int tv_sk = R.id.tv_sk;
        public static final int tv_skilled = R.id.tv_skilled;
        public static final int tv_state = R.id.tv_state;
        public static final int tv_submit = R.id.tv_submit;
        /**
         * tv_teacherTag keeps R's capital T, unlike the other tv_teacher entries around it.
         */
        public static final int tv_teacherTag = R.id.tv_teacherTag;
        public static final int tv_teacheradept = R.id.tv_teacheradept;
        public static final int tv_teacherdis = R.id.tv_teacherdis;
        public static final int tv_teacheredu = R.id.tv_teacheredu;
        public static final int tv_teachername = R.id.tv_teachername;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_topic = R.id.tv_topic;
        /**
         * tv_topic_focus and tv_topic_focus_time are separate entries, as are tv_topic and
         * tv_topic_title.
         */
        public static final int tv_topic_focus = R.id.tv_topic_focus;
        public static final int tv_topic_focus_time = R.id.tv_topic_focus_time;
        public static final int tv_topic_title = R.id.tv_topic_title;
        public static final int tv_tukan = R.id.tv_tukan;
        public static final int tv_txt_album = R.id.tv_txt_album;
        public static final int tv_txt_album_count = R.id.tv_txt_album_count;
        public static final int tv_type = R.id.tv_type;
        /**
         * tv_use_money differs from id.tv_usemoney in the lowercase holder; the underscore makes
         * them two resources with two values.
         */
        public static final int tv_use_money = R.id.tv_use_money;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int tv_view = R.id.tv_view;
        public static final int tv_voicetime = R.id.tv_voicetime;
        public static final int tv_who = R.id.tv_who;
        /**
         * tv_zj is an id, while DrawableIds.icon_zj comes from R.drawable; a shared fragment does
         * not join them.
         */
        public static final int tv_zj = R.id.tv_zj;
        public static final int v_line = R.id.v_line;
        public static final int vp_mfx_holder = R.id.vp_mfx_holder;
        public static final int vp_wait_content = R.id.vp_wait_content;
    }

    /**
     * A second set of R.id entries with no name in common with Id or id, listed in ASCII order.
     */
    public static final class Id2 {
        /**
         * expand_text_view and expandable_text are two separate ids despite their similar names.
         */
        public static final int expand_text_view = R.id.expand_text_view;
        public static final int expandable_text = R.id.expandable_text;
        /**
         * The three _msg_ ids starting this run are separate from ll_msg_go, which follows them.
         */
        public static final int jpush_msg_remind = R.id.jpush_msg_remind;
        public static final int jpush_msg_title = R.id.jpush_msg_title;
        public static final int jpush_msg_type = R.id.jpush_msg_type;
        public static final int ll_msg_go = R.id.ll_msg_go;
        /**
         * rl_root_layout differs from Id.rl_root; code must use the holder and name that match the
         * resource it wants.
         */
        public static final int rl_root_layout = R.id.rl_root_layout;
        public static final int rl_see_content = R.id.rl_see_content;
        public static final int tv_push_content = R.id.tv_push_content;
        public static final int tv_push_date = R.id.tv_push_date;
    }

    /**
     * Holds R.id entries and differs from Id only in letter case; Java treats ResourceIds.id and
     * ResourceIds.Id as separate classes, so the capital letter decides which set a reference
     * reaches.
     */
    public static final class id {
        /**
         * ask_content and ask_money are ids, distinct from the layout Layout2.ask_content_view and
         * the id Id.ask_money_view.
         */
        public static final int ask_content = R.id.ask_content;
        public static final int ask_money = R.id.ask_money;
        public static final int tv_action = R.id.tv_action;
        /**
         * tv_appName and tv_needMoney keep R's camel case.
         */
        public static final int tv_appName = R.id.tv_appName;
        public static final int tv_ask = R.id.tv_ask;
        public static final int tv_connt_name = R.id.tv_connt_name;
        public static final int tv_needMoney = R.id.tv_needMoney;
        public static final int tv_pay = R.id.tv_pay;
        public static final int tv_usemoney = R.id.tv_usemoney;
    }

    /**
     * Layout ids from R.layout; ask_localimg also appears in Layout2, and the other three appear
     * in no other holder.
     */
    public static final class Layout {
        /**
         * Same R.layout entry as Layout2.ask_localimg, so both fields always hold the same int.
         */
        public static final int ask_localimg = R.layout.ask_localimg;
        public static final int mine_activity_asked_list_layout = R.layout.mine_activity_asked_list_layout;
        public static final int mine_activity_info_detail_layout = R.layout.mine_activity_info_detail_layout;
        public static final int mine_activity_personal_info = R.layout.mine_activity_personal_info;
    }

    /**
     * The larger set of R.layout entries, in ASCII order by name.
     */
    public static final class Layout2 {
        public static final int activity_search = R.layout.activity_search;
        public static final int activity_wait_answer = R.layout.activity_wait_answer;
        public static final int ask_bottom_view = R.layout.ask_bottom_view;
        public static final int ask_content_view = R.layout.ask_content_view;
        public static final int ask_localimage_album_activity = R.layout.ask_localimage_album_activity;
        public static final int ask_localimage_album_item = R.layout.ask_localimage_album_item;
        public static final int ask_localimage_header_item = R.layout.ask_localimage_header_item;
        public static final int ask_localimage_picker_activity = R.layout.ask_localimage_picker_activity;
        public static final int ask_localimage_thum_item = R.layout.ask_localimage_thum_item;
        /**
         * Repeats Layout.ask_localimg; a change to the resource name must be made in both places.
         */
        public static final int ask_localimg = R.layout.ask_localimg;
        public static final int ask_photo_dialog = R.layout.ask_photo_dialog;
        public static final int ask_teacher_item = R.layout.ask_teacher_item;
        public static final int ask_topic_item = R.layout.ask_topic_item;
        /**
         * ask_upload_dailog keeps the spelling of its R field, as must any code that refers to it.
         */
        public static final int ask_upload_dailog = R.layout.ask_upload_dailog;
        /**
         * The askcontent_ layouts form one prefix run; askcontent_raanswer_activity keeps R's
         * spelling.
         */
        public static final int askcontent_activity = R.layout.askcontent_activity;
        public static final int askcontent_add_voice = R.layout.askcontent_add_voice;
        public static final int askcontent_addrecord_view = R.layout.askcontent_addrecord_view;
        public static final int askcontent_answer_view = R.layout.askcontent_answer_view;
        public static final int askcontent_head_view = R.layout.askcontent_head_view;
        public static final int askcontent_huati_holder = R.layout.askcontent_huati_holder;
        public static final int askcontent_jubao_activity = R.layout.askcontent_jubao_activity;
        public static final int askcontent_login = R.layout.askcontent_login;
        public static final int askcontent_raanswer_activity = R.layout.askcontent_raanswer_activity;
        public static final int askcontent_text_holder = R.layout.askcontent_text_holder;
        /**
         * expert_item_home_page and expert_item_search are separate layouts from
         * expert_view_personal_info_layout.
         */
        public static final int expert_item_home_page = R.layout.expert_item_home_page;
        public static final int expert_item_search = R.layout.expert_item_search;
        public static final int expert_view_personal_info_layout = R.layout.expert_view_personal_info_layout;
        /**
         * The three fragment_ layouts are distinct from the ids Id.lv_recommend_content,
         * Id.lv_topic_content and Id.lv_wait_fragment.
         */
        public static final int fragment_recommend = R.layout.fragment_recommend;
        public static final int fragment_topic = R.layout.fragment_topic;
        public static final int fragment_wait_answer = R.layout.fragment_wait_answer;
        /**
         * The item_ layouts are distinct R.layout entries; item_topic and item_topic_pop are two
         * resources, not variants of one.
         */
        public static final int item_banner_expert = R.layout.item_banner_expert;
        public static final int item_main_topic = R.layout.item_main_topic;
        public static final int item_mine_header = R.layout.item_mine_header;
        public static final int item_search_topic = R.layout.item_search_topic;
        public static final int item_topic = R.layout.item_topic;
        public static final int item_topic_pop = R.layout.item_topic_pop;
        /**
         * Only these two mine_activity_ layouts live here; the other three mine_activity_ layouts
         * are in Layout.
         */
        public static final int mine_activity_apply_certificate_layout = R.layout.mine_activity_apply_certificate_layout;
        public static final int mine_activity_common_list_layout = R.layout.mine_activity_common_list_layout;
        public static final int mine_item_asked = R.layout.mine_item_asked;
        public static final int mine_item_attention = R.layout.mine_item_attention;
        public static final int mine_item_invited = R.layout.mine_item_invited;
        public static final int mine_item_personal_course = R.layout.mine_item_personal_course;
        public static final int mine_item_personal_dynamic = R.layout.mine_item_personal_dynamic;
        public static final int mine_item_read = R.layout.mine_item_read;
        public static final int mine_view_name_layout = R.layout.mine_view_name_layout;
        public static final int phone_loading_view = R.layout.phone_loading_view;
        /**
         * phone_personal_view_titlebar, phone_view_titlebar and phone_view_titlebar_q_view are
         * three separate layouts.
         */
        public static final int phone_personal_view_titlebar = R.layout.phone_personal_view_titlebar;
        public static final int phone_view_titlebar = R.layout.phone_view_titlebar;
        public static final int phone_view_titlebar_q_view = R.layout.phone_view_titlebar_q_view;
        /**
         * recommend_header is a layout, distinct from Id.header_banner and Id.area_header, which
         * are ids.
         */
        public static final int recommend_header = R.layout.recommend_header;
        public static final int show_image_item = R.layout.show_image_item;
        /**
         * tax_question_main_itemview is a layout; the tax_home_ names in Id are ids.
         */
        public static final int tax_question_main_itemview = R.layout.tax_question_main_itemview;
        public static final int view_item_jmessage_news = R.layout.view_item_jmessage_news;
        /**
         * view_showimage_ppw and show_image_item are separate layouts, and Id.rl_showimage_bg is
         * an id.
         */
        public static final int view_showimage_ppw = R.layout.view_showimage_ppw;
    }

    /**
     * Lowercase counterpart of Layout, differing only in case; it holds two R.layout entries that
     * appear in no other holder.
     */
    public static final class layout {
        public static final int activity_ask_main = R.layout.activity_ask_main;
        public static final int ask_pay_view = R.layout.ask_pay_view;
    }

    /**
     * Drawable ids from R.drawable; all eight also appear in DrawableIds, so each field here
     * equals its DrawableIds namesake.
     */
    public static final class Drawable {
        public static final int choose_button_bg_blue = R.drawable.choose_button_bg_blue;
        public static final int choose_button_bg_gray = R.drawable.choose_button_bg_gray;
        public static final int choose_button_bg_read = R.drawable.choose_button_bg_read;
        public static final int choose_button_bg_yellow = R.drawable.choose_button_bg_yellow;
        public static final int home_focus = R.drawable.home_focus;
        public static final int home_unfocus = R.drawable.home_unfocus;
        public static final int p_mrt_bg2_2 = R.drawable.p_mrt_bg2_2;
        public static final int sy_dzs_image_mr = R.drawable.sy_dzs_image_mr;
    }

    /**
     * The broader R.drawable set in ASCII order; it contains every Drawable entry plus more.
     */
    public static final class DrawableIds {
        public static final int ask_free_dialog_bg = R.drawable.ask_free_dialog_bg;
        public static final int ask_loadimage = R.drawable.ask_loadimage;
        public static final int ask_topic_select_bg = R.drawable.ask_topic_select_bg;
        public static final int ask_topic_unselect_bg = R.drawable.ask_topic_unselect_bg;
        public static final int choose_button_bg_blue = R.drawable.choose_button_bg_blue;
        public static final int choose_button_bg_gray = R.drawable.choose_button_bg_gray;
        /**
         * choose_button_bg_green, choose_button_bg_jubao and choose_button_bg_purple appear only
         * in this holder, unlike the other four choose_button_bg_ entries.
         */
        public static final int choose_button_bg_green = R.drawable.choose_button_bg_green;
        public static final int choose_button_bg_jubao = R.drawable.choose_button_bg_jubao;
        public static final int choose_button_bg_purple = R.drawable.choose_button_bg_purple;
        public static final int choose_button_bg_read = R.drawable.choose_button_bg_read;
        public static final int choose_button_bg_yellow = R.drawable.choose_button_bg_yellow;
        public static final int exit_dialog_bg = R.drawable.exit_dialog_bg;
        public static final int expert_shape_add_attention = R.drawable.expert_shape_add_attention;
        public static final int home_focus = R.drawable.home_focus;
        public static final int home_unfocus = R.drawable.home_unfocus;
        /**
         * ic_pulltorefresh_arrow and the icon_ entries that follow appear in no other holder.
         */
        public static final int ic_pulltorefresh_arrow = R.drawable.ic_pulltorefresh_arrow;
        public static final int icon_cshy = R.drawable.icon_cshy;
        public static final int icon_free = R.drawable.icon_free;
        public static final int icon_reward = R.drawable.icon_reward;
        public static final int icon_zj = R.drawable.icon_zj;
        /**
         * image_dote_blue and image_dote_white are drawables, separate from the id
         * Id.image_doteroot.
         */
        public static final int image_dote_blue = R.drawable.image_dote_blue;
        public static final int image_dote_white = R.drawable.image_dote_white;
        public static final int image_mrtx = R.drawable.image_mrtx;
        public static final int image_wnr = R.drawable.image_wnr;
        public static final int image_wwn = R.drawable.image_wwn;
        public static final int p_mrt_bg2_2 = R.drawable.p_mrt_bg2_2;
        /**
         * phone_normal_button_selector and point_main_bg_selector are drawable ids like the rest;
         * how they draw is defined in the resource, not here.
         */
        public static final int phone_normal_button_selector = R.drawable.phone_normal_button_selector;
        public static final int point_main_bg_selector = R.drawable.point_main_bg_selector;
        public static final int sy_dzs_image_mr = R.drawable.sy_dzs_image_mr;
        public static final int tw_btn_tjzp_n = R.drawable.tw_btn_tjzp_n;
    }

    /**
     * A one-entry drawable holder; icon_asterisk is in neither Drawable nor DrawableIds.
     */
    public static final class Drawables {
        public static final int icon_asterisk = R.drawable.icon_asterisk;
    }

    /**
     * Color ids from R.color; ColorIds2 holds the same two entries, so its fields equal these.
     */
    public static final class Color {
        public static final int main_bg_white_color = R.color.main_bg_white_color;
        public static final int main_color = R.color.main_color;
    }

    /**
     * Further R.color entries, none shared with Color or ColorIds2.
     */
    public static final class Color2 {
        public static final int acc_main_color = R.color.acc_main_color;
        /**
         * Holds an R.color id, not a color: the ARGB value must be looked up through the resources
         * before it is used where a color int is expected.
         */
        public static final int color_249ff6 = R.color.color_249ff6;
        public static final int color_ff8080 = R.color.color_ff8080;
        /**
         * main_bg_gray_color differs from main_bg_white_color in Color and ColorIds2.
         */
        public static final int main_bg_gray_color = R.color.main_bg_gray_color;
        public static final int text_222222 = R.color.text_222222;
        public static final int text_999999 = R.color.text_999999;
        public static final int text_black5_color = R.color.text_black5_color;
        public static final int text_color_555555 = R.color.text_color_555555;
        public static final int text_line_color = R.color.text_line_color;
        public static final int trans = R.color.trans;
    }

    /**
     * Duplicates Color entry for entry, so either holder's fields can stand in for the other's.
     */
    public static final class ColorIds2 {
        public static final int main_bg_white_color = R.color.main_bg_white_color;
        public static final int main_color = R.color.main_color;
    }

    /**
     * String resource ids from R.string; the text is obtained by resolving the id through the
     * resources, so the int itself is not the message.
     */
    public static final class StringRes {
        public static final int answer_submit_success = R.string.answer_submit_success;
        public static final int ask_content_free = R.string.ask_content_free;
        public static final int ask_content_pay = R.string.ask_content_pay;
        public static final int attentionFailure = R.string.attentionFailure;
        public static final int attentionSuccess = R.string.attentionSuccess;
        public static final int dialog_ok = R.string.dialog_ok;
        public static final int error_data = R.string.error_data;
        public static final int fax_answer_input = R.string.fax_answer_input;
        public static final int fax_ques = R.string.fax_ques;
        public static final int fax_ques_content = R.string.fax_ques_content;
        public static final int loading = R.string.loading;
        /**
         * netWorkEnable, noNetWork and no_internet are three separate string entries; mixed case
         * is kept as in R.
         */
        public static final int netWorkEnable = R.string.netWorkEnable;
        public static final int noAttentionFailure = R.string.noAttentionFailure;
        public static final int noAttentionSuccess = R.string.noAttentionSuccess;
        /**
         * noMore, like attentionSuccess and the other camel-case entries, keeps the exact case of
         * its R field.
         */
        public static final int noMore = R.string.noMore;
        public static final int noNetWork = R.string.noNetWork;
        public static final int no_internet = R.string.no_internet;
        public static final int question_answer_browse = R.string.question_answer_browse;
        public static final int question_detail = R.string.question_detail;
        public static final int submitting = R.string.submitting;
    }

    /**
     * Style ids from R.style, kept exactly as R names them.
     */
    public static final class Style {
        public static final int ask_loading = R.style.ask_loading;
        public static final int dlg_upstyle = R.style.dlg_upstyle;
    }

    /**
     * The single value comes from R.attr, so it is one attribute id rather than an entry of
     * R.styleable.
     */
    public static final class Styleable {
        public static final int SquareTextView = R.attr.SquareTextView;
    }

    /**
     * A dimension id from R.dimen; resolving it through the resources gives the size, and
     * hp_loading_heigh keeps R's spelling.
     */
    public static final class Dimen {
        public static final int hp_loading_heigh = R.dimen.hp_loading_heigh;
    }

    /**
     * An animation id from R.anim; the animation itself is defined in the resource.
     */
    public static final class Anim {
        public static final int rotate_loading_circle = R.anim.rotate_loading_circle;
    }
}
