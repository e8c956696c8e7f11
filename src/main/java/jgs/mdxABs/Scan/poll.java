/*
 * Shows every configured receiver as a row in a list, polls the receivers one at a time over HTTP
 * and paints each reply into that receiver's row, with totals of answered rows, unanswered rows
 * and rows per active audio slot. The Activity lifecycle methods create a process-wide BA and a
 * per-activity BA, wait for the first layout and then raise events such as activity_create and
 * activity_resume, which reach the static underscore methods below. Resume starts the envios
 * service and, after a one-second sleep, either rebuilds the rows through carregarpanel or only
 * enables timer1. Each timer1 tick asks envios for one receiver's data, hands the answer to
 * _updatepanel and moves _currentindex on to the next row, wrapping at the end. The row order,
 * _resultlist, _audiolist and starter._addresses all share one index, and tapping a row copies
 * that receiver into starter fields before _timerobrerx opens the tapete screen.
 */
package jgs.mdxABs.Scan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class poll extends Activity implements B4AActivity {
    /**
     * The instance in the foreground, set in onCreate and onResume and cleared in onPause unless
     * dontPause is set. Every static handler reaches views and lists through it, so those handlers
     * act on whichever instance is current.
     */
    public static poll mostCurrent;
    /**
     * Reset to false by each onCreate and set by WaitForLayout once the layout has a nonzero
     * width, so afterFirstLayout runs once per instance.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of this process has been raised; it is passed to that
     * event as the first-time flag.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Shared across all instances in the process: the first onCreate creates it and later
     * instances reuse it, which is why most static state outlives a single activity.
     */
    public static BA processBA;
    /**
     * Per-instance BA, built in afterFirstLayout. onResume reads a null value here as "first
     * layout not done yet".
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * so that only one copy of this screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process as paused.
     */
    public static boolean dontPause;
    /**
     * Cached result of the activity_keypress lookup. It stays null until the first key press, so
     * the lookup runs only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    public Common __c = null;
    public static B4XViewWrapper.XUI _xui = null;
    /**
     * Polling timer at 400 ms per tick. Each tick handles at most one row, and the _polling flag
     * skips ticks while a reply is still pending.
     */
    public static Timer _timer1 = null;
    /**
     * One-shot 1000 ms delay between a row tap and the opening of tapete; its tick handler
     * disables it again.
     */
    public static Timer _timerobrerx = null;
    /**
     * Set while a timer1 tick is waiting on envios. Ticks that arrive meanwhile return at once, so
     * two polls never overlap.
     */
    public static boolean _polling = false;
    /**
     * Row to poll on the next tick, kept in the range 0..addresses-1 by the wrap in the timer1
     * tick.
     */
    public static int _currentindex = 0;
    public CanvasWrapper.BitmapWrapper _playbitmap = null;
    public CanvasWrapper.BitmapWrapper _veurebitmap = null;
    public CanvasWrapper.BitmapWrapper _okbitmap = null;
    public CanvasWrapper.BitmapWrapper _nokbitmap = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _d1 = null;
    public LabelWrapper _d2 = null;
    public LabelWrapper _r1 = null;
    public LabelWrapper _r2 = null;
    public LabelWrapper _r3 = null;
    public ImageViewWrapper _imageview1 = null;
    public ImageViewWrapper _imageview2 = null;
    public LabelWrapper _audio1 = null;
    public LabelWrapper _audio2 = null;
    public LabelWrapper _audio3 = null;
    public LabelWrapper _audio4 = null;
    public LabelWrapper _gpio1 = null;
    public LabelWrapper _gpio2 = null;
    public LabelWrapper _gpio3 = null;
    public LabelWrapper _gpio4 = null;
    public LabelWrapper _gpio5 = null;
    public LabelWrapper _gpio6 = null;
    public LabelWrapper _gpio7 = null;
    public LabelWrapper _gpio8 = null;
    public LabelWrapper _raudio1 = null;
    public LabelWrapper _raudio2 = null;
    public LabelWrapper _raudio3 = null;
    public LabelWrapper _raudio4 = null;
    public LabelWrapper _res1 = null;
    public LabelWrapper _res2 = null;
    /**
     * One entry per row: 0 for a row not polled yet, 1 for a row that answered on its last poll, 2
     * for a row that did not.
     */
    public List _resultlist = null;
    /**
     * One entry per row: the active audio slot 1..4 reported by that receiver, or 0 when none is
     * active or there is no answer.
     */
    public List _audiolist = null;
    public customlistview _customlistview1 = null;
    public main _main = null;
    public config _config = null;
    public envios _envios = null;
    public funcions _funcions = null;
    public starter _starter = null;
    public tapete _tapete = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // Only the first instance in the process builds processBA and loads its handler subs; a
        // later instance instead finishes the earlier one that is still held in previousOne.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "jgs.mdxABs.Scan", "jgs.mdxABs.Scan.poll");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (poll).");
                activity.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the shared link to the old activity BA, so nothing reaches it before
        // afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // WaitForLayout is posted from here only when startFromActivity returns true; the call is
        // also handed waitForLayout itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // Another instance may have become current while this one waited for its layout; only the
        // current one builds its BA and raises events.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "jgs.mdxABs.Scan", "jgs.mdxABs.Scan.poll");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts view id numbering for the views this instance is about to load.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "jgs.mdxABs.Scan.poll", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals must exist before the instance globals, and both before
            // activity_create loads the layout and initializes the timers.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (poll) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared only after activity_create has run, so that event sees true exactly once per
            // process.
            isFirst = false;
            // Only an instance that is still current after activity_create is marked as resumed
            // and receives activity_resume.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (poll) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // Asks Android to rebuild the options menu, so items added during activity_create
                // are shown. Reflection keeps the call from failing below API 11.
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // menuItems stays null until the first item arrives; onCreateOptionsMenu then adds
        // nothing.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. Reflection is used, and any failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu takes over entirely, and the stored items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        if (item.addToBar) {
                            // Reflection keeps this code loadable below API 11.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lower-cased, so an item registered as "Menusetup" raises
                // menusetup_click, which _menusetup_click handles.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home icon is turned into an event here; every other item goes to the default
        // handling, because stored items have their own click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is raised only when a handler exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Class token that other code passes to start or call this screen; carregarpanel's delayed
     * call in this file uses it too.
     */
    public static Class<?> getObject() {
        return poll.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        // A hook that handles the key wins. Otherwise activity_keypress decides, and the default
        // handling runs only when that event does not consume the key.
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // From API 18 the back key is handed to activity_keypress on a later message and
                // counts as consumed at once. runDirectly may then finish the activity.
                if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Other keys are decided synchronously: when runDirectly reports the key as
                // handled, the default handler is skipped.
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A null result or true counts as consumed; only an explicit false lets the
                // default key-up handling run.
                if (b == null || b) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current instance pauses, and only once its first layout is done, because
        // activityBA and _activity are null before that.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (poll) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (poll) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // The handler learns whether the user is closing the screen; _activity_pause uses
                // that to decide whether to stop envios.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            if (!dontPause) {
                processBA.setActivityPaused(true);
                // After a real pause no instance is current, so ResumeMessage and afterFirstLayout
                // skip their events until onResume sets mostCurrent again.
                mostCurrent = null;
            }
            // A paused instance that is not finishing is remembered, so the next onCreate can
            // finish it.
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
        // Once destroyed, this instance is no longer a candidate for the next onCreate to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becomes current before anything else runs, so static handlers that reach views through
        // mostCurrent act on this instance.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume activityBA is still null, because afterFirstLayout raises
        // activity_resume itself; the message is posted only for later resumes, which avoids a
        // double event.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to processBA first, which dispatches them; the hook then gets only the two
        // codes, without the intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are read at the same index, so both arrays must have the
        // same length.
        for (int i = 0; i < permissions.length; i++) {
            // One event is raised per permission.
            Object[] os = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, os);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Runs main's process-global setup by reflection, using the package name. Any failure
            // is rethrown unchecked and stops the activity's creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // Builds the screen on every create: the layout, a Setup menu item with an icon, the title
        // and the timers, but does not start polling; resume does that.
        mostCurrent._activity.LoadLayout("polling", mostCurrent.activityBA);
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Setup"), "Menusetup",
                Common.LoadBitmap(File.getDirAssets(), "menu.png").getObject(), true);
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("AUDIOBOX - Scan"));
        // The date format is process-wide, so it also affects other screens that format dates.
        DateTime.setDateFormat("dd/MM/yyyy");
        // Timers are bound to their tick handlers here but stay disabled; timer1 starts from
        // resume or carregarpanel, and _timerobrerx starts from a row tap.
        _timer1.Initialize(processBA, "timer1", 400L);
        _timerobrerx.Initialize(processBA, "TimerObreRx", 1000L);
        mostCurrent._playbitmap.Initialize(File.getDirAssets(), "playG.png");
        mostCurrent._veurebitmap.Initialize(File.getDirAssets(), "veure.png");
        mostCurrent._okbitmap.Initialize(File.getDirAssets(), "ok.png");
        mostCurrent._nokbitmap.Initialize(File.getDirAssets(), "nok.png");
        // Text sizes are divided by starter._devicescale, for example size 28 with a scale of 2
        // gives 14. This happens only on the first create, which also raises starter._panelsready,
        // the flag resume reads to decide whether to build the rows.
        if (_firsttime) {
            mostCurrent._res1.setTextSize(mostCurrent._res1.getTextSize() / starter._devicescale);
            mostCurrent._res2.setTextSize(mostCurrent._res2.getTextSize() / starter._devicescale);
            mostCurrent._label1.setTextSize(mostCurrent._label1.getTextSize() / starter._devicescale);
            mostCurrent._raudio1.setTextSize(mostCurrent._raudio1.getTextSize() / starter._devicescale);
            mostCurrent._raudio2.setTextSize(mostCurrent._raudio2.getTextSize() / starter._devicescale);
            mostCurrent._raudio3.setTextSize(mostCurrent._raudio3.getTextSize() / starter._devicescale);
            mostCurrent._raudio4.setTextSize(mostCurrent._raudio4.getTextSize() / starter._devicescale);
            starter._panelsready = true;
        }
        // Both per-row lists start empty; carregarpanel adds one 0 entry to each per row.
        mostCurrent._resultlist.Initialize();
        mostCurrent._audiolist.Initialize();
        return "";
    }

    /**
     * Style codes: 0 gives white text on black, 1 gives black text on green for an active item, 2
     * gives white text on red for failures. Any other code leaves the label unchanged.
     */
    public static String _setlabelstyle(LabelWrapper _thelabel, int _tipus) throws Exception {
        switch (_tipus) {
            case 0:
                _thelabel.setColor(Common.Colors.Black);
                _thelabel.setTextColor(Common.Colors.White);
                break;
            case 1:
                _thelabel.setTextColor(Common.Colors.Black);
                _thelabel.setColor(Common.Colors.Green);
                break;
            case 2:
                _thelabel.setColor(Common.Colors.Red);
                _thelabel.setTextColor(Common.Colors.White);
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Only the background changes: 0 makes it transparent and 1 makes it red. Other codes do
     * nothing.
     */
    public static String _setlabelcolor(LabelWrapper _thelabel, int _tipus) throws Exception {
        switch (_tipus) {
            case 0:
                _thelabel.setColor(Common.Colors.Transparent);
                break;
            case 1:
                _thelabel.setColor(Common.Colors.Red);
                break;
            default:
                break;
        }
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        Phone.PhoneWakeState _p = new Phone.PhoneWakeState();
        // Stops the poll loop so no tick runs while the screen is away; a tick already waiting on
        // envios can still finish.
        _timer1.setEnabled(false);
        _p.ReleaseKeepAlive();
        // The envios service is stopped only when the user closes the screen. A plain pause leaves
        // it running for the next resume.
        if (_userclosed) {
            Common.StopService(processBA, envios.getObject());
        }
        return "";
    }

    public static void _activity_resume() throws Exception {
        // The resumable sub runs synchronously up to its first Sleep and returns there; the rest
        // runs when the sleep calls it back.
        ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
        rsub.resume(processBA, null);
    }

    /**
     * State 0 does the setup and sleeps 1000 ms. On wake-up the states go 7, 1, then 3 when the
     * panels are ready or 5 otherwise, then 6 and -1, which ends the sub.
     */
    public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
        poll parent;
        Phone.PhoneWakeState _p = null;

        public ResumableSub_Activity_Resume(poll parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        _p = new Phone.PhoneWakeState();
                        // Cleared so that a tick cut off before the pause cannot keep later ticks
                        // skipping forever.
                        _polling = false;
                        // Keeps the device awake while the screen polls; _activity_pause releases
                        // it.
                        _p.KeepAlive(processBA, true);
                        Common.StartService(processBA, envios.getObject());
                        // The break after this step leaves resume, and the sleep's callback
                        // re-enters in state 7.
                        Common.Sleep(mostCurrent.activityBA, this, 1000);
                        this.state = 7;
                        break;
                    case 1:
                        this.state = 6;
                        // When the rows can be built, carregarpanel builds them and enables timer1
                        // itself at its end; otherwise only the timer is enabled here.
                        if (starter._panelsready) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 5;
                        continue;
                    case 3:
                        this.state = 6;
                        // Queued rather than called, so carregarpanel runs on a later message
                        // after this sub has finished.
                        Common.CallSubDelayed(processBA, poll.getObject(), "carregarpanel");
                        continue;
                    case 5:
                        this.state = 6;
                        _timer1.setEnabled(true);
                        continue;
                    case 6:
                        this.state = -1;
                        continue;
                    case 7:
                        this.state = 1;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static void _carregarpanel() throws Exception {
        // Like _activity_resume, this runs until the first WaitFor and then returns; envios's
        // complete event resumes it.
        ResumableSub_carregarpanel rsub = new ResumableSub_carregarpanel(null);
        rsub.resume(processBA, null);
    }

    /**
     * Rebuilds the receiver list with one row per entry of starter._addresses, in the same order,
     * restarts the scan from the first row, and then starts timer1.
     */
    public static class ResumableSub_carregarpanel extends BA.ResumableSub {
        poll parent;
        /**
         * Row height in pixels, chosen from the screen size in state 4.
         */
        int _tamany = 0;
        int _i = 0;
        starter._adressa _address = null;
        String _nom = "";
        String _laip = "";
        String _loport = "";
        List _reply = null;
        PanelWrapper _panel = null;
        /**
         * Loop bounds for the row loop: it counts _i upward by step10 up to limit10, both
         * inclusive.
         */
        int step10;
        int limit10;

        public ResumableSub_carregarpanel(poll parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                _tamany = 0;
                                mostCurrent._activity.setTitle(BA.ObjectToCharSequence("SCAN "
                                        + BA.NumberToString(starter._addresses.getSize()) + " receptores"));
                                mostCurrent._customlistview1._clear();
                                // The scan starts again from the first row, and both lists from
                                // empty, so that they stay index-aligned with the new rows.
                                _currentindex = 0;
                                mostCurrent._resultlist.Initialize();
                                mostCurrent._audiolist.Initialize();
                                continue;
                            case 1:
                                state = 23;
                                // From here on, any exception jumps to state 22, which logs and
                                // ends the sub without enabling timer1, so polling does not start
                                // after a failed build.
                                catchState = 22;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 22;
                                continue;
                            case 4:
                                state = 9;
                                // larger rows on bigger screens
                                if (funcions._getscreensize(mostCurrent.activityBA) > 6.0F) {
                                    state = 6;
                                    continue;
                                }
                                state = 8;
                                continue;
                            case 6:
                                state = 9;
                                _tamany = Common.DipToCurrent(120);
                                continue;
                            case 8:
                                state = 9;
                                _tamany = Common.DipToCurrent(83);
                                continue;
                            case 9:
                                state = 20;
                                step10 = 1;
                                // With no addresses the limit is -1, so state 24 skips the loop
                                // body and goes straight to enabling timer1.
                                limit10 = starter._addresses.getSize() - 1;
                                _i = 0;
                                state = 24;
                                continue;
                            case 11:
                                state = 12;
                                // Fields are taken from the address at the same index the new row
                                // will have.
                                _address = (starter._adressa) starter._addresses.Get(_i);
                                _nom = _address.Nom;
                                _laip = _address.IP;
                                _loport = _address.Port;
                                continue;
                            case 12:
                                state = 19;
                                // A stored port of "0" means envios is asked for the receiver's
                                // address and port before the row is made.
                                if (_loport.equals(BA.NumberToString(0))) {
                                    state = 14;
                                }
                                continue;
                            case 14:
                                state = 15;
                                Common.WaitFor("complete", processBA, this,
                                        Common.CallSubNew2(processBA, envios.getObject(), "GiveMeIP", _laip));
                                // Suspends until envios raises "complete". State 26 takes its
                                // first value as _reply.
                                state = 26;
                                break;
                            case 15:
                                state = 18;
                                // Only a reply of exactly three items replaces IP and port; any
                                // other size keeps the stored IP and port "0".
                                if (_reply.getSize() == 3) {
                                    state = 17;
                                }
                                continue;
                            case 17:
                                state = 18;
                                _laip = BA.ObjectToString(_reply.Get(0));
                                _loport = BA.ObjectToString(_reply.Get(1));
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 25;
                                // The row shows and tags the stored port plus one: stored "8000"
                                // is parsed to 8000.0, and adding one gives "8001". A port that
                                // does not parse as a number throws here, and state 22 handles
                                // that.
                                _panel = _createpanel(_nom, _laip, BA.NumberToString(Double.parseDouble(_loport) + 1.0),
                                        mostCurrent._customlistview1._asview().getWidth(), _tamany);
                                _panel.setTag(_laip + ":" + BA.NumberToString(Double.parseDouble(_loport) + 1.0));
                                mostCurrent._customlistview1._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _panel.getObject()), 1);
                                // One 0 entry in each list per row keeps resultlist and audiolist
                                // index-aligned with the rows and with starter._addresses.
                                mostCurrent._resultlist.Add(0);
                                mostCurrent._audiolist.Add(0);
                                continue;
                            case 20:
                                state = 23;
                                _timer1.setEnabled(true);
                                continue;
                            case 22:
                                state = 23;
                                catchState = 0;
                                Common.LogImpl("46357026", "err line", 0);
                                continue;
                            case 23:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 24:
                                state = 20;
                                // The loop test covers both step directions, although step10 is
                                // always 1 here.
                                if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) {
                                    state = 11;
                                }
                                continue;
                            case 25:
                                state = 24;
                                _i = _i + step10;
                                continue;
                            case 26:
                                state = 15;
                                // WaitFor delivers envios's reply as the first element of result.
                                _reply = (List) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    // With catchState 0 no handler is active and the exception propagates;
                    // otherwise the sub continues at the handler state and records the exception.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static PanelWrapper _createpanel(String _nom, String _ip, String _port, int _width, int _height) throws Exception {
        // The row panel is sized at position 0,0 to the list width and the given height before the
        // row layout is loaded into it.
        B4XViewWrapper _panel = _xui.CreatePanel(processBA, "");
        _panel.SetLayoutAnimated(0, 0, 0, _width, _height);
        _panel.LoadLayout("liniapoll", mostCurrent.activityBA);
        // The first line shows the name in upper case; the second shows host and displayed port,
        // such as "host:8001".
        mostCurrent._d1.setText(BA.ObjectToCharSequence(_nom.toUpperCase()));
        mostCurrent._d2.setText(BA.ObjectToCharSequence(_ip + ":" + _port));
        // Row text is scaled by the same starter._devicescale factor that activity_create applies
        // to the summary labels.
        mostCurrent._d1.setTextSize(mostCurrent._d1.getTextSize() / starter._devicescale);
        mostCurrent._d2.setTextSize(mostCurrent._d2.getTextSize() / starter._devicescale);
        mostCurrent._r1.setTextSize(mostCurrent._r1.getTextSize() / starter._devicescale);
        mostCurrent._r2.setTextSize(mostCurrent._r2.getTextSize() / starter._devicescale);
        mostCurrent._audio1.setTextSize(mostCurrent._audio1.getTextSize() / starter._devicescale);
        mostCurrent._audio2.setTextSize(mostCurrent._audio2.getTextSize() / starter._devicescale);
        mostCurrent._audio3.setTextSize(mostCurrent._audio3.getTextSize() / starter._devicescale);
        mostCurrent._audio4.setTextSize(mostCurrent._audio4.getTextSize() / starter._devicescale);
        mostCurrent._r3.setTextSize(mostCurrent._r3.getTextSize() / starter._devicescale);
        mostCurrent._gpio1.setTextSize(mostCurrent._gpio1.getTextSize() / starter._devicescale);
        mostCurrent._gpio2.setTextSize(mostCurrent._gpio2.getTextSize() / starter._devicescale);
        mostCurrent._gpio3.setTextSize(mostCurrent._gpio3.getTextSize() / starter._devicescale);
        mostCurrent._gpio4.setTextSize(mostCurrent._gpio4.getTextSize() / starter._devicescale);
        mostCurrent._gpio5.setTextSize(mostCurrent._gpio5.getTextSize() / starter._devicescale);
        mostCurrent._gpio6.setTextSize(mostCurrent._gpio6.getTextSize() / starter._devicescale);
        mostCurrent._gpio7.setTextSize(mostCurrent._gpio7.getTextSize() / starter._devicescale);
        mostCurrent._gpio8.setTextSize(mostCurrent._gpio8.getTextSize() / starter._devicescale);
        // Returned as a PanelWrapper so carregarpanel can set the ip:port tag that the timer and
        // the row tap later parse.
        return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _panel.getObject());
    }

    /**
     * Picks receiver _index for the next screen. It stops polling and hands the name, password, IP
     * and stored port to starter; _timerobrerx then opens tapete after 1000 ms. The row index is
     * also used to read starter._addresses, so the two must stay in the same order.
     */
    public static String _customlistview1_itemclick(int _index, Object _value) throws Exception {
        // Polling stops first, so no tick rewrites the starter fields or the rows while tapete is
        // opening.
        _timer1.setEnabled(false);
        starter._p_reconect = 1;
        PanelWrapper _panel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) mostCurrent._customlistview1._getpanel(_index).getObject());
        String _tag = BA.ObjectToString(_panel.getTag());
        String _laip = _tag.substring(0, _tag.indexOf(":"));
        String _loport = _tag.substring(_tag.indexOf(":") + 1);
        // Name and password come from the address list at the row index, but IP and port come from
        // the row tag, which may hold an address fetched from envios.
        starter._adressa _address = (starter._adressa) starter._addresses.Get(_index);
        String _nom = _address.Nom;
        String _pass = _address.Pass;
        starter._p_nom = _nom;
        starter._p_pass = _pass;
        starter._p_ip = _laip;
        // the panel tag holds the displayed port, one above the stored one
        starter._p_port = (int) (Double.parseDouble(_loport) - 1.0);
        // tapete is opened by _timerobrerx's tick after its 1000 ms interval, not right away.
        _timerobrerx.setEnabled(true);
        return "";
    }

    public static void _complete(List _data) throws Exception {
    }

    /**
     * Runs through the globals event before each activity_create, so every instance starts with
     * fresh wrappers, poll index 0 and no poll in progress.
     */
    public static String _globals() throws Exception {
        mostCurrent._playbitmap = new CanvasWrapper.BitmapWrapper();
        mostCurrent._veurebitmap = new CanvasWrapper.BitmapWrapper();
        mostCurrent._okbitmap = new CanvasWrapper.BitmapWrapper();
        mostCurrent._nokbitmap = new CanvasWrapper.BitmapWrapper();
        mostCurrent._label1 = new LabelWrapper();
        mostCurrent._d1 = new LabelWrapper();
        mostCurrent._d2 = new LabelWrapper();
        mostCurrent._r1 = new LabelWrapper();
        mostCurrent._r2 = new LabelWrapper();
        mostCurrent._r3 = new LabelWrapper();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._imageview2 = new ImageViewWrapper();
        mostCurrent._audio1 = new LabelWrapper();
        mostCurrent._audio2 = new LabelWrapper();
        mostCurrent._audio3 = new LabelWrapper();
        mostCurrent._audio4 = new LabelWrapper();
        mostCurrent._gpio1 = new LabelWrapper();
        mostCurrent._gpio2 = new LabelWrapper();
        mostCurrent._gpio3 = new LabelWrapper();
        mostCurrent._gpio4 = new LabelWrapper();
        mostCurrent._gpio5 = new LabelWrapper();
        mostCurrent._gpio6 = new LabelWrapper();
        mostCurrent._gpio7 = new LabelWrapper();
        mostCurrent._gpio8 = new LabelWrapper();
        _polling = false;
        _currentindex = 0;
        mostCurrent._raudio1 = new LabelWrapper();
        mostCurrent._raudio2 = new LabelWrapper();
        mostCurrent._raudio3 = new LabelWrapper();
        mostCurrent._raudio4 = new LabelWrapper();
        mostCurrent._res1 = new LabelWrapper();
        mostCurrent._res2 = new LabelWrapper();
        // The lists are created here but stay uninitialized until activity_create calls Initialize
        // on them.
        mostCurrent._resultlist = new List();
        mostCurrent._audiolist = new List();
        mostCurrent._customlistview1 = new customlistview();
        return "";
    }

    public static String _menusetup_click() throws Exception {
        // The Setup menu item opens the config screen; this activity stays on the back stack and
        // gets activity_pause.
        Common.StartActivity(processBA, config.getObject());
        return "";
    }

    private static LabelWrapper asLabel(ConcreteViewWrapper _v) {
        // The cast throws ClassCastException when the view is not a TextView, so only label tags
        // may reach this helper.
        return (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) _v.getObject());
    }

    private static ImageViewWrapper asImage(ConcreteViewWrapper _v) {
        return (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) _v.getObject());
    }

    /**
     * Returns every view nested anywhere in row _index, in the order GetAllViewsRecursive yields
     * them.
     */
    private static BA.IterableList viewsOfPanel(int _index) {
        PanelWrapper _p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) mostCurrent._customlistview1._getpanel(_index).getObject());
        return _p.GetAllViewsRecursive();
    }

    private static ConcreteViewWrapper viewAt(BA.IterableList _views, int _index) {
        return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _views.Get(_index));
    }

    // hides the play icon of a panel that is not the one being updated
    private static void resetOtherPanel(int _index) {
        BA.IterableList _views = viewsOfPanel(_index);
        int _size = _views.getSize();
        for (int _i10 = 0; _i10 < _size; _i10++) {
            ConcreteViewWrapper _v = viewAt(_views, _i10);
            // switchObjectToInt gives the position of the matching value, so 0 here means the
            // view's tag is "I2".
            if (BA.switchObjectToInt(_v.getTag(), "I2") == 0) {
                ImageViewWrapper _vimg = asImage(_v);
                _vimg.setBitmap(mostCurrent._playbitmap.getObject());
                _vimg.setVisible(false);
            }
        }
    }

    public static String _updatepanel(String _answer, boolean _answered, int _row) throws Exception {
        // Records the outcome for _row and repaints that row. resultlist gets 1 when the
        // receiver answered and 2 when it did not. The row's audio slot is cleared to 0 before the
        // answer sets it again. _row must be a valid row index, because resultlist, audiolist and
        // the list view all hold one entry per receiver in the same order.
        if (_answered) {
            // The outcome is stored before any repaint, so the totals at the end include this row.
            mostCurrent._resultlist.Set(_row, 1);
        } else {
            mostCurrent._resultlist.Set(_row, 2);
        }
        // Cleared first, so a reply that names no active slot, or no reply at all, leaves the row
        // counted in no audio total.
        mostCurrent._audiolist.Set(_row, 0);
        if (_answered) {
            // The first 5 characters select the format, so an answer needs at least that many; for
            // "DATASname|..." the prefix is "DATAS" and the rest is split on "|".
            String _part1 = _answer.substring(0, 5);
            String _resultat = _answer.substring(5);
            if (_part1.equals("DATAS")) {
                List _splitres = funcions._split(mostCurrent.activityBA, _resultat, "|");
                // Fields 0 to 7 are read below without a size check, so a DATAS reply needs at
                // least 8 fields for this row to be painted.
                if (_splitres.getSize() > 0) {
                    int _limit = starter._addresses.getSize() - 1;
                    // Every row is visited: the polled row is painted and every other row has its
                    // play icon reset and hidden.
                    for (int _i = 0; _i <= _limit; _i++) {
                        if (_row == _i) {
                            // Field 5 is the active audio slot and field 6 the GPIO bit mask, both
                            // read as numbers.
                            int _activeslot = (int) BA.ObjectToNumber(_splitres.Get(5));
                            int _gpiomask = (int) BA.ObjectToNumber(_splitres.Get(6));
                            BA.IterableList _views = viewsOfPanel(_i);
                            int _size = _views.getSize();
                            for (int _i10 = 0; _i10 < _size; _i10++) {
                                ConcreteViewWrapper _v = viewAt(_views, _i10);
                                // The case number is the tag's position in this list: I2 is 0, I1
                                // is 1, R1 is 2 and so on up to R3 at 16.
                                switch (BA.switchObjectToInt(_v.getTag(), "I2", "I1", "R1", "R2", "A1", "A2",
                                        "A3", "A4", "G1", "G2", "G3", "G4", "G5", "G6", "G7", "G8", "R3")) {
                                    case 0: {
                                        // The I2 icon switches to the veure bitmap and becomes
                                        // visible on the polled row only.
                                        ImageViewWrapper _vimg = asImage(_v);
                                        _vimg.setBitmap(mostCurrent._veurebitmap.getObject());
                                        _vimg.setVisible(true);
                                        break;
                                    }
                                    case 1:
                                        asImage(_v).setBitmap(mostCurrent._okbitmap.getObject());
                                        break;
                                    case 2: {
                                        LabelWrapper _vlab = asLabel(_v);
                                        // R1 shows field 0 and turns red when field 7 is "SI"; R2
                                        // below shows "field1 - field2" under the same rule.
                                        _vlab.setText(BA.ObjectToCharSequence(_splitres.Get(0)));
                                        if (_splitres.Get(7).equals("SI")) {
                                            _setlabelcolor(_vlab, 1);
                                        } else {
                                            _setlabelcolor(_vlab, 0);
                                        }
                                        break;
                                    }
                                    case 3: {
                                        LabelWrapper _vlab = asLabel(_v);
                                        _vlab.setText(BA.ObjectToCharSequence(BA.ObjectToString(_splitres.Get(1))
                                                + " - " + BA.ObjectToString(_splitres.Get(2))));
                                        if (_splitres.Get(7).equals("SI")) {
                                            _setlabelcolor(_vlab, 1);
                                        } else {
                                            _setlabelcolor(_vlab, 0);
                                        }
                                        break;
                                    }
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7: {
                                        // A1..A4: audio slot n is active when field 5 is n
                                        int _slot = BA.switchObjectToInt(_v.getTag(), "A1", "A2", "A3", "A4") + 1;
                                        LabelWrapper _vlab = asLabel(_v);
                                        if (_activeslot == _slot) {
                                            _setlabelstyle(asLabel(_v), 1);
                                            mostCurrent._audiolist.Set(_row, _slot);
                                        } else {
                                            _setlabelstyle(asLabel(_v), 0);
                                        }
                                        // Slot n shows field 8+n, so A1 reads field 9 and A4 reads
                                        // field 12. Text is cut to 3 characters: "ab" becomes "ab
                                        // " and "abcdef" becomes "abc".
                                        if (_splitres.getSize() > 9) {
                                            _vlab.setText(BA.ObjectToCharSequence((BA.ObjectToString(_splitres.Get(8 + _slot))
                                                    + "   ").substring(0, 3)));
                                        }
                                        break;
                                    }
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15: {
                                        // G1..G8: one bit of the GPIO mask each
                                        int _mask = 1 << (BA.switchObjectToInt(_v.getTag(), "G1", "G2", "G3", "G4",
                                                "G5", "G6", "G7", "G8"));
                                        LabelWrapper _vlab = asLabel(_v);
                                        // For a mask of 5 (binary 101), G1 (bit 1) and G3 (bit 4)
                                        // are styled green and the others black.
                                        if (Bit.And(_gpiomask, _mask) > 0) {
                                            _setlabelstyle(_vlab, 1);
                                        } else {
                                            _setlabelstyle(_vlab, 0);
                                        }
                                        break;
                                    }
                                    case 16:
                                        if (_splitres.getSize() > 9) {
                                            LabelWrapper _vlab = asLabel(_v);
                                            // R3 shows field 8 only when that field is not blank;
                                            // otherwise it keeps its previous text.
                                            if (BA.ObjectToString(_splitres.Get(8)).trim().length() > 0) {
                                                _vlab.setText(BA.ObjectToCharSequence(_splitres.Get(8)));
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            resetOtherPanel(_i);
                        }
                    }
                }
            }
        } else {
            int _limit = starter._addresses.getSize() - 1;
            for (int _i = 0; _i <= _limit; _i++) {
                if (_row == _i) {
                    BA.IterableList _views = viewsOfPanel(_i);
                    int _size = _views.getSize();
                    for (int _i10 = 0; _i10 < _size; _i10++) {
                        ConcreteViewWrapper _v = viewAt(_views, _i10);
                        // For an unanswered row the case numbers follow this shorter list: I2, I1,
                        // R1, R2, R3, D1, D2.
                        switch (BA.switchObjectToInt(_v.getTag(), "I2", "I1", "R1", "R2", "R3", "D1", "D2")) {
                            case 0: {
                                ImageViewWrapper _vimg = asImage(_v);
                                _vimg.setBitmap(mostCurrent._veurebitmap.getObject());
                                _vimg.setVisible(true);
                                break;
                            }
                            case 1:
                                // The I1 icon shows the nok bitmap, and R1, R2 and R3 below are
                                // emptied, so no data from an earlier answer stays on the row.
                                asImage(_v).setBitmap(mostCurrent._nokbitmap.getObject());
                                break;
                            case 2: {
                                LabelWrapper _vlab = asLabel(_v);
                                _vlab.setText(BA.ObjectToCharSequence(""));
                                _setlabelcolor(_vlab, 0);
                                break;
                            }
                            case 3: {
                                LabelWrapper _vlab = asLabel(_v);
                                _vlab.setText(BA.ObjectToCharSequence(""));
                                _setlabelcolor(_vlab, 0);
                                break;
                            }
                            case 4:
                                asLabel(_v).setText(BA.ObjectToCharSequence(""));
                                break;
                            case 5:
                            // The name and address lines are kept as they are.
                            case 6:
                                break;
                            default:
                                // Any other tagged view, such as A1 or G1, falls back to the black
                                // style; untagged views are skipped.
                                if (BA.ObjectToString(_v.getTag()).trim().length() > 0) {
                                    _setlabelstyle(asLabel(_v), 0);
                                }
                                break;
                        }
                    }
                } else {
                    resetOtherPanel(_i);
                }
            }
        }
        // Only 1 and 2 are counted, so rows not polled yet count in neither total; for example
        // [1,2,0,1] gives 2 answered and 1 unanswered.
        int _okcount = 0;
        int _nokcount = 0;
        int _last = mostCurrent._resultlist.getSize() - 1;
        for (int _k = 0; _k <= _last; _k++) {
            if (1.0 == BA.ObjectToNumber(mostCurrent._resultlist.Get(_k))) {
                _okcount++;
            }
            if (2.0 == BA.ObjectToNumber(mostCurrent._resultlist.Get(_k))) {
                _nokcount++;
            }
        }
        mostCurrent._res1.setText(BA.ObjectToCharSequence(Integer.valueOf(_okcount)));
        mostCurrent._res2.setText(BA.ObjectToCharSequence(Integer.valueOf(_nokcount)));
        // The answered total turns green when above zero and the unanswered total turns red, and
        // each turns black again at zero.
        if (_okcount > 0) {
            _setlabelstyle(mostCurrent._res1, 1);
        } else {
            _setlabelstyle(mostCurrent._res1, 0);
        }
        if (_nokcount > 0) {
            _setlabelstyle(mostCurrent._res2, 2);
        } else {
            _setlabelstyle(mostCurrent._res2, 0);
        }
        int _primer = 0;
        int _segon = 0;
        int _tercer = 0;
        int _quart = 0;
        _last = mostCurrent._audiolist.getSize() - 1;
        for (int _k = 0; _k <= _last; _k++) {
            // Values 1 to 4 map to cases 0 to 3 and value 0 falls to default; for example
            // [2,0,2,4] gives counts 0, 2, 0 and 1.
            switch (BA.switchObjectToInt(mostCurrent._audiolist.Get(_k), 1, 2, 3, 4)) {
                case 0:
                    _primer++;
                    break;
                case 1:
                    _segon++;
                    break;
                case 2:
                    _tercer++;
                    break;
                case 3:
                    _quart++;
                    break;
                default:
                    break;
            }
        }
        mostCurrent._raudio1.setText(BA.ObjectToCharSequence(Integer.valueOf(_primer)));
        mostCurrent._raudio2.setText(BA.ObjectToCharSequence(Integer.valueOf(_segon)));
        mostCurrent._raudio3.setText(BA.ObjectToCharSequence(Integer.valueOf(_tercer)));
        mostCurrent._raudio4.setText(BA.ObjectToCharSequence(Integer.valueOf(_quart)));
        if (_primer > 0) {
            _setlabelstyle(mostCurrent._raudio1, 1);
        } else {
            _setlabelstyle(mostCurrent._raudio1, 0);
        }
        if (_segon > 0) {
            _setlabelstyle(mostCurrent._raudio2, 1);
        } else {
            _setlabelstyle(mostCurrent._raudio2, 0);
        }
        if (_tercer > 0) {
            _setlabelstyle(mostCurrent._raudio3, 1);
        } else {
            _setlabelstyle(mostCurrent._raudio3, 0);
        }
        if (_quart > 0) {
            _setlabelstyle(mostCurrent._raudio4, 1);
        } else {
            _setlabelstyle(mostCurrent._raudio4, 0);
        }
        return "";
    }

    public static String _process_globals() throws Exception {
        // Runs once per process: the timers are created here and bound to their handlers later in
        // activity_create.
        _xui = new B4XViewWrapper.XUI();
        _timer1 = new Timer();
        _timerobrerx = new Timer();
        return "";
    }

    public static void _timer1_tick() throws Exception {
        // Each tick makes a new resumable sub; the shared _polling flag is what stops overlapping
        // polls.
        ResumableSub_timer1_Tick rsub = new ResumableSub_timer1_Tick(null);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_timer1_Tick extends BA.ResumableSub {
        poll parent;
        String _cadena = "";
        PanelWrapper _panel = null;
        String _tag = "";
        String _laip = "";
        String _loport = "";
        String _res = "";

        public ResumableSub_timer1_Tick(poll parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 4;
                                // do not re-enter while a poll is running
                                if (_polling) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                // A tick that finds a poll in progress leaves here without
                                // touching _polling, so the running poll still owns the flag.
                                break;
                            case 4:
                                state = 5;
                                _polling = true;
                                continue;
                            case 5:
                                state = 20;
                                // A failure anywhere in states 7 to 17 goes to state 19, which
                                // logs and ends through state 20. _currentindex is not advanced,
                                // so the same row is tried again on the next tick.
                                catchState = 19;
                                state = 7;
                                continue;
                            case 7:
                                state = 8;
                                catchState = 19;
                                _cadena = "";
                                _panel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                        (ViewGroup) mostCurrent._customlistview1._getpanel(_currentindex).getObject());
                                _tag = BA.ObjectToString(_panel.getTag());
                                _laip = _tag.substring(0, _tag.indexOf(":"));
                                _loport = _tag.substring(_tag.indexOf(":") + 1);
                                // The port is the displayed one from the tag, so a stored 8000 is
                                // polled on 8001.
                                _cadena = _buildurl("GET_DATA", " ", _laip, (int) Double.parseDouble(_loport));
                                // Waits for envios's complete event, resumes in state 21 and takes
                                // the reply string from result[0].
                                Common.WaitFor("complete", processBA, this,
                                        Common.CallSubNew2(processBA, envios.getObject(), "Poller", _cadena));
                                state = 21;
                                break;
                            case 8:
                                state = 13;
                                // An empty reply means the receiver did not answer.
                                if (_res.length() > 0) {
                                    state = 10;
                                    continue;
                                }
                                state = 12;
                                continue;
                            case 10:
                                state = 13;
                                _updatepanel(_res, true, _currentindex);
                                continue;
                            case 12:
                                state = 13;
                                _updatepanel("", false, _currentindex);
                                continue;
                            case 13:
                                state = 14;
                                _currentindex++;
                                continue;
                            case 14:
                                state = 17;
                                // The index wraps to 0 after the last row; with 3 rows the polls
                                // go 0, 1, 2, 0.
                                if (_currentindex == starter._addresses.getSize()) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 17;
                                _currentindex = 0;
                                continue;
                            case 17:
                                state = 20;
                                continue;
                            case 19:
                                state = 20;
                                catchState = 0;
                                Common.LogImpl("46619159", "...", 0);
                                continue;
                            case 20:
                                state = -1;
                                catchState = 0;
                                // Reached on success and on failure alike, so the next tick can
                                // always poll.
                                _polling = false;
                                continue;
                            case 21:
                                state = 8;
                                _res = (String) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static String _timerobrerx_tick() throws Exception {
        // Disabled first, so tapete is opened only once per tap.
        _timerobrerx.setEnabled(false);
        Common.StartActivity(processBA, tapete.getObject());
        return "";
    }

    /**
     * Builds the query for one receiver. cfg1 is a random value from 1000 to 1999, since Rnd
     * excludes the upper bound. cfg2 is the result of funcions._gethashasint for that value. With
     * _cfg1 1500, type "GET_DATA" and port 8001, the query on port 8001 reads
     * type=GET_DATA&cfg1=1500&cfg2=<hash of "1500">&datum= followed by _datum, which is appended
     * as is.
     */
    public static String _buildurl(String _type, String _datum, String _ip, int _port) throws Exception {
        int _cfg1 = Common.Rnd(1000, 2000);
        int _cfg2 = (int) funcions._gethashasint(mostCurrent.activityBA, BA.NumberToString(_cfg1));
        return "http://" + _ip + ":" + BA.NumberToString(_port) + "/scanner?type=" + _type + "&cfg1=" + BA.NumberToString(_cfg1)
                + "&cfg2=" + BA.NumberToString(_cfg2) + "&datum=" + _datum;
    }

    /**
     * Posted by onResume. It raises activity_resume only when the instance it was made for is
     * still current when it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            poll current = poll.mostCurrent;
            // The weak reference does not keep a finished activity alive; a destroyed or replaced
            // instance makes this a no-op.
            if (current != null && current == activity.get()) {
                poll.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (poll) Resume **");
                // Checked again after the log line, so only a current instance receives
                // activity_resume.
                if (current == poll.mostCurrent) {
                    poll.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * The handler returns false to leave the key unconsumed: a back key then finishes the
         * activity and counts as handled. Any other key reports false so the caller can use the
         * default handling. A null or true result means the key is consumed.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean b = (Boolean) poll.processBA.raiseEvent2(poll.this._activity, false, "activity_keypress", false, keyCode);
            if (b != null && !b) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    poll.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Raises eventName + "_click" with the item's title as sender; for the Setup item that is
     * menusetup_click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            poll.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Re-posts itself every 5 ms until the layout has a nonzero width, then fixes the layout
     * params to the measured size and runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Skipped when the first layout was already handled or when no instance is current,
            // for example after a pause.
            if (!poll.afterFirstLayout && poll.mostCurrent != null) {
                if (poll.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    poll.mostCurrent.layout.getLayoutParams().height = poll.mostCurrent.layout.getHeight();
                    poll.mostCurrent.layout.getLayoutParams().width = poll.mostCurrent.layout.getWidth();
                    poll.afterFirstLayout = true;
                    poll.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
