/*
 * Fans out plugin messages to whichever game engine the host app embeds. init parses a JSON
 * configuration for the Unity target object and method name, then pushes SDK and device info and
 * queries cached record counts. When Launcher.mAppId is 1007, sendMessage routes only to
 * HlsgHelper. Otherwise it tries the Cocos JavaScript, Cocos Lua and Unity bridges in turn, and
 * each does nothing when its engine is absent.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class GameEngine {
	private static GameEngine gameEngine = new GameEngine();
	/**
	 * Set only by init; while null or empty, Unity delivery is skipped.
	 */
	private String functionName;
	private String gameObjectName;

	public static GameEngine getInstance() {
		return gameEngine;
	}

	private GameEngine() {

	}

	public void init(String message) {
		try {
			LOG.i("gameEngine", message);
			// Malformed JSON throws here and is caught below, which leaves both names unchanged
			// and skips the pushes and the query.
			JSONObject json = new JSONObject(message);
			if (json.has("gameObjectName")) {
				gameObjectName = json.getString("gameObjectName");
			}
			if (json.has("functionName")) {
				functionName = json.getString("functionName");
			}
			PluginMessage.pushSystemSdkVersion();
			PluginMessage.pushCurrentDeviceType();

			//查询缓存的录屏数
			GameConfigManager.getInstance().queryRecordNum();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendMessage(String message) {
		if(Launcher.mAppId==1007){
			HlsgHelper.getInstance().sendMessage("HlsgMsg", message);
			return;
		}
		CocosHelper.getInstance().sendMessage("AndroidMsg", message);
		LuaHelper.getInstance().sendMessage("NativeAndroidMessage", message);
		unitySendMessage(message);

	}

	private void unitySendMessage(String message) {
		unitySendMessage(message, gameObjectName, functionName);
	}

	public void unitySendMessage(String message, String gameObjectName,
			String functionName) {
		// Both names are required, because UnitySendMessage addresses a method on a named game
		// object.
		if (TextUtils.isEmpty(gameObjectName)
				|| TextUtils.isEmpty(functionName)) {
			return;
		}
		try {
			// Looked up reflectively on every call; any failure, including a missing Unity player
			// class, is ignored.
			Class mi = Class.forName("com.unity3d.player.UnityPlayer");
			Method ms = mi.getMethod("UnitySendMessage", new Class[] { String.class, String.class, String.class });

			ms.invoke(null, gameObjectName, functionName, message);

		} catch (Throwable e) {
		}
	}
}
