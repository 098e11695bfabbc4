/*
 * Picks which ad unit id, if any, each of five placements should use, from a JSON config that
 * Firebase Remote Config delivers and PreferenceHelper stores. init sets up Remote Config and
 * starts a fetch, and applyRemoteConfig copies the fetched "RateConfig" and "AdConfig" strings
 * into storage. Each public getter first calls loadAdConfig, which parses the stored JSON into
 * static rate, id and nid fields. It then rolls a percentage against that placement's rate and
 * returns the nid, the id or null. The parsed fields and the cached JSON are static and shared by
 * all callers; only remoteConfig and appContext belong to the singleton.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.syvitro.video.storybeat.RateLimiter;
import org.syvitro.video.storybeat.media.AnalyticsLogger;
import org.syvitro.video.storybeat.media.PreferenceHelper;

import java.util.Random;

public class AdConfigManager extends DebugTrace {
    /**
     * Holds the stored JSON text once it has been read and found valid; while it is null,
     * loadAdConfig reads storage again on every call. Only this class can assign it, and it is
     * only ever set, never cleared, so a config saved later in the same process is not parsed
     * until the class is loaded again.
     */
    private static String adConfigJson = null;
    /**
     * Each placement keeps three values from its JSON section: Id, NId (returned instead of Id
     * while hasNewUserFlag is true) and Rate (a percent chance, where 0 disables it). They stay
     * null or 0 until a section for that placement has been parsed.
     */
    private static String enterMainId = null;
    private static String enterMainNid = null;
    private static int enterMainRate = 0;
    private static String enterShareId = null;
    private static String enterShareNid = null;
    private static int enterShareRate = 0;
    private static String galleryBannerId = null;
    private static String galleryBannerNid = null;
    private static int galleryBannerRate = 0;
    /**
     * Created lazily by getInstance and null until then.
     */
    private static AdConfigManager instance = null;
    private static String mainBannerId = null;
    private static String mainBannerNid = null;
    private static int mainBannerRate = 0;
    private static String shareNativeId = null;
    private static String shareNativeNid = null;
    private static int shareNativeRate = 0;
    // Trace state that is updated throughout the class
    static String traceTag;
    /**
     * Within each block traceFlag is toggled an even number of times, so a block leaves it as it
     * found it.
     */
    static boolean traceFlag;
    /**
     * traceCount only ever grows; because it is a float, once it reaches 16777216 adding 1.0F no
     * longer changes it.
     */
    static float traceCount;
    /**
     * Null until setupRemoteConfig runs from init; fetchRemoteConfig and applyRemoteConfig both
     * use it.
     */
    FirebaseRemoteConfig remoteConfig;
    private Context appContext;

    static {
        // Runs once when the class is loaded, before getInstance or any getter, and gives the
        // trace fields their starting values.
        DebugTrace.logMessage("m_Hqfxx_execon_mvkcc_PsbolkcoMyxpsq50");
        DebugTrace.logDouble("m_Hqfxx_execon_mvkc0", 1988.0);
        DebugTrace.logFlags("m_Hqfxx_execon0", true, 1381.0F);
        traceTag = "m_awv";
        traceFlag = true;
        traceCount = 301.0F;
    }

    /**
     * Returns true whenever any non-empty value is stored under "Ad_Config"/"NewUser", so a stored
     * "False" also gives true; hasNewUserFlag reads the same value but compares it.
     */
    public static boolean isNewUser(char ch, int code, String key, Context context) {
        return !TextUtils.isEmpty(PreferenceHelper.getString(context, "Ad_Config", "NewUser"));
    }

    private AdConfigManager(Context context) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        // Keeps the application context instead of the caller's, so the long-lived singleton holds
        // no Activity; the context passed in must be non-null.
        this.appContext = context.getApplicationContext();
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check inside the lock stops two threads that both saw null from building two
     * instances. Only the first caller's context is ever used.
     */
    public static AdConfigManager getInstance(Context context) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context);
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    traceCount += 1.0F;
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                }
            }
        }
        return instance;
    }

    public static void setNewUser(float value, Context context, boolean isNewUser) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        // Writes the exact strings "True" or "False", which hasNewUserFlag compares against.
        PreferenceHelper.putString(context, "Ad_Config", "NewUser", isNewUser ? "True" : "False");
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
    }

    /**
     * Counts a user as new until a value is stored: a missing or empty value gives true, and
     * otherwise only the exact string "True" counts, so a stored "true" in lower case reads as
     * false.
     */
    public static boolean hasNewUserFlag(double value, int code, String key, Context context) {
        String s = PreferenceHelper.getString(context, "Ad_Config", "NewUser");
        if (!TextUtils.isEmpty(s)) {
            return "True".equals(s);
        }
        return true;
    }

    /**
     * Stores the raw config text under "AdConfig"/"AdConfig". Null or empty input is stored as "",
     * which loadAdConfig treats as no config. The cache and the parsed statics are left as they
     * are.
     */
    private static void saveAdConfig(int code, boolean flag, float value, Context context, String config) {
        if (!TextUtils.isEmpty(config)) {
            PreferenceHelper.putString(context, "AdConfig", "AdConfig", config);
        } else {
            PreferenceHelper.putString(context, "AdConfig", "AdConfig", "");
        }
    }

    private static String loadAdConfig(int code, boolean flag, float value, Context context) {
        // Only the first valid load parses; later calls return the cached text without reading
        // storage.
        if (adConfigJson == null) {
            String s = PreferenceHelper.getString(context, "AdConfig", "AdConfig");
            // Logs the raw stored text on every load attempt made while the cache is still null,
            // including empty text.
            DebugLog3.error("getAdConfig AD_CONFIG:" + s);
            // Empty storage leaves the cache null, so getters return null and this load is tried
            // again on their next call.
            if (!TextUtils.isEmpty(s)) {
                if (JSON.isValid(s)) {
                    adConfigJson = s;
                    parseAdConfig('e', 1134, s);
                    DebugLog3.info("main_banner_rate:" + mainBannerRate + " id:" + mainBannerId + " nid:" + mainBannerNid + "_");
                    DebugLog3.info("gallery_banner_rate:" + galleryBannerRate + " id:" + galleryBannerId + " nid:" + galleryBannerNid + "_");
                    DebugLog3.info("share_native_rate:" + shareNativeRate + " id:" + shareNativeId + " nid:" + shareNativeNid + "_");
                    DebugLog3.info("enter_main:" + enterMainRate + " id:" + enterMainId + " nid:" + enterMainNid + "_");
                    DebugLog3.info("enter_share:" + enterShareRate + " id:" + enterShareId + " nid:" + enterShareNid + "_");
                } else {
                    Log.e("Test", "AD_CONFIG_JSON_ERROR");
                    AnalyticsLogger.logEvent('l', 721.0F, 806.0, context, "AD_CONFIG_JSON_ERROR", s);
                }
            }
        }
        return adConfigJson;
    }

    /**
     * Walks the five optional sections of the config object and overwrites the statics for each
     * section that is present. Example: {"MainBanner":{"Rate":30,"Id":"a","NId":"b"}} sets
     * mainBannerRate to 30, mainBannerId to "a" and mainBannerNid to "b", and leaves the other
     * four placements unchanged.
     */
    private static void parseAdConfig(char ch, int code, String config) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        // Checks the text again here, so empty or invalid input changes nothing instead of
        // throwing.
        if (!TextUtils.isEmpty(config) && JSON.isValid(config)) {
            JSONObject jSONObject = JSON.parseObject(config);
            traceTag = null;
            traceFlag ^= true;
            traceTag = null;
            traceCount += 1.0F;
            traceTag = null;
            traceFlag ^= true;
            traceTag = null;
            // A null result skips every section.
            if (jSONObject != null) {
                // A key that is present with a null value gives a null section, which the check
                // below skips.
                if (jSONObject.containsKey("MainBanner")) {
                    JSONObject mainBannerObj = jSONObject.getJSONObject("MainBanner");
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    traceCount += 1.0F;
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    if (mainBannerObj != null) {
                        // Rate, Id and NId are read independently: a missing Id or NId becomes
                        // null and a missing Rate becomes 0, replacing any earlier value for this
                        // placement.
                        mainBannerRate = parseRate(true, mainBannerObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        mainBannerId = parseId("m_dId01", 637.0F, mainBannerObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        mainBannerNid = parseNid("m_AdId02", 787.0F, 751.0F, mainBannerObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                    }
                }
                if (jSONObject.containsKey("GalleryBanner")) {
                    JSONObject galleryObj = jSONObject.getJSONObject("GalleryBanner");
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    traceCount += 1.0F;
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    if (galleryObj != null) {
                        galleryBannerRate = parseRate(true, galleryObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        galleryBannerId = parseId("m_dId01", 637.0F, galleryObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        galleryBannerNid = parseNid("m_AdId02", 787.0F, 751.0F, galleryObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                    }
                }
                if (jSONObject.containsKey("ShareNative")) {
                    JSONObject shareObj = jSONObject.getJSONObject("ShareNative");
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    traceCount += 1.0F;
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    if (shareObj != null) {
                        shareNativeRate = parseRate(true, shareObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        shareNativeId = parseId("m_dId01", 637.0F, shareObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        shareNativeNid = parseNid("m_AdId02", 787.0F, 751.0F, shareObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                    }
                }
                if (jSONObject.containsKey("EnterMain")) {
                    JSONObject enterMainObj = jSONObject.getJSONObject("EnterMain");
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    traceCount += 1.0F;
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    if (enterMainObj != null) {
                        enterMainRate = parseRate(true, enterMainObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        enterMainId = parseId("m_dId01", 637.0F, enterMainObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        enterMainNid = parseNid("m_AdId02", 787.0F, 751.0F, enterMainObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                    }
                }
                if (jSONObject.containsKey("EnterShare")) {
                    JSONObject enterShareObj = jSONObject.getJSONObject("EnterShare");
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    traceCount += 1.0F;
                    traceTag = null;
                    traceFlag ^= true;
                    traceTag = null;
                    if (enterShareObj != null) {
                        enterShareRate = parseRate(true, enterShareObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        enterShareId = parseId("m_dId01", 637.0F, enterShareObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        enterShareNid = parseNid("m_AdId02", 787.0F, 751.0F, enterShareObj);
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                        traceCount += 1.0F;
                        traceTag = null;
                        traceFlag ^= true;
                        traceTag = null;
                    }
                }
            }
        }
    }

    /**
     * Returns the section's "Rate" as an int. An absent key, or a value that fails conversion and
     * is caught, gives 0, which every getter treats as disabled.
     */
    private static int parseRate(boolean flag, JSONObject obj) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        if (obj.containsKey("Rate")) {
            try {
                return obj.getIntValue("Rate");
            } catch (Exception e) {
                e.printStackTrace();
                traceTag = null;
                traceFlag ^= true;
                traceTag = null;
                traceCount += 1.0F;
                traceTag = null;
                traceFlag ^= true;
                traceTag = null;
            }
        }
        return 0;
    }

    /**
     * Returns the "Id" string, or null when the key is absent; a null id makes a getter return
     * null even after a winning roll.
     */
    private static String parseId(String key, float value, JSONObject obj) {
        if (obj.containsKey("Id")) {
            try {
                return obj.getString("Id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Works like parseId, but reads the key "NId" (capital N and I).
     */
    private static String parseNid(String key, float value, float value2, JSONObject obj) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        if (obj.containsKey("NId")) {
            try {
                return obj.getString("NId");
            } catch (Exception e) {
                e.printStackTrace();
                traceTag = null;
                traceFlag ^= true;
                traceTag = null;
                traceCount += 1.0F;
                traceTag = null;
                traceFlag ^= true;
                traceTag = null;
            }
        }
        return null;
    }

    // True with a chance of value out of bound
    private static Boolean rollRate(int code, boolean sign, int bound, int value) {
        // A rate of 0 or below always loses, without drawing a number.
        if (value <= 0) {
            return Boolean.valueOf(false);
        }
        Random random = new Random();
        // nextInt(bound) gives 0 to bound-1, so ret runs from 1 to bound. With bound 100 and value
        // 30, ret values 1 through 30 win, a 30% chance; a value of 100 or more always wins. bound
        // must be positive or nextInt throws.
        int ret = random.nextInt(bound) + 1;
        return Boolean.valueOf(ret <= value);
    }

    /**
     * Sets up Remote Config and then starts a fetch. The order matters: fetchRemoteConfig uses
     * remoteConfig, and calling it first would throw a NullPointerException that its catch prints,
     * so no fetch would start.
     */
    public void init() {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        setupRemoteConfig(2119.0F);
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        fetchRemoteConfig("m_onfig01", 841.0F);
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
    }

    private void setupRemoteConfig(float value) {
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // Turns developer mode off and applies these settings before the defaults are set and
        // before any fetch.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        this.remoteConfig.setConfigSettings(remoteConfigSettings);
        // Registers in-app defaults from a resource; getString returns these until fetched values
        // are in place.
        this.remoteConfig.setDefaults(2131755010);
    }

    /**
     * Starts an asynchronous fetch and returns at once; the result goes to a
     * FirebaseCompleteListener that is given this manager.
     */
    private void fetchRemoteConfig(String arg, float value) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        DebugLog3.logTagged("Test", "firebase fetchConfig");
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        try {
            // The argument 7200 is the cache expiration in seconds, two hours; within that window
            // the library may answer from cached values instead of the network. An exception
            // thrown while starting the fetch is printed and not rethrown.
            this.remoteConfig.fetch(7200).addOnCompleteListener(new FirebaseCompleteListener(this));
            traceTag = null;
            traceFlag ^= true;
            traceTag = null;
            traceCount += 1.0F;
            traceTag = null;
            traceFlag ^= true;
            traceTag = null;
        } catch (Exception e) {
            e.printStackTrace();
            traceTag = null;
            traceFlag ^= true;
            traceTag = null;
            traceCount += 1.0F;
            traceTag = null;
            traceFlag ^= true;
            traceTag = null;
        }
    }

    /**
     * Copies two Remote Config values into local storage: "RateConfig" goes to
     * RateLimiter.saveRateJson and "AdConfig" goes to saveAdConfig. setupRemoteConfig must have
     * run first. Saving does not refresh adConfigJson or the parsed statics, so the getters keep
     * using any config already loaded in this process.
     */
    void applyRemoteConfig(boolean flag, String arg, char unused) {
        String rateConfig = this.remoteConfig.getString("RateConfig");
        if (rateConfig != null) {
            RateLimiter.saveRateJson('t', true, 'u', 578.0, 566.0, this.appContext, rateConfig);
        }
        String adConfig = this.remoteConfig.getString("AdConfig");
        if (adConfig != null) {
            saveAdConfig(612, true, 649.0F, this.appContext, adConfig);
        }
    }

    /**
     * Calls loadAdConfig first so the statics are filled from storage. It returns null unless a
     * config is loaded, the rate is positive and a roll from 1 to 100 lands at or under the rate.
     * On a win it returns NId while hasNewUserFlag is true and NId is non-empty, and otherwise Id,
     * which may itself be null. Example: rate 40, roll 25, a new user and NId "x" give "x"; a roll
     * of 41 gives null.
     */
    public static String getMainBannerAdId(String arg, float value, Context context) {
        loadAdConfig(612, true, 637.0F, context);
        if (!TextUtils.isEmpty(adConfigJson) && mainBannerRate > 0) {
            Boolean roll = rollRate(702, true, 100, mainBannerRate);
            if (roll.booleanValue()) {
                if (hasNewUserFlag(584.0, 558, "m_isN0", context) && !TextUtils.isEmpty(mainBannerNid)) {
                    return mainBannerNid;
                }
                return mainBannerId;
            }
        }
        return null;
    }

    /**
     * Same flow as getMainBannerAdId, using the GalleryBanner rate, id and nid.
     */
    public static String getGalleryBannerAdId(boolean flag, float value, float value2, char unused, boolean unused2, Context context) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        loadAdConfig(612, true, 637.0F, context);
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        if (!TextUtils.isEmpty(adConfigJson) && galleryBannerRate > 0) {
            Boolean roll = rollRate(702, true, 100, galleryBannerRate);
            if (roll.booleanValue()) {
                if (hasNewUserFlag(584.0, 558, "m_isN0", context) && !TextUtils.isEmpty(galleryBannerNid)) {
                    return galleryBannerNid;
                }
                return galleryBannerId;
            }
        }
        return null;
    }

    /**
     * Same flow as getMainBannerAdId, using the ShareNative rate, id and nid.
     */
    public static String getShareNativeId(boolean flag, Context context) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        loadAdConfig(612, true, 637.0F, context);
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        if (!TextUtils.isEmpty(adConfigJson) && shareNativeRate > 0) {
            Boolean roll = rollRate(702, true, 100, shareNativeRate);
            if (roll.booleanValue()) {
                if (hasNewUserFlag(584.0, 558, "m_isN0", context) && !TextUtils.isEmpty(shareNativeNid)) {
                    return shareNativeNid;
                }
                return shareNativeId;
            }
        }
        return null;
    }

    /**
     * Same flow as getMainBannerAdId, using the EnterMain rate, id and nid.
     */
    public static String getEnterMainAdId(float value, String unused, float unused2, Context context) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        loadAdConfig(612, true, 637.0F, context);
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        if (!TextUtils.isEmpty(adConfigJson) && enterMainRate > 0) {
            Boolean roll = rollRate(702, true, 100, enterMainRate);
            if (roll.booleanValue()) {
                if (hasNewUserFlag(584.0, 558, "m_isN0", context) && !TextUtils.isEmpty(enterMainNid)) {
                    return enterMainNid;
                }
                return enterMainId;
            }
        }
        return null;
    }

    /**
     * Same flow as getMainBannerAdId, using the EnterShare rate, id and nid.
     */
    public static String getEnterShareAdId(boolean flag, Context context) {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        loadAdConfig(612, true, 637.0F, context);
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        if (!TextUtils.isEmpty(adConfigJson) && enterShareRate > 0) {
            Boolean roll = rollRate(702, true, 100, enterShareRate);
            if (roll.booleanValue()) {
                if (hasNewUserFlag(584.0, 558, "m_isN0", context) && !TextUtils.isEmpty(enterShareNid)) {
                    return enterShareNid;
                }
                return enterShareId;
            }
        }
        return null;
    }
}
