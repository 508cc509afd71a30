/*
 * Android application entry point that sets up process-wide state before any screen runs: it
 * installs multidex, registers with the cloud push service, initialises the shared DemoHelper,
 * builds a shared Gson and fills three static code-to-label maps. Other classes read this state
 * through static fields and getters, which hold null until onCreate has run. It also supplies the
 * React Native host and the list of native packages exposed to JavaScript.
 */
package com.miratec.worker;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.imagepicker.ImagePickerPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.miratec.worker.packagemodule.BindUsernamePackage;
import com.miratec.worker.packagemodule.HyphenateHeadPortraitPackage;
import com.miratec.worker.packagemodule.HyphenateLoginPackage;
import com.miratec.worker.packagemodule.HyphenateNickNamePackage;
import com.miratec.worker.packagemodule.HyphenateUnreadMsgPackage;
import com.miratec.worker.packagemodule.LoginOutPackage;
import com.miratec.worker.packagemodule.LubanCompressPackage;
import com.miratec.worker.packagemodule.MessageCenterPackage;
import com.miratec.worker.packagemodule.MyMessagePackage;
import com.miratec.worker.packagemodule.UpgradeApkPackage;
import com.miratec.worker.packagemodule.WXLoginPackage;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.pgsqlite.SQLitePluginPackage;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Set from getApplicationContext in onCreate so static callers get a context that lives as
     * long as the process, not an Activity one.
     */
    private static Context mContext;
    public static IWXAPI api;
    public static String currentUserNick = "";
    public static String authorizationData = "";
    /**
     * Public mutable statics shared across the app; this class only assigns pushService, the
     * others are left for other code to fill.
     */
    public static BaseResp resp;
    public static CloudPushService pushService;
    /**
     * Filled by the static builders in onCreate; each call replaces the map with a new HashMap, so
     * readers holding an old reference keep the old one.
     */
    public static Map<String, String> decorationGearMap;
    public static Map<String, String> decorationStyleMap;
    /**
     * Private so callers go through getSingleGson; null until onCreate reaches the GsonBuilder
     * step.
     */
    private static Gson gson;
    public static Map<String, String> houseModelMap;

    public static Context getSingleContext() {
        return mContext;
    }

    /**
     * Assigned in onCreate; getInstance returns null if called earlier.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the code that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        instance = this;
        // Push registration starts before DemoHelper init and the Gson setup; its result arrives
        // later through the callback and only gets logged.
        initCloudChannel(this);
        DemoHelper.getInstance().init(this);

        // JSON objects become key-sorted TreeMaps; values are kept as raw JsonElements
        gson = new GsonBuilder()
                .registerTypeAdapter(
                        new TypeToken<TreeMap<String, Object>>() {
                        }.getType(),
                        new JsonDeserializer<TreeMap<String, Object>>() {
                            @Override
                            public TreeMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                // The adapter only applies when the target type is exactly
                                // TreeMap<String, Object>; other map types use Gson's default
                                // handling.
                                TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
                                // getAsJsonObject throws IllegalStateException if the input is an
                                // array or primitive. Nested objects stay JsonElements, so
                                // {"b":{"x":1},"a":2} gives keys a then b, with b holding a
                                // JsonObject rather than a TreeMap.
                                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                                    treeMap.put(entry.getKey(), entry.getValue());
                                }
                                return treeMap;
                            }
                        }
                ).create();

        // Built after gson, at the end of onCreate, so the maps are ready before any React screen
        // loads.
        getDecorationGearMap();
        getDecorationStyleMap();
        getHouseModelMap();
    }

    /**
     * Codes are two-digit zero-padded strings, so "1" finds nothing, only "01" does; the values
     * are strings, not numbers.
     */
    private static void getDecorationGearMap() {
        decorationGearMap = new HashMap<>();
        decorationGearMap.put("01", "1280");
        decorationGearMap.put("02", "1380");
        decorationGearMap.put("03", "1780");
        decorationGearMap.put("04", "1880");
    }

    /**
     * Keys "01" to "06" map to display labels; an unknown code gives null from get.
     */
    private static void getHouseModelMap() {
        houseModelMap = new HashMap<String, String>();
        houseModelMap.put("01", "联排");
        houseModelMap.put("02", "复式");
        houseModelMap.put("03", "平层");
        houseModelMap.put("04", "LOFT");
        houseModelMap.put("05", "跃层");
        houseModelMap.put("06", "其他");
    }

    /**
     * Style codes have four digits: the first two group the styles and the last two number items
     * within a group, e.g. "0402" is the second entry of group "04".
     */
    private static void getDecorationStyleMap() {
        decorationStyleMap = new HashMap<>();
        decorationStyleMap.put("0101", "美式1");
        decorationStyleMap.put("0102", "美式2");
        decorationStyleMap.put("0201", "欧式1");
        decorationStyleMap.put("0202", "欧式2");
        decorationStyleMap.put("0203", "欧式3");
        decorationStyleMap.put("0204", "欧式4");
        decorationStyleMap.put("0301", "奢华现代");
        decorationStyleMap.put("0401", "现代1");
        decorationStyleMap.put("0402", "现代2");
        decorationStyleMap.put("0403", "现代3");
        decorationStyleMap.put("0404", "现代4");
        decorationStyleMap.put("0405", "现代5");
        decorationStyleMap.put("0406", "现代6");
        decorationStyleMap.put("0407", "现代7");
        decorationStyleMap.put("0408", "现代8");
        decorationStyleMap.put("0409", "现代9");
        decorationStyleMap.put("0501", "新古典1");
        decorationStyleMap.put("0502", "新古典2");
        decorationStyleMap.put("0503", "新古典3");
        decorationStyleMap.put("0601", "新中式1");
        decorationStyleMap.put("0602", "新中式2");
        decorationStyleMap.put("0603", "新中式3");
        decorationStyleMap.put("0604", "新中式4");
    }

    /**
     * PushServiceFactory.init must come before getCloudPushService, or the service is not set up
     * for register.
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        // Registration is asynchronous; failures are only logged, so pushService is set even when
        // registration fails.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("Init", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("Init", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Returns the Gson with the TreeMap adapter; callers before onCreate get null.
     */
    public static Gson getSingleGson() {
        return gson;
    }

    /**
     * Created as a field initialiser, so it exists before onCreate, but packages are only built
     * when the host asks for them.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected boolean getUseDeveloperSupport() {
            // Returning false turns off React Native developer support, so the app runs the
            // bundled JavaScript without the dev menu or packager.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove packages;
            // each call builds new package instances. MainReactPackage supplies the core modules,
            // and the rest add pickers, SQLite, upgrade, login, messaging and image compression
            // modules.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new PickerViewPackage(),
                    new PickerPackage(),
                    new MyMessagePackage(),
                    new ImagePickerPackage(),
                    new SQLitePluginPackage(),
                    new UpgradeApkPackage(),
                    new WXLoginPackage(),
                    new HyphenateLoginPackage(),
                    new MessageCenterPackage(),
                    new HyphenateHeadPortraitPackage(),
                    new HyphenateNickNamePackage(),
                    new HyphenateUnreadMsgPackage(),
                    new BindUsernamePackage(),
                    new LoginOutPackage(),
                    new LubanCompressPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Always returns the same host instance, so React Native reuses one instance manager for
        // the whole process.
        return mReactNativeHost;
    }
}
