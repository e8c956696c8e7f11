/*
 * A started service that makes HTTP GET requests through httpjob: a plain fetch, a lookup of a
 * receiver's address on the server named in the asset giveip.txt, and control messages to the
 * receiver at starter._t_ip and starter._t_port. Each request is a resumable sub: the public
 * method runs it up to WaitFor on jobdone, and the runtime resumes it when the job ends. _poller
 * and _givemeip return the sub so callers can wait for its value, while _enviarem hands the reply
 * to the caller module's rebre. _lookupserver is read in service_create, so _givemeip depends on
 * the service having been created.
 */
package jgs.mdxABs.Scan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.net.URLEncoder;

public class envios extends Service {
    public static envios mostCurrent;
    public static BA processBA;

    /** host:port of the address lookup server, from the asset giveip.txt. */
    public static String _lookupserver = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds processBA and runs the process globals; a
        // service re-created later keeps both.
        if (processBA == null) {
            processBA = new BA(this, null, null, "jgs.mdxABs.Scan", "jgs.mdxABs.Scan.envios");
            processBA.loadHtSubs(getClass());
            initializeProcessGlobals();
        }
        // Unpaused while the service exists; onDestroy pauses it again.
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (envios) Create ***");
        processBA.raiseEvent2(null, true, "service_create", false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (envios) Start **");
        processBA.raiseEvent2(null, true, "service_start", false);
        // Android does not restart the service by itself after killing it; a new start is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (envios) Destroy **");
        processBA.raiseEvent2(null, true, "service_destroy", false);
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound, only started.
        return null;
    }

    public static Class<?> getObject() {
        return envios.class;
    }

    /** Reflection targets main.initializeProcessGlobals, as the activities do. */
    public static void initializeProcessGlobals() {
        try {
            // Looks up "<package>.main" by name. Any failure, including a missing method, is
            // rethrown as RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _process_globals() throws Exception {
        _lookupserver = "";
        return "";
    }

    public static String _service_create() throws Exception {
        // Only the first line counts, trimmed. An empty or missing giveip.txt throws here during
        // service_create.
        _lookupserver = BA.ObjectToString(File.ReadList(File.getDirAssets(), "giveip.txt").Get(0)).trim();
        return "";
    }

    public static String _service_start() throws Exception {
        return "";
    }

    /** GETs the url and completes with the reply's text, or "" when the request fails. */
    public static BA.ResumableSub _poller(String _url) throws Exception {
        ResumableSub_Poller rsub = new ResumableSub_Poller(null, _url);
        rsub.resume(processBA, null);
        return rsub;
    }

    public static class ResumableSub_Poller extends BA.ResumableSub {
        envios parent;
        String _url;
        httpjob _j = null;
        String _res = "";

        public ResumableSub_Poller(envios parent, String _url) {
            this.parent = parent;
            this._url = _url;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // State 0 starts the download and waits, and 4 takes the finished job from
                // result[0]. State 1 picks 2 (read the text) on success or 3 otherwise, and 3
                // releases the job and completes with _res, so a failed request gives "".
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        // Set before the request so the failure path completes with "".
                        _res = "";
                        _j = new httpjob();
                        _j._initialize(processBA, "", envios.getObject());
                        _j._download(_url);
                        // The job is passed as sender, so only this job's jobdone resumes this
                        // sub.
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 4;
                        break;
                    case 1:
                        state = 3;
                        if (_j._success) {
                            state = 2;
                        }
                        continue;
                    case 2:
                        state = 3;
                        _res = _j._getstring();
                        continue;
                    case 3:
                        state = -1;
                        // The job is released on both the success and the failure path before the
                        // value is returned.
                        _j._release();
                        Common.ReturnFromResumableSub(this, _res);
                        break;
                    case 4:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Asks the lookup server for the receiver named _id and completes with a List of the reply's
     * items (ip, port, name), or an empty List when the lookup fails.
     */
    public static BA.ResumableSub _givemeip(String _id) throws Exception {
        ResumableSub_GiveMeIP rsub = new ResumableSub_GiveMeIP(null, _id);
        rsub.resume(processBA, null);
        return rsub;
    }

    public static class ResumableSub_GiveMeIP extends BA.ResumableSub {
        envios parent;
        String _id;
        httpjob _j = null;
        List _res = null;

        public ResumableSub_GiveMeIP(envios parent, String _id) {
            this.parent = parent;
            this._id = _id;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        // An empty List is made up front, so a failed lookup completes with it.
                        _res = new List();
                        _res.Initialize();
                        _j = new httpjob();
                        _j._initialize(processBA, "", envios.getObject());
                        _j._download("http://" + _lookupserver + "/giveip?id=" + URLEncoder.encode(_id, "UTF-8"));
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 4;
                        break;
                    case 1:
                        state = 3;
                        if (_j._success) {
                            state = 2;
                        }
                        continue;
                    case 2:
                        state = 3;
                        _res = funcions._split(processBA, _j._getstring(), "|");
                        continue;
                    case 3:
                        state = -1;
                        _j._release();
                        Common.ReturnFromResumableSub(this, _res);
                        break;
                    case 4:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Sends the message to the connected receiver's control port and hands the reply's text to
     * rebre of the module named. A failed request hands on nothing.
     */
    public static void _enviarem(String _module, String _message) throws Exception {
        ResumableSub_enviarem rsub = new ResumableSub_enviarem(null, _module, _message);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_enviarem extends BA.ResumableSub {
        envios parent;
        String _module;
        String _message;
        httpjob _j = null;

        public ResumableSub_enviarem(envios parent, String _module, String _message) {
            this.parent = parent;
            this._module = _module;
            this._message = _message;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _j = new httpjob();
                        _j._initialize(processBA, "", envios.getObject());
                        // Target and port are read when the request starts, so a message goes to
                        // the receiver set at that moment. A message "a b" is sent as msg=a+b.
                        _j._download("http://" + starter._t_ip + ":" + BA.NumberToString(starter._t_port) + "/control?msg="
                                + URLEncoder.encode(_message, "UTF-8"));
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 4;
                        break;
                    case 1:
                        state = 3;
                        if (_j._success) {
                            state = 2;
                        }
                        continue;
                    case 2:
                        state = 3;
                        // Delivered later through CallSubDelayed2 to rebre of _module, which must
                        // exist there. On failure nothing is delivered and the caller gets no
                        // reply.
                        Common.CallSubDelayed2(processBA, _module, "rebre", _j._getstring());
                        continue;
                    case 3:
                        state = -1;
                        // Released whether or not the request succeeded. The sub completes with no
                        // value, so callers learn the outcome only through rebre.
                        _j._release();
                        break;
                    case 4:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }
}
