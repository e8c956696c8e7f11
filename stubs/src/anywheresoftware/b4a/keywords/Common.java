// Stand-in for the B4A core library: the keywords that the modules call (Common.*). Own code,
// written from the callers in this project.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Method;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1f;
    public static final File File = null;
    public static final DateTime DateTime = null;
    public static final Bit Bit = null;
    private static final Random random = new Random();

    public static class Colors {
        public static final int Black = Color.BLACK;
        public static final int White = Color.WHITE;
        public static final int Gray = Color.GRAY;
        public static final int LightGray = Color.LTGRAY;
        public static final int Red = Color.RED;
        public static final int Green = Color.GREEN;
        public static final int Yellow = Color.YELLOW;
        public static final int Cyan = Color.CYAN;
        public static final int Transparent = Color.TRANSPARENT;

        public static int RGB(int r, int g, int b) {
            return Color.rgb(r, g, b);
        }

        public static int ARGB(int a, int r, int g, int b) {
            return Color.argb(a, r, g, b);
        }
    }

    public static class KeyCodes {
        public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
    }

    public static class DialogResponse {
        public static final int POSITIVE = -1;
        public static final int NEGATIVE = -2;
        public static final int CANCEL = -3;
    }

    public static int DipToCurrent(int dip) {
        return (int) (Density * dip);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    /** A random whole number from min to max, max excluded. */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The message goes to logcat at info level under the tag B4A, and the id and color are
     * ignored; B4A shows the line in the IDE's log in that color.
     */
    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    private static Class<?> moduleClass(Object module) throws ClassNotFoundException {
        return module instanceof Class ? (Class<?>) module
                : Class.forName(BA.applicationContext.getPackageName() + "." + String.valueOf(module).toLowerCase(BA.cul));
    }

    private static Context context(BA ba) {
        Activity a = ba.currentActivity();
        return a != null ? a : BA.applicationContext;
    }

    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Context ctx = context(ba);
        Intent intent = new Intent(ctx, moduleClass(activity));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.startService(new Intent(BA.applicationContext, moduleClass(service)));
    }

    public static void StopService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.stopService(new Intent(BA.applicationContext, moduleClass(service)));
    }

    /** Ends the app: the current activity finishes, then the process ends. */
    public static void ExitApplication() {
        Activity current = BA.resumedActivity.get();
        if (current != null) {
            current.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static Method sub(Class<?> module, String sub) {
        String name = "_" + sub.toLowerCase(BA.cul);
        for (Method m : module.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new RuntimeException("Sub " + sub + " was not found.");
    }

    /** Calls the sub at once and returns its result (a resumable sub gives its ResumableSub). */
    public static Object CallSubNew2(BA ba, Object module, String sub, Object arg) throws Exception {
        return BA.invoke(sub(moduleClass(module), sub), new Object[]{arg});
    }

    public static void CallSubDelayed(BA ba, Object module, String sub) throws Exception {
        BA.callDelayed(moduleClass(module), sub(moduleClass(module), sub), new Object[0]);
    }

    public static void CallSubDelayed2(BA ba, Object module, String sub, Object arg) throws Exception {
        BA.callDelayed(moduleClass(module), sub(moduleClass(module), sub), new Object[]{arg});
    }

    public static void CallSubDelayed3(BA ba, Object module, String sub, Object arg1, Object arg2) throws Exception {
        BA.callDelayed(moduleClass(module), sub(moduleClass(module), sub), new Object[]{arg1, arg2});
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        BA.waitFor(event, ba, rsub, sender);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
        BA.handler.postDelayed(() -> BA.resume(rsub, ba, null), milliseconds);
    }

    /** Ends a resumable sub with a value: raises complete from it, after the caller's WaitFor. */
    public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
        BA.handler.post(() -> BA.raiseFrom(rsub, "complete", value));
    }

    public static void InputListAsync(List items, CharSequence title, int checkedItem, final BA ba, boolean cancelable) {
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        }
        // checkedItem and cancelable are ignored, so no item starts checked and the list can
        // always be cancelled; B4A preselects the checked item and honours Cancelable.
        new AlertDialog.Builder(context(ba)).setTitle(title)
                .setItems(texts, (d, which) -> ba.raiseEventFromUI(null, "inputlist_result", which))
                .setOnCancelListener(d -> ba.raiseEventFromUI(null, "inputlist_result", DialogResponse.CANCEL))
                .setCancelable(true).show();
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, final BA ba) {
        new AlertDialog.Builder(context(ba)).setTitle(title).setMessage(message)
                .setPositiveButton("OK", (d, which) -> ba.raiseEventFromUI(null, "msgbox_result", DialogResponse.POSITIVE))
                .show();
    }

    /** Raises msgbox_result with the button chosen (DialogResponse.POSITIVE, NEGATIVE or CANCEL). */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Object icon, final BA ba, boolean cancelable) {
        // icon is ignored, so the dialog never shows one; B4A sets it as the dialog's icon.
        AlertDialog.Builder b = new AlertDialog.Builder(context(ba)).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setOnCancelListener(d -> ba.raiseEventFromUI(null, "msgbox_result", DialogResponse.CANCEL));
        if (positive.length() > 0) {
            b.setPositiveButton(positive, (d, w) -> ba.raiseEventFromUI(null, "msgbox_result", DialogResponse.POSITIVE));
        }
        if (cancel.length() > 0) {
            b.setNeutralButton(cancel, (d, w) -> ba.raiseEventFromUI(null, "msgbox_result", DialogResponse.CANCEL));
        }
        if (negative.length() > 0) {
            b.setNegativeButton(negative, (d, w) -> ba.raiseEventFromUI(null, "msgbox_result", DialogResponse.NEGATIVE));
        }
        b.show();
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        ProgressDialog p = new ProgressDialog(context(ba));
        p.setMessage(text);
        p.setCancelable(cancelable);
        p.show();
        Msgbox.progressDialog = p;
    }

    public static void ProgressDialogHide() {
        Msgbox.dismiss(true);
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
