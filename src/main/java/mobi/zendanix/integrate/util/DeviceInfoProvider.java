/*
 * Builds a DeviceInfo from Build, the display metrics and three system services. Each service is
 * read in its own try block, so a failure there only leaves that one field empty.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Reads the device fields; a value the system withholds stays "".
 */
public class DeviceInfoProvider {

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.model = String.valueOf(Build.MODEL);
        info.osVersion = String.valueOf(Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        try {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // With no active network, networkType keeps its "".
            if (network != null) {
                info.networkType = network.getTypeName();
            }
        } catch (Exception e) {
            // Any exception here, such as a null manager or a SecurityException, is only logged,
            // and the later lookups still run.
            Logger.log("network type: " + e);
        }
        try {
            TelephonyManager telephony =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            info.imei = orEmpty(telephony.getDeviceId());
            info.imsi = orEmpty(telephony.getSubscriberId());
        } catch (Exception e) {
            Logger.log("imei/imsi: " + e);
        }
        try {
            // The Wi-Fi service is fetched from the application context rather than from the
            // context passed in.
            WifiManager wifi =
                    (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            info.mac = orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            Logger.log("mac: " + e);
        }
        return info;
    }

    /**
     * Maps null to "" so the fields keep DeviceInfo's convention for a missing value.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
