// Stand-in for the game SDK (sign-in, billing, float view), which no registry serves.
package com.game.sdk.domain;

public class RoleInfo {
    public int role_type, role_level, role_vip;
    public String server_id, server_name, role_id, role_name, party_name, rolelevel_ctime, rolelevel_mtime;
    public float role_balence;

    public void setRole_type(int v) { role_type = v; }
    public void setServer_id(String v) { server_id = v; }
    public void setServer_name(String v) { server_name = v; }
    public void setRole_id(String v) { role_id = v; }
    public void setRole_name(String v) { role_name = v; }
    public void setParty_name(String v) { party_name = v; }
    public void setRole_level(int v) { role_level = v; }
    public void setRole_vip(int v) { role_vip = v; }
    public void setRole_balence(float v) { role_balence = v; }
    public void setRolelevel_ctime(String v) { rolelevel_ctime = v; }
    public void setRolelevel_mtime(String v) { rolelevel_mtime = v; }
}
