// Stand-in for the B4A core library: a label.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {
    @Override
    protected View createView(BA ba) {
        return new TextView(ba.currentActivity());
    }
}
