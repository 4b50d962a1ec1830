package com.android.sns;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int close_btn_new         = 0x7F07007D;
        public static final int comment_star          = 0x7F07007F;
        public static final int comment_star_bg       = 0x7F070080;
        public static final int comment_star_cancel   = 0x7F070081;
        public static final int dialog_bg_content     = 0x7F070089;
        public static final int dialog_btn_confirm    = 0x7F07008A;
        public static final int dialog_checkbox_checked   = 0x7F07008B;
        public static final int dialog_checkbox_selector  = 0x7F07008C;
        public static final int dialog_checkbox_uncheck   = 0x7F07008D;
        public static final int dialog_ic_close       = 0x7F07008E;
        public static final int hw_ic_close2             = 0x7F070098;
        public static final int logo_page_health_landscape = 0x7F0700A4;
        public static final int logo_page_health_portrait  = 0x7F0700A5;
        public static final int mi_ad_logo             = 0x7F0700B3;
        public static final int mi_ad_logo_normal      = 0x7F0700B4;
        public static final int mi_banner_next         = 0x7F0700B5;
        public static final int mi_bg_empty            = 0x7F0700B6;
        public static final int mi_btn_close           = 0x7F0700B7;
        public static final int mi_btn_close_new       = 0x7F0700B8;
        public static final int mi_dialog_ic_close     = 0x7F0700B9;
        public static final int mi_ic_gift             = 0x7F0700BA;
        public static final int mi_poster_bg           = 0x7F0700BB;
        public static final int native_banner_corners_shape = 0x7F070190;
        public static final int new_download_native_btn = 0x7F070192;
        public static final int new_native_bk_blue      = 0x7F070193;
        public static final int new_native_bk_yellow   = 0x7F070194;
        public static final int new_native_bk_zi       = 0x7F070195;
        public static final int shake                = 0x7F0701AE;
        public static final int view_ic_close          = 0x7F0701B4;

        private drawable() {}
    }

    public static final class id {
        public static final int ad_bottom_layout       = 0x7F080044;
        public static final int ad_btn                 = 0x7F080045;
        public static final int ad_btn_text            = 0x7F080046;
        public static final int ad_content_text        = 0x7F080047;
        public static final int ad_flag                = 0x7F080048;
        public static final int ad_logo                = 0x7F080049;
        public static final int ad_mask_view           = 0x7F08004A;
        public static final int ad_media               = 0x7F08004B;
        public static final int ad_title_text          = 0x7F08004C;
        public static final int ad_view               = 0x7F08004D;
        public static final int adlogo                 = 0x7F08004F;
        public static final int background            = 0x7F08005E;
        public static final int background_bottom     = 0x7F08005F;
        public static final int background_top        = 0x7F080060;
        public static final int banner_high_layout     = 0x7F080061;
        public static final int banner_width_layout    = 0x7F080062;
        public static final int bg_frame_layout        = 0x7F08006A;
        public static final int close_btn             = 0x7F08008D;
        public static final int commet_star_cancel    = 0x7F08008F;
        public static final int commet_star_yes       = 0x7F080090;
        public static final int decompose_app_logo    = 0x7F0800A1;
        public static final int decompose_app_name_info   = 0x7F0800A2;
        public static final int decompose_app_name_title  = 0x7F0800A3;
        public static final int decompose_approve_info    = 0x7F0800A4;
        public static final int decompose_checkbox    = 0x7F0800A5;
        public static final int decompose_checkbox_desc   = 0x7F0800A6;
        public static final int decompose_checkbox_layout = 0x7F0800A7;
        public static final int decompose_company_info        = 0x7F0800A8;
        public static final int decompose_copyright_info      = 0x7F0800A9;
        public static final int decompose_cover_bg            = 0x7F0800AA;
        public static final int decompose_more_btn            = 0x7F0800AB;
        public static final int decompose_policy_btn          = 0x7F0800AC;
        public static final int decompose_publication_info    = 0x7F0800AD;
        public static final int decompose_publisher_info      = 0x7F0800AE;
        public static final int decompose_registration_info   = 0x7F0800AF;
        public static final int decompose_start_btn           = 0x7F0800B0;
        public static final int dialog_about_content          = 0x7F0800BA;
        public static final int dialog_btn_about_privacy      = 0x7F0800BB;
        public static final int dialog_btn_about_proto        = 0x7F0800BC;
        public static final int dialog_btn_detail_confirm     = 0x7F0800BD;
        public static final int dialog_dc_close       = 0x7F0800BF;
        public static final int dialog_dc_negative    = 0x7F0800C0;
        public static final int dialog_dc_positive    = 0x7F0800C1;
        public static final int dialog_detail_content    = 0x7F0800C2;
        public static final int dialog_detail_title      = 0x7F0800C3;
        public static final int dialog_hint_content      = 0x7F0800C4;
        public static final int dialog_hint_negative     = 0x7F0800C5;
        public static final int dialog_hint_positive     = 0x7F0800C6;
        public static final int dialog_hint_title        = 0x7F0800C7;
        public static final int dialog_proto_hint        = 0x7F0800C8;
        public static final int dialog_proto_negative    = 0x7F0800C9;
        public static final int dialog_proto_positive    = 0x7F0800CA;
        public static final int dialog_read_check        = 0x7F0800CC;
        public static final int fc_close_btn           = 0x7F0800F5;
        public static final int get_now_frame_layout   = 0x7F08010B;
        public static final int gif_iv                = 0x7F08010E;
        public static final int info_layout           = 0x7F080125;
        public static final int ll_content            = 0x7F080140;
        public static final int ll_content2           = 0x7F080141;
        public static final int ll_content3           = 0x7F080142;
        public static final int logic_adjust          = 0x7F080143;
        public static final int logic_container      = 0x7F080144;
        public static final int logic_rc             = 0x7F080145;
        public static final int logo_page_company       = 0x7F080151;
        public static final int logo_page_health        = 0x7F080152;
        public static final int logo_page_registration = 0x7F080153;
        public static final int native_ad_desc         = 0x7F08028B;
        public static final int native_ad_install_btn  = 0x7F08028C;
        public static final int native_ad_title       = 0x7F08028D;
        public static final int native_close          = 0x7F08028E;
        public static final int native_video_view     = 0x7F08028F;
        public static final int qc_button_yhxy        = 0x7F0802BC;
        public static final int qc_button_yszc        = 0x7F0802BD;
        public static final int splash_container      = 0x7F0802F3;
        public static final int splash_container_root  = 0x7F0802F4;
        public static final int timer_ad              = 0x7F080327;
        public static final int view_ad_container     = 0x7F080342;
        public static final int view_ad_container_total  = 0x7F080343;
        public static final int view_desc            = 0x7F080344;
        public static final int view_icon             = 0x7F080345;
        public static final int view_title           = 0x7F080347;

        private id() {}
    }

    public static final class layout {
        public static final int comment_star_layout            = 0x7F0B001C;
        public static final int decompose_cover_layout          = 0x7F0B001E;
        public static final int dialog_about                   = 0x7F0B002E;
        public static final int dialog_double_check            = 0x7F0B002F;
        public static final int dialog_hint                    = 0x7F0B0030;
        public static final int dialog_proto                   = 0x7F0B0031;
        public static final int dialog_proto_detail            = 0x7F0B0032;
        public static final int layout_lc_frame         = 0x7F0B0033;
        public static final int layout_logic_container       = 0x7F0B0034;
        public static final int logo_health_splash             = 0x7F0B0036;
        public static final int native_advance_cad_new_layout2   = 0x7F0B00F0;
        public static final int native_advance_cad_new_layout5   = 0x7F0B00F1;
        public static final int native_banner_new_default      = 0x7F0B00F2;
        public static final int native_free_ad                    = 0x7F0B00F3;
        public static final int native_splash                    = 0x7F0B00F4;
        public static final int normal_splash                    = 0x7F0B00F5;

        private layout() {}
    }

    public static final class mipmap {
        public static final int eight     = 0x7F0C0000;
        public static final int sixteen  = 0x7F0C0001;
        public static final int twelve  = 0x7F0C0002;

        private mipmap() {}
    }

    public static final class string {
        public static final int ad_btn_detail    = 0x7F0F001B;
        public static final int ad_btn_text      = 0x7F0F001C;
        public static final int ad_content       = 0x7F0F001D;
        public static final int ad_title         = 0x7F0F001E;
        public static final int dialog_exit_message    = 0x7F0F0043;
        public static final int dialog_exit_negative   = 0x7F0F0044;
        public static final int dialog_exit_positive   = 0x7F0F0045;
        public static final int dialog_exit_title     = 0x7F0F0046;
        public static final int mi_ad_btn_detail    = 0x7F0F0067;
        public static final int mi_ad_btn_text      = 0x7F0F0068;
        public static final int mi_ad_content       = 0x7F0F0069;
        public static final int mi_ad_title         = 0x7F0F006A;
        public static final int mi_dialog_exit_message  = 0x7F0F006B;
        public static final int mi_dialog_exit_negative = 0x7F0F006C;
        public static final int mi_dialog_exit_positive = 0x7F0F006D;
        public static final int mi_dialog_exit_title   = 0x7F0F006E;

        private string() {}
    }

    public static final class style {
        public static final int DialogStyle           = 0x7F1000E7;
        public static final int Theme_Dialog_Custom  = 0x7F100208;
        public static final int UnityThemeSelector     = 0x7F100209;
        public static final int sns_dialog       = 0x7F1002D5;
        public static final int sns_translucent = 0x7F1002D6;

        private style() {}
    }

    public static final class xml {
        public static final int file_paths       = 0x7F120000;
        public static final int gdt_file_path    = 0x7F120001;
        public static final int mimo_file_paths = 0x7F120002;

        private xml() {}
    }
}
