/*
 * Drives one Android screen that logs in to a remote unit, polls it for status and shows the
 * replies as coloured labels, button captions and a scrolling list of entries. Platform callbacks
 * are forwarded to event subs through processBA. After the first layout pass, _globals,
 * _activity_create and the resume event run in that order. Outgoing requests pass through _enviar
 * to the envios service. _rebre takes each reply string, splits off the command and hands it to
 * _handlemessage. Three process-wide timers share static state: the poll timer cycles requests,
 * the watchdog compares now with _lastreplytime, and the flash timer hides the reply indicator.
 */
package jgs.mdxABs.Scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class tapete extends Activity implements B4AActivity{
	/**
	 * Points at the instance currently in front. onCreate and onResume set it, and onPause clears
	 * it unless dontPause is set. Every static event sub reaches its views through it, so those
	 * subs assume a live instance that has already been laid out.
	 */
	public static tapete mostCurrent;
	/**
	 * Lets WaitForLayout stop once the first real size is known. onCreate resets it to false, so
	 * each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in the process. It becomes the _firsttime argument
	 * and is cleared right after that event is raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once per process by the first onCreate and reused by every later instance. All event
	 * raising and hooks go through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so that a later onCreate can
     * finish it and leave a single instance. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause, but it keeps mostCurrent and does not mark
     * processBA paused.
     */
    public static boolean dontPause;
    /**
     * Cached result of subExists for activity_keypress, looked up on the first key press; null
     * means not checked yet. onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first instance in a process builds processBA, loads this class's subs and records
		// the display density. Later instances instead finish any earlier instance still held in
		// previousOne, as long as it is a different object.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jgs.mdxABs.Scan", "jgs.mdxABs.Scan.tapete");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (tapete).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout or ResumeMessage clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The new layout has no size yet. WaitForLayout is posted only when startFromActivity
        // returns true, and it re-checks every 5 ms.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a non-zero width. It then copies the
	 * measured height and width into the layout params and calls afterFirstLayout once for this
	 * onCreate.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// Gives up if the instance was paused, and so mostCurrent was cleared, before layout
			// finished.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Returns if another instance has become current in the meantime, so a stale instance
        // never builds its activityBA or raises create.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jgs.mdxABs.Scan", "jgs.mdxABs.Scan.tapete");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jgs.mdxABs.Scan.tapete", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first, then activity globals, then activity_create.
        // _activity_create uses the fresh view wrappers that _globals creates, so this order must
        // hold.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (tapete) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If this instance stopped being current during create, no resume event is raised for it.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (tapete) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is reached through reflection and only from API 11 on, so the menu
        // is rebuilt with the items added during activity_create. Any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects items during activity_create; onCreateOptionsMenu later turns them into real menu
	 * entries. The list is created lazily, so null means no items were added.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button through reflection, only when an
            // activity_actionbarhomeclick sub exists. Reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
		// A hook that returns true takes over the whole menu. With no collected items the method
		// returns false and no menu is shown.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar request SHOW_AS_ACTION_IF_ROOM. The Setup item added
                    // in _activity_create has this flag set.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click event is the item's event name, lower-cased, plus _click. For example,
			// "Menusetup" from _activity_create becomes menusetup_click and lands in
			// _menusetup_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick. Other items go to the base class,
    // because the per-item listeners already handle their clicks.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
     super.onStart();
     processBA.runHook("onstart", this, null);
 }
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
    
 }
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raises the focus event only when its sub exists, so a focus change does not always
       // trigger an event call.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
    }
	public static Class<?> getObject() {
		return tapete.class;
	}
    /**
     * Returns a three-state result: true means the key was consumed, and null means onKeyDown
     * falls through to the base Activity. A hook may consume the key before the event sub is
     * asked.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // From API 18 on, the back key is consumed at once and the event runs later on the
            // handler, so the platform never performs its own back action. HandleKeyDelayed then
            // decides whether to finish.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys run the event synchronously. A false result leads to null, so the
                // platform handles the key.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return null;
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * An event result of true counts as handled, and so does null when the sub returned
         * nothing. False on the back key finishes the activity. _activity_keypress returns false
         * when neither the log panel nor the menu panel is visible.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
    		if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
                return true;
            }
            return false;
        }
        
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean res = onKeyDownHandler(keyCode, event);
        if (res == null)
    		return super.onKeyDown(keyCode, event);
        else
            return res;
	}
    /**
     * Mirrors onKeyDownHandler for activity_keyup but has no back-key special case. A null or true
     * result consumes the key.
     */
    private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
        return null;
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Boolean res = onKeyUpHandler(keyCode, event);
        if (res == null)
            return super.onKeyUp(keyCode, event);
        else
            return res;
    }
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it instead of the launching
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity stays null until afterFirstLayout has run, so a pause before the first layout
        // raises nothing. Instances that are not current are also skipped.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (tapete) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (tapete) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // A normal pause marks processBA paused and clears mostCurrent. WaitForLayout and
        // ResumeMessage then return early for this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// previousOne is static, so it is cleared whichever instance is destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// On resumes after the first, the resume event is posted rather than raised directly,
        	// so it runs after the platform's onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds only a weak reference. run does nothing if another instance is current or mostCurrent
     * was cleared. It checks mostCurrent again after unpausing, in case it changed.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            tapete mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (tapete) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
         // processBA receives the full result first. The hook gets only the request and result
         // codes, without the data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, pairing permissions[i] with whether
        // grantResults[i] equals PERMISSION_GRANTED. For example, two permissions with the second
        // denied raise (p0, true) and then (p1, false).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Finds the class <package>.main by reflection and calls its static initializeProcessGlobals.
     * Any failure, such as a missing class or method, is rethrown as a RuntimeException and
     * propagates out of afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * _process_globals creates this timer and the two below it, and _activity_create initialises them
 * only once, so they survive activity recreation. Their event prefixes send ticks to _timer1_tick,
 * _wd_tick and _flaix_tick.
 */
public static anywheresoftware.b4a.objects.Timer _polltimer = null;
public static anywheresoftware.b4a.objects.Timer _watchdogtimer = null;
public static anywheresoftware.b4a.objects.Timer _flashtimer = null;
/**
 * Milliseconds of the last reply or the last reset. _wd_tick compares it with the current time.
 */
public static long _lastreplytime = 0L;
/**
 * Changed by the BOGAR reply. While it is false, the buttons, _recerca and every command other
 * than BOGAR in _handlemessage do nothing.
 */
public static boolean _connected = false;
public anywheresoftware.b4a.objects.LabelWrapper _canal1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _canal2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _canal3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _canal4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _level1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _level2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _level3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _level4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _gpi1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _gpi2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _r1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _r2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _r3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _r4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _r5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _r6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _r7 = null;
public anywheresoftware.b4a.objects.LabelWrapper _r8 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button4 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button5 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button6 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button7 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button8 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelbase = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
/**
 * Position 0 to 12 in the poll cycle of _timer1_tick. _globals resets it.
 */
public static int _requestindex = 0;
public anywheresoftware.b4a.objects.LabelWrapper _barra = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _contasilenci = null;
/**
 * Total height in pixels of the entry panels stacked in the scroll view, plus the starting margin.
 * _addentrypanel grows it and sizes the content panel to it.
 */
public static int _contentheight = 0;
/**
 * Counter that gives each new entry panel a unique PANEL<n> tag. It is incremented before each
 * _addentrypanel call, so the first entry gets 1.
 */
public static int _entryindex = 0;
public anywheresoftware.b4a.objects.LabelWrapper _ladata = null;
public anywheresoftware.b4a.objects.PanelWrapper _panell = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview1 = null;
/**
 * Taken from field 4 of the newest entry and sent with every LINE_ request. It is set to the
 * current time whenever the list is restarted.
 */
public static long _currentline = 0L;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelmenu = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo3 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo4 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo5 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo6 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo2 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo3 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo4 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo5 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo6 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _flaxo = null;
public anywheresoftware.b4a.objects.PanelWrapper _contentpanel = null;
public jgs.mdxABs.Scan.main _main = null;
public jgs.mdxABs.Scan.config _config = null;
public jgs.mdxABs.Scan.envios _envios = null;
public jgs.mdxABs.Scan.funcions _funcions = null;
public jgs.mdxABs.Scan.starter _starter = null;
public jgs.mdxABs.Scan.poll _poll = null;
public jgs.mdxABs.Scan.httputils2service _httputils2service = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout fills the wrappers that _globals just created. The Setup item raises menusetup_click
// and sits in the action bar when there is room.
mostCurrent._activity.LoadLayout("tapete",mostCurrent.activityBA);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Setup"),"Menusetup",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu.png").getObject(),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._starter._t_nom));
// Acts as the LINE_ starting point until the first entry arrives.
_currentline = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
if (_firsttime) { 
 // scale the layout text sizes once
mostCurrent._canal1.setTextSize((float) (mostCurrent._canal1.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._canal2.setTextSize((float) (mostCurrent._canal2.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._canal3.setTextSize((float) (mostCurrent._canal3.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._canal4.setTextSize((float) (mostCurrent._canal4.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._gpi1.setTextSize((float) (mostCurrent._gpi1.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._gpi2.setTextSize((float) (mostCurrent._gpi2.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._r1.setTextSize((float) (mostCurrent._r1.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._r2.setTextSize((float) (mostCurrent._r2.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._r3.setTextSize((float) (mostCurrent._r3.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._r4.setTextSize((float) (mostCurrent._r4.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._r5.setTextSize((float) (mostCurrent._r5.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._r6.setTextSize((float) (mostCurrent._r6.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._r7.setTextSize((float) (mostCurrent._r7.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._r8.setTextSize((float) (mostCurrent._r8.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._barra.setTextSize((float) (mostCurrent._barra.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._label1.setTextSize((float) (mostCurrent._label1.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._label2.setTextSize((float) (mostCurrent._label2.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._label3.setTextSize((float) (mostCurrent._label3.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._label4.setTextSize((float) (mostCurrent._label4.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._button1.setTextSize((float) (mostCurrent._button1.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._button2.setTextSize((float) (mostCurrent._button2.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._button3.setTextSize((float) (mostCurrent._button3.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._button4.setTextSize((float) (mostCurrent._button4.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._button5.setTextSize((float) (mostCurrent._button5.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._button6.setTextSize((float) (mostCurrent._button6.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._button7.setTextSize((float) (mostCurrent._button7.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._button8.setTextSize((float) (mostCurrent._button8.getTextSize()/(double)mostCurrent._starter._fontscale));
 };
// _resetdisplay uses the wrappers from the layout, so it must run after LoadLayout.
_resetdisplay();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
// The IsInitialized checks keep a recreated activity from initialising the timers again. The
// intervals are 200 ms for the flash, 1000 ms for polling and 10,000 ms for the watchdog.
if (anywheresoftware.b4a.keywords.Common.Not(_flashtimer.IsInitialized())) { 
_flashtimer.Initialize(processBA,"flaix",(long) (200));
 };
if (anywheresoftware.b4a.keywords.Common.Not(_polltimer.IsInitialized())) { 
_polltimer.Initialize(processBA,"timer1",(long) (1000));
 };
if (anywheresoftware.b4a.keywords.Common.Not(_watchdogtimer.IsInitialized())) { 
_watchdogtimer.Initialize(processBA,"wd",(long) (1000*10));
 };
// Polling and the watchdog stay off until a successful BOGAR reply starts them in _si_conexio.
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_lastreplytime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Entry panels start 6 dip below the top, matching the top offset used in _addentrypanel.
_contentheight = anywheresoftware.b4a.keywords.Common.DipToCurrent(6);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _handled = false;
_handled = anywheresoftware.b4a.keywords.Common.False;
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
 // back closes the log panel and resumes polling
if (mostCurrent._panell.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_lastreplytime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panell.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._listview1.Clear();
mostCurrent._button1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button3.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button4.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button5.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button6.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button7.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button8.setVisible(anywheresoftware.b4a.keywords.Common.True);
_handled = anywheresoftware.b4a.keywords.Common.True;
 };
// The two panels are checked separately, so one back press can close both. If neither was visible,
// _handled stays false and the back key finishes the activity.
if (mostCurrent._panelmenu.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_handled = anywheresoftware.b4a.keywords.Common.True;
 };
 };
return _handled;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState _p = null;
_p = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// Marks the screen inactive in starter and releases the keep-alive taken when the screen resumed.
mostCurrent._starter._active = anywheresoftware.b4a.keywords.Common.False;
_p.ReleaseKeepAlive();
// When the user closed the screen, it is finished explicitly.
if (_userclosed) { 
mostCurrent._activity.Finish();
 };
return "";
}
public static void  _activity_resume() throws Exception{
// The resumable sub runs until its first wait and then returns, so activity_resume can return
// before the user has picked anything.
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * A state machine: each case sets the next state, and returning from resume suspends it until the
 * awaited event calls resume again with result. parent is null, but it is only used to reach
 * static fields, which Java resolves without dereferencing, so no NullPointerException occurs.
 * Every path ends in state 22, which hides the menu panel.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(jgs.mdxABs.Scan.tapete parent) {
this.parent = parent;
}
jgs.mdxABs.Scan.tapete parent;
anywheresoftware.b4a.phone.Phone.PhoneWakeState _p = null;
jgs.mdxABs.Scan.starter._adressa _address = null;
anywheresoftware.b4a.objects.collections.List _llista = null;
int _i = 0;
String _nom = "";
int _index = 0;
int _step;
int _limit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_p = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// The envios service is started each time this screen resumes.
anywheresoftware.b4a.keywords.Common.StartService(processBA,parent.mostCurrent._envios.getObject());
 // keep the device awake while this activity is shown
_p.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 1:
this.state = 22;
// With no stored addresses, the user is sent to config instead of connecting.
if (parent.mostCurrent._starter._addresses.getSize()==0) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 22;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,parent.mostCurrent._config.getObject());
if (true) break;

case 5:
this.state = 6;
_resetdisplay();
if (true) break;

case 6:
this.state = 21;
// A single address connects directly. With several, p_reconect == 1 reuses the previous target
// held in the p_* fields; otherwise the user picks from a list.
if (parent.mostCurrent._starter._addresses.getSize()==1) { 
this.state = 8;
}else {
if (parent.mostCurrent._starter._p_reconect==1) { 
this.state = 10;
}else {
this.state = 12;
}}
if (true) break;

case 8:
this.state = 21;
_address = (jgs.mdxABs.Scan.starter._adressa)(parent.mostCurrent._starter._addresses.Get(0));
parent.mostCurrent._starter._t_nom = _address.Nom;
parent.mostCurrent._starter._t_ip = _address.IP;
// The port is stored as text and goes through Double.parseDouble and then truncation, so "8080"
// gives 8080. Text that is not numeric throws NumberFormatException.
parent.mostCurrent._starter._t_port = (int) (Double.parseDouble(_address.Port));
parent.mostCurrent._starter._t_pass = _address.Pass;
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(parent.mostCurrent._starter._t_nom));
_connect(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 10:
this.state = 21;
parent.mostCurrent._starter._t_nom = parent.mostCurrent._starter._p_nom;
parent.mostCurrent._starter._t_ip = parent.mostCurrent._starter._p_ip;
parent.mostCurrent._starter._t_port = parent.mostCurrent._starter._p_port;
parent.mostCurrent._starter._t_pass = parent.mostCurrent._starter._p_pass;
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(parent.mostCurrent._starter._t_nom));
_connect(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 12:
this.state = 13;
_llista = new anywheresoftware.b4a.objects.collections.List();
_llista.Initialize();
 if (true) break;

case 13:
this.state = 16;
_step = 1;
// Loops _i from 0 to size - 1 through states 23, 15 and 24, adding each name, so list position i
// matches _addresses position i.
_limit = parent.mostCurrent._starter._addresses.getSize()-1;
_i = 0;
this.state = 23;
if (true) break;

case 15:
this.state = 24;
_address = (jgs.mdxABs.Scan.starter._adressa)(parent.mostCurrent._starter._addresses.Get(_i));
_nom = _address.Nom;
_llista.Add(_nom);
if (true) break;

case 16:
this.state = 17;
// -1 preselects no item. The chosen index comes back in result[0] when inputlist_result fires.
anywheresoftware.b4a.keywords.Common.InputListAsync(_llista,BA.ObjectToCharSequence("Seleccione el receptor"),-1,processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 25;
return;
case 25:
this.state = 17;
_index = (int) ((Integer) result[0]);
// Cancel leaves the target untouched. Any other index picks the same position in _addresses and
// connects.
if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
 if (true) break;

case 19:
this.state = 20;
_address = (jgs.mdxABs.Scan.starter._adressa)(parent.mostCurrent._starter._addresses.Get(_index));
parent.mostCurrent._starter._t_nom = _address.Nom;
parent.mostCurrent._starter._t_ip = _address.IP;
parent.mostCurrent._starter._t_port = (int) (Double.parseDouble(_address.Port));
parent.mostCurrent._starter._t_pass = _address.Pass;
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(parent.mostCurrent._starter._t_nom));
_connect(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 20:
this.state = 21;
 if (true) break;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = -1;
parent.mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 23:
this.state = 16;
// Loop test shared by both step directions. With step 1 the body runs while _i <= _limit, and the
// loop then moves on to the picker in state 16.
if ((_step > 0 && _i <= _limit) || (_step < 0 && _i >= _limit)) this.state = 15;
if (true) break;

case 24:
this.state = 23;
_i = _i + _step;
if (true) break;
}
}
}
}
public static void  _inputlist_result(int _index) throws Exception{
}
/**
 * Sends BUTT_ with the button number minus one, here "0". CallSubDelayed3 runs this activity's
 * enviar after the click returns, and nothing is sent while _connected is false.
 */
public static String  _button1_click() throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,tapete.getObject(),"enviar","BUTT_","0");
 };
return "";
}
public static String  _button2_click() throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,tapete.getObject(),"enviar","BUTT_","1");
 };
return "";
}
public static String  _button3_click() throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,tapete.getObject(),"enviar","BUTT_","2");
 };
return "";
}
public static String  _button4_click() throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,tapete.getObject(),"enviar","BUTT_","3");
 };
return "";
}
public static String  _button5_click() throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,tapete.getObject(),"enviar","BUTT_","4");
 };
return "";
}
public static String  _button6_click() throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,tapete.getObject(),"enviar","BUTT_","5");
 };
return "";
}
public static String  _button7_click() throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,tapete.getObject(),"enviar","BUTT_","6");
 };
return "";
}
/**
 * The last of eight matching handlers: button8 sends "7".
 */
public static String  _button8_click() throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,tapete.getObject(),"enviar","BUTT_","7");
 };
return "";
}
public static String  _handlemessage(String _cmd,String _data) throws Exception{
String _data1 = "";
int _i = 0;
int _rele = 0;
int _d = 0;
int _r = 0;
int _t = 0;
int _c = 0;
anywheresoftware.b4a.objects.collections.List _slist2 = null;
anywheresoftware.b4a.objects.collections.List _llista = null;
String _logtext = "";
// Every reply, even one ignored below, refreshes the watchdog time and shows the indicator until
// the next flash timer tick.
_lastreplytime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._flaxo.SetVisibleAnimated(100,anywheresoftware.b4a.keywords.Common.True);
_flashtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// switchObjectToInt returns the position of the matching value, so BOGAR is case 0 and every other
// command falls to default.
switch (BA.switchObjectToInt(_cmd,"BOGAR")) {
case 0:
 // password reply: a value of 1 or more means access granted
if (Double.parseDouble(_data)>=1) { 
_connected = anywheresoftware.b4a.keywords.Common.True;
_si_conexio();
// By this point _si_conexio has enabled polling and scheduled STAT_ for 200 ms later, so DATA_ is
// the first request sent.
_enviar("DATA_","X");
 }else {
_connected = anywheresoftware.b4a.keywords.Common.False;
_no_conexio(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Acceso no autorizado"),BA.ObjectToCharSequence("Password incorrecto"),processBA);
 };
 break;
default:
// All other commands are dropped until login has succeeded.
if (_connected) { 
// The positions are 0 LINE_, 1 CLOCK (no action), 2 STAT_, 3 DATA_, 4 L_LOG, 5 LOG_F, 6 LOG_N and
// 7 SINC1.
switch (BA.switchObjectToInt(_cmd,"LINE_","CLOCK","STAT_","DATA_","L_LOG","LOG_F","LOG_N","SINC1")) {
case 0:
// Entries are separated by | and fields by commas. For example,
// "a,b,NAC,text,123|c,d,GPI,more,124" adds two panels and leaves _currentline at 124.
if (_data.length()>0) { 
_llista = mostCurrent._funcions._split(mostCurrent.activityBA,_data,"|");
if (_llista.getSize()>0) { 
{
final int _last = _llista.getSize()-1;
for (_i = 0; _i <= _last; _i++) {
_data1 = BA.ObjectToString(_llista.Get(_i));
_slist2 = mostCurrent._funcions._split(mostCurrent.activityBA,_data1,",");
_entryindex = _entryindex+1;
_addentrypanel(_slist2);
 }
};
 };
 };
 break;
case 1:
 break;
case 2:
// STAT_ first turns every indicator white and then paints only the active ones green, so anything
// not reported active in this reply shows white.
mostCurrent._canal1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r5.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r6.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r7.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r8.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._gpi1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._gpi2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_llista = mostCurrent._funcions._split(mostCurrent.activityBA,_data,",");
 // field 0: active channel
switch (BA.switchObjectToInt((int) (BA.ObjectToNumber(_llista.Get(0))),1,2,3,4)) {
case 0:
mostCurrent._canal1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 break;
case 1:
mostCurrent._canal2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 break;
case 2:
mostCurrent._canal3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 break;
case 3:
mostCurrent._canal4.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 break;
}
;
 // field 1: relay bit mask
_rele = (int) (BA.ObjectToNumber(_llista.Get(1)));
// Bit n of the mask lights relay n+1. For example, a mask of 5 (binary 101) turns r1 and r3 green
// and leaves the rest white.
if (anywheresoftware.b4a.keywords.Common.Bit.And(_rele,1)>0) { 
mostCurrent._r1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_rele,2)>0) { 
mostCurrent._r2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_rele,4)>0) { 
mostCurrent._r3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_rele,8)>0) { 
mostCurrent._r4.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_rele,16)>0) { 
mostCurrent._r5.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_rele,32)>0) { 
mostCurrent._r6.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_rele,64)>0) { 
mostCurrent._r7.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_rele,128)>0) { 
mostCurrent._r8.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
// Any non-zero value in field 2 or field 3 lights gpi1 or gpi2. Field 7 equal to "SI" paints
// label3 red.
if ((int) (BA.ObjectToNumber(_llista.Get(2)))!=0) { 
mostCurrent._gpi1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if ((int) (BA.ObjectToNumber(_llista.Get(3)))!=0) { 
mostCurrent._gpi2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
if ((_llista.Get(7)).equals("SI")) { 
mostCurrent._label3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 }else {
mostCurrent._label3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 };
// These fields are read only when the reply has at least 22 fields. Shorter replies leave the
// level labels white and the countdown text unchanged.
if (_llista.getSize()>21) { 
 // fields 17-20: silence detectors per channel
_d = (int) (BA.ObjectToNumber(_llista.Get(17)));
// A value of 1 paints the level red; any other value paints it green.
if (_d==1) { 
mostCurrent._level1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);}
else {
mostCurrent._level1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
_r = (int) (BA.ObjectToNumber(_llista.Get(18)));
if (_r==1) { 
mostCurrent._level2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);}
else {
mostCurrent._level2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
_t = (int) (BA.ObjectToNumber(_llista.Get(19)));
if (_t==1) { 
mostCurrent._level3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);}
else {
mostCurrent._level3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
_c = (int) (BA.ObjectToNumber(_llista.Get(20)));
if (_c==1) { 
mostCurrent._level4.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);}
else {
mostCurrent._level4.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
mostCurrent._contasilenci.setText(BA.ObjectToCharSequence(""));
 // field 25: seconds left before switching on silence, when the reply has it
if (_llista.getSize()>25 && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_llista.Get(25)))) { 
// A zero value clears the text. Otherwise the countdown shows only if the detector of the active
// channel from field 0 is 1. For example, field 0 = 2, field 18 = 1 and field 25 = 12 give "Cambio
// por silencio en 12s".
if (0.0==BA.ObjectToNumber(_llista.Get(25))) { 
mostCurrent._contasilenci.setText(BA.ObjectToCharSequence(""));
 }else {
switch (BA.switchObjectToInt((int) (BA.ObjectToNumber(_llista.Get(0))),1,2,3,4)) {
case 0:
if (_d==1) { 
mostCurrent._contasilenci.setText(BA.ObjectToCharSequence("Cambio por silencio en "+BA.ObjectToString(_llista.Get(25))+"s"));};
 break;
case 1:
if (_r==1) { 
mostCurrent._contasilenci.setText(BA.ObjectToCharSequence("Cambio por silencio en "+BA.ObjectToString(_llista.Get(25))+"s"));};
 break;
case 2:
if (_t==1) { 
mostCurrent._contasilenci.setText(BA.ObjectToCharSequence("Cambio por silencio en "+BA.ObjectToString(_llista.Get(25))+"s"));};
 break;
case 3:
if (_c==1) { 
mostCurrent._contasilenci.setText(BA.ObjectToCharSequence("Cambio por silencio en "+BA.ObjectToString(_llista.Get(25))+"s"));};
 break;
}
;
 };
 }else {
mostCurrent._contasilenci.setText(BA.ObjectToCharSequence(""));
 };
 };
 break;
case 3:
// The DATA_ payload needs at least 18 comma-separated fields, since Get fails on a missing index.
// Fields 0–2 fill label3, 3 and 4 fill label1 and label2, 5 the version bar, 6–9 the channel names
// and 10–17 the button captions.
_llista = mostCurrent._funcions._split(mostCurrent.activityBA,_data,",");
mostCurrent._label3.setText(BA.ObjectToCharSequence(BA.ObjectToString(_llista.Get(0))+",    "+BA.ObjectToString(_llista.Get(1))+" - "+BA.ObjectToString(_llista.Get(2))));
mostCurrent._label1.setText(BA.ObjectToCharSequence(_llista.Get(3)));
mostCurrent._label2.setText(BA.ObjectToCharSequence(_llista.Get(4)));
mostCurrent._barra.setText(BA.ObjectToCharSequence("AB V"+BA.ObjectToString(_llista.Get(5))));
mostCurrent._canal1.setText(BA.ObjectToCharSequence(_llista.Get(6)));
mostCurrent._canal2.setText(BA.ObjectToCharSequence(_llista.Get(7)));
mostCurrent._canal3.setText(BA.ObjectToCharSequence(_llista.Get(8)));
mostCurrent._canal4.setText(BA.ObjectToCharSequence(_llista.Get(9)));
mostCurrent._button1.setText(BA.ObjectToCharSequence(_llista.Get(10)));
mostCurrent._button2.setText(BA.ObjectToCharSequence(_llista.Get(11)));
mostCurrent._button3.setText(BA.ObjectToCharSequence(_llista.Get(12)));
mostCurrent._button4.setText(BA.ObjectToCharSequence(_llista.Get(13)));
mostCurrent._button5.setText(BA.ObjectToCharSequence(_llista.Get(14)));
mostCurrent._button6.setText(BA.ObjectToCharSequence(_llista.Get(15)));
mostCurrent._button7.setText(BA.ObjectToCharSequence(_llista.Get(16)));
mostCurrent._button8.setText(BA.ObjectToCharSequence(_llista.Get(17)));
 break;
case 4:
// Records are separated by | and fields by @, and each record needs at least 6 fields. Fields 1
// and 4 form the first line and the trimmed field 5 the second. Afterwards the progress dialog
// opened by _recerca is hidden.
if (_data.length()>0) { 
_llista = mostCurrent._funcions._split(mostCurrent.activityBA,_data,"|");
{
final int _last = _llista.getSize()-1;
for (_i = 0; _i <= _last; _i++) {
_data1 = BA.ObjectToString(_llista.Get(_i));
_slist2 = mostCurrent._funcions._split(mostCurrent.activityBA,_data1,"@");
_logtext = BA.ObjectToString(_slist2.Get(5));
_logtext = _logtext.trim();
mostCurrent._listview1.AddTwoLines(BA.ObjectToCharSequence(BA.ObjectToString(_slist2.Get(1))+" "+BA.ObjectToString(_slist2.Get(4))),BA.ObjectToCharSequence(_logtext));
 }
};
 };
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 break;
case 5:
// LOG_F only hides the progress dialog. LOG_N also restores the status view, as the back key does,
// and restarts polling and the watchdog.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 break;
case 6:
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Log inexistente"),BA.ObjectToCharSequence("AudioBOX"),processBA);
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_lastreplytime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panell.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._listview1.Clear();
mostCurrent._button1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button3.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button4.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button5.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button6.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button7.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._button8.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break;
case 7:
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("SINCRO recibido"),BA.ObjectToCharSequence("Sincronización"),processBA);
 break;
}
;
 };
 break;
}
;
return "";
}
public static void  _connect(boolean _reintent) throws Exception{
// Starts ResumableSub_Connect, which may wait for envios, so the password can be sent after
// _connect has returned.
ResumableSub_Connect rsub = new ResumableSub_Connect(null,_reintent);
rsub.resume(processBA, null);
}
/**
 * Copies the chosen t_* target into the p_* fields and runs _reconnect when p_reconect is 1. If no
 * port is known, it resolves the address through envios, then sends BOGAR with the password code.
 * _reintent only decides whether the watchdog is enabled here, and every call in this class passes
 * false.
 */
public static class ResumableSub_Connect extends BA.ResumableSub {
public ResumableSub_Connect(jgs.mdxABs.Scan.tapete parent,boolean _reintent) {
this.parent = parent;
this._reintent = _reintent;
}
jgs.mdxABs.Scan.tapete parent;
boolean _reintent;
anywheresoftware.b4a.objects.collections.List _reply = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._p_nom = parent.mostCurrent._starter._t_nom;
parent.mostCurrent._starter._p_ip = parent.mostCurrent._starter._t_ip;
parent.mostCurrent._starter._p_port = parent.mostCurrent._starter._t_port;
parent.mostCurrent._starter._p_pass = parent.mostCurrent._starter._t_pass;
 if (true) break;

case 1:
this.state = 4;
if (parent.mostCurrent._starter._p_reconect==1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._funcions._reconnect(mostCurrent.activityBA);
 if (true) break;

case 4:
this.state = 13;
if (parent.mostCurrent._starter._t_port==0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 // no port known: ask envios for the address and wait for its "complete" reply
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,parent.mostCurrent._envios.getObject(),"GiveMeIP",parent.mostCurrent._starter._t_ip));
this.state = 18;
return;
case 18:
this.state = 7;
_reply = (anywheresoftware.b4a.objects.collections.List) result[0];
if (true) break;

case 7:
this.state = 12;
 // 0 = IP, 1 = port
if (_reply.getSize()==3) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
parent.mostCurrent._starter._t_ip = BA.ObjectToString(_reply.Get(0));
parent.mostCurrent._starter._t_port = (int) (BA.ObjectToNumber(_reply.Get(1)));
 if (true) break;

// A reply of any size other than 3 ends the sub without sending the password, so the screen stays
// unconnected and shows no message.
case 11:
this.state = 12;
return;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 14;
// The password goes out as a number: 54321 plus passwordcode(t_pass), so a code of 100 sends
// "54421". The BOGAR reply then sets _connected in _handlemessage.
_enviar("BOGAR",BA.NumberToString(54321L+parent.mostCurrent._funcions._passwordcode(mostCurrent.activityBA,parent.mostCurrent._starter._t_pass)));
 if (true) break;

case 14:
this.state = 17;
if (_reintent) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
parent.mostCurrent._watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 17:
this.state = -1;
 if (true) break;
}
}
}
}
public static void  _complete(anywheresoftware.b4a.objects.collections.List _reply) throws Exception{
}
public static String  _enviar(String _comanda,String _dades) throws Exception{
String _message = "";
// _buildmessage wraps the command and payload. CallSubDelayed3 then passes the result to
// envios.enviarem with "tapete" as the first argument, after the current event returns.
_message = mostCurrent._funcions._buildmessage(mostCurrent.activityBA,_comanda,_dades);
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,mostCurrent._envios.getObject(),"enviarem","tapete",_message);
return "";
}
public static String  _flaix_tick() throws Exception{
// Works as a one-shot because it disables its own timer, so the indicator hides about 200 ms after
// the reply that showed it.
_flashtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._flaxo.SetVisibleAnimated(100,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Runs before every activity_create and replaces all view wrappers with fresh objects. It also
 * zeroes _requestindex, _contentheight, _entryindex and _currentline; _activity_create then sets
 * the last two to 6 dip and the current time.
 */
public static String  _globals() throws Exception{
mostCurrent._canal1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._canal2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._canal3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._canal4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._level1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._level2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._level3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._level4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._gpi1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._gpi2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._r1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._r2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._r3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._r4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._r5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._r6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._r7 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._r8 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button4 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button5 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button6 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button7 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button8 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panelbase = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_requestindex = 0;
mostCurrent._barra = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._contasilenci = new anywheresoftware.b4a.objects.LabelWrapper();
_contentheight = 0;
_entryindex = 0;
mostCurrent._ladata = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panell = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._listview1 = new anywheresoftware.b4a.objects.ListViewWrapper();
_currentline = 0L;
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._panelmenu = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo3 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo4 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo5 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo6 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._imageviewo1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo3 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo4 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo5 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo6 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._labelo1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._flaxo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._contentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _imageview1_click() throws Exception{
return "";
}
public static String  _labelo1_click() throws Exception{
// A tap on the label goes to the panel beneath it, so both areas react the same way.
_panelo1_click();
return "";
}
public static String  _labelo2_click() throws Exception{
_panelo2_click();
return "";
}
public static String  _labelo3_click() throws Exception{
_panelo3_click();
return "";
}
public static String  _labelo6_click() throws Exception{
_panelo6_click();
return "";
}
public static String  _menusetup_click() throws Exception{
// Opens the menu panel with the first four option labels in grey, RGB 128,128,128.
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._labelo1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(128,128,128));
mostCurrent._labelo2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(128,128,128));
mostCurrent._labelo3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(128,128,128));
mostCurrent._labelo4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(128,128,128));
return "";
}
public static String  _no_conexio(boolean _mostraerror) throws Exception{
// Stops polling and the watchdog and returns every indicator to white, with an optional toast.
// _connected is not changed here; only a failed BOGAR reply clears it.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label4.setText(BA.ObjectToCharSequence("No Con."));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(("AudioBOX")));
mostCurrent._imageview1.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"notis2.png").getObject());
if (_mostraerror==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error de conexión"),anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._canal1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r5.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r6.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r7.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r8.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._gpi1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._gpi2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Adds one entry as a new panel at the top of the scroll content and moves every earlier entry
 * panel down by the new height plus 3 dip. Fields 0 and 1 form the grey header, 2 the coloured
 * type, 3 the body, and 4 becomes _currentline. Each panel fades from gray to black over 2000 ms.
 */
public static String  _addentrypanel(anywheresoftware.b4a.objects.collections.List _entryfields) throws Exception{
int _panelwidth = 0;
int _panelheight = 0;
anywheresoftware.b4a.objects.PanelWrapper _entrypanel = null;
anywheresoftware.b4a.objects.LabelWrapper _datalabel = null;
anywheresoftware.b4a.objects.LabelWrapper _bodylabel = null;
anywheresoftware.b4a.objects.LabelWrapper _texttype = null;
anywheresoftware.b4a.objects.ConcreteViewWrapper _currentview = null;
String _currenttag = "";
int _panelindex = 0;
mostCurrent._contentpanel = mostCurrent._scrollview1.getPanel();
mostCurrent._contentpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(30,30,30));
_panelwidth = mostCurrent._scrollview1.getWidth();
// Field 4 must be numeric. It is kept so the next LINE_ request carries it.
_currentline = BA.ObjectToLongNumber(_entryfields.Get(4));
// 100 dip is only the starting height. It is replaced once the body text has been measured.
_panelheight = anywheresoftware.b4a.keywords.Common.DipToCurrent(100);
_entrypanel = new anywheresoftware.b4a.objects.PanelWrapper();
_entrypanel.Initialize(mostCurrent.activityBA,"pan");
_entrypanel.setTag("PANEL"+BA.NumberToString(_entryindex));
// Every new panel is placed 5 dip from each side and 6 dip from the top. Older panels are moved
// down instead of placing the new one lower.
mostCurrent._contentpanel.AddView(_entrypanel.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(5),anywheresoftware.b4a.keywords.Common.DipToCurrent(6),_panelwidth-anywheresoftware.b4a.keywords.Common.DipToCurrent(10),_panelheight);
_entrypanel.SetColorAnimated(2000,anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.Colors.Black);
_datalabel = new anywheresoftware.b4a.objects.LabelWrapper();
_bodylabel = new anywheresoftware.b4a.objects.LabelWrapper();
_texttype = new anywheresoftware.b4a.objects.LabelWrapper();
_datalabel.Initialize(mostCurrent.activityBA,"etis");
_entrypanel.AddView(_datalabel.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(10),anywheresoftware.b4a.keywords.Common.DipToCurrent(6),_entrypanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(60),anywheresoftware.b4a.keywords.Common.DipToCurrent(47));
_datalabel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_datalabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
// Sizes are divided by _fontscale like the layout labels, so 14 with a scale of 1.4 gives 10.
_datalabel.setTextSize((float) (14d/(double)mostCurrent._starter._fontscale));
_datalabel.setTag(_entryindex);
_datalabel.setText(BA.ObjectToCharSequence(BA.ObjectToString(_entryfields.Get(0))+" "+BA.ObjectToString(_entryfields.Get(1))));
_texttype.Initialize(mostCurrent.activityBA,"etis");
_entrypanel.AddView(_texttype.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(160),anywheresoftware.b4a.keywords.Common.DipToCurrent(6),_entrypanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(100),anywheresoftware.b4a.keywords.Common.DipToCurrent(80));
_texttype.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_texttype.setTextSize((float) (16d/(double)mostCurrent._starter._fontscale));
_texttype.setTag(_entryindex);
_texttype.setText(BA.ObjectToCharSequence(_entryfields.Get(2)));
_texttype.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 // colour the entry type
switch (BA.switchObjectToInt((_texttype.getText()).toUpperCase(),"NAC","SAT","REG","LOC","PULS","GPI","DSP")) {
case 0:
_texttype.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,255,165,0));
 break;
case 1:
_texttype.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,255,165,0));
 break;
case 2:
_texttype.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 break;
case 3:
_texttype.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 break;
case 4:
_texttype.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 break;
case 5:
_texttype.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,127,255,0));
 break;
case 6:
_texttype.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 break;
}
;
_bodylabel.Initialize(mostCurrent.activityBA,"etis");
_entrypanel.AddView(_bodylabel.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(10),anywheresoftware.b4a.keywords.Common.DipToCurrent(25),_entrypanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(15),anywheresoftware.b4a.keywords.Common.DipToCurrent(80));
_bodylabel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_bodylabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_bodylabel.setTextSize((float) (18d/(double)mostCurrent._starter._fontscale));
_bodylabel.setTag(_entryindex);
_bodylabel.setText(BA.ObjectToCharSequence(_entryfields.Get(3)));
 // parte de ajustar el alto
_bodylabel.setHeight(new anywheresoftware.b4a.objects.StringUtils().MeasureMultilineTextHeight(_bodylabel.getObject(),BA.ObjectToCharSequence(_bodylabel.getText())));
// Panel height is the body top (25 dip) plus the measured text height plus 5 dip. For example, at
// density 1 a 40 px body gives a 70 px panel and adds 73 px to _contentheight.
_entrypanel.setHeight(_bodylabel.getTop()+_bodylabel.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
_contentheight = _contentheight+_entrypanel.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(3);
 // push every older entry panel down below the new one
{
final anywheresoftware.b4a.BA.IterableList _allviews = mostCurrent._contentpanel.GetAllViewsRecursive();
final int _viewcount = _allviews.getSize();
for (int _viewpos = 0; _viewpos < _viewcount; _viewpos++){
_currentview = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), _allviews.Get(_viewpos));
_currenttag = BA.ObjectToString(_currentview.getTag());
// The child labels carry bare numbers as tags and never start with PANEL, so only entry panels
// move. The panel whose number equals _entryindex is the one just added, and it stays where it is.
if (_currenttag.length()>5) { 
if ((_currenttag.substring(0,5)).equals("PANEL")) { 
_panelindex = (int) (Double.parseDouble(_currenttag.substring(5)));
if (_entryindex!=_panelindex) { 
_currentview.setTop(_currentview.getTop()+(_entrypanel.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(3)));
 };
 };
 };
 }
};
// The content panel grows to the running total, so the scroll view can reach the oldest entry.
mostCurrent._contentpanel.setHeight(_contentheight);
return "";
}
/**
 * Disconnects the display and restarts the entry list at 6 dip and the current time, then always
 * shows the picker. A choice connects to that address; cancel leaves the screen disconnected.
 */
public static void  _panelo1_click() throws Exception{
ResumableSub_PanelO1_Click rsub = new ResumableSub_PanelO1_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_PanelO1_Click extends BA.ResumableSub {
public ResumableSub_PanelO1_Click(jgs.mdxABs.Scan.tapete parent) {
this.parent = parent;
}
jgs.mdxABs.Scan.tapete parent;
anywheresoftware.b4a.objects.collections.List _llista = null;
int _i = 0;
jgs.mdxABs.Scan.starter._adressa _address = null;
String _nom = "";
int _index = 0;
int _step;
int _limit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_no_conexio(anywheresoftware.b4a.keywords.Common.False);
_resetdisplay();
parent.mostCurrent._contentheight = anywheresoftware.b4a.keywords.Common.DipToCurrent(6);
parent.mostCurrent._currentline = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_llista = new anywheresoftware.b4a.objects.collections.List();
_llista.Initialize();
 if (true) break;

case 1:
this.state = 4;
_step = 1;
_limit = parent.mostCurrent._starter._addresses.getSize()-1;
_i = 0;
this.state = 9;
if (true) break;

case 3:
this.state = 10;
_address = (jgs.mdxABs.Scan.starter._adressa)(parent.mostCurrent._starter._addresses.Get(_i));
_nom = _address.Nom;
_llista.Add(_nom);
 if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.InputListAsync(_llista,BA.ObjectToCharSequence("Seleccione el receptor"),-1,processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 5;
_index = (int) ((Integer) result[0]);
if (true) break;

case 5:
this.state = 8;
// Cancel ends the sub. Any other index picks the same position in _addresses, because the list was
// built in that order.
if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_address = (jgs.mdxABs.Scan.starter._adressa)(parent.mostCurrent._starter._addresses.Get(_index));
parent.mostCurrent._starter._t_nom = _address.Nom;
parent.mostCurrent._starter._t_ip = _address.IP;
parent.mostCurrent._starter._t_port = (int) (Double.parseDouble(_address.Port));
parent.mostCurrent._starter._t_pass = _address.Pass;
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(parent.mostCurrent._starter._t_nom));
_connect(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 8:
this.state = -1;
if (true) break;

case 9:
this.state = 4;
if ((_step > 0 && _i <= _limit) || (_step < 0 && _i >= _limit)) this.state = 3;
if (true) break;

case 10:
this.state = 9;
_i = _i + _step;
if (true) break;
}
}
}
}
public static String  _panelo2_click() throws Exception{
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_recerca();
return "";
}
/**
 * Disconnects the display and resets the list start before opening config.
 */
public static String  _panelo3_click() throws Exception{
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_no_conexio(anywheresoftware.b4a.keywords.Common.False);
_contentheight = anywheresoftware.b4a.keywords.Common.DipToCurrent(6);
_currentline = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._config.getObject());
return "";
}
public static String  _panelo6_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
/**
 * Runs once per process: it creates the three timers and sets _connected to false.
 * _activity_create initialises the timers only when that has not been done yet.
 */
public static String  _process_globals() throws Exception{
_polltimer = new anywheresoftware.b4a.objects.Timer();
_watchdogtimer = new anywheresoftware.b4a.objects.Timer();
_flashtimer = new anywheresoftware.b4a.objects.Timer();
_lastreplytime = (long) (0);
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _rebre(String _dades) throws Exception{
String _comanda = "";
String _data = "";
 // the first 5 characters are the command, the rest is the payload
_comanda = _dades.substring(0,5);
// For example, "BOGAR1" gives command "BOGAR" and payload "1". A string shorter than 5 characters
// makes substring throw StringIndexOutOfBoundsException.
_data = _dades.substring(5);
_handlemessage(_comanda,_data);
return "";
}
public static void  _recerca() throws Exception{
ResumableSub_Recerca rsub = new ResumableSub_Recerca(null);
rsub.resume(processBA, null);
}
/**
 * Runs only while connected. The user picks today, yesterday or a date; the status view is then
 * replaced by the log panel and LOG__ is sent with the formatted date. Cancel or a NEGATIVE date
 * response returns without changing anything. The reply comes back to _handlemessage as L_LOG,
 * LOG_F or LOG_N.
 */
public static class ResumableSub_Recerca extends BA.ResumableSub {
public ResumableSub_Recerca(jgs.mdxABs.Scan.tapete parent) {
this.parent = parent;
}
jgs.mdxABs.Scan.tapete parent;
anywheresoftware.b4a.objects.collections.List _options = null;
int _sele = 0;
String _logdate = "";
String _logticks = "";
anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog _datedialog = null;
anywheresoftware.b4a.objects.LabelWrapper _labell1 = null;
anywheresoftware.b4a.objects.LabelWrapper _labell2 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 20;
if (parent._connected==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_options = new anywheresoftware.b4a.objects.collections.List();
_options.Initialize();
_options.Add("Log del dia");
_options.Add("Log de ayer");
_options.Add("Buscar fecha");
anywheresoftware.b4a.keywords.Common.InputListAsync(_options,BA.ObjectToCharSequence("Seleccione el dia"),-1,processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 4;
_sele = (int) ((Integer) result[0]);
if (true) break;

case 4:
this.state = 7;
if (_sele==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
return;

case 7:
this.state = 8;
_logdate = "";
_logticks = "";
if (true) break;

case 8:
this.state = 19;
// Choice positions follow the order of _options: 0 is today, 1 is yesterday and 2 opens the date
// dialog.
switch (_sele) {
case 0:
this.state = 10;
break;
case 1:
this.state = 12;
break;
case 2:
this.state = 14;
break;
}
if (true) break;

case 10:
this.state = 19;
_logdate = parent.mostCurrent._funcions._formatdate(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_logticks = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 if (true) break;

case 12:
this.state = 19;
 // yesterday
_logdate = parent.mostCurrent._funcions._formatdate(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow()-24*60*60*1000);
// 24*60*60*1000 = 86,400,000 ms fits in an int, so subtracting it from the long tick count does
// not overflow.
_logticks = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-24*60*60*1000);
 if (true) break;

case 14:
this.state = 15;
_datedialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog();
_datedialog.setDateTicks(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// The date and the response are read after Show returns. A NEGATIVE response, from the Salir
// button, then ends the sub in state 17.
_datedialog.Show("Entre la fecha","Fecha","OK","","Salir",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_logdate = parent.mostCurrent._funcions._formatdate(mostCurrent.activityBA,_datedialog.getDateTicks());
_logticks = BA.NumberToString(_datedialog.getDateTicks());
 if (true) break;

case 15:
this.state = 18;
if (_datedialog.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
return;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 20;
// From here the screen is in log mode: buttons hidden, log panel shown, polling and the watchdog
// stopped. The back key and a LOG_N reply each undo these same steps.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Cargando"),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._listview1.Clear();
_enviar("LOG__",_logdate);
parent.mostCurrent._button1.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._button2.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._button3.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._button4.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._button5.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._button6.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._button7.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._button8.setVisible(anywheresoftware.b4a.keywords.Common.False);
_labell1 = parent.mostCurrent._listview1.getTwoLinesLayout().Label;
_labell1.setTextSize((float) (14));
_labell1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_labell2 = parent.mostCurrent._listview1.getTwoLinesLayout().SecondLabel;
_labell2.setTextSize((float) (16));
_labell2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._panell.setVisible(anywheresoftware.b4a.keywords.Common.True);
 // no polling while the log is shown
parent.mostCurrent._polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The ticks were kept as text, so they are parsed back to show the chosen date above the log.
parent.mostCurrent._ladata.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date((long)(Double.parseDouble(_logticks)))));
if (true) break;

case 20:
this.state = -1;
 if (true) break;
}
}
}
}
/**
 * Returns the status view to its disconnected look and removes every entry panel. _contentheight
 * and _entryindex are not touched, so callers that start a new list set _contentheight themselves.
 */
public static String  _resetdisplay() throws Exception{
mostCurrent._canal1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._canal4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._level4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r4.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r5.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r6.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r7.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._r8.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._gpi1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._gpi2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview1.getPanel().RemoveAllViews();
mostCurrent._label1.setText(BA.ObjectToCharSequence(""));
mostCurrent._label2.setText(BA.ObjectToCharSequence(""));
mostCurrent._label3.setText(BA.ObjectToCharSequence(""));
mostCurrent._label4.setText(BA.ObjectToCharSequence("No Con."));
mostCurrent._imageview1.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"notis2.png").getObject());
mostCurrent._label3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._barra.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * The sub runs synchronously up to its Sleep, so polling and the watchdog are already on when
 * _handlemessage sends DATA_. STAT_ follows 200 ms later.
 */
public static void  _si_conexio() throws Exception{
ResumableSub_Si_Conexio rsub = new ResumableSub_Si_Conexio(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Si_Conexio extends BA.ResumableSub {
public ResumableSub_Si_Conexio(jgs.mdxABs.Scan.tapete parent) {
this.parent = parent;
}
jgs.mdxABs.Scan.tapete parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent._lastreplytime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
parent._watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._label4.setText(BA.ObjectToCharSequence("Con."));
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(parent.mostCurrent._starter._t_nom));
parent.mostCurrent._imageview1.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bombetaok.png").getObject());
// Sleep suspends the sub, and resume re-enters at state 2 after 200 ms.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,200);
this.state = 2;
return;
case 2:
this.state = 1;
_enviar("STAT_","X");
 if (true) break;

case 1:
this.state = -1;
if (true) break;
}
}
}
}
public static String  _timer1_tick() throws Exception{
// Values above 12 wrap to 0. Each 13-tick cycle, at 1000 ms per tick, sends DATA_ once (step 0),
// LINE_ three times with _currentline (steps 2, 6 and 10) and STAT_ nine times.
if (_requestindex>12) { 
_requestindex = 0;};
 // one request per tick, cycling through 13 steps
switch (_requestindex) {
case 0:
_enviar("DATA_","X");
 break;
case 1:
_enviar("STAT_","X");
 break;
case 2:
_enviar("LINE_",BA.NumberToString(_currentline));
 break;
case 3:
_enviar("STAT_","X");
 break;
case 4:
_enviar("STAT_","X");
 break;
case 5:
_enviar("STAT_","X");
 break;
case 6:
_enviar("LINE_",BA.NumberToString(_currentline));
 break;
case 7:
_enviar("STAT_","X");
 break;
case 8:
_enviar("STAT_","X");
 break;
case 9:
_enviar("STAT_","X");
 break;
case 10:
_enviar("LINE_",BA.NumberToString(_currentline));
 break;
case 11:
_enviar("STAT_","X");
 break;
case 12:
_enviar("STAT_","X");
 break;
}
;
_requestindex = _requestindex+1;
return "";
}
public static String  _wd_tick() throws Exception{
 // watchdog: no reply for 20 seconds means the connection is lost
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastreplytime>1000*20) { 
// With a 10 s tick and a 20 s limit, a lost connection is reported between 20 and 30 s after the
// last reply. _no_conexio stops this timer, and the reset time keeps a restarted watchdog from
// firing at once.
_no_conexio(anywheresoftware.b4a.keywords.Common.True);
_lastreplytime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 };
return "";
}
}
