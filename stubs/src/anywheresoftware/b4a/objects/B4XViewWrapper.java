// Stand-in for the B4A core library (XUI): a cross-platform view and the panels that XUI creates.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View view() {
        return (View) getObject();
    }

    public int getWidth() {
        return AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), view()).getWidth();
    }

    /**
     * duration is ignored and the bounds change at once; B4A animates them over the duration.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp = view().getLayoutParams();
        if (lp instanceof AbsoluteLayout.LayoutParams) {
            ((AbsoluteLayout.LayoutParams) lp).x = left;
            ((AbsoluteLayout.LayoutParams) lp).y = top;
            lp.width = width;
            lp.height = height;
            view().requestLayout();
        } else {
            view().setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.loadLayout((ViewGroup) view(), layout, ba);
    }

    public static class XUI {
        public B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba.sharedProcessBA.activityBA.get(), eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }
    }
}
