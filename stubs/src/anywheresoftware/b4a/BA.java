// Stand-in for the B4A core library (anywheresoftware.b4a.BA): the module context that raises
// events into a module's static subs, resumes waiting subs and converts values. Own code,
// written from the callers in this project.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Subs suspended by Common.WaitFor, in the order they started waiting. */
    static final ArrayList<Waiter> waiters = new ArrayList<>();
    /** Delayed calls for modules that are paused or not running yet, by class name. */
    static final HashMap<String, ArrayList<Runnable>> pending = new HashMap<>();
    /** The activity that resumed last. */
    public static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    public final Activity activity;
    public final BALayout vg;
    public final String className;
    public final BA processBA;
    public SharedProcessBA sharedProcessBA;
    private final HashMap<String, Method> htSubs;
    private boolean paused;
    private Exception lastException;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        applicationContext = context.getApplicationContext();
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.className = className;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.htSubs = processBA == null ? new HashMap<>() : processBA.htSubs;
    }

    private BA root() {
        return processBA == null ? this : processBA;
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                htSubs.put(m.getName().toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey("_" + sub.toLowerCase(cul));
    }

    /** Unpausing runs the calls that waited for this module. */
    public void setActivityPaused(boolean value) {
        BA r = root();
        r.paused = value;
        if (!value && r.currentActivity() != null) {
            resumedActivity = new WeakReference<>(r.currentActivity());
        }
        if (!value) {
            ArrayList<Runnable> calls = pending.remove(r.className);
            if (calls != null) {
                for (Runnable call : calls) {
                    handler.post(call);
                }
            }
        }
    }

    public boolean runHook(String name, Object target, Object[] args) {
        // Always false in this stub, so no hook sub of a module ever runs; B4A's BA looks the hook
        // up among the module's subs and calls it.
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub; B4A reports whether the module runs under the debugger's
        // shell.
        return false;
    }

    /**
     * Empty in this stub, so results of activities started for a result are dropped; B4A hands
     * them to the object that started the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void setLastException(Exception e) {
        root().lastException = e;
        Log.w("B4A", "caught", e);
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    /** The activity that shows this module's dialogs: its own, or the current one of its process. */
    public Activity currentActivity() {
        if (activity != null) {
            return activity;
        }
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        return ref == null || ref.get() == null ? null : ref.get().activity;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Calls the module's sub named after the event. A sub that waits for this event from this
     * sender is resumed instead. An event for a paused activity is dropped unless allowed.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        BA r = root();
        String name = event.toLowerCase(cul);
        if (resumeWaiter(r, sender, name, params)) {
            return null;
        }
        if (r.paused && !allowDuringPause) {
            LogInfo("ignoring event: " + name);
            return null;
        }
        Method m = r.htSubs.get("_" + name);
        if (m == null) {
            if (throwErrorIfMissing) {
                throw new RuntimeException("Sub " + name + " was not found.");
            }
            return null;
        }
        return invoke(m, params);
    }

    public static Object invoke(Method m, Object[] params) {
        try {
            return m.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissing, final Object[] params) {
        handler.post(() -> raiseEvent2(sender, false, event, throwErrorIfMissing, params));
    }

    static final class Waiter {
        final String event;
        final BA ba;
        final ResumableSub rsub;
        final Object sender;

        Waiter(String event, BA ba, ResumableSub rsub, Object sender) {
            this.event = event;
            this.ba = ba;
            this.rsub = rsub;
            this.sender = sender;
        }
    }

    public static void waitFor(String event, BA ba, ResumableSub rsub, Object sender) {
        waiters.add(new Waiter(event.toLowerCase(cul), ba.root(), rsub, sender));
    }

    /** Resumes the first sub that waits for this event: from this sender, or from any sender of its module. */
    static boolean resumeWaiter(BA raiser, Object sender, String event, Object[] params) {
        for (Iterator<Waiter> it = waiters.iterator(); it.hasNext(); ) {
            Waiter w = it.next();
            if (w.event.equals(event) && (w.sender == null ? w.ba == raiser : w.sender == sender)) {
                it.remove();
                resume(w.rsub, w.ba, params);
                return true;
            }
        }
        return false;
    }

    public static void resume(ResumableSub rsub, BA ba, Object[] result) {
        try {
            rsub.resume(ba, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Raises an event from a sender that only waiting subs listen to (a resumable sub's complete). */
    public static void raiseFrom(Object sender, String event, Object... params) {
        resumeWaiter(null, sender, event.toLowerCase(cul), params);
    }

    /**
     * Posts a call to a module's sub. A service that isn't running is started first, and a
     * paused or not yet created activity gets the call when it resumes.
     */
    public static void callDelayed(Class<?> module, final Method sub, final Object[] args) {
        Runnable call = () -> invoke(sub, args);
        BA target = null;
        try {
            target = (BA) module.getField("processBA").get(null);
        } catch (ReflectiveOperationException e) {
            // a code module has no context of its own
        }
        boolean service = android.app.Service.class.isAssignableFrom(module);
        if (target != null ? !target.paused : !service && !Activity.class.isAssignableFrom(module)) {
            handler.post(call);
            return;
        }
        pending.computeIfAbsent(module.getName(), k -> new ArrayList<>()).add(call);
        if (service) {
            applicationContext.startService(new Intent(applicationContext, module));
        }
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static String NumberToString(double value) {
        if (value == Math.floor(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        DecimalFormat f = new DecimalFormat("0.##########", new java.text.DecimalFormatSymbols(cul));
        return f.format(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        return (long) Double.parseDouble(String.valueOf(o).trim());
    }

    /** The index of the first value equal to o (numbers equal by value), or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (o instanceof Number && v instanceof Number
                    ? ((Number) o).doubleValue() == ((Number) v).doubleValue()
                    : v.equals(o)) {
                return i;
            }
        }
        return -1;
    }
}
