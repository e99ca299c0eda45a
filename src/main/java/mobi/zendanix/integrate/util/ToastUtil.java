/*
 * Shows a short toast from any thread by posting its creation to the activity's UI thread.
 */
package mobi.zendanix.integrate.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    public static void show(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
