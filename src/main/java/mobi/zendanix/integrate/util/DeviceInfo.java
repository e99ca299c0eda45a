/*
 * Holds the device details the SDK reports, filled field by field by DeviceInfoProvider in the
 * same package and read through getters.
 */
package mobi.zendanix.integrate.util;

/**
 * What the SDK reports of the device; filled by DeviceInfoProvider.
 */
public class DeviceInfo {
    /**
     * String fields start as "" so a value that is never filled reads as empty rather than null,
     * while the screen sizes stay 0 until set.
     */
    String model = "";
    String osVersion = "";
    String networkType = "";
    int screenWidth;
    int screenHeight;
    String imei = "";
    String imsi = "";
    String mac = "";

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }
}
