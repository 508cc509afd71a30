/*
 * Checks, under Robolectric, that starting the app runs MainApplication's setup: the instance is
 * registered, the shared Gson parses nested JSON, the lookup tables are filled and the push
 * service is set. It then builds every native module from the host's packages and checks there are
 * exactly eleven, with the expected names.
 */
package com.miratec.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startRunsOnCreateAndHostGivesTheElevenModules() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, MainApplication.getInstance());

        TreeMap<String, Object> map = MainApplication.getSingleGson().fromJson("{\"b\":1,\"a\":{\"c\":2}}",
                new TypeToken<TreeMap<String, Object>>() {
                }.getType());
        // A TreeMap sorts its keys, so the order is fixed. The nested check requires the shared
        // Gson to keep 2 as a whole number and give nested values a JSON toString; a default Gson
        // would print {c=2.0}.
        assertEquals("[a, b]", map.keySet().toString());
        assertEquals("{\"c\":2}", map.get("a").toString());
        // Spot checks only: one entry from each of the three tables.
        assertEquals("现代3", MainApplication.decorationStyleMap.get("0403"));
        assertEquals("1380", MainApplication.decorationGearMap.get("02"));
        assertEquals("LOFT", MainApplication.houseModelMap.get("04"));

        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        TreeSet<String> names = new TreeSet<>();
        int count = 0;
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                names.add(module.getName());
                count++;
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("BindUsernameModule", "HyphenateHeadPortraitUpdate", "HyphenateLogin",
                "HyphenateNickNameUpdate", "HyphenateUnreadMsg", "LoginOutModule", "LubanCompressModule", "MessageCenter",
                "NotificationMessageParameter", "UpgradeApk", "WXLogin")), names);
        // Counting as well as collecting names catches a module given twice, which the set alone
        // would hide.
        assertEquals(11, count);
        assertTrue(MainApplication.pushService != null);
    }
}
