// Stand-in for the B4A core library: starts the starter service before an activity's create.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public static class StarterHelper {
        public static boolean starterCreated;
        private static final ArrayList<Runnable> waiting = new ArrayList<>();

        /** True when starter ran already; else starts it and runs the runnable once its Service_Create has run. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable runnable, boolean unused) {
            if (starterCreated) {
                return true;
            }
            waiting.add(runnable);
            activity.startService(new Intent().setClassName(activity, activity.getPackageName() + ".starter"));
            return false;
        }

        /** Called by starter after its Service_Create. */
        public static void onStarterCreated() {
            starterCreated = true;
            for (Runnable r : waiting) {
                BA.handler.post(r);
            }
            waiting.clear();
        }
    }
}
