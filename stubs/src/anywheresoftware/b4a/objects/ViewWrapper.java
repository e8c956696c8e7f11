// Stand-in for the B4A core library: the members of a view that the modules use. Bounds are in
// pixels and live in the view's layout params.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.animation.ArgbEvaluator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Creates the view; its event name is eventName. */
    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba));
        setEvents(getObject(), ba, eventName.toLowerCase(BA.cul));
    }

    protected View createView(BA ba) {
        return new View(ba.currentActivity());
    }

    /** Raises X_click, X_longclick (X_itemclick, X_itemlongclick for lists) on the module that has them. */
    public static void setEvents(final View view, final BA ba, final String name) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            if (ba.subExists(name + "_itemclick")) {
                list.setOnItemClickListener((p, v, position, id) ->
                        ba.raiseEvent(view, name + "_itemclick", position, p.getItemAtPosition(position)));
            }
            if (ba.subExists(name + "_itemlongclick")) {
                list.setOnItemLongClickListener((p, v, position, id) -> {
                    ba.raiseEvent(view, name + "_itemlongclick", position, p.getItemAtPosition(position));
                    return true;
                });
            }
            return;
        }
        if (ba.subExists(name + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(view, name + "_click"));
        }
        if (ba.subExists(name + "_longclick")) {
            view.setOnLongClickListener(v -> {
                ba.raiseEvent(view, name + "_longclick");
                return true;
            });
        }
    }

    private AbsoluteLayout.LayoutParams absolute() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof AbsoluteLayout.LayoutParams ? (AbsoluteLayout.LayoutParams) lp : null;
    }

    public int getLeft() {
        AbsoluteLayout.LayoutParams lp = absolute();
        return lp != null ? lp.x : getObject().getLeft();
    }

    public void setLeft(int left) {
        AbsoluteLayout.LayoutParams lp = absolute();
        if (lp != null) {
            lp.x = left;
            getObject().requestLayout();
        }
    }

    public int getTop() {
        AbsoluteLayout.LayoutParams lp = absolute();
        return lp != null ? lp.y : getObject().getTop();
    }

    public void setTop(int top) {
        AbsoluteLayout.LayoutParams lp = absolute();
        if (lp != null) {
            lp.y = top;
            getObject().requestLayout();
        }
    }

    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    public void setWidth(int width) {
        getObject().getLayoutParams().width = width;
        getObject().requestLayout();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
    }

    public void setHeight(int height) {
        getObject().getLayoutParams().height = height;
        getObject().requestLayout();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * duration is ignored: any running animation is cancelled, alpha goes back to 1 and the
     * visibility changes at once, whereas B4A fades the view over the duration.
     */
    public void SetVisibleAnimated(int duration, boolean visible) {
        getObject().animate().cancel();
        getObject().setAlpha(1f);
        setVisible(visible);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void SetColorAnimated(int duration, int fromColor, int toColor) {
        ValueAnimator a = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        a.setDuration(duration);
        a.addUpdateListener(u -> getObject().setBackgroundColor((Integer) u.getAnimatedValue()));
        a.start();
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }
}
