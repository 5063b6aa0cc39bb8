/*
 * Holds one remote config instance's collaborators and offers three operations. toExperimentList
 * turns experiment JSON into string maps for the experiment manager. getAllValues merges keys from
 * the getter's activated and default caches. For each key it prefers the activated value, falls
 * back to the default, and otherwise gives an empty value. It also queues a task per registered
 * ConfigHolder for every activated value. setFetchEnabled flips the fetch settings under
 * fetchLock.
 */
package remoteconfig;

import android.util.Log;

import androidx.emoji2.text.n_2;

import app.filecache.ConfigCache;
import app.filecache.ConfigContainer;
import app.filecache.ConfigGetter;
import app.filecache.ConfigMetadata;
import app.filecache.ConfigValue;
import app.filecache.FetchSettings;
import app.filecache.RolloutClient;

import com.google.android.gms.internal.ads.bq;

import experiments.ExperimentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigController
{

    public final ExperimentManager abt;
    public final Executor executor;
    public final ConfigMetadata metadata;
    public final ConfigGetter configSource;
    public final ConfigCache defaultCache;
    public final RolloutClient rollout;
    public final ConfigCache activeCache;
    public final bq fetchLock;

    public RemoteConfigController(
            ExperimentManager abt,
            ScheduledExecutorService executor,
            ConfigCache fetchedCache,
            ConfigCache activatedCache,
            ConfigCache defaultsCache,
            ConfigMetadata metadata,
            ConfigGetter configSource,
            RolloutClient rolloutClient,
            bq fetchLock) {
        this.abt = abt;
        this.executor = executor;
        // activeCache gets the cache passed as fetchedCache, and defaultCache gets the one passed
        // as activatedCache. ActivateContinuation reads both through these fields.
        this.activeCache = fetchedCache;
        this.defaultCache = activatedCache;
        this.metadata = metadata;
        this.configSource = configSource;
        this.rollout = rolloutClient;
        this.fetchLock = fetchLock;
    }

    public static ArrayList toExperimentList(JSONArray fetchedConfigs) throws JSONException {
        ArrayList experimentList = new ArrayList();
        // An empty array gives an empty list. An array of two objects gives two maps holding each
        // object's keys. A non-object element makes getJSONObject throw JSONException to the
        // caller.
        for (int i = 0; i < fetchedConfigs.length(); i++) {
            HashMap experimentInfoMap = new HashMap();
            JSONObject experiment = fetchedConfigs.getJSONObject(i);
            Iterator iterator = experiment.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                experimentInfoMap.put(key, experiment.getString(key));
            }
            experimentList.add(experimentInfoMap);
        }
        return experimentList;
    }

    public final HashMap getAllValues() {
        ConfigGetter configValuesHandler =
                this.configSource;
        // Throws NullPointerException at once if configSource is null.
        configValuesHandler.getClass();
        HashSet allKeys = new HashSet();
        // The set merges keys present in both caches, so each key is resolved only once.
        allKeys.addAll(ConfigGetter.getKeys(configValuesHandler.activatedCache));
        allKeys.addAll(ConfigGetter.getKeys(configValuesHandler.defaultsCache));
        HashMap configValues = new HashMap();
        Iterator iterator = allKeys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            ConfigContainer activeConfigs = ConfigGetter.getContainer(configValuesHandler.activatedCache);
            String value = null;
            if (activeConfigs != null) {
                try {
                    // A key missing from the activated configs throws here, which is swallowed,
                    // and leaves value null so the defaults are tried.
                    value = activeConfigs.configs.getString(key);
                } catch (JSONException ex) {
                }
            }
            Object configValue;
            if (value != null) {
                // Listeners are notified only for keys served from activated configs, one queued
                // task per listener per key. For example, 3 such keys and 2 holders queue 6 tasks
                // on the getter's executor.
                ConfigContainer currentConfigs = ConfigGetter.getContainer(configValuesHandler.activatedCache);
                if (currentConfigs != null) {
                    synchronized (configValuesHandler.listeners) {
                        Iterator callbackIterator = configValuesHandler.listeners.iterator();
                        while (callbackIterator.hasNext()) {
                            ConfigHolder callback = (ConfigHolder) callbackIterator.next();
                            configValuesHandler
                                    .executor
                                    .execute(new n_2(
                                            8,
                                            callback,
                                            key,
                                            currentConfigs));
                        }
                    }
                }
                // The second argument differs by case: 2 here, 1 for a default value and 0 for the
                // empty fallback.
                configValue = new ConfigValue(value, 2);
            } else {
                String defaultValue = null;
                ConfigContainer defaultConfigs = ConfigGetter.getContainer(configValuesHandler.defaultsCache);
                if (defaultConfigs != null) {
                    try {
                        defaultValue = defaultConfigs.configs.getString(key);
                    } catch (JSONException ex) {
                    }
                }
                if (defaultValue != null) {
                    configValue = new ConfigValue(defaultValue, 1);
                } else {
                    // Reached when neither container yields a string for the key, and the key
                    // still maps to an empty value.
                    Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", "FirebaseRemoteConfigValue", key));
                    configValue = new ConfigValue("", 0);
                }
            }
            // Every key in the merged set gets exactly one entry in the result.
            configValues.put(key, configValue);
        }
        return configValues;
    }

    public final void setFetchEnabled(boolean enabled) {
        bq fetchLimit = this.fetchLock;
        // The flag write and the a() call happen under the same monitor, and a() runs only when
        // fetching is turned off.
        synchronized (fetchLimit) {
            ((FetchSettings) fetchLimit.b).enabled = enabled;
            if (!enabled) {
                fetchLimit.a();
            }
        }
    }

}
