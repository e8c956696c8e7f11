/*
 * Sets LayoutBuilder's scale rate to 0.3 and scales every view in the map, with no further
 * per-view positioning.
 */
package jgs.mdxABs.Scan.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_liniapoll{
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,
                    float scale) {
 LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);

}
}
