/*
 * Platform order from OrderParser; orderId is required in the reply, extraInfo is empty when
 * extra_info is absent.
 */
package mobi.zendanix.integrate.model;

public class OrderInfo {
    private final String orderId;
    private final String extraInfo;

    public OrderInfo(String orderId, String extraInfo) {
        this.orderId = orderId;
        this.extraInfo = extraInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
