package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dallerix.dogsounds.puzzlegame.PuzzleDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of starting the app, which Android does and Robolectric does not: a new
 * process installs the providers its manifest declares, and its process lifecycle knows only
 * this process's application.
 */
public final class Host {

    private Host() {
    }

    /** A new process installs the providers its manifest declares. */
    static void startProcess() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".lifecycle-process");
    }

    /**
     * Robolectric keeps the process lifecycle's singleton from test to test, where Android starts
     * each process anew: the state and the applications left by a test are cleared after it.
     */
    @SuppressWarnings("unchecked")
    static void endProcess() throws ReflectiveOperationException {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        List<LifecycleObserver> observers = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> observer
                : (Iterable<Map.Entry<LifecycleObserver, ?>>) field(registry, "mObserverMap")) {
            observers.add(observer.getKey());
        }
        observers.forEach(registry::removeObserver);
        if (registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        AdManager.interstitialAd = null;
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

    /** Runs what the main looper has due, and what falls due in the next given milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A BACK press as the user makes it: key down, then key up. */
    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The sound assets that the app's media players were given, in order. */
    public static final List<String> played = new ArrayList<>();

    /**
     * Media players here play nothing, and need to be told a clip's length: every clip lasts
     * 200 ms, and each asset given to a player is recorded in {@link #played} by name.
     */
    static void recordSounds() throws IOException {
        played.clear();
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Map<Long, String> byOffset = new HashMap<>();
        for (String name : assets.list("")) {
            if (name.endsWith(".mp3") || name.endsWith(".ogg")) {
                try (AssetFileDescriptor descriptor = assets.openFd(name)) {
                    byOffset.put(descriptor.getStartOffset(), name);
                }
            }
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> byOffset.getOrDefault(offset, "?"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            byOffset.values().stream().filter(name -> DataSource.toDataSource(name).equals(source))
                    .forEach(played::add);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    /** Whether a screen's media player is playing. */
    static boolean playing(Object screen) throws ReflectiveOperationException {
        MediaPlayer player = (MediaPlayer) field(screen, "mediaPlayer");
        return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /**
     * Leaves a screen while its sound plays (the play button) and another is due (a tap on the
     * picture): the player is released, the speech engine shut down, and the due sound dropped.
     */
    static void assertLeavingReleasesSoundAndSpeech(ActivityController<? extends Activity> controller,
                                                    int picture, int play) throws ReflectiveOperationException {
        String screen = controller.get().getClass().getSimpleName();
        idle(1000);
        tap(controller.get().findViewById(picture));
        controller.get().findViewById(play).performClick();
        MediaPlayer player = (MediaPlayer) field(controller.get(), "mediaPlayer");
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        controller.pause().stop().destroy();
        assertEquals(screen, ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(screen, speech.isShutdown());
        played.clear();
        idle(800);
        assertEquals(screen, List.of(), played);
    }

    /** A quick horizontal swipe across a view. */
    static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** A tap on a view. */
    static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The activity started next by the app, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity started, checked to be of the given type. */
    public static Intent assertStartedNext(Class<? extends Activity> type) {
        Intent started = nextStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The wallpaper and puzzle buttons open their dialogs with the breed shown. */
    static void assertWallpaperAndPuzzleOpenWith(Activity screen, int wallpaperButton, int puzzleButton,
                                                 String breed) {
        screen.findViewById(wallpaperButton).performClick();
        assertEquals(breed, assertStartedNext(WallpaperDialog.class).getStringExtra("animalname"));
        screen.findViewById(puzzleButton).performClick();
        assertEquals(breed, assertStartedNext(PuzzleDialog.class).getStringExtra("puzzlename"));
    }

    /** The messages logged under a tag, in order. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    public static Object field(Object target, String name) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
