/*
 * Checks how EventReporter turns an EventInfo into the JSON the platform server receives, along
 * with two failure paths of ApiRequest. Events are sent asynchronously, so each check records the
 * size of the platform's event list, waits for it to grow by one and reads the new entry. setUp
 * gives every test a fresh SDK and a bare activity to report through.
 */
package mobi.zendanix.integrate.event;

import android.app.Activity;

import java.util.List;

import mobi.zendanix.integrate.entity.ApiResult;
import mobi.zendanix.integrate.entity.parser.ResponseParser;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.TestApp;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.net.ApiCallback;
import mobi.zendanix.integrate.net.ApiRequest;
import mobi.zendanix.integrate.util.DeviceInfoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static mobi.zendanix.integrate.game.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private Activity activity;
    /**
     * The platform's live list grows as events arrive and is read by index after each wait.
     */
    private List<JSONObject> events;

    @Before
    public void setUp() throws Exception {
        TestApp.freshSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events = TestApp.platform().getEvents();
    }

    /**
     * Assumes the reported event is the only one in flight, since it takes the first entry past
     * the old size.
     */
    private JSONObject report(EventInfo info) throws Exception {
        int before = events.size();
        EventReporter.getInstance(activity).reportEvent(activity, info);
        waitFor(() -> events.size() == before + 1);
        return events.get(before);
    }

    /**
     * Every event made here sets smPayType, so a missing PAY_TYPE comes from the flag, not from an
     * unset pay type.
     */
    private static EventInfo event(String flag) {
        EventInfo info = new EventInfo();
        info.setGameName("game");
        info.setLoginAccount("zx1");
        info.setEventFlag(flag);
        info.setSdkVersion("1.0.0");
        info.setChannelLabel("huawei");
        info.setSmPayType("alipay");
        return info;
    }

    @Test
    public void reportSendsConstantsAndEventFields() throws Exception {
        EventInfo info = event(Constants.RH_SDK_SM_PAY_TYPE);
        info.setDeviceInfo(DeviceInfoProvider.getDeviceInfo(activity));
        RoleInfo role = new RoleInfo();
        role.setRoleName("无名");
        role.setLevel("99");
        role.setAreaId("s1");
        role.setSociaty("XX公会");
        info.setRoleInfo(role);
        // Role fields go out under other keys: level as role_lvl, areaId as service_id and sociaty
        // as guide. screen_width arrives as a string.
        JSONObject sent = report(info);
        assertEquals(Constants.DEVICE_ID, sent.getString("DEVICE_CODE"));
        assertEquals(1000, sent.getInt("PACKAGE_ID"));
        assertEquals(2, sent.getInt("GAME_ID"));
        assertEquals("game", sent.getString("GAME_NAME"));
        assertEquals("zx1", sent.getString("LOGIN_ACCOUNT"));
        assertEquals(Constants.RH_SDK_SM_PAY_TYPE, sent.getString("FLAG"));
        assertEquals("1.0.0", sent.getString("APP_VERSION"));
        assertEquals("7.2.3.300", sent.getString("CHANNEL_SDK_VERSION"));
        assertEquals("huawei", sent.getString("CHANNEL_LABEL"));
        assertEquals("csdk", sent.getString("SDK_LABEL"));
        assertEquals("1", sent.getString("PLATFORM"));
        assertEquals("alipay", sent.getString("PAY_TYPE"));
        assertTrue(Integer.parseInt(sent.getString("screen_width")) > 0);
        assertEquals("99", sent.getString("role_lvl"));
        assertEquals("s1", sent.getString("service_id"));
        assertEquals("XX公会", sent.getString("guide"));

        // With a login flag and no device or role info, no model, role_name or PAY_TYPE key is
        // sent.
        sent = report(event(Constants.RH_SDK_LOGIN));
        assertFalse(sent.has("PAY_TYPE"));
        assertFalse(sent.has("model"));
        assertFalse(sent.has("role_name"));
    }

    @Test
    public void coinEventCarriesTheCoinRole() throws Exception {
        GameCoinInfo coin = new GameCoinInfo();
        coin.setRoleId("r1");
        coin.setRoleName("无名");
        coin.setRoleLevel("9");
        coin.setServerId("s1");
        coin.setServerName("一区");
        coin.setVip("vip1");
        coin.setSociaty("XX公会");
        coin.setTotalCoin(500);
        int before = events.size();
        // gainGameCoin reports a coin event whose role fields come from the GameCoinInfo. Joining
        // them with | checks all eight in one assert, with total_coin read as a number.
        GameMethod.getInstance().gainGameCoin(activity, coin);
        waitFor(() -> events.size() == before + 1);
        JSONObject sent = events.get(before);
        assertEquals(Constants.KEY_GAIN_GAME_COIN, sent.getString("FLAG"));
        assertEquals("r1|无名|9|s1|一区|vip1|XX公会|500", sent.getString("role_id") + "|"
                + sent.getString("role_name") + "|" + sent.getString("role_lvl") + "|"
                + sent.getString("service_id") + "|" + sent.getString("service_name") + "|"
                + sent.getString("vip") + "|" + sent.getString("guide") + "|" + sent.getLong("total_coin"));
    }

    @Test
    public void nullActivityOrInfoSendsNothing() throws Exception {
        // Neither call sends anything: the next event read is "b", so "a" never reached the
        // platform.
        EventReporter.getInstance(activity).reportEvent(null, event("a"));
        EventReporter.getInstance(activity).reportEvent(activity, null);
        assertEquals("b", report(event("b")).getString("FLAG"));
    }

    @Test
    public void requireInstanceThrowsUntilGetInstance() {
        // destroy clears the instance, and requireInstance throws IllegalArgumentException until
        // getInstance makes a new one.
        EventReporter.getInstance(activity).destroy();
        assertThrows(IllegalArgumentException.class, EventReporter::requireInstance);
        EventReporter.getInstance(activity);
        EventReporter.requireInstance();
    }

    @Test
    public void apiRequestFailures() throws Exception {
        // A one-slot array lets the anonymous callback record its outcome for the polling test
        // thread.
        final String[] failure = new String[1];
        ApiCallback<ApiResult> callback = new ApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                failure[0] = "success";
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                failure[0] = errorCode + " " + errorMessage;
            }
        };
        // The body names no login_account, so the platform answers with code 1002.
        new ApiRequest<>(activity, null, new ResponseParser(), callback)
                .execute(Constants.GET_ORDER_ID, "{\"total_fee\":1}");
        waitFor(() -> failure[0] != null);
        assertEquals("1002 unknown login_account", failure[0]);

        failure[0] = null;
        // Port 1 on loopback takes no connection, so the failure carries the ERROR_HTTP code
        // followed by a message.
        new ApiRequest<>(activity, null, new ResponseParser(), callback)
                .execute("http://127.0.0.1:1/api/lyzh/init", "{}");
        waitFor(() -> failure[0] != null);
        assertTrue(failure[0], failure[0].startsWith(ApiRequest.ERROR_HTTP + " "));
    }
}
