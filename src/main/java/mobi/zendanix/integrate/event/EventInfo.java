/*
 * Mutable holder for one analytics event: the caller fills it through setters and hands it to
 * EventReporter.reportEvent, which reads the game name, login account, flag, SDK version, channel
 * label, pay type, device and role objects into the request body. No field is checked or defaulted
 * here, so any field left unset stays 0 or null until a reader handles it.
 */
package mobi.zendanix.integrate.event;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.util.DeviceInfo;

public class EventInfo {
    /**
     * reportEvent takes GAME_ID, PACKAGE_ID and PLATFORM from Constants, so the three int fields
     * here do not reach that payload.
     */
    private int gameId ;
    private int packageId ;
    private int platform;
    private String channelLabel ;
    private String channelVersion ;
    private String sdkLabel ;
    private String sdkVersion ;
    private String appVersion ;
    private String gameName;
    private String loginAccount;
    /**
     * reportEvent reads this object, not EventReporter's own cached device info; when it is null
     * the model, OS, network and screen keys are left out.
     */
    private DeviceInfo deviceInfo ;
    /**
     * When null, reportEvent skips every role key.
     */
    private RoleInfo roleInfo ;
    /**
     * Sent as FLAG; only when it equals Constants.RH_SDK_SM_PAY_TYPE is smPayType also sent, as
     * PAY_TYPE, otherwise smPayType is ignored.
     */
    private String eventFlag ;
    private String smPayType ;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public String getSdkLabel() {
        return sdkLabel;
    }

    public void setSdkLabel(String sdkLabel) {
        this.sdkLabel = sdkLabel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getEventFlag() {
        return eventFlag;
    }

    public void setEventFlag(String eventFlag) {
        this.eventFlag = eventFlag;
    }

    public String getSmPayType() {
        return smPayType;
    }

    public void setSmPayType(String smPayType) {
        this.smPayType = smPayType;
    }
}
