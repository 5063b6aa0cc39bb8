/*
 * Serves two steps of a config activation chain that shares one controller. onSuccess waits for
 * both the active and default cache tasks, then continues on the controller's executor with a
 * DispatchingContinuation built from them. onComplete runs on the finished step. If that step
 * succeeded, it resets the active cache, clears its storage and replaces the experiment set with
 * the experiments from the task's container, then returns true. If the step failed, it returns
 * false. activeCache is the cache the controller received as fetchedCache.
 */
package remoteconfig;

import android.util.Log;

import app.filecache.ConfigCache;
import app.filecache.ConfigContainer;

import com.google.firebase.abt.AbtException;

import continuations.DispatchingContinuation;

import experiments.ExperimentManager;

import org.json.JSONArray;
import org.json.JSONException;

import taskutil.TaskUtils;

import tasks.ChainedTask;
import tasks.Continuation;
import tasks.SuccessContinuation;
import tasks.Task;

public final class ActivateContinuation implements SuccessContinuation, Continuation {
    public final RemoteConfigController controller;

    public ActivateContinuation(RemoteConfigController controller) {
        this.controller = controller;
    }

    @Override
    public ChainedTask onSuccess(Object input) {
        RemoteConfigController controller = this.controller;
        Task activeTask = controller.activeCache.get();
        Task defaultTask =
                controller.defaultCache.get();
        // whenAll completes only after both cache tasks do. The continuation then runs on
        // controller.executor, not the calling thread.
        return TaskUtils.whenAll
                        (activeTask,
                                defaultTask)
                .continueWithTask(
                        controller.executor,
                        new DispatchingContinuation(
                                5,
                                controller,
                                    activeTask,
                                    defaultTask));
    }

    @Override
    public Object onComplete(Task finishedTask) {
        RemoteConfigController controller = this.controller;
        boolean hasActiveTaskSucceeded = false;
        if (finishedTask.isSuccessful()) {
            ConfigCache cache = controller.activeCache;
            // The cached task is swapped under the cache's monitor, while storage.clear() runs
            // afterwards outside it.
            synchronized (cache) {
                cache.cachedTask = TaskUtils.forResult(null);
            }
            cache.storage.clear();
            if (finishedTask.getResult() != null) {
                JSONArray fetchedConfigs =
                        ((ConfigContainer) finishedTask.getResult()).experiments;
                ExperimentManager misfireHandler =
                        controller.abt;
                // With no experiment manager, experiment syncing is skipped but the method still
                // reports success.
                if (misfireHandler != null) {
                    try {
                        misfireHandler.replaceAll(RemoteConfigController.toExperimentList(
                                fetchedConfigs));
                    } catch (JSONException ex) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", ex);
                    } catch (AbtException ex) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", ex);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            hasActiveTaskSucceeded = true;
        }
        // False only when the finished task failed. A null result or an experiment error still
        // yields true.
        return hasActiveTaskSucceeded;
    }
}
