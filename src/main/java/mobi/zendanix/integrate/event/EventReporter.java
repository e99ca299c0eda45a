/*
 * Posts analytics events to the Constants.EVENT_RECORD endpoint and holds one process-wide
 * reporter. getInstance creates the shared object from the first Context it is given,
 * requireInstance returns it afterwards, and destroy drops it so the next getInstance starts over.
 * reportEvent turns an EventInfo plus the non-final fields of Constants into a JSON body of the
 * form {"data":[{...}]} and reports the server result as a log line and a toast.
 */
package mobi.zendanix.integrate.event;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.net.ApiCallback;
import mobi.zendanix.integrate.net.ApiRequest;
import mobi.zendanix.integrate.entity.ApiResult;
import mobi.zendanix.integrate.entity.parser.ResponseParser;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.DeviceInfoProvider;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Written by getInstance and destroy, and read by requireInstance without locking.
     */
    private static EventReporter instance;
    private final boolean initialized;
    private EventInfo eventInfo;

    private EventReporter(Context context) {
        this.initialized = true;
        this.context = context;
    }

    private Context context;
    private DeviceInfo deviceInfo;

    /**
     * Later calls ignore their context argument, so the first caller's context stays in use until
     * destroy.
     */
    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(context);
        }

        return instance;
    }

    /**
     * Throws when getInstance has not run yet or destroy() has cleared the instance.
     */
    public static EventReporter requireInstance() {
        if (instance == null)
            throw new IllegalArgumentException(
                    "You should use getInstance(Context context) to initialize RHGameSDK.");

        return instance;
    }

    /**
     * Clears the shared instance, so the next getInstance call builds a new one with a fresh
     * context; eventInfo is left on the old object.
     */
    public void destroy() {
        instance = null;
        context = null;
        deviceInfo = null;
    }

    /**
     * Built lazily from the stored context on the first call and cached; after destroy both the
     * cache and the context are null, so a call on the old object passes null to
     * DeviceInfoProvider.
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        }
        return deviceInfo;
    }
    public EventInfo getEventInfo() {
        return eventInfo;
    }
    public void setEventInfo(EventInfo rhEventInfo) {
        this.eventInfo = rhEventInfo;
    }

    /**
     * Does nothing when either argument is null. Each call builds a new request, so repeated
     * events are sent as separate posts.
     */
    public void reportEvent(final Activity activity,EventInfo rhEventInfo){
        if (activity==null||rhEventInfo==null){
            return;
        }
        ApiRequest<ApiResult> request=new ApiRequest<ApiResult>(activity, null, new ResponseParser(), new ApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                String str="tj提交接口";
                // A null result produces neither log nor toast; code 0 counts as success and any
                // other code as failure, and both append the code and message.
                if (apiResult!=null){
                    if (apiResult.getCode()==0){
                        str+="成功：";
                    }else {
                        str+="失败：";
                    }
                    str+=apiResult.getCode()+" "+apiResult.getMessage();
                    Logger.log(str);
                    ToastUtil.show(activity,str);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                String str="tj提交接口失败："+errorCode+" "+errorMessage;
                Logger.log(str);
                ToastUtil.show(activity,str);
            }
        });
        JSONObject object=new JSONObject();
        try {
            JSONObject jsonObject=new JSONObject();
            // Device code, package id, game id, app version, channel SDK version, SDK label and
            // platform come from Constants rather than from rhEventInfo, so those statics must be
            // set first or their initial values go out. Android's JSONObject.put removes the key
            // for a null value, so a null getter result leaves that key out.
            jsonObject.put("DEVICE_CODE",Constants.DEVICE_ID);
            jsonObject.put("PACKAGE_ID",Constants.ZENDANIX_PACKET_ID);
            jsonObject.put("GAME_ID",Constants.ZENDANIX_GAME_ID);
            jsonObject.put("GAME_NAME",rhEventInfo.getGameName());
            jsonObject.put("LOGIN_ACCOUNT",rhEventInfo.getLoginAccount());
            jsonObject.put("FLAG",rhEventInfo.getEventFlag());
            jsonObject.put("SDK_VERSION",rhEventInfo.getSdkVersion());
            jsonObject.put("APP_VERSION",Constants.APP_VERSION_NAME);
            jsonObject.put("CHANNEL_SDK_VERSION",Constants.CHANNEL_SDK_VERSION);
            jsonObject.put("CHANNEL_LABEL",rhEventInfo.getChannelLabel());
            jsonObject.put("SDK_LABEL",Constants.RH_SDK_LABEL);
            jsonObject.put("PLATFORM",Constants.RH_SDK_PLATFORM);
            // Calling equals on the constant means a null flag simply skips PAY_TYPE instead of
            // throwing.
            if (Constants.RH_SDK_SM_PAY_TYPE.equals(rhEventInfo.getEventFlag())){
                jsonObject.put("PAY_TYPE",rhEventInfo.getSmPayType());
            }
            DeviceInfo deviceInfo=rhEventInfo.getDeviceInfo();
            if (deviceInfo!=null){
                // String concatenation turns each value into text, so a null value is sent as the
                // four letters null rather than dropped.
                jsonObject.put("model",""+deviceInfo.getModel());
                jsonObject.put("os_version",""+deviceInfo.getOsVersion());
                jsonObject.put("net_work_type",""+deviceInfo.getNetworkType());
                jsonObject.put("screen_width",""+deviceInfo.getScreenWidth());
                jsonObject.put("screen_height",""+deviceInfo.getScreenHeight());
            }
            RoleInfo roleInfo=rhEventInfo.getRoleInfo();
            if (roleInfo!=null){
                jsonObject.put("vip",roleInfo.getVip());
                jsonObject.put("role_lvl",roleInfo.getLevel());
                jsonObject.put("role_name",roleInfo.getRoleName());
                jsonObject.put("role_id",roleInfo.getRoleId());
                jsonObject.put("service_id",roleInfo.getAreaId());
                jsonObject.put("service_name",roleInfo.getArea());
                jsonObject.put("total_coin",roleInfo.getTotalCoin());
                jsonObject.put("guide",roleInfo.getSociaty());
            }

            JSONArray array=new JSONArray();
            array.put(jsonObject);
            object.put("data",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.execute(Constants.EVENT_RECORD,object.toString());
    }
}
