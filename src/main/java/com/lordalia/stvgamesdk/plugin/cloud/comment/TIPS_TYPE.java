package com.lordalia.stvgamesdk.plugin.cloud.comment;

/**
 * Kinds of tip or exit state shown around cloud play.
 */
public enum TIPS_TYPE {
    USABLE_TIME_TIPS, //免费时长快用完了
    USABLE_TIME_NONE, //免费时长用完了
    NO_OPERATION_HINT,//操作提醒
    NO_OPERATION_EXIT,//无操作退出
    INSTALL_NEW_VERSION,//安装新版本apk
    SERVER_ERR,//服务器错误
    ILLEGAL_ERR,//违法退出
    REVOKE_PRIVACY_USER_AGREEMENT, //撤销隐私用户协议退出
    QUIT_QUEUQ,//退出排队
    /**
     * No comment in the source says what this state means.
     */
    CHANGE_FULL_TYPE,
    CLOUD_GAME_ENTER, //进入云游
    CLOUD_WAITING //云游等待
}
