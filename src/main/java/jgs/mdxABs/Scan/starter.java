/*
 * Process-wide service that builds the shared BA on its first creation and passes Android's
 * create, start and destroy callbacks on as named events to the _service_* methods. Its static
 * fields are the process globals that other screens read. _process_globals gives them their
 * defaults, then _service_create fills in the scale factors and loads the stored receivers into
 * _addresses. onStartCommand and onDestroy both use processBA, so onCreate must have run first,
 * which Android always does for a service.
 */
package jgs.mdxABs.Scan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class starter extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no instance is alive.
     */
    public static starter mostCurrent;
    public static BA processBA;

    /**
     * The stored receivers as _adressa items; null until _process_globals runs, then emptied and
     * refilled by _service_create.
     */
    public static List _addresses = null;
    public static float _devicescale = 0f;
    public static float _fontscale = 0f;
    public static boolean _panelsready = false;
    public static boolean _active = false;
    public static int _p_reconect = 0;
    public static String _p_nom = "";
    public static String _p_ip = "";
    public static int _p_port = 0;
    public static String _p_pass = "";
    public static String _t_nom = "";
    public static String _t_ip = "";
    public static int _t_port = 0;
    public static String _t_pass = "";

    /** A stored receiver: its name, address, control port and password. */
    public static class _adressa {
        public boolean IsInitialized;
        public String Nom;
        public String IP;
        public String Port;
        public String Pass;

        public void Initialize() {
            IsInitialized = true;
            Nom = "";
            IP = "";
            Port = "";
            Pass = "";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The BA is built only once per process, and only then are the globals reset. A later
        // create reuses both, although service_create is still raised and reloads the receivers.
        if (processBA == null) {
            processBA = new BA(this, null, null, "jgs.mdxABs.Scan", "jgs.mdxABs.Scan.starter");
            // loadHtSubs indexes the class's methods, so that raiseEvent2 below can reach
            // _service_create and the others by their event names.
            processBA.loadHtSubs(getClass());
            initializeProcessGlobals();
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent2(null, true, "service_create", false);
        ServiceHelper.StarterHelper.onStarterCreated();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (starter) Start **");
        processBA.raiseEvent2(null, true, "service_start", false);
        // START_NOT_STICKY: if the process is killed, Android does not recreate the service until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
        processBA.raiseEvent2(null, true, "service_destroy", false);
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Class<?> getObject() {
        return starter.class;
    }

    /** Reflection targets main.initializeProcessGlobals, as the activities do. */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _process_globals() throws Exception {
        _addresses = new List();
        // Defaults of 1 mean no scaling until _service_create reads the real font scale.
        _devicescale = 1f;
        _fontscale = 1f;
        _panelsready = false;
        _active = false;
        _p_reconect = 0;
        _p_nom = "";
        _p_ip = "";
        _p_port = 0;
        _p_pass = "";
        _t_nom = "";
        _t_ip = "";
        _t_port = 0;
        _t_pass = "";
        return "";
    }

    /**
     * Takes the user's font scale (1 when unchanged), so that text sizes divided by it keep the
     * layouts' sizes, and loads the receivers that config saved in receptores.txt, one a line as
     * Nom|IP|Port|Pass. No file gives an empty list.
     */
    public static String _service_create() throws Exception {
        _fontscale = BA.applicationContext.getResources().getConfiguration().fontScale;
        // Both factors get the same value, so after create they always agree.
        _devicescale = _fontscale;
        // Initialize replaces the list with an empty one, so a repeated create does not add the
        // file's receivers twice.
        _addresses.Initialize();
        if (File.Exists(File.getDirInternal(), "receptores.txt")) {
            List _lines = File.ReadList(File.getDirInternal(), "receptores.txt");
            for (int _i = 0; _i < _lines.getSize(); _i++) {
                // funcions._split keeps empty pieces, so 'A||18000|x' gives four parts with an
                // empty IP and is still accepted.
                List _parts = funcions._split(processBA, BA.ObjectToString(_lines.Get(_i)), "|");
                // Lines with fewer than four fields are skipped, such as an empty line, which
                // splits into one empty piece. Fields past the fourth are ignored.
                if (_parts.getSize() < 4) {
                    continue;
                }
                _adressa _address = new _adressa();
                _address.Initialize();
                _address.Nom = BA.ObjectToString(_parts.Get(0));
                _address.IP = BA.ObjectToString(_parts.Get(1));
                // The port stays the string as read; nothing here checks that it is a number.
                _address.Port = BA.ObjectToString(_parts.Get(2));
                _address.Pass = BA.ObjectToString(_parts.Get(3));
                _addresses.Add(_address);
            }
        }
        return "";
    }

    public static String _service_start() throws Exception {
        return "";
    }
}
