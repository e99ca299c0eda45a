/*
 * Immutable code and message pair; ResponseParser builds it and loadSdk only logs its message.
 */
package mobi.zendanix.integrate.entity;

public class ApiResult {
    private final int code;
    private final String message;

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
