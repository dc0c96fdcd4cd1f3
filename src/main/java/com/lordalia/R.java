package com.lordalia;

public final class R {
    public static final class xml {
        public static final int file_paths=0x360e0000;
    }
    public static final class styleable {
        public static final int CircleImageView_civ_border_color=0;
        public static final int CircleImageView_civ_border_overlay=1;
        public static final int CircleImageView_civ_border_width=2;
        public static final int CircleImageView_civ_fill_color=3;
        public static final int CircleLoadingView_circle_color=0;
        public static final int CircleProgressBar_normal_color=0;
        public static final int CircleProgressBar_progress=1;
        public static final int CircleProgressBar_progress_color=2;
        public static final int CircleProgressBar_progress_style=3;
        public static final int CircleProgressBar_stroke_width=4;
        public static final int CircleProgressBar_text=5;
        public static final int CircleProgressBar_text_color=6;
        public static final int CircleProgressBar_text_size=7;
        public static final int FlowLayout_horizontal_spacing=0;
        public static final int FlowLayout_vertical_spacing=1;
        public static final int GradientColorTextView_centerShow=0;
        public static final int GradientColorTextView_endColor=1;
        public static final int GradientColorTextView_orientation=2;
        public static final int GradientColorTextView_startColor=3;
        public static final int HalfCircleProgress_arcWidth=0;
        public static final int HalfCircleProgress_circleAngle=1;
        public static final int HalfCircleProgress_circleEndColor=2;
        public static final int HalfCircleProgress_circleProgress=3;
        public static final int HalfCircleProgress_circleProgressMax=4;
        public static final int HalfCircleProgress_circleRadius=5;
        public static final int HalfCircleProgress_circleStartColor=6;
        public static final int HalfCircleProgress_circleTextColor=7;
        public static final int HalfCircleProgress_defaultColor=8;
        public static final int HalfCircleProgress_dotIcon=9;
        public static final int HalfCircleProgress_percentTextSize=10;
        public static final int HalfCircleProgress_progressPercent=11;
        public static final int HalfCircleProgress_scrollCircleRadius=12;
        public static final int LoadingPager_isLoadingWithRotateAnimation=0;
        public static final int LoadingPager_loadEmptyDrawable=1;
        public static final int LoadingPager_loadEmptyText=2;
        public static final int LoadingPager_loadingDrawable=3;
        public static final int LoadingPager_loadingText=4;
        public static final int LoadingPager_loadingTextColor=5;
        public static final int LoadingPager_loadingTextSize=6;
        public static final int LoadingPager_netTimeoutDrawable=7;
        public static final int LoadingPager_netTimeoutText=8;
        public static final int LoadingPager_netUnAvailableDrawable=9;
        public static final int LoadingPager_netUnAvailableText=10;
        public static final int LoadingPager_noSearchContentDrawable=11;
        public static final int LoadingPager_noSearchContentText=12;
        public static final int LoadingPager_unknownDrawable=13;
        public static final int LoadingPager_unknownText=14;
        public static final int PayTypeButton_payIcon=0;
        public static final int PayTypeButton_payTag=1;
        public static final int PayTypeButton_payText=2;
        public static final int PercentRelativeLayout_layout_aspectRatio=0;
        public static final int PercentRelativeLayout_layout_heightPercent=1;
        public static final int PercentRelativeLayout_layout_marginBottomPercent=2;
        public static final int PercentRelativeLayout_layout_marginEndPercent=3;
        public static final int PercentRelativeLayout_layout_marginLeftPercent=4;
        public static final int PercentRelativeLayout_layout_marginPercent=5;
        public static final int PercentRelativeLayout_layout_marginRightPercent=6;
        public static final int PercentRelativeLayout_layout_marginStartPercent=7;
        public static final int PercentRelativeLayout_layout_marginTopPercent=8;
        public static final int PercentRelativeLayout_layout_maxHeightPercent=9;
        public static final int PercentRelativeLayout_layout_maxWidthPercent=10;
        public static final int PercentRelativeLayout_layout_minHeightPercent=11;
        public static final int PercentRelativeLayout_layout_minWidthPercent=12;
        public static final int PercentRelativeLayout_layout_paddingBottomPercent=13;
        public static final int PercentRelativeLayout_layout_paddingLeftPercent=14;
        public static final int PercentRelativeLayout_layout_paddingPercent=15;
        public static final int PercentRelativeLayout_layout_paddingRightPercent=16;
        public static final int PercentRelativeLayout_layout_paddingTopPercent=17;
        public static final int PercentRelativeLayout_layout_textSizePercent=18;
        public static final int PercentRelativeLayout_layout_widthPercent=19;
        public static final int PluginMagicCounterView_dotColor=0;
        public static final int PluginMagicCounterView_gravity=1;
        public static final int PluginMagicCounterView_progressDotColor=2;
        public static final int RoundFrameLayout_corner_radius=0;
        public static final int RoundFrameLayout_left_bottom_corner_radius=1;
        public static final int RoundFrameLayout_left_top_corner_radius=2;
        public static final int RoundFrameLayout_right_bottom_corner_radius=3;
        public static final int RoundFrameLayout_right_top_corner_radius=4;
        public static final int ScoreTopBarLayout_centerText=0;
        public static final int ScoreTopBarLayout_layoutType=1;
        public static final int StrokeTextView_padding_left=0;
        public static final int StrokeTextView_padding_right=1;
        public static final int StrokeTextView_strokeBorderColor=2;
        public static final int StrokeTextView_strokeWidth=3;
        public static final int SwitchButton_bmHeight=0;
        public static final int SwitchButton_bmWidth=1;
        public static final int SynthesizedImageView_synthesized_default_image=0;
        public static final int SynthesizedImageView_synthesized_image_bg=1;
        public static final int SynthesizedImageView_synthesized_image_gap=2;
        public static final int SynthesizedImageView_synthesized_image_size=3;
        public static final int TitleBarLayout_title_bar_can_return=0;
        public static final int TitleBarLayout_title_bar_middle_title=1;
        public static final int TvRecyclerView_scrollMode=0;
        public static final int UnreadCountTextView_paint_color=0;
        public static final int UserIconView_default_image=0;
        public static final int UserIconView_image_radius=1;
        public static final int UserIconView_is_circle=2;
        public static final int UserMineItem_text_left=0;
        public static final int UserMineItem_text_left_color=1;
        public static final int UserMineItem_text_right=2;
        public static final int UserMineItem_text_right_color=3;
        public static final int core_round_rect_image_style_round_radius=0;
        public static final int max_width_style_maxWidth=0;
        public static final int zxing_camera_preview_zxing_framing_rect_height=0;
        public static final int zxing_camera_preview_zxing_framing_rect_width=1;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy=2;
        public static final int zxing_camera_preview_zxing_use_texture_view=3;
        public static final int zxing_finder_zxing_possible_result_points=0;
        public static final int zxing_finder_zxing_result_view=1;
        public static final int zxing_finder_zxing_viewfinder_laser=2;
        public static final int zxing_finder_zxing_viewfinder_mask=3;
        public static final int zxing_view_zxing_scanner_layout=0;
        public static final int[] CircleImageView={0x3603002b,0x3603002c,0x3603002d,0x3603002e};
        public static final int[] CircleLoadingView={0x3603002a};
        public static final int[] CircleProgressBar={0x3603006a,0x36030073,0x36030076,0x36030077,0x36030080,0x36030085,0x36030086,0x3603008b};
        public static final int[] FlowLayout={0x36030042,0x36030092};
        public static final int[] GradientColorTextView={0x36030003,0x36030040,0x3603006b,0x3603007d};
        public static final int[] HalfCircleProgress={0x36030000,0x36030023,0x36030024,0x36030025,0x36030026,0x36030027,0x36030028,0x36030029,0x3603003c,0x3603003f,0x36030072,0x36030075,0x3603007b};
        public static final int[] LoadingPager={0x36030044,0x3603005d,0x3603005e,0x3603005f,0x36030060,0x36030061,0x36030062,0x36030064,0x36030065,0x36030066,0x36030067,0x36030068,0x36030069,0x3603008e,0x3603008f};
        public static final int[] PayTypeButton={0x3603006f,0x36030070,0x36030071};
        public static final int[] PercentRelativeLayout={0x36030047,0x36030048,0x36030049,0x3603004a,0x3603004b,0x3603004c,0x3603004d,0x3603004e,0x3603004f,0x36030050,0x36030051,0x36030052,0x36030053,0x36030054,0x36030055,0x36030056,0x36030057,0x36030058,0x36030059,0x3603005a};
        public static final int[] PluginMagicCounterView={0x3603003e,0x36030041,0x36030074};
        public static final int[] RoundFrameLayout={0x3603003b,0x3603005b,0x3603005c,0x36030078,0x36030079};
        public static final int[] ScoreTopBarLayout={0x36030004,0x36030046};
        public static final int[] StrokeTextView={0x3603006c,0x3603006d,0x3603007e,0x3603007f};
        public static final int[] SwitchButton={0x36030001,0x36030002};
        public static final int[] SynthesizedImageView={0x36030081,0x36030082,0x36030083,0x36030084};
        public static final int[] TitleBarLayout={0x3603008c,0x3603008d};
        public static final int[] TvRecyclerView={0x3603007c};
        public static final int[] UnreadCountTextView={0x3603006e};
        public static final int[] UserIconView={0x3603003d,0x36030043,0x36030045};
        public static final int[] UserMineItem={0x36030087,0x36030088,0x36030089,0x3603008a};
        public static final int[] core_round_rect_image_style={0x3603007a};
        public static final int[] max_width_style={0x36030063};
        public static final int[] zxing_camera_preview={0x36030093,0x36030094,0x36030096,0x36030099};
        public static final int[] zxing_finder={0x36030095,0x36030097,0x3603009a,0x3603009b};
        public static final int[] zxing_view={0x36030098};
    }
    public static final class style {
        public static final int AppTheme=0x360c0000;
        public static final int ChatPopMenuAnimation=0x360c0001;
        public static final int DefaultPopWindowsStyle=0x360c0002;
        public static final int RatingBaropreview=0x360c0003;
        public static final int TUIKit_AlertDialogStyle=0x360c0004;
        public static final int add_player_dialog=0x360c0005;
        public static final int add_points_dialog=0x360c0006;
        public static final int button_style=0x360c0007;
        public static final int dialog_exit_anim=0x360c0008;
        public static final int dialog_no_title=0x360c0009;
        public static final int player_seekbar_style=0x360c000a;
        public static final int plugin_alert_dialog=0x360c000b;
        public static final int plugin_login_dialog=0x360c000c;
        public static final int plugin_login_dialog_temp=0x360c000d;
        public static final int windowAnimal=0x360c000e;
        public static final int zxing_CaptureTheme=0x360c000f;
    }
    public static final class string {
        public static final int QQ=0x360b0000;
        public static final int TUIEmoji666=0x360b0001;
        public static final int TUIEmoji857=0x360b0002;
        public static final int TUIEmojiAi=0x360b0003;
        public static final int TUIEmojiAmazed=0x360b0004;
        public static final int TUIEmojiAskance=0x360b0005;
        public static final int TUIEmojiBareTeeth=0x360b0006;
        public static final int TUIEmojiBeer=0x360b0007;
        public static final int TUIEmojiBless=0x360b0008;
        public static final int TUIEmojiBlink=0x360b0009;
        public static final int TUIEmojiBombs=0x360b000a;
        public static final int TUIEmojiCake=0x360b000b;
        public static final int TUIEmojiCelebrate=0x360b000c;
        public static final int TUIEmojiCheerful=0x360b000d;
        public static final int TUIEmojiCoffee=0x360b000e;
        public static final int TUIEmojiComplacent=0x360b000f;
        public static final int TUIEmojiConvinced=0x360b0010;
        public static final int TUIEmojiCow=0x360b0011;
        public static final int TUIEmojiDaemon=0x360b0012;
        public static final int TUIEmojiExpect=0x360b0013;
        public static final int TUIEmojiFear=0x360b0014;
        public static final int TUIEmojiFlareUp=0x360b0015;
        public static final int TUIEmojiFlower=0x360b0016;
        public static final int TUIEmojiFool=0x360b0017;
        public static final int TUIEmojiFortune=0x360b0018;
        public static final int TUIEmojiGiggle=0x360b0019;
        public static final int TUIEmojiGuffaw=0x360b001a;
        public static final int TUIEmojiHaha=0x360b001b;
        public static final int TUIEmojiHeart=0x360b001c;
        public static final int TUIEmojiHehe=0x360b001d;
        public static final int TUIEmojiKindSmile=0x360b001e;
        public static final int TUIEmojiKiss=0x360b001f;
        public static final int TUIEmojiKnife=0x360b0020;
        public static final int TUIEmojiLike=0x360b0021;
        public static final int TUIEmojiLustful=0x360b0022;
        public static final int TUIEmojiMask=0x360b0023;
        public static final int TUIEmojiMonster=0x360b0024;
        public static final int TUIEmojiMoon=0x360b0025;
        public static final int TUIEmojiOk=0x360b0026;
        public static final int TUIEmojiPig=0x360b0027;
        public static final int TUIEmojiProhibit=0x360b0028;
        public static final int TUIEmojiRage=0x360b0029;
        public static final int TUIEmojiRedPacket=0x360b002a;
        public static final int TUIEmojiRich=0x360b002b;
        public static final int TUIEmojiShit=0x360b002c;
        public static final int TUIEmojiShutUp=0x360b002d;
        public static final int TUIEmojiSigh=0x360b002e;
        public static final int TUIEmojiSilent=0x360b002f;
        public static final int TUIEmojiSilly=0x360b0030;
        public static final int TUIEmojiSkull=0x360b0031;
        public static final int TUIEmojiSmile=0x360b0032;
        public static final int TUIEmojiSorrow=0x360b0033;
        public static final int TUIEmojiSpeechless=0x360b0034;
        public static final int TUIEmojiStar=0x360b0035;
        public static final int TUIEmojiStareyes=0x360b0036;
        public static final int TUIEmojiSun=0x360b0037;
        public static final int TUIEmojiSurprised=0x360b0038;
        public static final int TUIEmojiTact=0x360b0039;
        public static final int TUIEmojiTearsLaugh=0x360b003a;
        public static final int TUIEmojiTrapped=0x360b003b;
        public static final int TUIEmojiWail=0x360b003c;
        public static final int TUIEmojiWatermelon=0x360b003d;
        public static final int TUIEmojiYawn=0x360b003e;
        public static final int TUIKirErrorSVRFriendAccountNotFoundEx=0x360b003f;
        public static final int TUIKitERRORSDKNetResetByPeer=0x360b0040;
        public static final int TUIKitErrorAutoLoginNeedUserSig=0x360b0041;
        public static final int TUIKitErrorBindFaildIsBinding=0x360b0042;
        public static final int TUIKitErrorBindFaildRegTimeout=0x360b0043;
        public static final int TUIKitErrorCrossThread=0x360b0044;
        public static final int TUIKitErrorDatabaseOperateFailed=0x360b0045;
        public static final int TUIKitErrorEmptyFile=0x360b0046;
        public static final int TUIKitErrorEnableUserStatusOnConsole=0x360b0047;
        public static final int TUIKitErrorExpiredSessionNode=0x360b0048;
        public static final int TUIKitErrorFileNotFound=0x360b0049;
        public static final int TUIKitErrorFileOpenFailed=0x360b004a;
        public static final int TUIKitErrorFileTooLarge=0x360b004b;
        public static final int TUIKitErrorFileTransAuthFailed=0x360b004c;
        public static final int TUIKitErrorFileTransDownloadFailed=0x360b004d;
        public static final int TUIKitErrorFileTransNoServer=0x360b004e;
        public static final int TUIKitErrorFileTransUploadFailed=0x360b004f;
        public static final int TUIKitErrorFileTransUploadFailedNotImage=0x360b0050;
        public static final int TUIKitErrorFriendshipProxyLocalCheckErr=0x360b0051;
        public static final int TUIKitErrorFriendshipProxySyncedFail=0x360b0052;
        public static final int TUIKitErrorFriendshipProxySyncing=0x360b0053;
        public static final int TUIKitErrorGroupInvalidField=0x360b0054;
        public static final int TUIKitErrorGroupStoreageDisabled=0x360b0055;
        public static final int TUIKitErrorHTTPRequestFailed=0x360b0056;
        public static final int TUIKitErrorIOOperateFaild=0x360b0057;
        public static final int TUIKitErrorInProcess=0x360b0058;
        public static final int TUIKitErrorInvalidConveration=0x360b0059;
        public static final int TUIKitErrorInvalidIdentifier=0x360b005a;
        public static final int TUIKitErrorInvalidJson=0x360b005b;
        public static final int TUIKitErrorInvalidMsgElem=0x360b005c;
        public static final int TUIKitErrorInvalidParameters=0x360b005d;
        public static final int TUIKitErrorInvalidSDKObject=0x360b005e;
        public static final int TUIKitErrorLackUGExt=0x360b005f;
        public static final int TUIKitErrorLoadGrpInfoFailed=0x360b0060;
        public static final int TUIKitErrorLoadMsgFailed=0x360b0061;
        public static final int TUIKitErrorLoggedOutBeforeLoginFinished=0x360b0062;
        public static final int TUIKitErrorLoginAuthFailed=0x360b0063;
        public static final int TUIKitErrorLoginKickedOffByOther=0x360b0064;
        public static final int TUIKitErrorLoginOpenMsgRspParseFailed=0x360b0065;
        public static final int TUIKitErrorLoginOpenMsgTimeout=0x360b0066;
        public static final int TUIKitErrorLoginSigExpire=0x360b0067;
        public static final int TUIKitErrorLoginTlsRspParseFailed=0x360b0068;
        public static final int TUIKitErrorLoginTslDecryptFailed=0x360b0069;
        public static final int TUIKitErrorNeverConnectAfterLaunch=0x360b006a;
        public static final int TUIKitErrorNoPreviousLogin=0x360b006b;
        public static final int TUIKitErrorNotLogin=0x360b006c;
        public static final int TUIKitErrorOpenBDHBase=0x360b006d;
        public static final int TUIKitErrorOutOfMemory=0x360b006e;
        public static final int TUIKitErrorPacketFailReqNoAuth=0x360b006f;
        public static final int TUIKitErrorPacketFailReqNoNet=0x360b0070;
        public static final int TUIKitErrorPacketFailRespNoNet=0x360b0071;
        public static final int TUIKitErrorPacketFailRespTimeout=0x360b0072;
        public static final int TUIKitErrorPacketFailSSOErr=0x360b0073;
        public static final int TUIKitErrorPacketFailUnknown=0x360b0074;
        public static final int TUIKitErrorParseResponseFaild=0x360b0075;
        public static final int TUIKitErrorQALNoShortConneAvailable=0x360b0076;
        public static final int TUIKitErrorReqContentAttach=0x360b0077;
        public static final int TUIKitErrorReqFailed=0x360b0078;
        public static final int TUIKitErrorReqInvaidReq=0x360b0079;
        public static final int TUIKitErrorReqInvalidCookie=0x360b007a;
        public static final int TUIKitErrorReqInvalidSign=0x360b007b;
        public static final int TUIKitErrorReqKickOff=0x360b007c;
        public static final int TUIKitErrorReqNoNetOnReq=0x360b007d;
        public static final int TUIKitErrorReqNoNetOnResp=0x360b007e;
        public static final int TUIKitErrorReqOnverLoaded=0x360b007f;
        public static final int TUIKitErrorReqServiceSuspend=0x360b0080;
        public static final int TUIKitErrorRequestNoNetOnReq=0x360b0081;
        public static final int TUIKitErrorRequestNoNetOnRsp=0x360b0082;
        public static final int TUIKitErrorRequestOnverLoaded=0x360b0083;
        public static final int TUIKitErrorSDKFriendShipInvalidProfileKey=0x360b0084;
        public static final int TUIKitErrorSDKFriendshipFriendGroupEmpty=0x360b0085;
        public static final int TUIKitErrorSDKFriendshipInvalidAddRemark=0x360b0086;
        public static final int TUIKitErrorSDKFriendshipInvalidAddSource=0x360b0087;
        public static final int TUIKitErrorSDKFriendshipInvalidAddWording=0x360b0088;
        public static final int TUIKitErrorSDKGroupInvalidFaceURL=0x360b0089;
        public static final int TUIKitErrorSDKGroupInvalidID=0x360b008a;
        public static final int TUIKitErrorSDKGroupInvalidIntroduction=0x360b008b;
        public static final int TUIKitErrorSDKGroupInvalidName=0x360b008c;
        public static final int TUIKitErrorSDKGroupInvalidNameCard=0x360b008d;
        public static final int TUIKitErrorSDKGroupInvalidNotification=0x360b008e;
        public static final int TUIKitErrorSDKGroupInviteNoMember=0x360b008f;
        public static final int TUIKitErrorSDKGroupInviteSuperDeny=0x360b0090;
        public static final int TUIKitErrorSDKGroupJoinPrivateGroupDeny=0x360b0091;
        public static final int TUIKitErrorSDKGroupMemberCountLimit=0x360b0092;
        public static final int TUIKitErrorSDKHadInit=0x360b0093;
        public static final int TUIKitErrorSDKMsgKeyReqDifferRsp=0x360b0094;
        public static final int TUIKitErrorSDKNetAllreadyConn=0x360b0095;
        public static final int TUIKitErrorSDKNetAuthInvalid=0x360b0096;
        public static final int TUIKitErrorSDKNetCompressFailed=0x360b0097;
        public static final int TUIKitErrorSDKNetConnRefuse=0x360b0098;
        public static final int TUIKitErrorSDKNetConnTimeout=0x360b0099;
        public static final int TUIKitErrorSDKNetConnectReset=0x360b009a;
        public static final int TUIKitErrorSDKNetDecodeFailed=0x360b009b;
        public static final int TUIKitErrorSDKNetDisconnect=0x360b009c;
        public static final int TUIKitErrorSDKNetEncodeFailed=0x360b009d;

        public static final int chapter = 0x360b01a0;
        public static final int chat_background_title = 0x360b01a1;
        public static final int chat_buying_guidelines = 0x360b01a2;
        public static final int chat_call_cancel_callee = 0x360b01a3;
        public static final int chat_call_cancel_caller = 0x360b01a4;
        public static final int chat_call_line_busy_callee = 0x360b01a5;
        public static final int chat_call_line_busy_caller = 0x360b01a6;
        public static final int chat_call_reject_callee = 0x360b01a7;
        public static final int chat_call_reject_caller = 0x360b01a8;
        public static final int chat_call_timeout_callee = 0x360b01a9;
        public static final int chat_call_timeout_caller = 0x360b01aa;
        public static final int chat_calling_switch_to_audio = 0x360b01ab;
        public static final int chat_calling_switch_to_audio_accept = 0x360b01ac;
        public static final int chat_calling_unknown_invitation = 0x360b01ad;
        public static final int chat_camera_occupied_tip = 0x360b01ae;
        public static final int chat_contact_profile_message = 0x360b01af;
        public static final int chat_delete = 0x360b01b0;
        public static final int chat_delete_msg_tip = 0x360b01b1;
        public static final int chat_forward_checked_num = 0x360b01b2;
        public static final int chat_group_call_accept_format = 0x360b01b3;
        public static final int chat_group_call_confirm_switch_to_audio_format = 0x360b01b4;
        public static final int chat_group_call_end = 0x360b01b5;
        public static final int chat_group_call_no_answer = 0x360b01b6;
        public static final int chat_group_call_reject_format = 0x360b01b7;
        public static final int chat_group_call_send = 0x360b01b8;
        public static final int chat_group_call_switch_to_audio_format = 0x360b01b9;
        public static final int chat_header_not_desc = 0x360b01ba;
        public static final int chat_i_know = 0x360b01bb;
        public static final int chat_im_flagship = 0x360b01bc;
        public static final int chat_im_flagship_edition_update_tip = 0x360b01bd;
        public static final int chat_input_edit_hint_text = 0x360b01be;
        public static final int chat_message_detail = 0x360b01bf;
        public static final int chat_message_read_receipt = 0x360b01c0;
        public static final int chat_minimalist_pop_more = 0x360b01c1;
        public static final int chat_no_more_reminders = 0x360b01c2;
        public static final int chat_not_read = 0x360b01c3;
        public static final int chat_permission_camera_dialog_alert = 0x360b01c4;
        public static final int chat_permission_camera_reason = 0x360b01c5;
        public static final int chat_permission_camera_reason_title = 0x360b01c6;
        public static final int chat_permission_mic_dialog_alert = 0x360b01c7;
        public static final int chat_permission_mic_reason = 0x360b01c8;
        public static final int chat_permission_mic_reason_title = 0x360b01c9;
        public static final int chat_permission_storage_dialog_alert = 0x360b01ca;
        public static final int chat_permission_storage_reason = 0x360b01cb;
        public static final int chat_permission_storage_reason_title = 0x360b01cc;
        public static final int TUIKitErrorSDKNetFreqLimit = 0x360b009e;
        public static final int TUIKitErrorSDKNetHostGetAddressFailed = 0x360b009f;
        public static final int TUIKitErrorSDKNetNetUnreach = 0x360b00a0;
        public static final int TUIKitErrorSDKNetSOcketInvalid = 0x360b00a1;
        public static final int TUIKitErrorSDKNetSocketNoBuff = 0x360b00a2;
        public static final int TUIKitErrorSDKNetUncompressFaile = 0x360b00a3;
        public static final int TUIKitErrorSDKNetWaitAckTimeut = 0x360b00a4;
        public static final int TUIKitErrorSDKNetWaitInQueueTimeout = 0x360b00a5;
        public static final int TUIKitErrorSDKNetWaitSendTimeout = 0x360b00a6;
        public static final int TUIKitErrorSDKNotInit = 0x360b00a7;
        public static final int TUIKitErrorSDKSVRSSOConnectLimit = 0x360b00a8;
        public static final int TUIKitErrorSDKSVRSSOVCode = 0x360b00a9;
        public static final int TUIKitErrorSDKnetReqCountLimit = 0x360b00aa;
        public static final int TUIKitErrorSVRA2DownInvalid = 0x360b00ab;
        public static final int TUIKitErrorSVRA2UpInvalid = 0x360b00ac;
        public static final int TUIKitErrorSVRAccountAdminRequired = 0x360b00ad;
        public static final int TUIKitErrorSVRAccountBlackList = 0x360b00ae;
        public static final int TUIKitErrorSVRAccountCountLimit = 0x360b00af;
        public static final int TUIKitErrorSVRAccountFreqLimit = 0x360b00b0;
        public static final int TUIKitErrorSVRAccountInternalError = 0x360b00b1;
        public static final int TUIKitErrorSVRAccountInternalTimeout = 0x360b00b2;
        public static final int TUIKitErrorSVRAccountInvalidCount = 0x360b00b3;
        public static final int TUIKitErrorSVRAccountInvalidUserSig = 0x360b00b4;
        public static final int TUIKitErrorSVRAccountLowSDKVersion = 0x360b00b5;
        public static final int TUIKitErrorSVRAccountNotFound = 0x360b00b6;
        public static final int TUIKitErrorSVRAccountSecRstr = 0x360b00b7;
        public static final int TUIKitErrorSVRAccountUserSigCheckFailed = 0x360b00b8;
        public static final int TUIKitErrorSVRAccountUserSigEmpty = 0x360b00b9;
        public static final int TUIKitErrorSVRAccountUserSigExpired = 0x360b00ba;
        public static final int TUIKitErrorSVRAccountUserSigMismatchId = 0x360b00bb;
        public static final int TUIKitErrorSVRAccountUserSigMismatchPublicKey = 0x360b00bc;
        public static final int TUIKitErrorSVRAccountUserSigMismatchSdkAppid = 0x360b00bd;
        public static final int TUIKitErrorSVRAccountUserSigPublicKeyNotFound = 0x360b00be;
        public static final int TUIKitErrorSVRAccountUserSigSdkAppidNotFount = 0x360b00bf;
        public static final int TUIKitErrorSVRCommomReqJsonParseFailed = 0x360b00c0;
        public static final int TUIKitErrorSVRCommonBodySizeLimit = 0x360b00c1;
        public static final int TUIKitErrorSVRCommonExchangeAccountTimeout = 0x360b00c2;
        public static final int TUIKitErrorSVRCommonIDNotAdmin = 0x360b00c3;
        public static final int TUIKitErrorSVRCommonInvalidAccount = 0x360b00c4;
        public static final int TUIKitErrorSVRCommonInvalidHttpUrl = 0x360b00c5;
        public static final int TUIKitErrorSVRCommonInvalidIdFormat = 0x360b00c6;
        public static final int TUIKitErrorSVRCommonInvalidRes = 0x360b00c7;
        public static final int TUIKitErrorSVRCommonInvalidSdkappid = 0x360b00c8;
        public static final int TUIKitErrorSVRCommonInvalidService = 0x360b00c9;
        public static final int TUIKitErrorSVRCommonReqForbidden = 0x360b00ca;
        public static final int TUIKitErrorSVRCommonReqFreqLimit = 0x360b00cb;
        public static final int TUIKitErrorSVRCommonRequestTimeout = 0x360b00cc;
        public static final int TUIKitErrorSVRCommonRestFreqLimit = 0x360b00cd;
        public static final int TUIKitErrorSVRCommonRspJsonParseFailed = 0x360b00ce;
        public static final int TUIKitErrorSVRCommonSDkappidForbidden = 0x360b00cf;
        public static final int TUIKitErrorSVRCommonSdkappidFreqLimit = 0x360b00d0;
        public static final int TUIKitErrorSVRCommonSdkappidMiss = 0x360b00d1;
        public static final int TUIKitErrorSVRCommonSensitiveText = 0x360b00d2;
        public static final int TUIKitErrorSVRFriendshipAccountNotFound = 0x360b00d3;
        public static final int TUIKitErrorSVRFriendshipAddFriendDeny = 0x360b00d4;
        public static final int TUIKitErrorSVRFriendshipAddFriendSecRstr = 0x360b00d5;
        public static final int TUIKitErrorSVRFriendshipAdminRequired = 0x360b00d6;
        public static final int TUIKitErrorSVRFriendshipAllowTypeDenyAny = 0x360b00d7;
        public static final int TUIKitErrorSVRFriendshipAllowTypeNeedConfirm = 0x360b00d8;
        public static final int TUIKitErrorSVRFriendshipBlacklistLimit = 0x360b00d9;
        public static final int TUIKitErrorSVRFriendshipDelFriendSecRstr = 0x360b00da;
        public static final int TUIKitErrorSVRFriendshipGroupCountLimit = 0x360b00db;
        public static final int TUIKitErrorSVRFriendshipInPeerBlackList = 0x360b00dc;
        public static final int TUIKitErrorSVRFriendshipInSelfBlacklist = 0x360b00dd;
        public static final int TUIKitErrorSVRFriendshipInvalidParameters = 0x360b00de;
        public static final int TUIKitErrorSVRFriendshipInvalidSdkAppid = 0x360b00df;
        public static final int TUIKitErrorSVRFriendshipNetTimeout = 0x360b00e0;
        public static final int TUIKitErrorSVRFriendshipPeerFriendLimit = 0x360b00e1;
        public static final int TUIKitErrorSVRFriendshipPendencyLimit = 0x360b00e2;
        public static final int TUIKitErrorSVRFriendshipPendencyNotFound = 0x360b00e3;
        public static final int TUIKitErrorSVRFriendshipSensitiveText = 0x360b00e4;
        public static final int TUIKitErrorSVRFriendshipWriteConflict = 0x360b00e5;
        public static final int TUIKitErrorSVRGroupAccountCountLimit = 0x360b00e6;
        public static final int TUIKitErrorSVRGroupAccountNotFound = 0x360b00e7;
        public static final int TUIKitErrorSVRGroupAllreadyMember = 0x360b00e8;
        public static final int TUIKitErrorSVRGroupApiNameError = 0x360b00e9;
        public static final int TUIKitErrorSVRGroupAvchatRoomCountLimit = 0x360b00ea;
        public static final int TUIKitErrorSVRGroupCountLimit = 0x360b00eb;
        public static final int TUIKitErrorSVRGroupFullMemberCount = 0x360b00ec;
        public static final int TUIKitErrorSVRGroupGroupIdInUse = 0x360b00ed;
        public static final int TUIKitErrorSVRGroupGroupIdUserdForSuper = 0x360b00ee;
        public static final int TUIKitErrorSVRGroupInvalidGroupId = 0x360b00ef;
        public static final int TUIKitErrorSVRGroupInvalidId = 0x360b00f0;
        public static final int TUIKitErrorSVRGroupInvalidReq = 0x360b00f1;
        public static final int TUIKitErrorSVRGroupJsonParseFailed = 0x360b00f2;
        public static final int TUIKitErrorSVRGroupMemberCountLimit = 0x360b00f3;
        public static final int TUIKitErrorSVRGroupNotAllowRemoveMsg = 0x360b00f4;
        public static final int TUIKitErrorSVRGroupNotAllowRevokeMsg = 0x360b00f5;
        public static final int TUIKitErrorSVRGroupNotFound = 0x360b00f6;
        public static final int TUIKitErrorSVRGroupPermissionDeny = 0x360b00f7;
        public static final int TUIKitErrorSVRGroupRejectFromThirdParty = 0x360b00f8;
        public static final int TUIKitErrorSVRGroupRemoveMsgDeny = 0x360b00f9;
        public static final int TUIKitErrorSVRGroupReqAllreadyBeenProcessed = 0x360b00fa;
        public static final int TUIKitErrorSVRGroupRevokeMsgDeny = 0x360b00fb;
        public static final int TUIKitErrorSVRGroupRevokeMsgNotFound = 0x360b00fc;
        public static final int TUIKitErrorSVRGroupRevokeMsgTimeLimit = 0x360b00fd;
        public static final int TUIKitErrorSVRGroupRspSizeLimit = 0x360b00fe;
        public static final int TUIKitErrorSVRGroupSDkAppidDeny = 0x360b00ff;
        public static final int TUIKitErrorSVRGroupSendMsgFreqLimit = 0x360b0100;
        public static final int TUIKitErrorSVRGroupShutDeny = 0x360b0101;
        public static final int TUIKitErrorSVRGroupSuperNotAllowQuit = 0x360b0102;
        public static final int TUIKitErrorSVRInitCoreFail = 0x360b0103;
        public static final int TUIKitErrorSVRMsgBodyNotArray = 0x360b0104;
        public static final int TUIKitErrorSVRMsgBodySizeLimit = 0x360b0105;
        public static final int TUIKitErrorSVRMsgBothNotFriend = 0x360b0106;
        public static final int TUIKitErrorSVRMsgDelRambleInternalError = 0x360b0107;
        public static final int TUIKitErrorSVRMsgInPeerBlackList = 0x360b0108;
        public static final int TUIKitErrorSVRMsgInternalAuthFailed = 0x360b0109;
        public static final int TUIKitErrorSVRMsgInvalidId = 0x360b010a;
        public static final int TUIKitErrorSVRMsgInvalidJsonBodyFormat = 0x360b010b;
        public static final int TUIKitErrorSVRMsgInvalidJsonFormat = 0x360b010c;
        public static final int TUIKitErrorSVRMsgInvalidRand = 0x360b010d;
        public static final int TUIKitErrorSVRMsgInvalidSyncOtherMachine = 0x360b010e;
        public static final int TUIKitErrorSVRMsgInvalidTimestamp = 0x360b010f;
        public static final int TUIKitErrorSVRMsgInvalidToAccount = 0x360b0110;
        public static final int TUIKitErrorSVRMsgJsonParseFailed = 0x360b0111;
        public static final int TUIKitErrorSVRMsgNetError = 0x360b0112;
        public static final int TUIKitErrorSVRMsgNotPeerFriend = 0x360b0113;
        public static final int TUIKitErrorSVRMsgPkgParseFailed = 0x360b0114;
        public static final int TUIKitErrorSVRMsgPushDeny = 0x360b0115;
        public static final int TUIKitErrorSVRMsgRevokeTimeLimit = 0x360b0116;
        public static final int TUIKitErrorSVRMsgShutupDeny = 0x360b0117;
        public static final int TUIKitErrorSVRMsgTimeLimit = 0x360b0118;
        public static final int TUIKitErrorSVRMsgToAccountCountLimit = 0x360b0119;
        public static final int TUIKitErrorSVRMsgToAccountNotFound = 0x360b011a;
        public static final int TUIKitErrorSVRNoSuccessResult = 0x360b011b;
        public static final int TUIKitErrorSVRProfileAccountMiss = 0x360b011c;
        public static final int TUIKitErrorSVRProfileAccountNotFound = 0x360b011d;
        public static final int TUIKitErrorSVRProfileAdminRequired = 0x360b011e;
        public static final int TUIKitErrorSVRProfileInternalError = 0x360b011f;
        public static final int TUIKitErrorSVRProfileInvalidParameters = 0x360b0120;
        public static final int TUIKitErrorSVRProfileInvalidValueFormat = 0x360b0121;
        public static final int TUIKitErrorSVRProfileReadWritePermissionRequired = 0x360b0122;
        public static final int TUIKitErrorSVRProfileSensitiveText = 0x360b0123;
        public static final int TUIKitErrorSVRProfileSizeLimit = 0x360b0124;
        public static final int TUIKitErrorSVRProfileTagNotFound = 0x360b0125;
        public static final int TUIKitErrorSVRProfileValueError = 0x360b0126;
        public static final int TUIKitErrorSVRRequestTimeout = 0x360b0127;
        public static final int TUIKitErrorSVRResAccessDeny = 0x360b0128;
        public static final int TUIKitErrorSVRResInvalidFileMd5 = 0x360b0129;
        public static final int TUIKitErrorSVRResInvalidParameters = 0x360b012a;
        public static final int TUIKitErrorSVRResInvalidPartMd5 = 0x360b012b;
        public static final int TUIKitErrorSVRResNotFound = 0x360b012c;
        public static final int TUIKitErrorSVRResReadFailed = 0x360b012d;
        public static final int TUIKitErrorSVRResSendCancel = 0x360b012e;
        public static final int TUIKitErrorSVRResSizeLimit = 0x360b012f;
        public static final int TUIKitErrorSVRResTransferTimeout = 0x360b0130;
        public static final int TUIKitErrorSVRSSOAppidBlackList = 0x360b0131;
        public static final int TUIKitErrorSVRSSOAppidWithoutUsing = 0x360b0132;
        public static final int TUIKitErrorSVRSSOClientClose = 0x360b0133;
        public static final int TUIKitErrorSVRSSOCmdBlackList = 0x360b0134;
        public static final int TUIKitErrorSVRSSOCookieInvalid = 0x360b0135;
        public static final int TUIKitErrorSVRSSOD2Expired = 0x360b0136;
        public static final int TUIKitErrorSVRSSOD2KeyWrong = 0x360b0137;
        public static final int TUIKitErrorSVRSSODisconnect = 0x360b0138;
        public static final int TUIKitErrorSVRSSODownTips = 0x360b0139;
        public static final int TUIKitErrorSVRSSOEmpeyKey = 0x360b013a;
        public static final int TUIKitErrorSVRSSOFreqLimit = 0x360b013b;
        public static final int TUIKitErrorSVRSSOIdentifierInvalid = 0x360b013c;
        public static final int TUIKitErrorSVRSSOMSFSDKQuit = 0x360b013d;
        public static final int TUIKitErrorSVRSSONoImeiAndA2 = 0x360b013e;
        public static final int TUIKitErrorSVRSSOOverload = 0x360b013f;
        public static final int TUIKitErrorSVRSSOPacketWrong = 0x360b0140;
        public static final int TUIKitErrorSVRSSOPrepaidArrears = 0x360b0141;
        public static final int TUIKitErrorSVRSSOUinInvalid = 0x360b0142;
        public static final int TUIKitErrorSVRSSOUnsupport = 0x360b0143;
        public static final int TUIKitErrorSVRSSOVCodeTimeout = 0x360b0144;
        public static final int TUIKitErrorSVRToUserInvalid = 0x360b0145;
        public static final int TUIKitErrorSVRmsgLongPollingCountLimit = 0x360b0146;
        public static final int TUIKitErrorSerializeReqFaild = 0x360b0147;
        public static final int TUIKitErrorServiceNotReady = 0x360b0148;
        public static final int TUIKitErrorTLSDecrypt = 0x360b0149;
        public static final int TUIKitErrorTLSSDKInit = 0x360b014a;
        public static final int TUIKitErrorTLSSDKNotInitialized = 0x360b014b;
        public static final int TUIKitErrorTLSSDKRequest = 0x360b014c;
        public static final int TUIKitErrorTLSSDKRequestTimeout = 0x360b014d;
        public static final int TUIKitErrorTLSSDKTRANSPackageFormat = 0x360b014e;
        public static final int TUIKitErrorTLSSDKUninit = 0x360b014f;
        public static final int TUIKitErrorTLSSDKUserNotFound = 0x360b0150;
        public static final int TUIKitErrorTinyIdEmpty = 0x360b0151;
        public static final int TUIKitErrorUnsupporInterface = 0x360b0152;
        public static final int TUIKitErrorUnsupporInterfaceSuffix = 0x360b0153;
        public static final int TUIKitErrorUserCanceled = 0x360b0154;
        public static final int TUIKitErrorUserSigExpired = 0x360b0155;
        public static final int TUIKitErrorWifiNeedAuth = 0x360b0156;
        public static final int TUIKitSDKMsgBodySizeLimit = 0x360b0157;
        public static final int TUIkitErrorRevokeTimeLimitExceed = 0x360b0158;
        public static final int TUIkitErrorSVRAccountINvalidParameters = 0x360b0159;
        public static final int TUIkitErrorSVRFriendshipCountLimit = 0x360b015a;
        public static final int TUIkitErrorSVRGroupFreqLimit = 0x360b015b;
        public static final int TUIkitErrorSVRMsgInvalidMsgLifeTime = 0x360b015c;
        public static final int TUIkitErrorSVRMsgNotSelfFriend = 0x360b015d;
        public static final int UUID = 0x360b015e;
        public static final int about_im = 0x360b015f;
        public static final int accept = 0x360b0160;
        public static final int accept_call = 0x360b0161;
        public static final int accepted = 0x360b0162;
        public static final int account = 0x360b0163;
        public static final int account_hint = 0x360b0164;
        public static final int activate_now = 0x360b0165;
        public static final int activate_plugin = 0x360b0166;
        public static final int add_friend = 0x360b0167;
        public static final int add_group = 0x360b0168;
        public static final int add_group_allready_member = 0x360b0169;
        public static final int add_group_full_member = 0x360b016a;
        public static final int add_group_member = 0x360b016b;
        public static final int add_group_not_found = 0x360b016c;
        public static final int add_group_permission_deny = 0x360b016d;
        public static final int add_rule = 0x360b016e;
        public static final int add_wording = 0x360b016f;
        public static final int allow_type_allow_any = 0x360b0170;
        public static final int allow_type_deny_any = 0x360b0171;
        public static final int allow_type_need_confirm = 0x360b0172;
        public static final int and_and = 0x360b0173;
        public static final int and_text = 0x360b0174;
        public static final int app_name = 0x360b0175;
        public static final int app_title = 0x360b0176;
        public static final int app_title_content = 0x360b0177;
        public static final int appkit_recent_calls_tab_name = 0x360b0178;
        public static final int appkit_show_recent_calls = 0x360b0179;
        public static final int at_all = 0x360b017a;
        public static final int audio_extra = 0x360b017b;
        public static final int audio_permission_error = 0x360b017c;
        public static final int auto_judge = 0x360b017d;
        public static final int auto_plant = 0x360b017e;
        public static final int back_to_atmessage_all = 0x360b017f;
        public static final int back_to_atmessage_me = 0x360b0180;
        public static final int back_to_lastmessage = 0x360b0181;
        public static final int back_to_newmessage = 0x360b0182;
        public static final int background_tip = 0x360b0183;
        public static final int banned = 0x360b0184;
        public static final int be_friend = 0x360b0185;
        public static final int be_group_manager = 0x360b0186;
        public static final int birthday = 0x360b0187;
        public static final int birthday_input_h = 0x360b0188;
        public static final int birthday_input_w = 0x360b0189;
        public static final int blacklist = 0x360b018a;
        public static final int blood_type = 0x360b018b;
        public static final int button_enter = 0x360b018c;
        public static final int button_login = 0x360b018d;
        public static final int call_nos = 0x360b018e;
        public static final int call_notification = 0x360b018f;
        public static final int call_time_out = 0x360b0190;
        public static final int call_timeout = 0x360b0191;
        public static final int cancel = 0x360b0192;
        public static final int cancel_account = 0x360b0193;
        public static final int cancel_account_alert_tip = 0x360b0194;
        public static final int cancel_account_error_msg = 0x360b0195;
        public static final int cancel_account_successful = 0x360b0196;
        public static final int cancel_account_tip = 0x360b0197;
        public static final int cancle = 0x360b0198;
        public static final int cancle_banned = 0x360b0199;
        public static final int cancle_call = 0x360b019a;
        public static final int cancle_group_call = 0x360b019b;
        public static final int cancle_group_manager = 0x360b019c;
        public static final int certification_now = 0x360b019d;
        public static final int change_style = 0x360b019e;
        public static final int change_theme = 0x360b019f;
        public static final int minimalist_tab_contacts_tab_text = 0x360b0387;
        public static final int minimalist_tab_settings_tab_text = 0x360b0388;
        public static final int modify_account = 0x360b0389;
        public static final int modify_birthday = 0x360b038a;
        public static final int modify_cancel_shut_up_all = 0x360b038b;
        public static final int modify_gender = 0x360b038c;
        public static final int modify_group_add_opt = 0x360b038d;
        public static final int modify_group_avatar = 0x360b038e;
        public static final int modify_group_id = 0x360b038f;
        public static final int modify_group_invite_opt = 0x360b0390;
        public static final int modify_group_name = 0x360b0391;
        public static final int modify_group_name_is = 0x360b0392;
        public static final int modify_group_name_success = 0x360b0393;
        public static final int modify_group_notice = 0x360b0394;
        public static final int modify_group_notice_success = 0x360b0395;
        public static final int modify_icon_fail = 0x360b0396;
        public static final int modify_icon_suc = 0x360b0397;
        public static final int modify_introduction = 0x360b0398;
        public static final int modify_language = 0x360b0399;
        public static final int modify_nick_name = 0x360b039a;
        public static final int modify_nick_name_in_goup = 0x360b039b;
        public static final int modify_nickname_success = 0x360b039c;
        public static final int modify_notice = 0x360b039d;
        public static final int modify_shut_up_all = 0x360b039e;
        public static final int modify_signature = 0x360b039f;
        public static final int modify_style = 0x360b03a0;
        public static final int modify_theme = 0x360b03a1;
        public static final int modify_user_icon = 0x360b03a2;
        public static final int more_contact_label = 0x360b03a3;
        public static final int more_conversation_label = 0x360b03a4;
        public static final int more_group_label = 0x360b03a5;
        public static final int move_owner = 0x360b03a6;
        public static final int my_score = 0x360b03a7;
        public static final int new_friend = 0x360b03a8;
        public static final int new_msg = 0x360b03a9;
        public static final int new_msg_notification = 0x360b03aa;
        public static final int nick_name = 0x360b03ab;
        public static final int no_event_cancle_tip = 0x360b03ac;
        public static final int no_event_confirm_tip = 0x360b03ad;
        public static final int no_friend_apply = 0x360b03ae;
        public static final int no_operation_exit = 0x360b03af;
        public static final int no_operation_hint = 0x360b03b0;
        public static final int no_response_call = 0x360b03b1;
        public static final int no_support_msg = 0x360b03b2;
        public static final int no_vouchers_are_currently_available = 0x360b03b3;
        public static final int not_display = 0x360b03b4;
        public static final int not_retry_more = 0x360b03b5;
        public static final int number_format_err = 0x360b03b6;
        public static final int number_is_null = 0x360b03b7;
        public static final int occupation = 0x360b03b8;
        public static final int official_website = 0x360b03b9;
        public static final int online = 0x360b03ba;
        public static final int online_fail = 0x360b03bb;
        public static final int open_file_tips = 0x360b03bc;
        public static final int open_tips = 0x360b03bd;
        public static final int open_y_game_apk = 0x360b03be;
        public static final int other_friend_limit = 0x360b03bf;
        public static final int other_line_busy = 0x360b03c0;
        public static final int password = 0x360b03c1;
        public static final int password_login = 0x360b03c2;
        public static final int pay_text_size = 0x360b03c3;
        public static final int permission_content = 0x360b03c4;
        public static final int permission_tip = 0x360b03c5;
        public static final int personal_input_height = 0x360b03c6;
        public static final int personal_input_width = 0x360b03c7;
        public static final int personal_item_margin = 0x360b03c8;
        public static final int personal_text_margin_right = 0x360b03c9;
        public static final int personal_text_padding = 0x360b03ca;
        public static final int personal_text_size = 0x360b03cb;
        public static final int personal_text_width = 0x360b03cc;
        public static final int photo = 0x360b03cd;
        public static final int pic = 0x360b03ce;
        public static final int picture_extra = 0x360b03cf;
        public static final int play_error_tip = 0x360b03d0;
        public static final int player_mode_msg = 0x360b03d1;
        public static final int please_new_game = 0x360b03d2;
        public static final int privacy_text = 0x360b03d3;
        public static final int private_group = 0x360b03d4;
        public static final int profile = 0x360b03d5;
        public static final int profile_add_wording = 0x360b03d6;
        public static final int profile_black = 0x360b03d7;
        public static final int profile_chat = 0x360b03d8;
        public static final int profile_chat_background = 0x360b03d9;
        public static final int profile_clear_message = 0x360b03da;
        public static final int profile_delete_friend = 0x360b03db;
        public static final int profile_detail = 0x360b03dc;
        public static final int profile_id = 0x360b03dd;
        public static final int profile_msgrev_opt = 0x360b03de;
        public static final int profile_remark = 0x360b03df;
        public static final int profile_remark_edit = 0x360b03e0;
        public static final int profile_video_chat = 0x360b03e1;
        public static final int profile_voice_chat = 0x360b03e2;
        public static final int public_group = 0x360b03e3;
        public static final int qr_h5_cloud = 0x360b03e4;
        public static final int qr_h5_native = 0x360b03e5;
        public static final int question_gift_dis = 0x360b03e6;
        public static final int quit_chat_top = 0x360b03e7;
        public static final int quit_group = 0x360b03e8;
        public static final int quit_group_tip = 0x360b03e9;
        public static final int quit_queue = 0x360b03ea;
        public static final int quote_button = 0x360b03eb;
        public static final int record_fail = 0x360b03ec;
        public static final int record_limit_tips = 0x360b03ed;
        public static final int record_null = 0x360b03ee;
        public static final int record_occupied = 0x360b03ef;
        public static final int record_rejected_for_in_call = 0x360b03f0;
        public static final int record_rejected_for_in_recording = 0x360b03f1;
        public static final int record_time_tip = 0x360b03f2;
        public static final int reedit_msg = 0x360b03f3;
        public static final int refuse = 0x360b03f4;
        public static final int refused = 0x360b03f5;
        public static final int register_margin = 0x360b03f6;
        public static final int reject_call = 0x360b03f7;
        public static final int reject_calls = 0x360b03f8;
        public static final int reject_group_calls = 0x360b03f9;
        public static final int reject_join_tip = 0x360b03fa;
        public static final int release_end = 0x360b03fb;
        public static final int remove = 0x360b03fc;
        public static final int remove_fail_tip = 0x360b03fd;
        public static final int remove_group_member = 0x360b03fe;
        public static final int remove_member = 0x360b03ff;
        public static final int remove_tip_fail = 0x360b0400;
        public static final int remove_tip_suc = 0x360b0401;
        public static final int repeat_login_tip = 0x360b0402;
        public static final int reply_button = 0x360b0403;
        public static final int request_accepted = 0x360b0404;
        public static final int request_agree = 0x360b0405;
        public static final int request_wait = 0x360b0406;
        public static final int request_waiting = 0x360b0407;
        public static final int resend_action = 0x360b0408;
        public static final int resend_tips = 0x360b0409;
        public static final int revoke_action = 0x360b040a;
        public static final int revoke_fail = 0x360b040b;
        public static final int revoke_privacy_user_agreement = 0x360b040c;
        public static final int revoke_tips = 0x360b040d;
        public static final int revoke_tips_other = 0x360b040e;
        public static final int revoke_tips_you = 0x360b040f;
        public static final int save_failed = 0x360b0410;
        public static final int save_success = 0x360b0411;
        public static final int saving_tips = 0x360b0412;
        public static final int say_time_short = 0x360b0413;
        public static final int school = 0x360b0414;
        public static final int score_detail = 0x360b0415;
        public static final int sdk_version = 0x360b0416;
        public static final int search = 0x360b0417;
        public static final int search_ID_label = 0x360b0418;
        public static final int search_buying_guidelines = 0x360b0419;
        public static final int search_call_hint = 0x360b041a;
        public static final int search_i_know = 0x360b041b;
        public static final int search_im_flagship = 0x360b041c;
        public static final int search_im_flagship_edition_update_tip = 0x360b041d;
        public static final int search_more_label = 0x360b041e;
        public static final int search_no_more_reminders = 0x360b041f;
        public static final int search_not_found_info = 0x360b0420;
        public static final int second = 0x360b0421;
        public static final int select_chat = 0x360b0422;
        public static final int self_infomation_collection_list = 0x360b0423;
        public static final int send = 0x360b0424;
        public static final int send_failed = 0x360b0425;
        public static final int send_failed_file_not_exists = 0x360b0426;
        public static final int send_request = 0x360b0427;
        public static final int send_two_mins = 0x360b0428;
        public static final int send_verify_code = 0x360b0429;
        public static final int sended = 0x360b042a;
        public static final int sending = 0x360b042b;
        public static final int serious_theme = 0x360b042c;
        public static final int server_err = 0x360b042d;
        public static final int set_in_blacklist = 0x360b042e;
        public static final int setting = 0x360b042f;
        public static final int setting_fail = 0x360b0430;
        public static final int setting_success = 0x360b0431;
        public static final int someone_has_read = 0x360b0432;
        public static final int someone_have_read = 0x360b0433;
        public static final int someone_unread = 0x360b0434;
        public static final int start_call = 0x360b0435;
        public static final int start_conversation = 0x360b0436;
        public static final int start_group_call = 0x360b0437;
        public static final int start_hang_up = 0x360b0438;
        public static final int stop_call_tip = 0x360b0439;
        public static final int stop_group_call = 0x360b043a;
        public static final int stop_live = 0x360b043b;
        public static final int style_classic = 0x360b043c;
        public static final int style_minimalist = 0x360b043d;
        public static final int success = 0x360b043e;
        public static final int sure = 0x360b043f;
        public static final int sure_to_activate = 0x360b0440;
        public static final int sync_guide_toast = 0x360b0441;
        public static final int system_version = 0x360b0442;
        public static final int tab_community_tab_text = 0x360b0443;
        public static final int tab_contact_tab_text = 0x360b0444;
        public static final int tab_conversation_tab_text = 0x360b0445;
        public static final int tab_profile_tab_text = 0x360b0446;
        public static final int tap_capture = 0x360b0447;
        public static final int tap_tips = 0x360b0448;
        public static final int tap_video = 0x360b0449;
        public static final int task_center = 0x360b044a;
        public static final int task_close = 0x360b044b;
        public static final int task_progress = 0x360b044c;
        public static final int task_title_des = 0x360b044d;
        public static final int team_elite = 0x360b044e;
        public static final int telephone = 0x360b044f;
        public static final int test = 0x360b0450;
        public static final int test_custom_action = 0x360b0451;
        public static final int test_custom_message = 0x360b0452;
        public static final int test_excluded_from_unread_count_action = 0x360b0453;
        public static final int third_part_shared_list = 0x360b0454;
        public static final int timcommon_no_support_msg = 0x360b0455;
        public static final int tips_balance_strict1 = 0x360b0456;
        public static final int tips_balance_strict2 = 0x360b0457;
        public static final int tips_change_full_type = 0x360b0458;
        public static final int tips_empty_group_member = 0x360b0459;
        public static final int tips_empty_group_type = 0x360b045a;
        public static final int tips_reset_password = 0x360b045b;
        public static final int tips_switch_account = 0x360b045c;
        public static final int tips_time_strict = 0x360b045d;
        public static final int tips_time_strict1 = 0x360b045e;
        public static final int tips_time_strict10 = 0x360b045f;
        public static final int tips_time_strict11 = 0x360b0460;
        public static final int tips_time_strict12 = 0x360b0461;
        public static final int tips_time_strict2 = 0x360b0462;
        public static final int tips_time_strict3 = 0x360b0463;
        public static final int tips_time_strict4 = 0x360b0464;
        public static final int tips_time_strict5 = 0x360b0465;
        public static final int tips_time_strict6 = 0x360b0466;
        public static final int tips_time_strict7 = 0x360b0467;
        public static final int tips_time_strict8 = 0x360b0468;
        public static final int tips_time_strict9 = 0x360b0469;
        public static final int titlebar_back = 0x360b046a;
        public static final int titlebar_cancle = 0x360b046b;
        public static final int titlebar_close = 0x360b046c;
        public static final int titlebar_mutiselect = 0x360b046d;
        public static final int translate_action = 0x360b046e;
        public static final int translation_support = 0x360b046f;
        public static final int translation_target_language = 0x360b0470;
        public static final int ts30sh = 0x360b0471;
        public static final int ts30sw = 0x360b0472;
        public static final int ts32sh = 0x360b0473;
        public static final int ts34sh = 0x360b0474;
        public static final int ts35sh = 0x360b0475;
        public static final int ts36sh = 0x360b0476;
        public static final int ts36sw = 0x360b0477;
        public static final int ts40sh = 0x360b0478;
        public static final int ts40sw = 0x360b0479;
        public static final int ts44sh = 0x360b047a;
        public static final int ts44sw = 0x360b047b;
        public static final int ts46sh = 0x360b047c;
        public static final int ts48sh = 0x360b047d;
        public static final int ts48sw = 0x360b047e;
        public static final int ts50sw = 0x360b047f;
        public static final int ts52sh = 0x360b0480;
        public static final int ts54sh = 0x360b0481;
        public static final int typing = 0x360b0482;
        public static final int ui_at_all = 0x360b0483;
        public static final int ui_at_all_me = 0x360b0484;
        public static final int ui_at_me = 0x360b0485;
        public static final int un_download = 0x360b0486;
        public static final int unknow_error = 0x360b0487;
        public static final int unread = 0x360b0488;
        public static final int up_cancle_send = 0x360b0489;
        public static final int up_grade_tips = 0x360b048a;
        public static final int upgrade_sure = 0x360b048b;
        public static final int usable_time_none = 0x360b048c;
        public static final int usable_time_tips = 0x360b048d;
        public static final int usable_time_tips_no_download = 0x360b048e;
        public static final int usable_time_tips_start = 0x360b048f;
        public static final int use_method = 0x360b0490;
        public static final int user_id = 0x360b0491;
        public static final int user_privacy = 0x360b0492;
        public static final int validity_date = 0x360b0493;
        public static final int verification_code = 0x360b0494;
        public static final int verify_code_fail = 0x360b0495;
        public static final int video = 0x360b0496;
        public static final int video_extra = 0x360b0497;
        public static final int view_original_image = 0x360b0498;
        public static final int vip_activity_desc_00 = 0x360b0499;
        public static final int vip_activity_desc_01 = 0x360b049a;
        public static final int vip_activity_desc_10 = 0x360b049b;
        public static final int vip_activity_desc_11 = 0x360b049c;
        public static final int voice_play_tip = 0x360b049d;
        public static final int wait_agree_friend = 0x360b049e;
        public static final int wait_tip = 0x360b049f;
        public static final int welcome_tip = 0x360b04a0;
        public static final int whole_app = 0x360b04a1;
        public static final int yfans_app = 0x360b04a2;
        public static final int you_app = 0x360b04a3;
        public static final int zxing_app_name = 0x360b04a4;
        public static final int zxing_button_ok = 0x360b04a5;
        public static final int zxing_msg_camera_framework_bug = 0x360b04a6;
        public static final int zxing_msg_default_status = 0x360b04a7;
    }
    public static final class raw {
        public static final int address = 0x360A0000;
        public static final int alibaba_puhuiti_mini = 0x360A0001;
        public static final int chatbuildinemojis = 0x360A0002;
        public static final int game_speed = 0x360A0003;
        public static final int litepal = 0x360A0004;
        public static final int ysbth_min = 0x360A0005;
        public static final int zxing_beep = 0x360A0006;
    }
    public static final class mipmap {
        public static final int gift_reveive = 0x36090000;
        public static final int ic_error_warning = 0x36090001;
        public static final int ic_launcher = 0x36090002;
        public static final int ic_pop_switch = 0x36090003;
        public static final int icon_hint = 0x36090004;
        public static final int icon_set_done = 0x36090005;
        public static final int mainbutton_plugin = 0x36090006;
        public static final int qrcode_baidu = 0x36090007;
    }
    public static final class layout {
        public static final int activity_home = 0x36080000;
        public static final int activity_main1 = 0x36080001;
        public static final int activity_main_game = 0x36080002;
        public static final int activity_personal_center = 0x36080003;
        public static final int activity_scanner = 0x36080004;
        public static final int activity_scanner_portrait = 0x36080005;
        public static final int addedpoints_layout = 0x36080006;
        public static final int address_question = 0x36080007;
        public static final int alert_dialog_view = 0x36080008;
        public static final int ali_player_window = 0x36080009;
        public static final int bind_guide_dialog = 0x3608000a;
        public static final int bind_phone_tips = 0x3608000b;
        public static final int chat_activity = 0x3608000c;
        public static final int chat_flow_react_item_layout = 0x3608000d;
        public static final int chat_forward_msg_content_line_layout = 0x3608000e;
        public static final int chat_fragment = 0x3608000f;
        public static final int chat_input_layout = 0x36080010;
        public static final int chat_input_layout_actoin = 0x36080011;
        public static final int chat_inputmore_fragment = 0x36080012;
        public static final int chat_inputmore_layout = 0x36080013;
        public static final int chat_loading_progress_bar = 0x36080014;
        public static final int chat_menu_face_item_layout = 0x36080015;
        public static final int chat_menu_recent_face_item_layout = 0x36080016;
        public static final int chat_pop_menu_item_layout = 0x36080017;
        public static final int chat_pop_menu_layout = 0x36080018;
        public static final int chat_reply_details_item_layout = 0x36080019;
        public static final int chat_reply_quote_face_layout = 0x3608001a;
        public static final int chat_reply_quote_file_layout = 0x3608001b;
        public static final int chat_reply_quote_image_layout = 0x3608001c;
        public static final int chat_reply_quote_merge_layout = 0x3608001d;
        public static final int chat_reply_quote_sound_layout = 0x3608001e;
        public static final int chat_reply_quote_text_layout = 0x3608001f;
        public static final int contact_list = 0x36080020;
        public static final int contact_new_friend_fragment = 0x36080021;
        public static final int contact_new_friend_item = 0x36080022;
        public static final int contact_selecable_adapter_item = 0x36080023;
        public static final int count_sync_window = 0x36080024;
        public static final int count_sync_window_portrait = 0x36080025;
        public static final int custom_evaluation_message_layout = 0x36080026;
        public static final int custom_order_message_layout = 0x36080027;
        public static final int debug_appids_item = 0x36080028;
        public static final int debug_main_item = 0x36080029;
        public static final int delete_popup_layout = 0x3608002a;
        public static final int dialog_child_information = 0x3608002b;
        public static final int dialog_cloud_game_detail = 0x3608002c;
        public static final int dialog_cloud_vip_hint = 0x3608002d;
        public static final int dialog_cloud_vip_tips = 0x3608002e;
        public static final int dialog_complete_user_infomation = 0x3608002f;
        public static final int dialog_complete_user_infomation_portrait = 0x36080030;
        public static final int dialog_confirm_before_tip = 0x36080031;
        public static final int dialog_confirm_before_tip_portrait = 0x36080032;
        public static final int dialog_debug = 0x36080033;
        public static final int dialog_has_secret_question = 0x36080034;
        public static final int dialog_loading = 0x36080035;
        public static final int dialog_qrpay_tip = 0x36080036;
        public static final int dialog_status_hint = 0x36080037;
        public static final int dialog_tips = 0x36080038;
        public static final int dialog_video = 0x36080039;
        public static final int dialog_xiaomi_bind = 0x3608003a;
        public static final int dialog_xyaccount_verify = 0x3608003b;
        public static final int face_group_icon = 0x3608003c;
        public static final int forward_msg_holder = 0x3608003d;
        public static final int fragment_add_friends_list = 0x3608003e;
        public static final int fragment_add_group = 0x3608003f;
        public static final int fragment_avatar = 0x36080040;
        public static final int fragment_bind_email = 0x36080041;
        public static final int fragment_bind_phone = 0x36080042;
        public static final int fragment_certification_info = 0x36080043;
        public static final int fragment_cloud_vip = 0x36080044;
        public static final int fragment_coupon = 0x36080045;
        public static final int fragment_customer = 0x36080046;
        public static final int fragment_face = 0x36080047;
        public static final int fragment_friends_detail = 0x36080048;
        public static final int fragment_game_center = 0x36080049;
        public static final int fragment_gboost = 0x3608004a;
        public static final int fragment_gift = 0x3608004b;
        public static final int fragment_group_more = 0x3608004c;
        public static final int fragment_group_persion = 0x3608004d;
        public static final int fragment_has_secret_question = 0x3608004e;
        public static final int fragment_helper = 0x3608004f;
        public static final int fragment_left_menu = 0x36080050;
        public static final int fragment_message = 0x36080051;
        public static final int fragment_mine = 0x36080052;
        public static final int fragment_mine_box = 0x36080053;
        public static final int fragment_notice = 0x36080054;
        public static final int fragment_personal = 0x36080055;
        public static final int fragment_phone_download = 0x36080056;
        public static final int fragment_questionnaire = 0x36080057;
        public static final int fragment_report = 0x36080058;
        public static final int fragment_score_center = 0x36080059;
        public static final int fragment_secret_question = 0x3608005a;
        public static final int fragment_setting = 0x3608005b;
        public static final int fragment_strategy_center = 0x3608005c;
        public static final int fragment_strategy_detail = 0x3608005d;
        public static final int fragment_strategy_group = 0x3608005e;
        public static final int fragment_switch_resolution = 0x3608005f;
        public static final int fragment_sync = 0x36080060;
        public static final int fragment_sync_box = 0x36080061;
        public static final int fragment_sync_guide = 0x36080062;
        public static final int fragment_tim_box = 0x36080063;
        public static final int fragment_tim_home = 0x36080064;
        public static final int fragment_tim_loadingx = 0x36080065;
        public static final int fragment_unbind_tips = 0x36080066;
        public static final int fragment_visitor = 0x36080067;
        public static final int fragment_wallet = 0x36080068;
        public static final int fragment_wallet_detail = 0x36080069;
        public static final int game_notice_window = 0x3608006a;
        public static final int group_member_item_layout = 0x3608006b;
        public static final int guide_tophone = 0x3608006c;
        public static final int haima_player_window = 0x3608006d;
        public static final int include_privacy_view = 0x3608006e;
        public static final int item_banner_layout = 0x3608006f;
        public static final int item_debug = 0x36080070;
        public static final int item_face = 0x36080071;
        public static final int item_game_banner_layout = 0x36080072;
        public static final int item_loading = 0x36080073;
        public static final int item_loading_bg = 0x36080074;
        public static final int item_secret_question = 0x36080075;
        public static final int item_user_secret_question = 0x36080076;
        public static final int latout_im_friends = 0x36080077;
        public static final int latout_im_message = 0x36080078;
        public static final int latout_im_message_item = 0x36080079;
        public static final int layout_2_install = 0x3608007a;
        public static final int layout_acount_bind_hint_dialog = 0x3608007b;
        public static final int layout_acount_bind_hint_protrait_dialog = 0x3608007c;
        public static final int layout_add_qq_layout = 0x3608007d;
        public static final int layout_add_qq_n = 0x3608007e;
        public static final int layout_add_qq_protrait = 0x3608007f;
        public static final int layout_addiction = 0x36080080;
        public static final int layout_addiction_portrait = 0x36080081;
        public static final int layout_banner = 0x36080082;
        public static final int layout_bind_email_dialog = 0x36080083;
        public static final int layout_bind_email_dialog_portrait = 0x36080084;
        public static final int layout_bind_guest_toast = 0x36080085;
        public static final int layout_bind_phone_dialog = 0x36080086;
        public static final int layout_bind_phone_tips_dialog = 0x36080087;
        public static final int layout_bind_phone_tips_dialog_portrait = 0x36080088;
        public static final int layout_bottom_instructions = 0x36080089;
        public static final int layout_bound_account = 0x3608008a;
        public static final int layout_certificated_dialog = 0x3608008b;
        public static final int layout_certificated_dialog_portrait = 0x3608008c;
        public static final int layout_certification_confirm_dialog = 0x3608008d;
        public static final int layout_certification_confirm_dialog_portrait = 0x3608008e;
        public static final int layout_certification_dialog = 0x3608008f;
        public static final int layout_certification_dialog_portrait = 0x36080090;
        public static final int layout_certification_modify_dialog = 0x36080091;
        public static final int layout_certification_modify_dialog_portrait = 0x36080092;
        public static final int layout_change_email_dialog = 0x36080093;
        public static final int layout_change_email_dialog_portrait = 0x36080094;
        public static final int layout_cloud_stream_stop = 0x36080095;
        public static final int layout_cloud_vip = 0x36080096;
        public static final int layout_cloud_vip_activity = 0x36080097;
        public static final int layout_cloud_vip_success = 0x36080098;
        public static final int layout_confirm_phone_dialog = 0x36080099;
        public static final int layout_confirm_phone_dialog_portrait = 0x3608009a;
        public static final int layout_consume_award = 0x3608009b;
        public static final int layout_copy_board = 0x3608009c;
        public static final int layout_copy_board_protrait = 0x3608009d;
        public static final int layout_coupon_mall = 0x3608009e;
        public static final int layout_coupon_mine = 0x3608009f;
        public static final int layout_custom_count_down = 0x360800a0;
        public static final int layout_custom_service = 0x360800a1;
        public static final int layout_custom_service_portrait = 0x360800a2;
        public static final int layout_day_hint = 0x360800a3;
        public static final int layout_device_info = 0x360800a4;
        public static final int layout_device_info_item = 0x360800a5;
        public static final int layout_disable_account_dialog = 0x360800a6;
        public static final int layout_discount_choose_dialog = 0x360800a7;
        public static final int layout_discount_choose_dialog_portrait = 0x360800a8;
        public static final int layout_discount_list = 0x360800a9;
        public static final int layout_discount_list_portrait = 0x360800aa;
        public static final int layout_discount_rebate_item_portrait = 0x360800ab;
        public static final int layout_discount_rebate_main_item = 0x360800ac;
        public static final int layout_down_load_phone = 0x360800ad;
        public static final int layout_downlad_tips = 0x360800ae;
        public static final int layout_download = 0x360800af;
        public static final int layout_drop_down_item = 0x360800b0;
        public static final int layout_email_bind_tips_dialog = 0x360800b1;
        public static final int layout_email_bind_tips_dialog_portrait = 0x360800b2;
        public static final int layout_empty_view = 0x360800b3;
        public static final int layout_empty_view_portrait = 0x360800b4;
        public static final int layout_enter_into_game = 0x360800b5;
        public static final int layout_exchange = 0x360800b6;
        public static final int layout_exchange_item = 0x360800b7;
        public static final int layout_exchange_item_portrait = 0x360800b8;
        public static final int layout_exchange_protrait = 0x360800b9;
        public static final int layout_face_grid = 0x360800ba;
        public static final int layout_fastlogin_dialog = 0x360800bb;
        public static final int layout_find_pwd_bycs_dialog = 0x360800bc;
        public static final int layout_find_pwd_bycs_protrait_dialog = 0x360800bd;
        public static final int layout_float_record_tips_view = 0x360800be;
        public static final int layout_float_tips_view = 0x360800bf;
        public static final int layout_fragment_dialog = 0x360800c0;
        public static final int layout_game_booster = 0x360800c1;
        public static final int layout_game_detail = 0x360800c2;
        public static final int layout_game_detail_item = 0x360800c3;
        public static final int layout_game_detail_portrait = 0x360800c4;
        public static final int layout_game_gift_package = 0x360800c5;
        public static final int layout_game_gift_package_detail = 0x360800c6;
        public static final int layout_game_gift_package_detail_fragment = 0x360800c7;
        public static final int layout_game_gift_package_detail_portrait = 0x360800c8;
        public static final int layout_game_gift_package_portrait = 0x360800c9;
        public static final int layout_game_gift_package_qrcode = 0x360800ca;
        public static final int layout_game_handbook = 0x360800cb;
        public static final int layout_game_monitor = 0x360800cc;
        public static final int layout_game_qr_code = 0x360800cd;
        public static final int layout_gift = 0x360800ce;
        public static final int layout_gift_bg_dialog = 0x360800cf;
        public static final int layout_gift_dialog = 0x360800d0;
        public static final int layout_gift_dialog_portrait = 0x360800d1;
        public static final int layout_gift_float_view = 0x360800d2;
        public static final int layout_gift_item = 0x360800d3;
        public static final int layout_gift_item_portrait = 0x360800d4;
        public static final int layout_gift_open = 0x360800d5;
        public static final int layout_gift_package_center_list_item = 0x360800d6;
        public static final int layout_guide_ball = 0x360800d7;
        public static final int layout_guide_menu = 0x360800d8;
        public static final int layout_h5_addiction = 0x360800d9;
        public static final int layout_h5_cloud_center = 0x360800da;
        public static final int layout_h5_cloud_qr = 0x360800db;
        public static final int layout_h5_common_dialog = 0x360800dc;
        public static final int layout_h5_full_screen = 0x360800dd;
        public static final int layout_icon_item = 0x360800de;
        public static final int layout_im_tab = 0x360800df;
        public static final int layout_input_birthday = 0x360800e0;
        public static final int layout_input_question = 0x360800e1;
        public static final int layout_install = 0x360800e2;
        public static final int layout_launch_button = 0x360800e3;
        public static final int layout_left_menu_btn = 0x360800e4;
        public static final int layout_left_menu_btn_portrait = 0x360800e5;
        public static final int layout_left_rebind_phone_dialog = 0x360800e6;
        public static final int layout_left_rebind_phone_dialog_portrait = 0x360800e7;
        public static final int layout_loading = 0x360800e8;
        public static final int layout_loading_view_small = 0x360800e9;
        public static final int layout_log_item = 0x360800ea;
        public static final int layout_log_window = 0x360800eb;
        public static final int layout_logcat_item = 0x360800ec;
        public static final int layout_logcat_window = 0x360800ed;
        public static final int layout_login_by_phone = 0x360800ee;
        public static final int layout_login_by_phone_code_fragment = 0x360800ef;
        public static final int layout_login_by_phone_fragment = 0x360800f0;
        public static final int layout_login_by_phone_group_fragment = 0x360800f1;
        public static final int layout_login_by_phone_password_fragment = 0x360800f2;
        public static final int layout_login_by_phone_portrait = 0x360800f3;
        public static final int layout_login_by_qq = 0x360800f4;
        public static final int layout_login_by_qq_portrait = 0x360800f5;
        public static final int layout_login_by_sync = 0x360800f6;
        public static final int layout_login_by_visitor = 0x360800f7;
        public static final int layout_login_by_wechat = 0x360800f8;
        public static final int layout_login_by_wechat_fragment = 0x360800f9;
        public static final int layout_login_by_wechat_phone_fragment = 0x360800fa;
        public static final int layout_login_by_wechat_portrait = 0x360800fb;
        public static final int layout_login_by_y_account = 0x360800fc;
        public static final int layout_login_by_y_account_fragment = 0x360800fd;
        public static final int layout_login_by_y_account_portrait = 0x360800fe;
        public static final int layout_login_by_y_channel_fragment = 0x360800ff;
        public static final int layout_login_instructions = 0x36080100;
        public static final int layout_login_left_menu = 0x36080101;
        public static final int layout_login_offline = 0x36080102;
        public static final int layout_login_phone_fast_dialog = 0x36080103;
        public static final int layout_login_phone_fast_dialog_fragment = 0x36080104;
        public static final int layout_login_phone_fast_poetrait_dialog = 0x36080105;
        public static final int layout_login_phone_item_view = 0x36080106;
        public static final int layout_login_touch_dialog = 0x36080107;
        public static final int layout_login_touch_dialog_portrait = 0x36080108;
        public static final int layout_login_touch_item = 0x36080109;
        public static final int layout_login_touch_item_portrait = 0x3608010a;
        public static final int layout_login_touch_new = 0x3608010b;
        public static final int layout_login_tv = 0x3608010c;
        public static final int layout_login_visitor_bind_dialog_fragment = 0x3608010d;
        public static final int layout_login_visitor_bind_portrait_dialog = 0x3608010e;
        public static final int layout_marquee = 0x3608010f;
        public static final int layout_menu_bar = 0x36080110;
        public static final int layout_mine_left = 0x36080111;
        public static final int layout_mine_left_portrait = 0x36080112;
        public static final int layout_modify_pwd_dialog = 0x36080113;
        public static final int layout_more_game_dialog = 0x36080114;
        public static final int layout_more_game_item = 0x36080115;
        public static final int layout_more_game_portrait_dialog = 0x36080116;
        public static final int layout_more_list_dialog = 0x36080117;
        public static final int layout_more_list_dialog_portrait = 0x36080118;
        public static final int layout_more_list_item = 0x36080119;
        public static final int layout_no_operation_end = 0x3608011a;
        public static final int layout_notice_message = 0x3608011b;
        public static final int layout_notice_message_item = 0x3608011c;
        public static final int layout_open = 0x3608011d;
        public static final int layout_page_pay = 0x3608011e;
        public static final int layout_pay_confirm = 0x3608011f;
        public static final int layout_pay_confirm_portrait = 0x36080120;
        public static final int layout_pay_toast = 0x36080121;
        public static final int layout_pay_type_button = 0x36080122;
        public static final int layout_pay_type_button_portrait = 0x36080123;
        public static final int layout_pay_type_select = 0x36080124;
        public static final int layout_pay_type_select_portrait = 0x36080125;
        public static final int layout_personal_left = 0x36080126;
        public static final int layout_personal_left_portrait = 0x36080127;
        public static final int layout_phnum_choose_item = 0x36080128;
        public static final int layout_phnum_choose_item_fragment = 0x36080129;
        public static final int layout_phnum_choose_item_ph = 0x3608012a;
        public static final int layout_phnum_choose_item_ph_fragment = 0x3608012b;
        public static final int layout_phone_code_set_password_fragment = 0x3608012c;
        public static final int layout_phone_qr = 0x3608012d;
        public static final int layout_popup = 0x3608012e;
        public static final int layout_popup_spinner = 0x3608012f;
        public static final int layout_qr_code_left = 0x36080130;
        public static final int layout_qr_code_left_item = 0x36080131;
        public static final int layout_qr_code_left_item_portrait = 0x36080132;
        public static final int layout_qr_code_phone = 0x36080133;
        public static final int layout_qr_code_phone_portrait = 0x36080134;
        public static final int layout_qr_view = 0x36080135;
        public static final int layout_question_gift = 0x36080136;
        public static final int layout_question_list_item = 0x36080137;
        public static final int layout_questionnaire = 0x36080138;
        public static final int layout_queue = 0x36080139;
        public static final int layout_radio_question = 0x3608013a;
        public static final int layout_re_pwd_dialog = 0x3608013b;
        public static final int layout_re_pwd_dialog_portrait = 0x3608013c;
        public static final int layout_recharge_item = 0x3608013d;
        public static final int layout_recharge_item_portrait = 0x3608013e;
        public static final int layout_redownload = 0x3608013f;
        public static final int layout_register_y_account = 0x36080140;
        public static final int layout_register_y_account_fragment = 0x36080141;
        public static final int layout_register_y_account_portrait = 0x36080142;
        public static final int layout_res_upgrade = 0x36080143;
        public static final int layout_resolution_select = 0x36080144;
        public static final int layout_retrieve_password = 0x36080145;
        public static final int layout_retrieve_password_by_phone = 0x36080146;
        public static final int layout_retrieve_password_by_phone_portrait = 0x36080147;
        public static final int layout_retrieve_password_fragment = 0x36080148;
        public static final int layout_retrieve_password_portrait = 0x36080149;
        public static final int layout_retrieve_password_step_1_fragment = 0x3608014a;
        public static final int layout_retrieve_password_step_2 = 0x3608014b;
        public static final int layout_retrieve_password_step_2_fragment = 0x3608014c;
        public static final int layout_retrieve_password_step_2_portrait = 0x3608014d;
        public static final int layout_retrieve_password_step_3 = 0x3608014e;
        public static final int layout_retrieve_password_step_3_fragment = 0x3608014f;
        public static final int layout_retrieve_password_step_3_portrait = 0x36080150;
        public static final int layout_retrieve_password_step_4 = 0x36080151;
        public static final int layout_retrieve_password_step_4_portrait = 0x36080152;
        public static final int layout_scan_phoneapk = 0x36080153;
        public static final int layout_scan_sync = 0x36080154;
        public static final int layout_scan_sync_portrait = 0x36080155;
        public static final int layout_score_center_dialog = 0x36080156;
        public static final int layout_score_center_dialog_portrait = 0x36080157;
        public static final int layout_score_detail_dialog = 0x36080158;
        public static final int layout_score_detail_dialog_portrait = 0x36080159;
        public static final int layout_score_detail_item_dialog = 0x3608015a;
        public static final int layout_score_top_bar = 0x3608015b;
        public static final int layout_select_stage = 0x3608015c;
        public static final int layout_share_dialog = 0x3608015d;
        public static final int layout_share_protrait_dialog = 0x3608015e;
        public static final int layout_show_vipcloud_fragment = 0x3608015f;
        public static final int layout_single_hint = 0x36080160;
        public static final int layout_slide_show = 0x36080161;
        public static final int layout_strategy_item = 0x36080162;
        public static final int layout_sync_account = 0x36080163;
        public static final int layout_sync_cloud_game = 0x36080164;
        public static final int layout_tab = 0x36080165;
        public static final int layout_tab_im_item = 0x36080166;
        public static final int layout_tab_item = 0x36080167;
        public static final int layout_tim_view = 0x36080168;
        public static final int layout_tim_window = 0x36080169;
        public static final int layout_toast = 0x3608016a;
        public static final int layout_toast_dialog = 0x3608016b;
        public static final int layout_token_invalid = 0x3608016c;
        public static final int layout_top_bar = 0x3608016d;
        public static final int layout_uc_change_nick_n = 0x3608016e;
        public static final int layout_uc_change_nick_n_protrait = 0x3608016f;
        public static final int layout_uc_icon_dialog = 0x36080170;
        public static final int layout_uc_icon_dialog_protrait = 0x36080171;
        public static final int layout_uc_info_dialog = 0x36080172;
        public static final int layout_uc_wallet_dialog = 0x36080173;
        public static final int layout_uc_wallet_dialog_portrait = 0x36080174;
        public static final int layout_user_agreement = 0x36080175;
        public static final int layout_user_center_dialog = 0x36080176;
        public static final int layout_user_center_guide = 0x36080177;
        public static final int layout_user_center_item = 0x36080178;
        public static final int layout_user_coupon_mall = 0x36080179;
        public static final int layout_user_coupon_mall_portrait = 0x3608017a;
        public static final int layout_user_mall_dialog = 0x3608017b;
        public static final int layout_user_mine_coupon_item_portrait = 0x3608017c;
        public static final int layout_user_mine_dialog = 0x3608017d;
        public static final int layout_user_mine_dialog_portrait = 0x3608017e;
        public static final int layout_user_mine_item = 0x3608017f;
        public static final int layout_user_mine_main_coupon_item = 0x36080180;
        public static final int layout_user_name = 0x36080181;
        public static final int layout_user_question_group_item = 0x36080182;
        public static final int layout_user_question_group_item_portrait = 0x36080183;
        public static final int layout_user_question_item = 0x36080184;
        public static final int layout_user_question_item_portrait = 0x36080185;
        public static final int layout_user_question_new = 0x36080186;
        public static final int layout_user_question_new_portrait = 0x36080187;
        public static final int layout_user_wallet_detail = 0x36080188;
        public static final int layout_user_wallet_detail_portrait = 0x36080189;
        public static final int layout_vip_item = 0x3608018a;
        public static final int layout_vip_item_small = 0x3608018b;
        public static final int layout_vip_privilege = 0x3608018c;
        public static final int layout_visitor_bind_hint_dialog = 0x3608018d;
        public static final int layout_visitor_bind_hint_protrait_dialog = 0x3608018e;
        public static final int layout_wallet_detail_item = 0x3608018f;
        public static final int layout_websocket_window = 0x36080190;
        public static final int layout_xy_login_fragment = 0x36080191;
        public static final int layout_yspinner = 0x36080192;
        public static final int list_item_spinner = 0x36080193;
        public static final int loading_ui = 0x36080194;
        public static final int login_left_layout = 0x36080195;
        public static final int message_adapter_content_audio = 0x36080196;
        public static final int message_adapter_content_calling = 0x36080197;
        public static final int message_adapter_content_file = 0x36080198;
        public static final int message_adapter_content_image = 0x36080199;
        public static final int message_adapter_content_reply = 0x3608019a;
        public static final int message_adapter_content_text = 0x3608019b;
        public static final int message_adapter_content_tips = 0x3608019c;
        public static final int message_adapter_content_trtc = 0x3608019d;
        public static final int message_adapter_item_content = 0x3608019e;
        public static final int message_adapter_item_empty = 0x3608019f;
        public static final int more_game_todown_window = 0x360801a0;
        public static final int more_game_todown_window_portrait = 0x360801a1;
        public static final int notice_layout = 0x360801a2;
        public static final int player_dialog = 0x360801a3;
        public static final int player_dialog_portrait = 0x360801a4;
        public static final int pop_window_dat_debug = 0x360801a5;
        public static final int pop_window_device_debug = 0x360801a6;
        public static final int pop_window_user_info_debug = 0x360801a7;
        public static final int privacy_view_fragment = 0x360801a8;
        public static final int profile_icon_view = 0x360801a9;
        public static final int quote_message_content_layout = 0x360801aa;
        public static final int reply_preview_layout = 0x360801ab;
        public static final int switch_account_dialog = 0x360801ac;
        public static final int test_custom_message_layout1 = 0x360801ad;
        public static final int timcommon_title_bar_layout = 0x360801ae;
        public static final int tuichat_chat_layout = 0x360801af;
        public static final int upgrade_dialog_view = 0x360801b0;
        public static final int upgrade_dialog_view_portrait = 0x360801b1;
        public static final int user_info_window_item = 0x360801b2;
        public static final int verify_code_layout = 0x360801b3;
        public static final int video_ad_item = 0x360801b4;
        public static final int view_carousel_figure = 0x360801b5;
        public static final int view_carousel_figure_landscape = 0x360801b6;
        public static final int view_carousel_figure_landscape_new = 0x360801b7;
        public static final int view_dialog = 0x360801b8;
        public static final int view_pay_type = 0x360801b9;
        public static final int viewpager_item = 0x360801ba;
        public static final int xyvideoview_layout = 0x360801bb;
        public static final int yuntian_player_window = 0x360801bc;
        public static final int zxing_barcode_scanner = 0x360801bd;
        public static final int zxing_capture = 0x360801be;
    }
    public static final class id {
        public static final int FILL = 0x36070000;
        public static final int STROKE = 0x36070001;
        public static final int account_setting_line_1 = 0x36070002;
        public static final int account_setting_line_2 = 0x36070003;
        public static final int account_setting_line_3 = 0x36070004;
        public static final int activity_main = 0x36070005;
        public static final int addBlackList = 0x36070006;
        public static final int addFriendSendBtn = 0x36070007;
        public static final int addFriends = 0x36070008;
        public static final int agree = 0x36070009;
        public static final int agreement = 0x3607000a;
        public static final int alert_dia_cancel = 0x3607000b;
        public static final int alert_dia_msg = 0x3607000c;
        public static final int alert_dia_ok = 0x3607000d;
        public static final int alert_open_menu = 0x3607000e;
        public static final int arrow_icon = 0x3607000f;
        public static final int audio_content_ll = 0x36070010;
        public static final int audio_play_iv = 0x36070011;
        public static final int audio_time_tv = 0x36070012;
        public static final int audio_unread = 0x36070013;
        public static final int avatar = 0x36070014;
        public static final int back = 0x36070015;
        public static final int bgMasking = 0x36070016;
        public static final int blackList = 0x36070017;
        public static final int blockPerson = 0x36070018;
        public static final int bottom_content_fl = 0x36070019;
        public static final int box = 0x3607001a;
        public static final int bt_auto_swith = 0x3607001b;
        public static final int bt_bind = 0x3607001c;
        public static final int bt_commit_order = 0x3607001d;
        public static final int bt_coupon_mall = 0x3607001e;
        public static final int bt_delete = 0x3607001f;
        public static final int bt_download = 0x36070020;
        public static final int bt_getCode = 0x36070021;
        public static final int bt_getCode_plugin = 0x36070022;
        public static final int bt_information_agree = 0x36070023;
        public static final int bt_information_refuse = 0x36070024;
        public static final int bt_launch_switch = 0x36070025;
        public static final int bt_login_guest = 0x36070026;
        public static final int bt_mine_coupon = 0x36070027;
        public static final int bt_next = 0x36070028;
        public static final int bt_next_use = 0x36070029;
        public static final int bt_ok = 0x3607002a;
        public static final int bt_openGift_plugin = 0x3607002b;
        public static final int bt_pay = 0x3607002c;
        public static final int bt_to_next = 0x3607002d;
        public static final int btnRefreshSuccess = 0x3607002e;
        public static final int btn_ID = 0x3607002f;
        public static final int btn_app_login = 0x36070030;
        public static final int btn_back_video_dialog = 0x36070031;
        public static final int btn_bind = 0x36070032;
        public static final int btn_bind_weichat = 0x36070033;
        public static final int btn_bound_phone_login = 0x36070034;
        public static final int btn_bound_weichat_login = 0x36070035;
        public static final int btn_cancel = 0x36070036;
        public static final int btn_cancle = 0x36070037;
        public static final int btn_change_head = 0x36070038;
        public static final int btn_change_nickName = 0x36070039;
        public static final int btn_close = 0x3607003a;
        public static final int btn_confirm = 0x3607003b;
        public static final int btn_copy_login_info = 0x3607003c;
        public static final int btn_create_info = 0x3607003d;
        public static final int btn_day_exit = 0x3607003e;
        public static final int btn_delete = 0x3607003f;
        public static final int btn_disconnect = 0x36070040;
        public static final int btn_enter_into_game = 0x36070041;
        public static final int btn_exit = 0x36070042;
        public static final int btn_exit_group = 0x36070043;
        public static final int btn_filter = 0x36070044;
        public static final int btn_focus_normal = 0x36070045;
        public static final int btn_get_gift = 0x36070046;
        public static final int btn_get_verify_code = 0x36070047;
        public static final int btn_go_bind = 0x36070048;
        public static final int btn_go_on_guest = 0x36070049;
        public static final int btn_go_share = 0x3607004a;
        public static final int btn_guide = 0x3607004b;
        public static final int btn_history = 0x3607004c;
        public static final int btn_init = 0x3607004d;
        public static final int btn_landscape = 0x3607004e;
        public static final int btn_layout = 0x3607004f;
        public static final int btn_left = 0x36070050;
        public static final int btn_login = 0x36070051;
        public static final int btn_logout = 0x36070052;
        public static final int btn_menu = 0x36070053;
        public static final int btn_more = 0x36070054;
        public static final int btn_name = 0x36070055;
        public static final int btn_neg = 0x36070056;
        public static final int btn_next = 0x36070057;
        public static final int btn_not_myself = 0x36070058;
        public static final int btn_ok = 0x36070059;
        public static final int btn_on_plugin_message = 0x3607005a;
        public static final int btn_one_key_apply = 0x3607005b;
        public static final int btn_pay = 0x3607005c;
        public static final int btn_phone_delete = 0x3607005d;
        public static final int btn_pos = 0x3607005e;
        public static final int btn_re_getcode = 0x3607005f;
        public static final int btn_refresh = 0x36070060;
        public static final int btn_right = 0x36070061;
        public static final int btn_save = 0x36070062;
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
        public static final int zxing_decode_failed = 0x360705c2;
        public static final int zxing_decode_succeeded = 0x360705c3;
        public static final int zxing_possible_result_points = 0x360705c4;
        public static final int zxing_preview_failed = 0x360705c5;
        public static final int zxing_prewiew_size_ready = 0x360705c6;
        public static final int zxing_status_view = 0x360705c7;
        public static final int zxing_toast_view = 0x360705c8;
        public static final int zxing_viewfinder_view = 0x360705c9;
    }
    public static final class drawable {
        public static final int acount_bind_child_bg = 0x36060000;
        public static final int action_audio_selector = 0x36060001;
        public static final int action_face_selector = 0x36060002;
        public static final int action_keyboard_selector = 0x36060003;
        public static final int action_more_selector = 0x36060004;
        public static final int add_point_dialog_bg = 0x36060005;
        public static final int addication_qrlayout_selector = 0x36060006;
        public static final int addiction_bg = 0x36060007;
        public static final int addiction_portrait_bg = 0x36060008;
        public static final int alert_bg = 0x36060009;
        public static final int anim_frame_loading = 0x3606000a;
        public static final int anim_frame_loading_white = 0x3606000b;
        public static final int arrow_up = 0x3606000c;
        public static final int auto_login_checked = 0x3606000d;
        public static final int auto_login_focus_select = 0x3606000e;
        public static final int auto_login_normal = 0x3606000f;
        public static final int auto_swich_selector = 0x36060010;
        public static final int back = 0x36060011;
        public static final int back_scan = 0x36060012;
        public static final int bg = 0x36060013;
        public static final int bg_ad_checkbox_focused = 0x36060014;
        public static final int bg_ad_checkbox_normal = 0x36060015;
        public static final int bg_ad_checkbox_pressed = 0x36060016;
        public static final int bg_choose = 0x36060017;
        public static final int bg_default = 0x36060018;
        public static final int bg_download = 0x36060019;
        public static final int bg_gift_border = 0x3606001a;
        public static final int bg_gift_task = 0x3606001b;
        public static final int bg_guide_checkbox_focused = 0x3606001c;
        public static final int bg_guide_checkbox_normal = 0x3606001d;
        public static final int bg_guide_checkbox_pressed = 0x3606001e;
        public static final int bg_item_pay_type = 0x3606001f;
        public static final int bg_layout_login = 0x36060020;
        public static final int bg_layout_qrpay_tip = 0x36060021;
        public static final int bg_layout_select_stage = 0x36060022;
        public static final int bg_login_tv = 0x36060023;
        public static final int bg_marquee = 0x36060024;
        public static final int bg_mine_head_selector = 0x36060025;
        public static final int bg_none_coupon = 0x36060026;
        public static final int bg_popup = 0x36060027;
        public static final int bg_queue_dialog = 0x36060028;
        public static final int bg_select_bind_way = 0x36060029;
        public static final int bg_text_select_stage = 0x3606002a;
        public static final int bg_upgrade = 0x3606002b;
        public static final int bg_user_mine_vip_normal = 0x3606002c;
        public static final int bg_user_mine_vip_selected = 0x3606002d;
        public static final int bg_vip_activity_focus = 0x3606002e;
        public static final int bg_vip_activity_normal = 0x3606002f;
        public static final int bg_vip_activity_selector = 0x36060030;
        public static final int bg_vip_gift_bottom_shape = 0x36060031;
        public static final int bg_white30_oval = 0x36060032;
        public static final int bg_yellow_ffe286_oval = 0x36060033;
        public static final int bind_email_icon_oval = 0x36060034;
        public static final int bind_phone_icon = 0x36060035;
        public static final int bind_phone_icon1 = 0x36060036;
        public static final int bind_phone_icon_oval = 0x36060037;
        public static final int bind_phone_tips_selector = 0x36060038;
        public static final int border_wechat = 0x36060039;
        public static final int bottom_area_bg = 0x3606003a;
        public static final int bt_back_arrow = 0x3606003b;
        public static final int bt_delete = 0x3606003c;
        public static final int bt_score_back_arrow = 0x3606003d;
        public static final int btn_gift_selector = 0x3606003e;
        public static final int btn_gift_toget = 0x3606003f;
        public static final int btn_pink_seletor = 0x36060040;
        public static final int btn_yellow_seletor = 0x36060041;
        public static final int btu_red_select_bg_shape = 0x36060042;
        public static final int btu_red_select_bg_shape_press = 0x36060043;
        public static final int btu_red_selector = 0x36060044;
        public static final int btu_select_bg_shape = 0x36060045;
        public static final int btu_select_bg_shape_press = 0x36060046;
        public static final int btu_selector = 0x36060047;
        public static final int btu_selector_focus_left = 0x36060048;
        public static final int btu_selector_focus_pressed_left = 0x36060049;
        public static final int btu_selector_focus_pressed_right = 0x3606004a;
        public static final int btu_selector_focus_right = 0x3606004b;
        public static final int btu_selector_focus_select_left = 0x3606004c;
        public static final int btu_selector_focus_select_right = 0x3606004d;
        public static final int change_icon_toast = 0x3606004e;
        public static final int chat_back = 0x3606004f;
        public static final int chat_bubble_other_bg_light = 0x36060050;
        public static final int chat_bubble_other_cavity_bg = 0x36060051;
        public static final int chat_bubble_self_bg_light = 0x36060052;
        public static final int chat_bubble_self_cavity_bg = 0x36060053;
        public static final int chat_checkbox_selector = 0x36060054;
        public static final int chat_contact_profile_item_extension_message_icon = 0x36060055;
        public static final int chat_divide_line = 0x36060056;
        public static final int chat_ic_arrow_down_light = 0x36060057;
        public static final int chat_ic_arrow_up_light = 0x36060058;
        public static final int chat_input_face = 0x36060059;
        public static final int chat_input_face_focus = 0x3606005a;
        public static final int chat_input_keyboard = 0x3606005b;
        public static final int chat_input_keyboard_focus = 0x3606005c;
        public static final int chat_input_more = 0x3606005d;
        public static final int chat_input_more_focus = 0x3606005e;
        public static final int chat_input_voice = 0x3606005f;
        public static final int chat_menu_face_hide_more = 0x36060060;
        public static final int chat_menu_face_show_more = 0x36060061;
        public static final int chat_pop_item_bg = 0x36060062;
        public static final int chat_progress_download_icon = 0x36060063;
        public static final int chat_react_bg = 0x36060064;
        public static final int chat_reply_icon_light = 0x36060065;
        public static final int chat_unselected_icon = 0x36060066;
        public static final int chat_voice_reply_icon = 0x36060067;
        public static final int check_box_selected = 0x36060068;
        public static final int choose_coupon = 0x36060069;
        public static final int city_check_selector = 0x3606006a;
        public static final int city_line = 0x3606006b;
        public static final int cloud_game_guide_selector = 0x3606006c;
        public static final int cloud_vip_bg_shape_press = 0x3606006d;
        public static final int cloud_vip_btu_select_bg_shape = 0x3606006e;
        public static final int cloud_vip_btu_selector = 0x3606006f;
        public static final int cloud_vip_tips_bg = 0x36060070;
        public static final int cloud_vip_tips_icon = 0x36060071;
        public static final int coner_twenty_nine_radius_white_shape = 0x36060072;
        public static final int coner_two_radius_white_shape = 0x36060073;
        public static final int confim_day_exit = 0x36060074;
        public static final int conversation_mark_banner = 0x36060075;
        public static final int conversation_minimalist_not_disturb_icon = 0x36060076;
        public static final int conversation_minimalist_online_icon = 0x36060077;
        public static final int core_default_user_icon_light = 0x36060078;
        public static final int coupon_bg_shape = 0x36060079;
        public static final int coupon_toast_bg = 0x3606007a;
        public static final int cursor_color = 0x3606007b;
        public static final int custom = 0x3606007c;
        public static final int custom_enter_game_btn = 0x3606007d;
        public static final int custom_enter_game_btn_selected = 0x3606007e;
        public static final int customer_click_arrow = 0x3606007f;
        public static final int day_hint_item = 0x36060080;
        public static final int debug_spinner_selector = 0x36060081;
        public static final int direction_down = 0x36060082;
        public static final int discount_bg_selector = 0x36060083;
        public static final int discount_btu_focus_bg_shape = 0x36060084;
        public static final int discount_btu_normal_bg_shape = 0x36060085;
        public static final int discount_btu_selector = 0x36060086;
        public static final int discount_icon = 0x36060087;
        public static final int discount_item_bg = 0x36060088;
        public static final int discount_item_normal_bg = 0x36060089;
        public static final int discount_item_selector = 0x3606008a;
        public static final int discount_line = 0x3606008b;
        public static final int discount_tag = 0x3606008c;
        public static final int down_arrow = 0x3606008d;
        public static final int down_load_phone_icon = 0x3606008e;
        public static final int download_icon = 0x3606008f;
        public static final int dra_anim_loading = 0x36060090;
        public static final int dra_anim_loading_white = 0x36060091;
        public static final int drawable_download_progress = 0x36060092;
        public static final int drop_bg = 0x36060093;
        public static final int drop_bg_ph = 0x36060094;
        public static final int emoji_default = 0x36060095;
        public static final int empty_details_data = 0x36060096;
        public static final int empty_gift = 0x36060097;
        public static final int empty_icon = 0x36060098;
        public static final int empty_message = 0x36060099;
        public static final int empty_no_massage = 0x3606009a;
        public static final int err_icon = 0x3606009b;
        public static final int error_unbind_icon = 0x3606009c;
        public static final int exchange_item_selector = 0x3606009d;
        public static final int exit_group_icon = 0x3606009e;
        public static final int face_delete = 0x3606009f;
        public static final int fast_phone_item_selector = 0x360600a0;
        public static final int feedback_et_bg_shape = 0x360600a1;
        public static final int file_icon = 0x360600a2;
        public static final int first_pay_hint = 0x360600a3;
        public static final int first_pay_hint_left = 0x360600a4;
        public static final int float_menu_btn_img = 0x360600a5;
        public static final int float_menu_cloud_btn_img = 0x360600a6;
        public static final int float_menu_coupon = 0x360600a7;
        public static final int float_menu_coupon_cloud = 0x360600a8;
        public static final int float_menu_gift = 0x360600a9;
        public static final int float_menu_gift_cloud = 0x360600aa;
        public static final int float_menu_msg = 0x360600ab;
        public static final int float_menu_msg_cloud = 0x360600ac;
        public static final int focus_scale_bg = 0x360600ad;
        public static final int game_detatil_top_bg = 0x360600ae;
        public static final int game_gift_package_item_selector = 0x360600af;
        public static final int game_speed_seekbar = 0x360600b0;
        public static final int gboost_add_selector = 0x360600b1;
        public static final int gboost_minus_selector = 0x360600b2;
        public static final int get_phone_icon = 0x360600b3;
        public static final int gift_exchange_bg = 0x360600b4;
        public static final int gift_float_bg = 0x360600b5;
        public static final int gift_focus_bg_mark_shape = 0x360600b6;
        public static final int gift_focus_bg_unselect_shape = 0x360600b7;
        public static final int gift_icon = 0x360600b8;
        public static final int gift_left_yellow_ring = 0x360600b9;
        public static final int gift_null_icon = 0x360600ba;
        public static final int gift_over_icon = 0x360600bb;
        public static final int gift_package = 0x360600bc;
        public static final int gift_package_focus_bg_shape = 0x360600bd;
        public static final int gift_package_indicate = 0x360600be;
        public static final int gift_package_selected = 0x360600bf;
        public static final int gift_score_detail = 0x360600c0;
        public static final int guest_bg = 0x360600c1;
        public static final int guest_phone = 0x360600c2;
        public static final int guest_weichat = 0x360600c3;
        public static final int guide_day = 0x360600c4;
        public static final int guide_point1 = 0x360600c5;
        public static final int guide_point2 = 0x360600c6;
        public static final int hac_received_icon = 0x360600c7;
        public static final int hand1 = 0x360600c8;
        public static final int hand2 = 0x360600c9;
        public static final int hand3 = 0x360600ca;
        public static final int hand_animation = 0x360600cb;
        public static final int help_background = 0x360600cc;
        public static final int ic_audio_call = 0x360600cd;
        public static final int ic_blacklist = 0x360600ce;
        public static final int ic_chat_play_icon = 0x360600cf;
        public static final int ic_cloud_game_running = 0x360600d0;
        public static final int ic_counterpart_hang_up = 0x360600d1;
        public static final int ic_default_icon = 0x360600d2;
        public static final int ic_default_yellow_img = 0x360600d3;
        public static final int ic_disturb = 0x360600d4;
        public static final int ic_float = 0x360600d5;
        public static final int ic_float_cloud = 0x360600d6;
        public static final int ic_guide_bind = 0x360600d7;
        public static final int ic_limit_discount_tag = 0x360600d8;
        public static final int ic_more_camera = 0x360600d9;
        public static final int ic_more_file = 0x360600da;
        public static final int ic_more_picture = 0x360600db;
        public static final int ic_more_video = 0x360600dc;
        public static final int ic_no_friend = 0x360600dd;
        public static final int ic_other_video_call = 0x360600de;
        public static final int ic_self_video_call = 0x360600df;
        public static final int ic_send_failed = 0x360600e0;
        public static final int ic_sending_status = 0x360600e1;
        public static final int ic_skip = 0x360600e2;
        public static final int ic_volume_1 = 0x360600e3;
        public static final int ic_volume_2 = 0x360600e4;
        public static final int ic_volume_3 = 0x360600e5;
        public static final int ic_volume_4 = 0x360600e6;
        public static final int ic_volume_5 = 0x360600e7;
        public static final int ic_volume_6 = 0x360600e8;
        public static final int ic_volume_7 = 0x360600e9;
        public static final int ic_volume_8 = 0x360600ea;
        public static final int ic_volume_dialog_bg = 0x360600eb;
        public static final int ic_volume_dialog_cancel = 0x360600ec;
        public static final int ic_volume_dialog_length_short = 0x360600ed;
        public static final int icon_bind_guide = 0x360600ee;
        public static final int icon_check_focus = 0x360600ef;
        public static final int icon_check_focus_big = 0x360600f0;
        public static final int icon_check_normal = 0x360600f1;
        public static final int icon_check_normal_big = 0x360600f2;
        public static final int icon_check_selected_big = 0x360600f3;
        public static final int icon_check_selected_focus_big = 0x360600f4;
        public static final int icon_circular_no_selected = 0x360600f5;
        public static final int icon_circular_selected = 0x360600f6;
        public static final int icon_cloud_bar = 0x360600f7;
        public static final int icon_cloud_vip = 0x360600f8;
        public static final int icon_cloud_vip_activity = 0x360600f9;
        public static final int icon_cloud_vip_right_arrow = 0x360600fa;
        public static final int icon_consume = 0x360600fb;
        public static final int icon_countdown_bg = 0x360600fc;
        public static final int icon_dat_vip_info = 0x360600fd;
        public static final int icon_delete = 0x360600fe;
        public static final int icon_done = 0x360600ff;
        public static final int icon_down_arrow = 0x36060100;
        public static final int icon_driection_key_up_catch = 0x36060101;
        public static final int icon_driection_key_up_reopen = 0x36060102;
        public static final int icon_email = 0x36060103;
        public static final int icon_email_bind = 0x36060104;
        public static final int icon_exchange_item = 0x36060105;
        public static final int icon_exchange_item_normal = 0x36060106;
        public static final int icon_excharge = 0x36060107;
        public static final int icon_gboost_add_normal = 0x36060108;
        public static final int icon_gboost_add_selected = 0x36060109;
        public static final int icon_gboost_minus_normal = 0x3606010a;
        public static final int icon_gboost_minus_selected = 0x3606010b;
        public static final int icon_get_success = 0x3606010c;
        public static final int icon_guide_toast_ph = 0x3606010d;
        public static final int icon_half_cicle_blur_red = 0x3606010e;
        public static final int icon_handbook = 0x3606010f;
        public static final int icon_help_tips = 0x36060110;
        public static final int icon_help_tips_focus = 0x36060111;
        public static final int icon_huabei = 0x36060112;
        public static final int icon_jingdong_ch = 0x36060113;
        public static final int icon_last_login = 0x36060114;
        public static final int icon_left_ball = 0x36060115;
        public static final int icon_left_menu_bg = 0x36060116;
        public static final int icon_like = 0x36060117;
        public static final int icon_like_circle = 0x36060118;
        public static final int icon_like_circle_selected = 0x36060119;
        public static final int icon_loading = 0x3606011a;
        public static final int icon_login_channel = 0x3606011b;
        public static final int icon_login_channel_migu = 0x3606011c;
        public static final int icon_login_channel_xiaomi = 0x3606011d;
        public static final int icon_menu_arrow = 0x3606011e;
        public static final int icon_menu_desc = 0x3606011f;
        public static final int icon_mm_qq = 0x36060120;
        public static final int icon_more_back = 0x36060121;
        public static final int icon_more_back_selected = 0x36060122;
        public static final int icon_no_cloud_game = 0x36060123;
        public static final int icon_notice_checkbox_focus = 0x36060124;
        public static final int icon_notice_checkbox_white_normal = 0x36060125;
        public static final int icon_ok_continue_game = 0x36060126;
        public static final int icon_page_normal = 0x36060127;
        public static final int icon_page_selected = 0x36060128;
        public static final int icon_password = 0x36060129;
        public static final int icon_pay = 0x3606012a;
        public static final int icon_pay_ali = 0x3606012b;
        public static final int icon_pay_hb = 0x3606012c;
        public static final int icon_pay_hb_tj = 0x3606012d;
        public static final int icon_pay_jw_coin = 0x3606012e;
        public static final int icon_pay_more = 0x3606012f;
        public static final int icon_pay_qq = 0x36060130;
        public static final int icon_pay_recommend = 0x36060131;
        public static final int icon_pay_wechat = 0x36060132;
        public static final int icon_pay_y_coin = 0x36060133;
        public static final int icon_pbl_background = 0x36060134;
        public static final int icon_ph_account = 0x36060135;
        public static final int icon_ph_jingdong_ch = 0x36060136;
        public static final int icon_ph_pay_ali = 0x36060137;
        public static final int icon_ph_pay_jw_coin = 0x36060138;
        public static final int icon_ph_pay_qq = 0x36060139;
        public static final int icon_ph_pay_wechat = 0x3606013a;
        public static final int icon_ph_pay_y_coin = 0x3606013b;
        public static final int icon_ph_phone = 0x3606013c;
        public static final int icon_ph_sync = 0x3606013d;
        public static final int icon_ph_weichat = 0x3606013e;
        public static final int icon_pointer = 0x3606013f;
        public static final int icon_qq = 0x36060140;
        public static final int icon_resolution_normal = 0x36060141;
        public static final int icon_resolution_selected = 0x36060142;
        public static final int icon_resolution_selector = 0x36060143;
        public static final int icon_return_key_exit = 0x36060144;
        public static final int icon_return_key_skip_plot = 0x36060145;
        public static final int icon_right_arrow_selector = 0x36060146;
        public static final int icon_sale_limit_time = 0x36060147;
        public static final int icon_scan_pay = 0x36060148;
        public static final int icon_selected = 0x36060149;
        public static final int icon_setting_cloud_vip = 0x3606014a;
        public static final int icon_share_wchat = 0x3606014b;
        public static final int icon_speed_add = 0x3606014c;
        public static final int icon_speed_minus = 0x3606014d;
        public static final int icon_speed_thumb = 0x3606014e;
        public static final int icon_split_line = 0x3606014f;
        public static final int icon_synthesize_key = 0x36060150;
        public static final int icon_tips_exit_event = 0x36060151;
        public static final int icon_tv_ch = 0x36060152;
        public static final int icon_tv_pay_alipay = 0x36060153;
        public static final int icon_tv_pay_alipay_alpha = 0x36060154;
        public static final int icon_tv_pay_hb = 0x36060155;
        public static final int icon_tv_pay_hb_alpha = 0x36060156;
        public static final int icon_tv_pay_jd = 0x36060157;
        public static final int icon_tv_pay_jd_alpha = 0x36060158;
        public static final int icon_tv_pay_jw = 0x36060159;
        public static final int icon_tv_pay_jw_alpha = 0x3606015a;
        public static final int icon_tv_pay_qqpay = 0x3606015b;
        public static final int icon_tv_pay_qqpay_alpha = 0x3606015c;
        public static final int icon_tv_pay_wxpay = 0x3606015d;
        public static final int icon_tv_pay_wxpay_alpha = 0x3606015e;
        public static final int icon_tv_pay_xy = 0x3606015f;
        public static final int icon_tv_pay_xy_alpha = 0x36060160;
        public static final int icon_uc_vip = 0x36060161;
        public static final int icon_user = 0x36060162;
        public static final int icon_view = 0x36060163;
        public static final int icon_view_circle = 0x36060164;
        public static final int icon_vip_activity_scale = 0x36060165;
        public static final int icon_vip_bg = 0x36060166;
        public static final int icon_vip_bg_focus = 0x36060167;
        public static final int icon_vip_discounts = 0x36060168;
        public static final int icon_vip_goods_save_money = 0x36060169;
        public static final int icon_vip_normal = 0x3606016a;
        public static final int icon_vip_permission1 = 0x3606016b;
        public static final int icon_vip_permission2 = 0x3606016c;
        public static final int icon_vip_permission3 = 0x3606016d;
        public static final int icon_vip_permission4 = 0x3606016e;
        public static final int icon_vip_select = 0x3606016f;
        public static final int icon_white_right_arrow = 0x36060170;
        public static final int icon_world_msg = 0x36060171;
        public static final int icon_yinlian = 0x36060172;
        public static final int im_time_tip = 0x36060173;
        public static final int im_tip_time = 0x36060174;
        public static final int indicator_point_nomal = 0x36060175;
        public static final int indicator_point_select = 0x36060176;
        public static final int jd_page1_a = 0x36060177;
        public static final int jd_page2_a = 0x36060178;
        public static final int jw_default_circle_icon = 0x36060179;
        public static final int jw_float_menu_btn_img = 0x3606017a;
        public static final int jw_float_menu_cloud_btn_img = 0x3606017b;
        public static final int jw_gold_bg = 0x3606017c;
        public static final int jw_icon = 0x3606017d;
        public static final int jw_icon_square = 0x3606017e;
        public static final int jw_logo_new = 0x3606017f;
        public static final int jw_phone_scan_help1 = 0x36060180;
        public static final int jw_phone_scan_help2 = 0x36060181;
        public static final int jw_plugin_ycoin_desc = 0x36060182;
        public static final int jw_qq_guide1_a = 0x36060183;
        public static final int jw_qq_guide2_a = 0x36060184;
        public static final int jw_qq_guide3_a = 0x36060185;
        public static final int jw_qr_center_img = 0x36060186;
        public static final int jw_sync_help1 = 0x36060187;
        public static final int jw_sync_help2 = 0x36060188;
        public static final int jw_wx_help1_a = 0x36060189;
        public static final int jw_wx_help2_a = 0x3606018a;
        public static final int jw_wx_help3_a = 0x3606018b;
        public static final int jw_zfb_help1_a = 0x3606018c;
        public static final int jw_zfb_help2_a = 0x3606018d;
        public static final int jw_zfbhb_help3_a = 0x3606018e;
        public static final int jw_zfbhb_help4_a = 0x3606018f;
        public static final int jw_zfbhb_help5_a = 0x36060190;
        public static final int label = 0x36060191;
    }
}
