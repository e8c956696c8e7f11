// Stand-in for the B4A core library: loads a res/layout file into a container, binds its views to
// the module's fields and runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    /** The layouts are designed on a 320 x 480 dip screen. */
    private static final double DESIGN_SIZE = 320 + 480;
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view's bounds by the screen's size against the design size, at the scale rate. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double delta = (dm.widthPixels + dm.heightPixels) / dm.density / DESIGN_SIZE - 1;
        double rate = 1 + scaleRate * delta;
        for (ViewWrapperAndAnchor v : views.values()) {
            if (v.vw.getObject().getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
                v.vw.setLeft((int) (v.vw.getLeft() * rate));
                v.vw.setTop((int) (v.vw.getTop() * rate));
                v.vw.setWidth((int) (v.vw.getWidth() * rate));
                v.vw.setHeight((int) (v.vw.getHeight() * rate));
            }
        }
    }

    /**
     * Inflates res/layout/name.xml into the container: each view with an id is bound to the
     * module's field of that name (lower case, with a leading underscore), and its event name is
     * its id. Then designerscripts.LS_name lays the views out.
     */
    public static void loadLayout(ViewGroup container, String name, BA ba) throws Exception {
        Context ctx = ba.activity != null ? ba.activity : container.getContext();
        // The layout comes from an XML file in res/layout, whereas B4A reads layouts from .bal
        // files in the assets.
        int id = ctx.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", ctx.getPackageName());
        ViewGroup root = (ViewGroup) LayoutInflater.from(ctx).inflate(id, null);
        if (root.getBackground() != null) {
            container.setBackground(root.getBackground());
        }
        Class<?> module = Class.forName(ba.className);
        Object instance = module.getField("mostCurrent").get(null);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            container.addView(child);
            bind(child, ba, module, instance, views);
        }
        int width = container.getLayoutParams() != null && container.getLayoutParams().width > 0
                ? container.getLayoutParams().width : container.getWidth();
        int height = container.getLayoutParams() != null && container.getLayoutParams().height > 0
                ? container.getLayoutParams().height : container.getHeight();
        try {
            Class<?> script = Class.forName(module.getPackage().getName() + ".designerscripts.LS_" + name.toLowerCase(BA.cul));
            script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, width, height, Common.Density);
        } catch (ClassNotFoundException e) {
            // a layout without a designer script keeps its own bounds
        }
    }

    private static void bind(View view, BA ba, Class<?> module, Object instance,
            LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
        if (view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId()).toLowerCase(BA.cul);
            ConcreteViewWrapper cv = new ConcreteViewWrapper();
            cv.setObject(view);
            views.put(name, new ViewWrapperAndAnchor(cv));
            Field field = null;
            try {
                field = module.getField("_" + name);
            } catch (NoSuchFieldException e) {
                // a view that the module doesn't name is laid out only
            }
            if (field != null) {
                Object target = java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : instance;
                if (AbsObjectWrapper.class.isAssignableFrom(field.getType())) {
                    ViewWrapper<?> w = (ViewWrapper<?>) field.getType().getDeclaredConstructor().newInstance();
                    w.setObject(view);
                    ViewWrapper.setEvents(view, ba, name);
                    field.set(target, w);
                } else {
                    // a custom view builds itself on its place in the layout
                    Object custom = field.getType().getDeclaredConstructor().newInstance();
                    field.getType().getMethod("_initialize", BA.class, Object.class, String.class)
                            .invoke(custom, ba, module, name);
                    // _designercreateview gets only the base panel here; B4A passes the base, a
                    // label and a map of the designer properties.
                    field.getType().getMethod("_designercreateview", Object.class)
                            .invoke(custom, AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), view));
                    field.set(target, custom);
                }
            }
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i), ba, module, instance, views);
            }
        }
    }
}
