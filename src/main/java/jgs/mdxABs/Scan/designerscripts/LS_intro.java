/*
 * Scales all views, then places imageview1 directly above label3 and centers imageview2 on the
 * screen. It also centers panel1 horizontally, centers button1 across panel1's width and moves
 * panel2 to panel1's position.
 */
package jgs.mdxABs.Scan.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_intro{
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,
                    float scale) {
 LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("imageview1").vw.setHeight((int)(views.get("imageview1").vw.getWidth()/4.0));

// This runs after the height change, so imageview1's bottom edge lands on label3's top.
views.get("imageview1").vw.setTop(views.get("label3").vw.getTop()-views.get("imageview1").vw.getHeight());
// logo
views.get("imageview2").vw.setLeft((int) (width*0.5-views.get("imageview2").vw.getWidth()/2));
views.get("imageview2").vw.setTop((int) (height*0.5-views.get("imageview2").vw.getHeight()/2));
// Кнопка
views.get("panel1").vw.setLeft((int) (width*0.5-views.get("panel1").vw.getWidth()/2));
 
// This uses panel1's width rather than the screen width, so widths of 300 and 100 give a left of
// 100.
views.get("button1").vw.setLeft((int) ((views.get("panel1").vw.getWidth()/2.0)-views.get("button1").vw.getWidth()/2));
views.get("panel2").vw.setTop(views.get("panel1").vw.getTop());
views.get("panel2").vw.setLeft(views.get("panel1").vw.getLeft());
 
}
}
