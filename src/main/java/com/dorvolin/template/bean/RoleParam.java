/*
 * Carries a game role as plain mutable fields. OfficialChannelSdk keeps the latest one, and
 * PrefsUtil writes it out as JSON and reads it back field by field.
 */
package com.dorvolin.template.bean;

/**
 * The game's role, as uploadUserData hands it on; kept so that pay can send the role level.
 */
public class RoleParam
{
    private String roleID;

    private String roleName;

    /**
     * Stays 0 when never set. OfficialChannelSdk then sends "0"; only a missing role falls back to
     * "1".
     */
    private int roleLevel;

    private String serverID;

    private String serverName;

    public String getRoleID()
    {
        return roleID;
    }

    public void setRoleID(String roleID)
    {
        this.roleID = roleID;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public int getRoleLevel()
    {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel)
    {
        this.roleLevel = roleLevel;
    }

    public String getServerID()
    {
        return serverID;
    }

    public void setServerID(String serverID)
    {
        this.serverID = serverID;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    @Override
    public String toString()
    {
        return "RoleParam{roleID='" + roleID + "', roleName='" + roleName + "', roleLevel=" + roleLevel
                + ", serverID='" + serverID + "', serverName='" + serverName + "'}";
    }
}
