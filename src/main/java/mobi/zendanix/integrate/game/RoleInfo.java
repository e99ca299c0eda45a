/*
 * Plain holder for a player role's state: identity, level, vip, server, sociaty, coin total and
 * timing fields. EventReporter.reportEvent copies vip, level, name, id, areaId, area, totalCoin
 * and sociaty into its payload under keys such as role_lvl, service_id, service_name and guide;
 * roleType, the two times and extInfo are not sent there.
 */
package mobi.zendanix.integrate.game;

public class RoleInfo {
    private String vip;// 玩家vip等级
    private String roleName;
    /**
     * Level and vip are Strings, so reportEvent sends them as JSON strings and no numeric range is
     * checked.
     */
    private String level;
    private String roleId;
    private String area;
    /**
     * areaId and area go out as service_id and service_name, so the server is called area here and
     * service in the payload.
     */
    private String areaId;
    /**
     * Free text; nothing here checks it against the ROLE_TYPE_ values in Constants.
     */
    private String roleType;
    private String sociaty;
    /**
     * Both times are longs stored as given; their unit is not set here, and an unset value stays
     * 0.
     */
    private long roleCreateTime;
    private long levelChangeTime;
    private long totalCoin;
    private String extInfo;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getLevelChangeTime() {
        return levelChangeTime;
    }

    public void setLevelChangeTime(long levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    /**
     * Prints all twelve fields, with null strings shown as null inside the quotes.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", area='" + area + '\'' +
                ", areaId='" + areaId + '\'' +
                ", roleType='" + roleType + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", levelChangeTime=" + levelChangeTime +
                ", totalCoin=" + totalCoin +
                ", sociaty='" + sociaty + '\'' +
                ", extInfo='" + extInfo + '\'' +
                '}';
    }
}
