/*
 * Parses the event data into a ThirdLogin and passes it to Launcher.callThirdLoginByGame for the
 * game's third-party login.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 功能描述：第三方平台登录
 */
public class ThirdLoginEvent extends ObservableEvent {
    public final static String NAME="ThirdLoginEvent";
    @Override
    public void run() {
        LOG.i("ThirdLoginEvent", "开始执行");
        ThirdLogin info = GsonUtil.parseJsonToBean(getData(), ThirdLogin.class);
        // Unparseable data is only logged; no call or callback is made to the game.
        if (null != info) {
            LOG.i("ThirdLoginEvent", getData());
            Launcher.getInstance().callThirdLoginByGame(info);
        } else {
            LOG.i("ThirdLoginEvent", "数据为空");
        }
    }
}
