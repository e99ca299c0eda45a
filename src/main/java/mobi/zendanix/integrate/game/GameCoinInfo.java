/*
 * Plain holder for one game-coin change, passed to GameMethodInterface.gainGameCoin and
 * consumeGameCoin. It carries the amount of the change, the player's running total, a time, and
 * the role and server the change belongs to. Setters store values as given with no checks, and
 * toString prints every field for logging.
 */
package mobi.zendanix.integrate.game;

public class GameCoinInfo {
    /**
     * Stored as given; nothing in this class sets or checks its unit.
     */
    private long coinTime;
    private String roleId;
    /**
     * coinNumber is an int while totalCoin is a long, so a single change is limited to the int
     * range and the running total is not.
     */
    private int coinNumber;
    private long totalCoin;// 玩家的总的游戏币
    private String roleName;
    /**
     * The level is kept as a String here, as in RoleInfo, so non-numeric levels pass through
     * unchanged.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String sociaty;
    private String extStr;

    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    /**
     * Fields print in a different order from their declarations, with extStr before vip, and null
     * strings appear as null inside the quotes.
     */
    @Override
    public String toString() {
        return "GameCoinInfo{" +
                "coinTime=" + coinTime +
                ", roleId='" + roleId + '\'' +
                ", coinNumber=" + coinNumber +
                ", totalCoin=" + totalCoin +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extStr='" + extStr + '\'' +
                ", vip='" + vip + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sociaty='" + sociaty + '\'' +
                '}';
    }
}
