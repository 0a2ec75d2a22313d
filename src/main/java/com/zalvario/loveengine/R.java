package com.zalvario.loveengine;

public final class R {

	public static final class attr {
	}

	public static final class drawable {
		public static final int app_icon=0x7f020000;
		public static final int crosspromotion_close=0x7f020001;
		public static final int ic_launcher=0x7f020002;
		public static final int ssdk_auth_title_back=0x7f020003;
		public static final int ssdk_back_arr=0x7f020004;
		public static final int ssdk_logo=0x7f020005;
		public static final int ssdk_oks_classic_alipay=0x7f020006;
		public static final int ssdk_oks_classic_alipaymoments=0x7f020007;
		public static final int ssdk_oks_classic_bluetooth=0x7f020008;
		public static final int ssdk_oks_classic_check_checked=0x7f020009;
		public static final int ssdk_oks_classic_check_default=0x7f02000a;
		public static final int ssdk_oks_classic_douban=0x7f02000b;
		public static final int ssdk_oks_classic_dropbox=0x7f02000c;
		public static final int ssdk_oks_classic_email=0x7f02000d;
		public static final int ssdk_oks_classic_evernote=0x7f02000e;
		public static final int ssdk_oks_classic_facebook=0x7f02000f;
		public static final int ssdk_oks_classic_facebookmessenger=0x7f020010;
		public static final int ssdk_oks_classic_flickr=0x7f020011;
		public static final int ssdk_oks_classic_foursquare=0x7f020012;
		public static final int ssdk_oks_classic_googleplus=0x7f020013;
		public static final int ssdk_oks_classic_instagram=0x7f020014;
		public static final int ssdk_oks_classic_instapaper=0x7f020015;
		public static final int ssdk_oks_classic_kaixin=0x7f020016;
		public static final int ssdk_oks_classic_kakaostory=0x7f020017;
		public static final int ssdk_oks_classic_kakaotalk=0x7f020018;
		public static final int ssdk_oks_classic_laiwang=0x7f020019;
		public static final int ssdk_oks_classic_laiwangmoments=0x7f02001a;
		public static final int ssdk_oks_classic_line=0x7f02001b;
		public static final int ssdk_oks_classic_linkedin=0x7f02001c;
		public static final int ssdk_oks_classic_mingdao=0x7f02001d;
		public static final int ssdk_oks_classic_pinterest=0x7f02001e;
		public static final int ssdk_oks_classic_platform_cell_back=0x7f02001f;
		public static final int ssdk_oks_classic_platfrom_cell_back_nor=0x7f020039;
		public static final int ssdk_oks_classic_platfrom_cell_back_sel=0x7f02003a;
		public static final int ssdk_oks_classic_pocket=0x7f020020;
		public static final int ssdk_oks_classic_progressbar=0x7f020021;
		public static final int ssdk_oks_classic_qq=0x7f020022;
		public static final int ssdk_oks_classic_qzone=0x7f020023;
		public static final int ssdk_oks_classic_renren=0x7f020024;
		public static final int ssdk_oks_classic_shortmessage=0x7f020025;
		public static final int ssdk_oks_classic_sinaweibo=0x7f020026;
		public static final int ssdk_oks_classic_tencentweibo=0x7f020027;
		public static final int ssdk_oks_classic_tumblr=0x7f020028;
		public static final int ssdk_oks_classic_twitter=0x7f020029;
		public static final int ssdk_oks_classic_vkontakte=0x7f02002a;
		public static final int ssdk_oks_classic_wechat=0x7f02002b;
		public static final int ssdk_oks_classic_wechatfavorite=0x7f02002c;
		public static final int ssdk_oks_classic_wechatmoments=0x7f02002d;
		public static final int ssdk_oks_classic_whatsapp=0x7f02002e;
		public static final int ssdk_oks_classic_yixin=0x7f02002f;
		public static final int ssdk_oks_classic_yixinmoments=0x7f020030;
		public static final int ssdk_oks_classic_youdao=0x7f020031;
		public static final int ssdk_oks_ptr_ptr=0x7f020032;
		public static final int ssdk_title_div=0x7f020033;
		public static final int unityads_background_button_pause=0x7f020034;
		public static final int unityads_icon_play=0x7f020035;
		public static final int unityads_icon_speaker_base=0x7f020036;
		public static final int unityads_icon_speaker_triangle=0x7f020037;
		public static final int unityads_icon_speaker_waves=0x7f020038;
	}

	public static final class layout {
		public static final int acitivity_advideo=0x7f030000;
		public static final int activity_adimage=0x7f030001;
		public static final int activity_adtaskimage=0x7f030002;
		public static final int unityads_button_audio_toggle=0x7f030003;
		public static final int unityads_button_pause=0x7f030004;
		public static final int unityads_view_video_paused=0x7f030005;
		public static final int unityads_view_video_play=0x7f030006;
	}

	public static final class id {
		public static final int relativelayout=0x7f060000;
		public static final int advideoView = 0x7f060001;
		public static final int advideoclosebtn = 0x7f060003;
		public static final int advideoCountdowntextview = 0x7f060002;
		public static final int adimagelandscape = 0x7f060004;
		public static final int adimageportrait = 0x7f060005;
		public static final int adimageclosebtn = 0x7f060007;
		public static final int adimageCountdowntextview = 0x7f060006;
		public static final int adTaskimagelandscape = 0x7f06000a;
		public static final int adTaskimageportrait = 0x7f06000b;
		public static final int adTaskimageclosebtn = 0x7f060009;
		public static final int adTaskimageCountdowntextview = 0x7f060008;
		public static final int unityAdsMuteButtonSpeakerWaves=0x7f06000c;	
		public static final int unityAdsMuteButtonSpeakerX=0x7f06000d;	
		public static final int unityAdsPauseButton=0x7f06000e;
		public static final int unityAdsVideoView=0x7f06000f;
		public static final int unityAdsVideoSkipText=0x7f060010;
		public static final int unityAdsVideoBufferingText=0x7f060011;
		public static final int unityAdsVideoCountDown =0x7f060012;
		public static final int unityAdsVideoTimeLeftPrefix =0x7f060013;
		public static final int unityAdsVideoTimeLeftText=0x7f060014;
		public static final int unityAdsVideoTimeLeftSuffix =0x7f060015;
		public static final int unityAdsAudioToggleView=0x7f060016;		
	}

	public static final class string {

    public static final int unityads_buffering_text=0x7f040000;
    public static final int unityads_default_video_length_text=0x7f040001;
    public static final int unityads_lib_name=0x7f040002;
    public static final int unityads_mute_character=0x7f040003;
    public static final int unityads_skip_video_prefix=0x7f040004;
    public static final int unityads_skip_video_suffix=0x7f040005;
    public static final int unityads_skip_video_text=0x7f040006;
    public static final int unityads_tap_to_continue=0x7f040007;
    public static final int unityads_video_end_prefix=0x7f040008;
    public static final int unityads_video_end_suffix=0x7f040009;
		public static final int app_name=0x7f04000a;
		public static final int ssdk_instapager_login_html=0x7f04000b;
		public static final int ssdk_oks_share=0x7f04000c;
		public static final int ssdk_oks_sharing=0x7f04000d;
		public static final int ssdk_oks_share_failed=0x7f04000e;
		public static final int ssdk_oks_share_completed=0x7f04000f;
		public static final int ssdk_oks_share_canceled=0x7f040010;
		public static final int ssdk_oks_multi_share=0x7f040012;
		public static final int ssdk_oks_cancel=0x7f040011;
		public static final int ssdk_oks_confirm=0x7f040013;
		public static final int ssdk_oks_contacts=0x7f040014;
		public static final int ssdk_oks_pull_to_refresh=0x7f040015;
		public static final int ssdk_oks_release_to_refresh=0x7f040016;
		public static final int ssdk_oks_refreshing=0x7f040017;
		public static final int ssdk_weibo_oauth_regiseter=0x7f040018;
		public static final int ssdk_website=0x7f040019;
		public static final int ssdk_weibo_upload_content=0x7f04001a;
		public static final int ssdk_wechat_client_inavailable=0x7f04001b;
		public static final int ssdk_qq_client_inavailable=0x7f04001d;
		public static final int ssdk_google_plus_client_inavailable=0x7f04001c;
		public static final int ssdk_pinterest_client_inavailable=0x7f04001e;
		public static final int ssdk_instagram_client_inavailable=0x7f04001f;
		public static final int ssdk_yixin_client_inavailable=0x7f040020;
		public static final int ssdk_line_client_inavailable=0x7f040021;
		public static final int ssdk_kakaotalk_client_inavailable=0x7f040022;
		public static final int ssdk_kakaostory_client_inavailable=0x7f040023;
		public static final int ssdk_whatsapp_client_inavailable=0x7f040024;
		public static final int ssdk_laiwang_client_inavailable=0x7f040025;
		public static final int ssdk_alipay_client_inavailable=0x7f040026;
		public static final int ssdk_facebookmessenger_client_inavailable=0x7f040027;
		public static final int ssdk_sinaweibo=0x7f040028;
		public static final int ssdk_tencentweibo=0x7f040029;
		public static final int ssdk_qzone=0x7f04002a;
		public static final int ssdk_wechat=0x7f04002b;
		public static final int ssdk_wechatmoments=0x7f04002c;
		public static final int ssdk_wechatfavorite=0x7f04002d;
		public static final int ssdk_facebook=0x7f04002e;
		public static final int ssdk_twitter=0x7f04002f;
		public static final int ssdk_renren=0x7f040030;
		public static final int ssdk_kaixin=0x7f040031;
		public static final int ssdk_email=0x7f040032;
		public static final int ssdk_shortmessage=0x7f040033;
		public static final int ssdk_sohumicroblog=0x7f040034;
		public static final int ssdk_sohusuishenkan=0x7f040035;
		public static final int ssdk_neteasemicroblog=0x7f040036;
		public static final int ssdk_douban=0x7f040037;
		public static final int ssdk_youdao=0x7f040038;
		public static final int ssdk_evernote=0x7f040039;
		public static final int ssdk_linkedin=0x7f04003a;
		public static final int ssdk_googleplus=0x7f04003b;
		public static final int ssdk_foursquare=0x7f04003c;
		public static final int ssdk_qq=0x7f04003d;
		public static final int ssdk_pinterest=0x7f04003e;
		public static final int ssdk_flickr=0x7f04003f;
		public static final int ssdk_tumblr=0x7f040040;
		public static final int ssdk_dropbox=0x7f040041;
		public static final int ssdk_instagram=0x7f040043;
		public static final int ssdk_vkontakte=0x7f040042;
		public static final int ssdk_yixin=0x7f040044;
		public static final int ssdk_yixinmoments=0x7f040045;
		public static final int ssdk_mingdao=0x7f040046;
		public static final int ssdk_kakaotalk=0x7f040047;
		public static final int ssdk_kakaostory=0x7f040048;
		public static final int ssdk_line=0x7f040049;
		public static final int ssdk_whatsapp=0x7f04004b;
		public static final int ssdk_bluetooth=0x7f04004a;
		public static final int ssdk_instapager_email_or_password_incorrect=0x7f040052;
		public static final int ssdk_instapaper=0x7f04004d;
		public static final int ssdk_instapaper_email=0x7f04004e;
		public static final int ssdk_instapaper_pwd=0x7f04004f;
		public static final int ssdk_instapaper_login=0x7f040050;
		public static final int ssdk_instapaper_logining=0x7f040051;
		public static final int ssdk_pocket=0x7f04004c;
		public static final int ssdk_facebookmessenger=0x7f040053;
		public static final int ssdk_laiwang=0x7f040054;
		public static final int ssdk_laiwangmoments=0x7f040055;
		public static final int ssdk_alipay=0x7f040056;
		public static final int ssdk_alipaymoments=0x7f040057;
		public static final int ssdk_plurk=0x7f040058;
		public static final int ssdk_share_to_qzone=0x7f040059;
		public static final int ssdk_share_to_qq=0x7f04005a;
		public static final int ssdk_share_to_facebook=0x7f04005b;
		public static final int ssdk_share_to_mingdao=0x7f04005d;
		public static final int ssdk_mingdao_share_content=0x7f04005c;
		public static final int ssdk_share_to_googleplus=0x7f04005e;
		public static final int ssdk_share_to_qzone_default=0x7f04005f;
		public static final int ssdk_use_login_button=0x7f040060;
	}

	public static final class style {

		public static final int UnityThemeSelector = 0x7f050002;
        public static final int AppBaseTheme = 0x7f050000;

        public static final int AppTheme = 0x7f050001;
	}
}
