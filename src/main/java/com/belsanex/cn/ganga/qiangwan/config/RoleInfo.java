/*
 * Mutable holder for the role name, level and zone, with placeholder defaults until role data
 * arrives.
 */
package com.belsanex.cn.ganga.qiangwan.config;

public final class RoleInfo {
    public String roleName = "无角色";
    public String roleLevel = "0";
    public String zoneName = "无区服";
}
