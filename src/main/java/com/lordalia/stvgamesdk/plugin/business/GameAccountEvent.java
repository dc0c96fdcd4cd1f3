/*
 * Turns the event's JSON payload into a GameAccount and shortens its role id to 32 characters on
 * the tcl channel. In cloud mode it sends the role and server fields to the cloud container over
 * IPC, stores only the role id through CloudManager, and stops there. Otherwise it saves the
 * serialized account locally, and on third-party login channels it also broadcasts that JSON.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class GameAccountEvent extends ObservableEvent {

	public static final String NAME = "GameAccountEvent";

	@Override
	public void run() {
		GameAccount gameAccount = GsonUtil.parseJsonToBean(getData(),
				GameAccount.class);
		// The channel test ignores case, so "TCL" also matches; a 40-character role id keeps its
		// first 32 characters.
		if (Launcher.mChannel.equalsIgnoreCase("tcl") && gameAccount.getRoleId() != null && gameAccount.getRoleId().length() > 32){
			gameAccount.setRoleId(gameAccount.getRoleId().substring(0,32));
			LOG.i(NAME, "gameAccount: " + gameAccount.getRoleId());
		}
		// 云端模式，不存储数据，通过IPC发送给云游戏容器
		if(CloudUtil.isCloud()){
			LOG.i(NAME, "LogoutEvent is cloud");
			ApiEventMsg msg = new ApiEventMsg("setGameAccount");
			// These four keys form the setGameAccount message value read on the container side.
			Map<String,Object> map  =new HashMap<>();
			map.put("roleName", gameAccount.getRoleName());
			map.put("roleId", gameAccount.getRoleId());
			map.put("serverId", gameAccount.getServerId());
			map.put("serverName", gameAccount.getServerName());
			msg.setValue(map);
			IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(msg));
			LOG.i(NAME, "LogoutEvent send message end");
			CloudManager.init().saveRoleId(gameAccount.getRoleId());
			// The return skips local saving and the third-party broadcast in cloud mode.
			return;
		}
		// The JSON is built after truncation, so the saved copy and the broadcast carry the
		// shortened role id.
		String jsonstr = GsonUtil.bean2Json(gameAccount);
		LOG.i(NAME, jsonstr);
		GameAccount.saveAccountInfo(jsonstr);
		// 第三方登录渠道，广播角色信息
		if (UserLogoutBySdkEvent.isThirdLoginChannel()){
			Intent intent = new Intent();
			intent.putExtra("loginRole", jsonstr);
			intent.setAction("com.lordalia.ysdk.GameAccount");
			// With no activity the broadcast is skipped, but the log line below is still written.
			if (Launcher.activity != null){
				Launcher.activity.sendBroadcast(intent);
			}
			LOG.i(NAME, "Third channel send GameAccount message " + jsonstr);
		}
	}

}
