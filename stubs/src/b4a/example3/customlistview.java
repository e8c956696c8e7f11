// Stand-in for xCustomListView (b4a.example3.customlistview): a vertical scrolling list of panels,
// built on the spot that a layout gives it. Own code, written from the callers in this project.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

public class customlistview {
    private BA ba;
    private String eventName;
    /** The placeholder of the layout, which the list fills. */
    private ViewGroup base;
    /** The scrolled panel that holds the items, one below the other. */
    private BALayout content;
    private final ArrayList<View> panels = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();

    /** Items raise eventName_itemclick(index, value) through ba. */
    public String _initialize(BA ba, Object callbackModule, String eventName) {
        // callbackModule is ignored here, unlike xCustomListView, which keeps it and calls the
        // item-click sub on that module.
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        return "";
    }

    /** Builds the list inside base (a PanelWrapper around the placeholder). */
    public void _designercreateview(Object base) {
        this.base = ((PanelWrapper) base).getObject();
        ScrollView scroll = new ScrollView(this.base.getContext());
        content = new BALayout(this.base.getContext());
        scroll.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        this.base.addView(scroll, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
    }

    /** Appends the panel below the last item, at the height it was given; a tap on it raises itemclick with value. */
    public void _add(B4XViewWrapper pnl, Object value) {
        final View panel = (View) pnl.getObject();
        ViewGroup.LayoutParams lp = panel.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = lp != null && lp.height >= 0 ? lp.height : 0;
        if (panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        // Items are stacked with no gap, whereas xCustomListView leaves a divider of a set size
        // between items.
        int top = content.getLayoutParams().height;
        content.addView(panel, new AbsoluteLayout.LayoutParams(width, height, 0, top));
        content.getLayoutParams().height = top + height;
        content.requestLayout();
        panels.add(panel);
        values.add(value);
        panel.setOnClickListener(v -> {
            int index = panels.indexOf(v);
            ba.raiseEvent(this, eventName + "_itemclick", index, values.get(index));
        });
    }

    /** Removes all the items. */
    public void _clear() {
        content.removeAllViews();
        content.getLayoutParams().height = 0;
        content.requestLayout();
        panels.clear();
        values.clear();
    }

    /** The panel added at index. */
    public B4XViewWrapper _getpanel(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), panels.get(index));
    }

    /** The list's own view: the placeholder it fills. */
    public B4XViewWrapper _asview() {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
    }
}
