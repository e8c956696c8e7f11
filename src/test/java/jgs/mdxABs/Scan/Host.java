/*
 * Robolectric only records the activities and services an app starts, so Host plays the system.
 * step() drains those records, builds or reuses controllers, keeps the activities as a stack whose
 * head is the screen on top, and advances the paused main looper by 10 ms. launch() first resets
 * the static fields of each module and of BA, so every test starts like a fresh process. runFor
 * counts only looper time, while runUntil also waits in real time for socket replies from other
 * threads.
 */
package jgs.mdxABs.Scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of Android that Robolectric leaves to the test: it launches the launcher activity,
 * creates the activities and services that the app starts, stops and finishes them, and runs the
 * main looper. The tests and the start share it.
 */
public class Host {
    private static final String[] MODULES = {"main", "poll", "tapete", "config", "starter", "envios"};
    public final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    public final ArrayDeque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Running services by class name; a second start reuses the entry instead of creating the
     * service again.
     */
    public final HashMap<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** A new process: the modules' static state is dropped, then the launcher opens main. */
    public static Host launch() throws Exception {
        for (String name : MODULES) {
            Class<?> module = Class.forName("jgs.mdxABs.Scan." + name);
            for (String field : new String[]{"processBA", "mostCurrent", "previousOne", "afterFirstLayout",
                    "processGlobalsRun", "isFirst"}) {
                try {
                    Field f = module.getDeclaredField(field);
                    f.setAccessible(true);
                    // isFirst becomes true, other boolean fields false and the rest null, as in a
                    // new process.
                    f.set(null, field.equals("isFirst") ? Boolean.TRUE : f.getType() == boolean.class ? Boolean.FALSE : null);
                } catch (NoSuchFieldException e) {
                    // not every module has each
                }
            }
        }
        ServiceHelper.StarterHelper.starterCreated = false;
        for (String field : new String[]{"waiters", "pending"}) {
            Field f = BA.class.getDeclaredField(field);
            f.setAccessible(true);
            // Each field's type has a clear() method, reached by reflection because the fields are
            // not accessible.
            f.getType().getMethod("clear").invoke(f.get(null));
        }
        Host host = new Host();
        host.app.startActivity(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Runs 30 steps of 10 ms before handing the host to the caller.
        host.runFor(300);
        return host;
    }

    /** Starts the receiver stand-in (stubs/receiver, in the default package); stop() ends it. */
    public static Object receivers(String... args) throws Exception {
        // The cast to Object makes invoke pass the array as the single String[] argument instead
        // of spreading it as its varargs.
        return Class.forName("Receivers").getMethod("start", String[].class).invoke(null, (Object) args);
    }

    public static void stop(Object receivers) throws Exception {
        receivers.getClass().getMethod("stop").invoke(receivers);
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** Does what Android would for the starts, stops and finishes asked since the last step. */
    private void step() throws Exception {
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // Built and created only once per class; the intent is kept for the service's
                // first start.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // Each start request gets its own startCommand, as Android calls onStartCommand once
            // per startService.
            service.startCommand(0, 0);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                // A stop for a service that is not running is ignored.
                service.destroy();
            }
        }
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> previous = activities.peek();
            if (previous != null) {
                // Pauses the old top, sets the new one up through resume, then stops the old one,
                // which is Android's order when one activity covers another.
                previous.pause();
            }
            activities.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup());
            if (previous != null) {
                previous.stop();
            }
        }
        // Only the top is checked, so one finishing activity is removed per step. The one below is
        // then restarted and resumed, as after Back.
        if (!activities.isEmpty() && top().isFinishing()) {
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty()) {
                activities.peek().restart().resume();
            }
        }
        // Runs the tasks due within the next 10 ms of the looper's clock; each step is worth 10
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper for the given time of the app's clock. */
    public void runFor(long millis) throws Exception {
        // One step per 10 ms, rounded up: runFor(50) is 5 steps and runFor(15) is 2.
        for (long t = 0; t < millis; t += 10) {
            step();
        }
    }

    /** Runs until the condition holds; replies from the receivers come on real time. */
    public void runUntil(String what, BooleanSupplier condition) throws Exception {
        // Wall-clock limit of 15 s; past it the wait fails, naming what it waited for.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
            // A short real sleep lets socket threads deliver their replies between steps.
            Thread.sleep(2);
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static void texts(View view, List<String> out) {
        // Hidden and gone views are left out together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are collected; empty texts are not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
