/*
 * A setup screen for the receivers kept in starter._addresses: it shows each one as a two-line
 * row, adds one through four modal prompts, removes one after a yes/no box on a long press, and
 * writes the whole list to an internal file. Android's lifecycle methods drive the BA runtime.
 * onCreate builds an empty layout and polls until it is measured, then afterFirstLayout creates
 * the activity's BA and raises globals, activity_create and activity_resume, which reach the
 * underscore methods. Every static handler reaches the views through mostCurrent, so handlers need
 * a current instance whose _globals has run.
 */
package jgs.mdxABs.Scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

public class config extends Activity implements B4AActivity {
    /**
     * The live instance. onCreate and onResume set it, onPause clears it unless dontPause is set,
     * and every static handler and runnable reads it.
     */
    public static config mostCurrent;
    /**
     * Reset by each onCreate and set by WaitForLayout once the layout has a width, so the create
     * and resume events run once per instance.
     */
    static boolean afterFirstLayout;
    /**
     * True only until the first activity_create of this process has been raised; that event
     * receives it as its argument.
     */
    static boolean isFirst = true;
    BALayout layout;
    /**
     * Shared by every instance in the process: the first onCreate builds it and later ones reuse
     * it.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * An instance that paused without finishing; the next onCreate finishes it if it is still
     * alive, so only one instance stays.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the runtime
     * unpaused.
     */
    public static boolean dontPause;

    public Common __c = null;
    public ButtonWrapper _button1 = null;
    public ButtonWrapper _exportar = null;
    public ListViewWrapper _listview1 = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // On the first creation in the process, processBA is built and the handler methods are
        // loaded. On a re-creation, any older unfinished instance is closed instead.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "jgs.mdxABs.Scan", "jgs.mdxABs.Scan.config");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (config).");
                activity.finish();
            }
        }
        // Stays paused until afterFirstLayout unpauses it. The shared activity BA link is cleared
        // because this instance has none until its layout is measured.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // waitForLayout goes to the starter helper, and when the helper returns true it is also
        // posted here to run after 5 ms.
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A stale instance, one that another onCreate replaced before its layout was measured,
        // does nothing.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "jgs.mdxABs.Scan", "jgs.mdxABs.Scan.config");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Runs every module's process globals, once per process. It must come before globals
            // and activity_create, whose handlers use that state.
            main.initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (config) Create, isFirst = " + isFirst + " **");
            // Delivered to _activity_create(boolean) through the handler table that loadHtSubs
            // filled.
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Checked again after the create handler has run: resume is raised only if this
            // instance is still the current one.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (config) Resume **");
                processBA.raiseEvent(null, "activity_resume");
            }
        }
    }

    /** This screen has no menu. */
    @Override
    public void addMenuItem(B4AMenuItem item) {
    }

    public static Class<?> getObject() {
        return config.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a current instance that got as far as afterFirstLayout acts; a stale one, or one
        // that was never laid out, pauses without events.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (config) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (config) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // The event's argument is isFinishing(): true when the screen is being closed
                // rather than just hidden.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // Kept only when not finishing, so a later onCreate can finish this instance.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared whichever instance is being destroyed.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume activityBA is still null, so afterFirstLayout raises resume itself.
        // Later resumes post a ResumeMessage instead.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Runs per instance from afterFirstLayout, before activity_create loads the config layout into
     * the activity.
     */
    public static String _globals() throws Exception {
        mostCurrent._button1 = new ButtonWrapper();
        mostCurrent._exportar = new ButtonWrapper();
        mostCurrent._listview1 = new ListViewWrapper();
        return "";
    }

    /**
     * Runs on every creation, not only the first, so the rows are rebuilt from starter._addresses
     * each time the screen is re-created.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("config", mostCurrent.activityBA);
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Setup"));
        _carregarllista();
        return "";
    }

    /** One row per stored receiver, in starter._addresses order: its name, and IP:port below. */
    public static String _carregarllista() throws Exception {
        // Clearing first lets every call replace the rows. Row i shows list item i, which the
        // long-click handler relies on when it removes by position.
        mostCurrent._listview1.Clear();
        for (int _i = 0; _i < starter._addresses.getSize(); _i++) {
            starter._adressa _address = (starter._adressa) starter._addresses.Get(_i);
            mostCurrent._listview1.AddTwoLines(BA.ObjectToCharSequence(_address.Nom),
                    BA.ObjectToCharSequence(_address.IP + ":" + _address.Port));
        }
        return "";
    }

    /** Asks one field of a new receiver (modal); Null when the user cancels. */
    public static String _demanar(String _missatge) throws Exception {
        InputDialog _id = new InputDialog();
        // The field starts empty on every prompt. The blank middle button text leaves only OK and
        // Cancelar.
        _id.setInput("");
        // Any answer but OK, such as Cancelar or dismissing the dialog, returns null.
        if (_id.Show(_missatge, "Nuevo receptor", "OK", "", "Cancelar", mostCurrent.activityBA,
                (Bitmap) Common.Null) != Common.DialogResponse.POSITIVE) {
            return null;
        }
        return _id.getInput();
    }

    /**
     * Asks name, IP, port and password in turn; a cancel stops at once. An empty name or IP, or a
     * port that is not a number, is refused with a message as soon as it is given, and nothing is
     * added. Name, IP and port are trimmed; the password is kept as typed.
     */
    public static String _button1_click() throws Exception {
        String _nom = _demanar("Nombre");
        if (_nom == null) {
            return "";
        }
        // Trimmed before the check, so a name of only spaces counts as empty.
        _nom = _nom.trim();
        if (_nom.length() == 0) {
            return _refusar("El nombre no puede estar vacío");
        }
        String _ip = _demanar("IP");
        if (_ip == null) {
            return "";
        }
        _ip = _ip.trim();
        if (_ip.length() == 0) {
            return _refusar("La IP no puede estar vacía");
        }
        String _port = _demanar("Puerto");
        if (_port == null) {
            return "";
        }
        _port = _port.trim();
        // Checked after trimming: " 8080 " is kept as "8080", and "80a" is refused.
        if (!Common.IsNumber(_port)) {
            return _refusar("El puerto debe ser un número");
        }
        // Only a cancel stops here; the password may be empty and is not trimmed.
        String _pass = _demanar("Contraseña");
        if (_pass == null) {
            return "";
        }
        starter._adressa _address = new starter._adressa();
        _address.Initialize();
        _address.Nom = _nom;
        _address.IP = _ip;
        _address.Port = _port;
        _address.Pass = _pass;
        // Appended at the end, so the new receiver shows as the last row after the reload.
        starter._addresses.Add(_address);
        _carregarllista();
        return "";
    }

    public static String _refusar(String _missatge) throws Exception {
        // The box is asynchronous: the click handler returns at once, and the answers given so far
        // are dropped.
        Common.MsgboxAsync(BA.ObjectToCharSequence(_missatge), BA.ObjectToCharSequence("Setup"), processBA);
        return "";
    }

    public static void _listview1_itemlongclick(int _position, Object _value) throws Exception {
        // Runs the sub from state 0 until it waits for the confirmation box, then returns.
        ResumableSub_ListView1_ItemLongClick rsub = new ResumableSub_ListView1_ItemLongClick(null, _position, _value);
        rsub.resume(processBA, null);
    }

    /** Removes the receiver of the row after the user confirms with Si. */
    public static class ResumableSub_ListView1_ItemLongClick extends BA.ResumableSub {
        config parent;
        int _position;
        Object _value;
        int _result = 0;
        starter._adressa _address = null;

        public ResumableSub_ListView1_ItemLongClick(config parent, int _position, Object _value) {
            this.parent = parent;
            this._position = _position;
            this._value = _value;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // State 0 shows the box and waits. 5 stores the answer when resumed, and 1 picks 3
                // (remove) for Si or 4 (done) otherwise. Tapping Si goes 5, 1, 3, 4 and then -1,
                // which ends the sub.
                switch (this.state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        // The receiver is read by _position when the press happens. The removal in
                        // state 3 uses the same position after the wait.
                        _address = (starter._adressa) starter._addresses.Get(_position);
                        Common.Msgbox2Async(BA.ObjectToCharSequence("¿Borrar el receptor " + _address.Nom + "?"),
                                BA.ObjectToCharSequence("Setup"), "Si", "", "No", null, processBA, false);
                        // Registers this sub for msgbox_result. The break and return leave resume,
                        // and the next call starts at state 5.
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 5;
                        break;
                    case 1:
                        this.state = 4;
                        if (_result == Common.DialogResponse.POSITIVE) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        starter._addresses.RemoveAt(_position);
                        _carregarllista();
                        continue;
                    case 4:
                        this.state = -1;
                        continue;
                    case 5:
                        this.state = 1;
                        // result[0] is the button code the box returned.
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /** Saves the receivers to receptores.txt, one a line as Nom|IP|Port|Pass, which starter loads at start. */
    public static String _exportar_click() throws Exception {
        List _lines = new List();
        _lines.Initialize();
        for (int _i = 0; _i < starter._addresses.getSize(); _i++) {
            starter._adressa _address = (starter._adressa) starter._addresses.Get(_i);
            _lines.Add(_address.Nom + "|" + _address.IP + "|" + _address.Port + "|" + _address.Pass);
        }
        // Each list item becomes a line of receptores.txt in the internal folder. The toast shows
        // only if the write did not throw.
        File.WriteList(File.getDirInternal(), "receptores.txt", _lines);
        Common.ToastMessageShow(BA.ObjectToCharSequence("Receptores guardados"), false);
        return "";
    }

    /**
     * Holds the instance weakly and checks it against mostCurrent when run, so a resume posted for
     * an instance that has since paused or been replaced is dropped.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            config current = config.mostCurrent;
            if (current != null && current == activity.get()) {
                config.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (config) Resume **");
                config.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Reposts itself every 5 ms while the layout width is still 0. It then runs afterFirstLayout
     * once; the static flag stops a second run from the other post.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!config.afterFirstLayout && config.mostCurrent != null) {
                if (config.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixes the layout params to the measured pixel size before any view is loaded
                    // into it.
                    config.mostCurrent.layout.getLayoutParams().height = config.mostCurrent.layout.getHeight();
                    config.mostCurrent.layout.getLayoutParams().width = config.mostCurrent.layout.getWidth();
                    config.afterFirstLayout = true;
                    config.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
