/*
 * Holds a game role's name, ID, server ID and server name, and keeps the account in preferences as
 * JSON under ACCOUNT_KEY. saveAccountInfo stores text the caller has already serialized, and
 * getAccountInfo parses it back with GsonUtil, so both sides must agree on the JSON field names.
 * Both methods stop early when Launcher.getInstance() is null.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

/**
 * 游戏账号
 */
public class GameAccount {
    private static final String TAG = "GameAccount";
    private String roleName;
    private String roleId;
    private String serverId;
    private String serverName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public GameAccount(String roleName, String roleId, String serverId) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
    }

    public GameAccount(String roleName, String roleId, String serverId, String serverName) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public static final String ACCOUNT_KEY = "gameAccount";

    /**
     * Stores the string exactly as given, with no parsing or checks. With no launcher instance,
     * the call does nothing.
     */
    public static void saveAccountInfo(String gameAccount) {
        if (Launcher.getInstance() == null) {
            return;
        }
        PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveString(ACCOUNT_KEY, gameAccount);
    }

    /**
     * Returns null when there is no launcher instance or the stored text is empty. Otherwise it
     * logs the JSON and returns the parsed GameAccount.
     */
    public static GameAccount getAccountInfo() {
        if (Launcher.getInstance() == null) {
            return null;
        }
        GameAccount result = null;
        String jsonText = PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(ACCOUNT_KEY, "");

        if (!StringUtils.isEmpty(jsonText)) {
            LOG.e(TAG, jsonText);
            result = GsonUtil.parseJsonToBean(jsonText, GameAccount.class);
        }
        return result;
    }
}
