/*
 * Mutable holder for one purchase: H5GameJS.pay fills it from the page's JSON,
 * DefaultGameMethod.pay copies each field into the order request under snake_case keys, and the
 * same object reaches startPay with the platform's OrderInfo.
 */
package mobi.zendanix.integrate.game;

/**
 * One purchase as the game asks for it; the SDK sends these fields for an order id.
 */
public class PayInfo {
    /**
     * String fields stay null until set, and JSONObject.put then leaves that key out of the order
     * request.
     */
    private String appId;
    private int gameServerId;
    /**
     * The game's own order id, sent as cp_order_id; the platform's id comes back in OrderInfo.
     */
    private String cpOrderId;
    private int totalFee;// 金额（元）
    private int ratio;// 兑换比例
    private String coinName;
    private String callBackUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }
}
