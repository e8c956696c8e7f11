/*
 * Scales all views, then lays them out from the top down: imageview1 and button1 are centered
 * horizontally, panel2 and panel1 are stacked below the image, panel1 stretches down to exportar,
 * and listview1 fills panel1 with a margin.
 */
package jgs.mdxABs.Scan.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_config{
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,
                    float scale) {
 LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// Height becomes a quarter of the width, so a 400-wide image ends up 100 tall.
views.get("imageview1").vw.setHeight((int)(views.get("imageview1").vw.getWidth()/4.0));
views.get("imageview1").vw.setLeft((int)(0.5*width-views.get("imageview1").vw.getWidth()/2));

views.get("button1").vw.setLeft((int)(0.5*width-views.get("button1").vw.getWidth()/2));
views.get("panel2").vw.setTop((int)(views.get("imageview1").vw.getTop()+views.get("imageview1").vw.getHeight()+5*scale));
views.get("panel1").vw.setTop((int)(views.get("panel2").vw.getTop()+views.get("panel2").vw.getHeight()+2*scale));
// This uses panel1's top as set just above, so swapping the two lines would size panel1 from its
// old top.
views.get("panel1").vw.setHeight(views.get("exportar").vw.getTop()-views.get("panel1").vw.getTop());

views.get("listview1").vw.setTop((int)(2*scale));
views.get("listview1").vw.setLeft((int)(2*scale));
views.get("listview1").vw.setWidth((int)(views.get("panel1").vw.getWidth()-4*scale));
views.get("listview1").vw.setHeight((int)(views.get("panel1").vw.getHeight()-4*scale));
views.get("panel3").vw.setTop(0);
views.get("panel3").vw.setLeft((int)(0.5*width-views.get("panel3").vw.getWidth()/2));
 
}
}
