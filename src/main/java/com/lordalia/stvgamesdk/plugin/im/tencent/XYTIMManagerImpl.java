/*
 * Implements the IM manager on top of the Tencent IM SDK as an eagerly created singleton. init
 * registers the SDK listener and fetches the SDK app id from the server, initialising the SDK in
 * either callback. login fetches the user signature and the block list, and loginBySig logs in
 * only once the SDK is ready, using the sdkInitialized and loginWaiting flags so the two
 * asynchronous requests can finish in any order. After login it starts the chat services, extracts
 * bundled emojis and, on success, loads the top group and pushes the user's profile to the SDK.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.GameGroup;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserSig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.TUIChatService;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.ClassicUIService;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.GroupChatPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.util.ChatMessageBuilder;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.TUIContactService;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.TUIConversationService;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUIConfig;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUILogin;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUICallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUILoginConfig;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ErrorMessageConverter;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.util.TUIGroupUtils;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.ZipUtils;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class XYTIMManagerImpl extends XYTIMManager {
    private static final String TAG = "TIMManager";
    /**
     * Created eagerly with a private constructor, so this is the only instance and
     * XYTIMManager.getInstance always returns it.
     */
    private static XYTIMManagerImpl instance = new XYTIMManagerImpl();
    private Context mContext;
    /**
     * Counts scheduled login retries after signature failures; it is reset to 0 when the retries
     * run out.
     */
    private int retry;
    private GroupChatPresenter groupChatPresenter;
    /**
     * Set by onSdkInitialized and cleared by unInit; while it is false, loginBySig only records
     * loginWaiting, so the login resumes once initialisation finishes.
     */
    private boolean sdkInitialized;
    private boolean loginWaiting;

    private XYTIMManagerImpl() {
    }

    public static XYTIMManagerImpl getInstance() {
        return instance;
    }

    @Override
    public void init(Context ctx) {
        // Stored here and used later by SDK init, login, toasts and emoji extraction, so init must
        // run before login.
        mContext = ctx;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_DEBUG);
        // Forwards SDK logs, enabled down to debug level, to the plugin's own LOG.
        config.setLogListener(new V2TIMLogListener() {
            @Override
            public void onLog(int logLevel, String logContent) {
                LOG.i(TAG, logContent);
            }
        });
        //设置 SDK 回调
        V2TIMManager.getInstance().addIMSDKListener(v2TIMSDKListener);
        // Both outcomes initialise the SDK with the same config: a failed request falls back to
        // app id 0 rather than leaving the SDK uninitialised, and either way onSdkInitialized then
        // releases any waiting login.
        Api.getIMParam(new JsonCallback<UserSig>() {
            @Override
            public void onError(Exception e) {
                // fallback SDKAppID
                setSdkAppId(0);
                V2TIMManager.getInstance().initSDK(mContext, XYTIMManager.getSdkAppId(), config);
                onSdkInitialized();
            }

            @Override
            public void onResponse(UserSig response) {
                setSdkAppId(response.getSdkAppId());
                V2TIMManager.getInstance().initSDK(mContext, XYTIMManager.getSdkAppId(), config);
                onSdkInitialized();
            }
        });
    }

    /**
     * Copies the raw zip resource into the app files directory on every call, then unzips it there
     * only when no entry with the given name exists yet; an IOException from unzipping is printed
     * and otherwise ignored. Example: with the name chatbuildinemojis, the copy is
     * files/chatbuildinemojis.zip and the check looks for files/chatbuildinemojis.
     */
    private void releaseEmoji(int resId, String chatbuildinemojis) {
        String absolutePath = mContext.getFilesDir().getAbsolutePath();
        String name = chatbuildinemojis + ".zip";
        FileUtil.copyFilesFromRaw(mContext, resId, name, absolutePath);

        File file;
        try {
            file = new File(absolutePath + File.separator + name);
            File target = new File(absolutePath + File.separator + chatbuildinemojis);
            if (!target.exists()) {
                ZipUtils.unzipFile(file, new File(absolutePath));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //SDK 监听回调类
    V2TIMSDKListener v2TIMSDKListener = new V2TIMSDKListener() {
        // Each handler in this listener only calls super and logs; being kicked offline or having
        // an expired signature triggers no re-login.
        @Override
        public void onConnecting() {
            super.onConnecting();
            LOG.i(TAG, "onConnecting");
        }

        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
            LOG.i(TAG, "onConnectSuccess");
        }

        @Override
        public void onConnectFailed(int code, String error) {
            super.onConnectFailed(code, error);
            LOG.i(TAG, "onConnectFailed" + "->code:" + code + " error:" + error);
        }

        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            LOG.i(TAG, "onKickedOffline");
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            LOG.i(TAG, "onUserSigExpired");
        }

        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo v2TIMUserFullInfo) {
            super.onSelfInfoUpdated(v2TIMUserFullInfo);
            LOG.i(TAG, "onSelfInfoUpdated");
        }
    };

    /**
     * 登录
     */
    @Override
    public void login() {
        // The user id is taken from the current account on every attempt, including retries.
        setUserId(YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount());
        Api.getUserSig(new JsonCallback<UserSig>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getUserSig error:" + e.getMessage());
                // Retry trace: failures seen with retry at 0, 1 and 2 each schedule another
                // attempt 2000 ms later and bump retry, so up to three retries follow the first
                // request; the fourth failure sees retry 3, resets it and stops.
                if (retry > 2) {
                    retry = 0;
                    return;
                } else {
                    // Each retry re-enters login(), so the block list request is repeated as well.
                    ArchTaskExecutor.getInstance().postToMainThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            retry++;
                            login();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onResponse(UserSig response) {
                LOG.i(TAG, "getUserSig success");
                // The signature must be stored before loginBySig, which reads it through
                // getUserSig.
                setUserSig(response.getUserSig());
                loginBySig();
            }
        });
        // Runs alongside the signature request; an error leaves the previous block list unchanged.
        Api.getImQueryShield(new JsonCallback<List<String>>() {
            @Override
            public void onResponse(List<String> response) {
                createBlockList(response);

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Called from either init callback; it completes a login that arrived before the SDK was
     * ready, clearing loginWaiting first so that login runs only once.
     */
    private void onSdkInitialized() {
        sdkInitialized = true;
        if (loginWaiting) {
            loginWaiting = false;
            loginBySig();
        }
    }

    private void loginBySig() {
        // the user sig can come back before the SDK app id: log in once the SDK is initialised
        if (!sdkInitialized) {
            loginWaiting = true;
            return;
        }
        TUILoginConfig loginConfig = getLoginConfig();
        // Only the callbacks depend on the login result; initService below runs as soon as the
        // request is issued, not after success.
        TUILogin.login(this.mContext, getSdkAppId(), getUserId(), getUserSig(), loginConfig, new TUICallback() {
            @Override
            public void onError(int code, String desc) {
                LOG.i(TAG, "login failure, code:" + code + ", desc:" + desc);
                ToastUtil.show(mContext, "" + desc);
            }

            @Override
            public void onSuccess() {
                LOG.i(TAG, "login success");
                // For the cloud_stream type it also loads the top group and sends the profile with
                // an empty bundle, which makes the server field the fallback text; other types
                // pass null, so existing custom info is left alone.
                if ("cloud_stream".equals(CloudUtil.getCloudType())) {
                    setGroupMemberTop(new Bundle());
                    setSelfInfo(new Bundle());
                } else {
                    setSelfInfo(null);
                }
                // Opens the IM tab only if the user centre dialog already exists.
                if (DatConfigManager.getInstance().isImType() && UserCenterDialog.getUserCenterDialog() != null) {
                    UserCenterDialog.getUserCenterDialog().showImFragment();
                }
            }
        });

        initService();
    }

    /**
     * 获取自己所在的组
     *
     */
    public void setGroupMemberTop(Bundle bundle) {
        // The bundle is not read; the group is looked up by app id, account and channel. Without a
        // logged-in account nothing is requested.
        LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (currentLoginAccount == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("xyAccount", currentLoginAccount.getXyAccount());
        params.put("channel", Launcher.mChannel);
        Api.post(params, ApiConstant.GET_CHAT_GROUP, new JsonCallback<GameGroup>() {
            @Override
            public void onError(Exception e) {
                // A failed request still goes through setGameGroup with a new GameGroup, replacing
                // the current top group.
                setGameGroup(new GameGroup());
            }

            @Override
            public void onResponse(GameGroup response) {
                LOG.i(TAG, "response success:" + response);
                if (response != null) {
                  setGameGroup(response);
                } else {
                    // A null body only shows a toast and keeps the previous group.
                    ToastUtil.show(mContext, "GroupId is null！");
                }
            }
        });
    }

    /**
     * Stores the group as the current top group and records membership in the persisted exited
     * set, where isMember 0 marks it as exited; for members it also posts the group on RxBus 1500
     * ms later.
     */
    private void setGameGroup(GameGroup response) {
        if (TextUtils.isEmpty(response.getGroupId())) {
            XYTIMManager.getInstance().setClickBack(true);
        }
        setCurrentTopGroupId(response);
        if (response.getIsMember() == 0) {
            XYTIMManager.getInstance().setExitGroupId(response.getGroupId(), true);
        } else {
            XYTIMManager.getInstance().setExitGroupId(response.getGroupId(), false);
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one. The delayed check reads the current top group at run time, so
            // an empty id stored in the meantime suppresses the post, yet the group fetched here
            // is still what gets posted.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(getGroupTopInfo().getGroupId())) {
                        RxBus.getDefault().post(response);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Starts the app, contact, conversation, chat and classic UI services in this order, then
     * extracts the emojis; it runs on every loginBySig that reaches the SDK, so a re-login repeats
     * all of it.
     */
    private void initService() {
        TIMAppService.getInstance().init(mContext);

        TUIContactService.getInstance().init();

        TUIConversationService.getInstance().init();

        TUIChatService.getInstance().init(mContext);

        ClassicUIService.getInstance().init(mContext);

        releaseEmoji(R.raw.chatbuildinemojis, "chatbuildinemojis");
    }

    /**
     * Returns a new default config on every call.
     */
    public static TUILoginConfig getLoginConfig() {
        return new TUILoginConfig();
    }

    public void setSelfInfo(Bundle bundle) {
        // When TUIConfig.fullInfo exists it is edited in place, so the nickname, face URL and
        // custom info also change in that shared object.
        V2TIMUserFullInfo info = TUIConfig.fullInfo;
        if (info == null) {
            info = new V2TIMUserFullInfo();
        }
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        // Without local user-centre info, nothing is sent to the SDK.
        if (ucUserInfo != null) {
            info.setNickname(ucUserInfo.getNickName());
            info.setFaceUrl(ucUserInfo.getHeadPortrait());
            // A null bundle leaves the custom info untouched; a non-null one replaces the whole
            // map with just the server key.
            if (bundle != null) {
                HashMap<String, byte[]> map = new HashMap<>();

                String serverInfo = bundle.getString(SERVER_INFO);

                if (!TextUtils.isEmpty(serverInfo)) {
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    map.put("server", serverInfo.getBytes());
                } else {
                    map.put("server", "暂未公开".getBytes());

                }
                info.setCustomInfo(map);
            }
            V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LOG.i(TAG, "修改个人信息成功");
                }

                @Override
                public void onError(int code, String desc) {
                    LOG.i(TAG, "修改个人信息失败：" + desc);
                }
            });

        }
    }

    @Override
    public void sendC2CTextMessage(String text, String userId) {
        V2TIMManager.getInstance().sendC2CTextMessage(text, userId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                LOG.i(TAG, "发送单聊文本消息成功");
            }

            @Override
            public void onError(int code, String desc) {
                LOG.i(TAG, "TAG," + "发送单聊文本消息失败");
            }
        });
    }

    @Override
    public String sendGroupTextMessage(String text, String groupId) {
        String id = "";
        // With a registered presenter the text is built as a chat message and handed to it;
        // otherwise it goes straight to the SDK at normal priority, and the result is only logged.
        if (groupChatPresenter != null) {
            groupChatPresenter.sendMessage(ChatMessageBuilder.buildTextMessage(text), groupId, true);
        } else {
            V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    LOG.i(TAG, "发送群聊文本消息成功");
                }

                @Override
                public void onError(int code, String desc) {
                    LOG.i(TAG, "发送群聊文本消息失败");
                }
            });
        }
        return id;
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        // Only signs out of the SDK; sdkInitialized and the stored user id and signature stay set.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LOG.i(TAG, "logout success");
            }

            @Override
            public void onError(int code, String desc) {
                LOG.i(TAG, "logout failure, code:" + code + ", desc:" + desc);
            }
        });
    }

    /**
     * 注销SDK
     */
    @Override
    public void unInit() {
        V2TIMManager.getInstance().removeIMSDKListener(v2TIMSDKListener);
        V2TIMManager.getInstance().unInitSDK();
        // Cleared so a later login waits for the next init instead of using the shut-down SDK.
        sdkInitialized = false;
    }

    /**
     * 添加新消息监听
     */
    private void addMsgListener() {
        V2TIMManager.getInstance().addSimpleMsgListener(timSimpleMsgListener);
    }

    //接收消息监听器
    private V2TIMSimpleMsgListener timSimpleMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            super.onRecvC2CTextMessage(msgID, sender, text);
            LOG.i(TAG, "onRecvC2CTextMessage:" + text);
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            LOG.i(TAG, "onRecvC2CTextMessage" + "->groupID:" + groupID + " text:" + text);
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
        }
    };

    @Override
    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    /**
     * 置顶会话
     *
     * @param id 用户ID
     */
    public void setTopConversation(String id, boolean is) {
        // Converts the user id to a conversation id; an empty result ends the call with nothing
        // pinned.
        String conversationId = TUIGroupUtils.getConversationIdByUserId(id, true);
        Log.i(TAG, "setConversationTop id:" + id + "|isTop:" + is + " conversationId：" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        // A true is pins the conversation and a false unpins it; errors are logged with the
        // converted message.
        V2TIMManager.getConversationManager().pinConversation(conversationId, is, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "setConversationTop success:");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "setConversationTop code:" + code + "|desc:" + ErrorMessageConverter.convertIMError(code, desc));
            }
        });

    }

    /**
     * Passing null makes sendGroupTextMessage fall back to the direct SDK call.
     */
    public void setGroupChatPresenter(GroupChatPresenter presenter) {
        this.groupChatPresenter = presenter;
    }
}
