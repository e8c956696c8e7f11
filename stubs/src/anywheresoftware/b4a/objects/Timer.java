// Stand-in for the B4A core library: raises eventName_tick on its module every Interval ms while
// Enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/**
 * Each tick reposts itself before raising the event; enabling schedules the first tick one
 * interval later.
 */
public class Timer {
    private BA ba;
    private String event;
    private long interval;
    private boolean enabled;
    private final Runnable tick = new Runnable() {
        public void run() {
            if (enabled) {
                BA.handler.postDelayed(this, interval);
                ba.raiseEvent(Timer.this, event);
            }
        }
    };

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        if (value == enabled) {
            return;
        }
        enabled = value;
        BA.handler.removeCallbacks(tick);
        if (value) {
            BA.handler.postDelayed(tick, interval);
        }
    }
}
