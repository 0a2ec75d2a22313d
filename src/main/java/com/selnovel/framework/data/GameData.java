/*
 * Role and account data handed to the platform plugin calls. It has seven string fields with plain
 * accessors, all null until set, plus the key-value store inherited from DataTemplate for any
 * other values. AccountData keeps the last instance it was given.
 */
package com.selnovel.framework.data;

import com.selnovel.operator.framework.data.DataTemplate;

/**
 * 游戏角色数据: 账号、区服、角色等固定字段, 其他自定义数据(如roleCreateTime、isPermanent)存在key-value表中
 */
public class GameData extends DataTemplate {

	private String accountId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String loginData;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getLoginData() {
		return loginData;
	}

	public void setLoginData(String loginData) {
		this.loginData = loginData;
	}
}
