package com.dallerix.dogsounds;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's part of starting the app, which Android does and Robolectric does not: a new
 * process installs the providers its manifest declares, and its process lifecycle knows only
 * this process's application.
 */
final class Host {

    private Host() {
    }

    /** Robolectric keeps the process lifecycle's singleton from test to test; a new process doesn't. */
    @SuppressWarnings("unchecked")
    static void startProcess() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        List<LifecycleObserver> earlierApps = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> observer
                : (Iterable<Map.Entry<LifecycleObserver, ?>>) field(registry, "mObserverMap")) {
            if (observer.getKey() != app) {
                earlierApps.add(observer.getKey());
            }
        }
        earlierApps.forEach(registry::removeObserver);
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                app.getPackageName() + ".lifecycle-process");
    }

    /** Starts the process and the launcher activity the manifest names, as Android does. */
    static ActivityController<? extends Activity> launch() throws ReflectiveOperationException {
        startProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, launcher).setup();
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
