/*
 * Sets the position and size of each named view on one screen, for a given width, height and
 * scale, after first letting LayoutBuilder scale every view. One static method looks up each view
 * wrapper in the map by name and sets its top, left, width and height. Most values come from edges
 * of views set earlier in the same method, so statement order matters: a view must be placed
 * before another one reads its edges. Fixed gaps and sizes are multiplied by scale, and column
 * widths are fractions of width. The layout runs from top to bottom: four channels with level
 * views under them, eight r views, two gpi views on the right, two rows of four buttons around a
 * central panel, and then a full-screen panel holding a list and a menu panel with six item rows
 * of icon and label.
 */
package jgs.mdxABs.Scan.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

public class LS_tapete {
	/**
	 * Every name read here must be a key in views; map.get returns null for a missing key, and the
	 * .vw access that follows then throws a NullPointerException. Views this method never sets,
	 * such as label3, barra and ladata, and panelbase's width and left, keep the values scaleAll
	 * gave them, and the script builds on those.
	 */
	public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
            int width, int height, float scale) {
		// Scaling runs first so that each explicit set below overwrites its result; reversing the
		// order would let scaleAll change the final layout.
		LayoutBuilder.setScaleRate(0.3);
		LayoutBuilder.scaleAll(views);
		
		// The four channel views share one top just under label3 and split the width into equal
		// quarters.
		views.get("canal1").vw.setTop(views.get("label3").vw.getTop() + views.get("label3").vw.getHeight());
		views.get("canal2").vw.setTop(views.get("canal1").vw.getTop());
		views.get("canal3").vw.setTop(views.get("canal1").vw.getTop());
		views.get("canal4").vw.setTop(views.get("canal1").vw.getTop());
		// The cast to int truncates, which can leave a gap at the right edge: width 1002 gives 250
		// per column, so the four columns end at 1000 and two pixels stay empty.
		views.get("canal1").vw.setWidth((int)(1d * width / 4d));
		views.get("canal2").vw.setWidth(views.get("canal1").vw.getWidth());
		views.get("canal3").vw.setWidth(views.get("canal1").vw.getWidth());
		views.get("canal4").vw.setWidth(views.get("canal1").vw.getWidth());
		views.get("canal1").vw.setHeight((int)(30d*scale));
		views.get("canal2").vw.setHeight(views.get("canal1").vw.getHeight());
		views.get("canal3").vw.setHeight(views.get("canal1").vw.getHeight());
		views.get("canal4").vw.setHeight(views.get("canal1").vw.getHeight());
		// Each column starts at the right edge of the column before it; with width 1080 the lefts
		// come out as 0, 270, 540 and 810.
		views.get("canal1").vw.setLeft(0);
		views.get("canal2").vw.setLeft(views.get("canal1").vw.getLeft()+views.get("canal1").vw.getWidth());
		views.get("canal3").vw.setLeft(views.get("canal2").vw.getLeft()+views.get("canal2").vw.getWidth());
		views.get("canal4").vw.setLeft(views.get("canal3").vw.getLeft()+views.get("canal3").vw.getWidth());
		// The level views sit directly under canal1's bottom edge and copy each channel's width
		// and left, so each level lines up with the channel above it; their heights stay as
		// scaleAll set them.
		views.get("level1").vw.setTop(views.get("canal1").vw.getTop() + views.get("canal1").vw.getHeight());
		views.get("level2").vw.setTop(views.get("canal1").vw.getTop() + views.get("canal1").vw.getHeight());
		views.get("level3").vw.setTop(views.get("canal1").vw.getTop() + views.get("canal1").vw.getHeight());
		views.get("level4").vw.setTop(views.get("canal1").vw.getTop() + views.get("canal1").vw.getHeight());
		views.get("level1").vw.setWidth(views.get("canal1").vw.getWidth());
		views.get("level2").vw.setWidth(views.get("canal2").vw.getWidth());
		views.get("level3").vw.setWidth(views.get("canal3").vw.getWidth());
		views.get("level4").vw.setWidth(views.get("canal4").vw.getWidth());
		views.get("level1").vw.setLeft(views.get("canal1").vw.getLeft());
		views.get("level2").vw.setLeft(views.get("canal2").vw.getLeft());
		views.get("level3").vw.setLeft(views.get("canal3").vw.getLeft());
		views.get("level4").vw.setLeft(views.get("canal4").vw.getLeft());
		// The eight r views are each an eighth of the width and are chained left to right like the
		// channels, for example 135 pixels wide at lefts 0, 135, up to 945 when width is 1080.
		views.get("r1").vw.setWidth((int)(1d * width / 8d));
		views.get("r2").vw.setWidth(views.get("r1").vw.getWidth());
		views.get("r3").vw.setWidth(views.get("r1").vw.getWidth());
		views.get("r4").vw.setWidth(views.get("r1").vw.getWidth());
		views.get("r5").vw.setWidth(views.get("r1").vw.getWidth());
		views.get("r6").vw.setWidth(views.get("r1").vw.getWidth());
		views.get("r7").vw.setWidth(views.get("r1").vw.getWidth());
		views.get("r8").vw.setWidth(views.get("r1").vw.getWidth());
		views.get("r1").vw.setLeft(0);
		views.get("r2").vw.setLeft(views.get("r1").vw.getLeft()+views.get("r1").vw.getWidth());
		views.get("r3").vw.setLeft(views.get("r2").vw.getLeft()+views.get("r2").vw.getWidth());
		views.get("r4").vw.setLeft(views.get("r3").vw.getLeft()+views.get("r3").vw.getWidth());
		views.get("r5").vw.setLeft(views.get("r4").vw.getLeft()+views.get("r4").vw.getWidth());
		views.get("r6").vw.setLeft(views.get("r5").vw.getLeft()+views.get("r5").vw.getWidth());
		views.get("r7").vw.setLeft(views.get("r6").vw.getLeft()+views.get("r6").vw.getWidth());
		views.get("r8").vw.setLeft(views.get("r7").vw.getLeft()+views.get("r7").vw.getWidth());
		// The r row starts 10*scale below the bottom of the channel row, measured from canal1
		// rather than from the level views.
		views.get("r1").vw.setTop((int)(views.get("canal1").vw.getTop() + views.get("canal1").vw.getHeight()+10d*scale));
		views.get("r2").vw.setTop(views.get("r1").vw.getTop());
		views.get("r3").vw.setTop(views.get("r1").vw.getTop());
		views.get("r4").vw.setTop(views.get("r1").vw.getTop());
		views.get("r5").vw.setTop(views.get("r1").vw.getTop());
		views.get("r6").vw.setTop(views.get("r1").vw.getTop());
		views.get("r7").vw.setTop(views.get("r1").vw.getTop());
		views.get("r8").vw.setTop(views.get("r1").vw.getTop());
		// The two gpi views are right-aligned and a quarter of the width wide: gpi2 ends at the
		// right edge of the screen and gpi1 sits directly left of it.
		views.get("gpi1").vw.setHeight((int)(30d*scale));
		views.get("gpi2").vw.setHeight((int)(30d*scale));
		views.get("gpi1").vw.setWidth(views.get("canal1").vw.getWidth());
		views.get("gpi2").vw.setWidth(views.get("canal1").vw.getWidth());
		views.get("gpi2").vw.setLeft((int)(1d * width - views.get("gpi2").vw.getWidth()));
		views.get("gpi1").vw.setLeft(views.get("gpi2").vw.getLeft()-views.get("gpi1").vw.getWidth());
		views.get("gpi1").vw.setTop((int)(views.get("r1").vw.getTop() + views.get("r1").vw.getHeight()+10d*scale));
		views.get("gpi2").vw.setTop(views.get("gpi1").vw.getTop());
		// The buttons form two rows of four. Each is a quarter of the width minus 2*scale, and
		// each left adds that 2*scale back as a gap. With width 1080 and scale 3 the width is 264
		// and the lefts are 0, 270, 540 and 810, so the last button ends at 1074.
		views.get("button1").vw.setHeight((int)(45d*scale));
		views.get("button2").vw.setHeight(views.get("button1").vw.getHeight());
		views.get("button3").vw.setHeight(views.get("button1").vw.getHeight());
		views.get("button4").vw.setHeight(views.get("button1").vw.getHeight());
		views.get("button5").vw.setHeight(views.get("button1").vw.getHeight());
		views.get("button6").vw.setHeight(views.get("button1").vw.getHeight());
		views.get("button7").vw.setHeight(views.get("button1").vw.getHeight());
		views.get("button8").vw.setHeight(views.get("button1").vw.getHeight());
		views.get("button1").vw.setWidth((int)(1d * width / 4d-2d*scale));
		views.get("button2").vw.setWidth((int)(1d * width / 4d-2d*scale));
		views.get("button3").vw.setWidth((int)(1d * width / 4d-2d*scale));
		views.get("button4").vw.setWidth((int)(1d * width / 4d-2d*scale));
		views.get("button5").vw.setWidth((int)(1d * width / 4d-2d*scale));
		views.get("button6").vw.setWidth((int)(1d * width / 4d-2d*scale));
		views.get("button7").vw.setWidth((int)(1d * width / 4d-2d*scale));
		views.get("button8").vw.setWidth((int)(1d * width / 4d-2d*scale));
		views.get("button1").vw.setLeft(0);
		views.get("button2").vw.setLeft((int)(views.get("button1").vw.getLeft()+views.get("button1").vw.getWidth()+2d*scale));
		views.get("button3").vw.setLeft((int)(views.get("button2").vw.getLeft()+views.get("button2").vw.getWidth()+2d*scale));
		views.get("button4").vw.setLeft((int)(views.get("button3").vw.getLeft()+views.get("button3").vw.getWidth()+2d*scale));
		// The second row reuses the lefts of the first row, so buttons 5 to 8 stand in the same
		// columns as buttons 1 to 4.
		views.get("button5").vw.setLeft(views.get("button1").vw.getLeft());
		views.get("button6").vw.setLeft(views.get("button2").vw.getLeft());
		views.get("button7").vw.setLeft(views.get("button3").vw.getLeft());
		views.get("button8").vw.setLeft(views.get("button4").vw.getLeft());
		// The top row of buttons starts 15*scale below the gpi views.
		views.get("button1").vw.setTop((int)(views.get("gpi1").vw.getTop() + views.get("gpi1").vw.getHeight()+15d*scale));
		views.get("button2").vw.setTop(views.get("button1").vw.getTop());
		views.get("button3").vw.setTop(views.get("button1").vw.getTop());
		views.get("button4").vw.setTop(views.get("button1").vw.getTop());
		// The bottom row is anchored to barra: its bottom edge touches barra's top, which this
		// method never sets.
		views.get("button5").vw.setTop(views.get("barra").vw.getTop() - views.get("button5").vw.getHeight());
		views.get("button6").vw.setTop(views.get("button5").vw.getTop());
		views.get("button7").vw.setTop(views.get("button5").vw.getTop());
		views.get("button8").vw.setTop(views.get("button5").vw.getTop());
		views.get("panelbase").vw.setTop((int)(views.get("button1").vw.getTop() + views.get("button1").vw.getHeight()+5d*scale));
		views.get("panelbase").vw.setHeight((int)(views.get("button5").vw.getTop() - views.get("panelbase").vw.getTop() -5d*scale));
		// scrollview1 is offset by 1*scale and made 2*scale smaller than panelbase in each
		// direction, which leaves a 1*scale border when it lies inside panelbase.
		views.get("scrollview1").vw.setTop((int)(1d*scale));
		views.get("scrollview1").vw.setLeft((int)(1d*scale));
		views.get("scrollview1").vw.setHeight((int)(views.get("panelbase").vw.getHeight()-2d*scale));
		views.get("scrollview1").vw.setWidth((int)(views.get("panelbase").vw.getWidth()-2d*scale));
	    // The two labels stack directly under the r row, starting 2*scale from the left.
	    views.get("label1").vw.setLeft((int)(2d*scale));
	    views.get("label2").vw.setLeft((int)(2d*scale));
	    views.get("label1").vw.setHeight((int)(25d*scale));
	    views.get("label2").vw.setHeight((int)(25d*scale));
	    views.get("label1").vw.setTop(views.get("r1").vw.getTop()+views.get("r1").vw.getHeight());
	    views.get("label2").vw.setTop(views.get("label1").vw.getTop()+views.get("label1").vw.getHeight());
	    // The label width is gpi1's left minus 4*scale, so the right edge of each label stops
	    // 2*scale short of gpi1, which sits beside them starting 10*scale lower.
	    views.get("label1").vw.setWidth((int)(views.get("gpi1").vw.getLeft()-4d*scale));
	    views.get("label2").vw.setWidth(views.get("label1").vw.getWidth());
	    // panell covers the whole screen from the origin.
	    views.get("panell").vw.setTop(0);
	    views.get("panell").vw.setLeft(0);
	    views.get("panell").vw.setWidth((int)(1d * width));
	    views.get("panell").vw.setHeight((int)(1d * height));
	    // listview1 starts 5*scale below ladata, which this method does not place, and stretches
	    // to within 5*scale of the bottom and of each side.
	    views.get("listview1").vw.setTop((int)(views.get("ladata").vw.getTop()+views.get("ladata").vw.getHeight() + 5d*scale));
	    views.get("listview1").vw.setLeft((int)(5d*scale));
	    views.get("listview1").vw.setWidth((int)(1d * width - 10d*scale));
	    views.get("listview1").vw.setHeight((int)(1d * height-views.get("listview1").vw.getTop() - 5d*scale));
	    
	    views.get("panelmenu").vw.setTop((int)(5d*scale));
	    // height of one menu row: a tenth of the screen height
	    String rh = BA.NumberToString(1d*(0.6d*(height))/6d);
		// The menu panel is 80% of the width and right-aligned 5*scale from the right edge. Its
		// left depends on the width just set, so these two lines must stay in this order.
		views.get("panelmenu").vw.setWidth((int) (1.0 * width*0.8d));
		views.get("panelmenu").vw.setLeft((int) (1.0 * width -5d*scale-views.get("panelmenu").vw.getWidth()));
		// The height is four row heights plus 10*scale: with height 1920 and scale 3 that gives
		// 768 + 30 = 798.
		views.get("panelmenu").vw.setHeight((int) (Double.parseDouble(rh) * 4d + 8d * scale+2d*scale));
		
		// The item rows are inset 4*scale inside the menu panel, each one row height tall and
		// stacked directly under the previous row.
		views.get("panelo1").vw.setTop((int) (4d*scale));
		views.get("panelo1").vw.setLeft((int) (4d*scale));
		views.get("panelo1").vw.setWidth((int) (views.get("panelmenu").vw.getWidth()-8d*scale));
		views.get("panelo1").vw.setHeight((int) Double.parseDouble(rh));
		views.get("panelo2").vw.setTop(views.get("panelo1").vw.getTop()+views.get("panelo1").vw.getHeight());
		views.get("panelo2").vw.setLeft(views.get("panelo1").vw.getLeft());
		views.get("panelo2").vw.setWidth(views.get("panelo1").vw.getWidth());
		views.get("panelo2").vw.setHeight((int) Double.parseDouble(rh));
		views.get("panelo3").vw.setTop(views.get("panelo2").vw.getTop()+views.get("panelo2").vw.getHeight());
		views.get("panelo3").vw.setLeft(views.get("panelo1").vw.getLeft());
		views.get("panelo3").vw.setWidth(views.get("panelo1").vw.getWidth());
		views.get("panelo3").vw.setHeight((int) Double.parseDouble(rh));
		// panelo4 adds a 2*scale gap below panelo3.
		views.get("panelo4").vw.setTop((int)(views.get("panelo3").vw.getTop()+views.get("panelo3").vw.getHeight()+2d*scale));
		views.get("panelo4").vw.setLeft(views.get("panelo1").vw.getLeft());
		views.get("panelo4").vw.setWidth(views.get("panelo1").vw.getWidth());
		views.get("panelo4").vw.setHeight((int) Double.parseDouble(rh));
		views.get("panelo5").vw.setTop(views.get("panelo4").vw.getTop()+views.get("panelo4").vw.getHeight());
		views.get("panelo5").vw.setLeft(views.get("panelo1").vw.getLeft());
		views.get("panelo5").vw.setWidth(views.get("panelo1").vw.getWidth());
		views.get("panelo5").vw.setHeight((int) Double.parseDouble(rh));
		views.get("panelo6").vw.setTop((int)(views.get("panelo3").vw.getTop()+views.get("panelo3").vw.getHeight()+2d*scale));
		views.get("panelo6").vw.setLeft(views.get("panelo1").vw.getLeft());
		views.get("panelo6").vw.setWidth(views.get("panelo1").vw.getWidth());
		views.get("panelo6").vw.setHeight((int) Double.parseDouble(rh));
		
		// Each row places a square icon and a label the same way. The icon side is the row height
		// minus 30*scale, set 15*scale from the top, so the icon is centred vertically: with a row
		// of 192 and scale 3 it is 102 square at left 30, top 45.
		views.get("labelo1").vw.setHeight((int) (views.get("panelo1").vw.getHeight() -10d*scale));
		views.get("imageviewo1").vw.setLeft((int)(10d*scale));
		views.get("imageviewo1").vw.setTop((int)(15d*scale));
		views.get("imageviewo1").vw.setHeight((int)(views.get("panelo1").vw.getHeight()-30d*scale));
		// The width copies the height, so it must come after the height is set on the line above.
		views.get("imageviewo1").vw.setWidth(views.get("imageviewo1").vw.getHeight());
		// The label starts 10*scale right of the icon and ends 10*scale before the right edge of
		// the row; with the numbers above its left is 162 and its width is the row width minus
		// 192.
		views.get("labelo1").vw.setLeft((int)(views.get("imageviewo1").vw.getLeft()+views.get("imageviewo1").vw.getWidth()+10d*scale));
		views.get("labelo1").vw.setWidth((int)(views.get("panelo1").vw.getWidth()-views.get("labelo1").vw.getLeft()-10d*scale));
		// A top of 5*scale with a height of the row minus 10*scale centres the label vertically in
		// its row.
		views.get("labelo1").vw.setTop((int)(5d*scale));
		views.get("labelo1").vw.setHeight((int) (views.get("panelo1").vw.getHeight() -10d*scale));
		
		// Rows 2 to 6 repeat the same icon and label arithmetic, each one against its own panel's
		// height and width.
		views.get("labelo2").vw.setHeight((int) (views.get("panelo2").vw.getHeight() -10d*scale));
		views.get("imageviewo2").vw.setLeft((int)(10d*scale));
		views.get("imageviewo2").vw.setTop((int)(15d*scale));
		views.get("imageviewo2").vw.setHeight((int)(views.get("panelo2").vw.getHeight()-30d*scale));
		views.get("imageviewo2").vw.setWidth(views.get("imageviewo2").vw.getHeight());
		views.get("labelo2").vw.setLeft((int)(views.get("imageviewo2").vw.getLeft()+views.get("imageviewo2").vw.getWidth()+10d*scale));
		views.get("labelo2").vw.setWidth((int)(views.get("panelo2").vw.getWidth()-views.get("labelo2").vw.getLeft()-10d*scale));
		views.get("labelo2").vw.setTop((int)(5d*scale));
		views.get("labelo2").vw.setHeight((int) (views.get("panelo2").vw.getHeight() -10d*scale));
		
		views.get("labelo3").vw.setHeight((int) (views.get("panelo3").vw.getHeight() -10d*scale));
		views.get("imageviewo3").vw.setLeft((int)(10d*scale));
		views.get("imageviewo3").vw.setTop((int)(15d*scale));
		views.get("imageviewo3").vw.setHeight((int)(views.get("panelo3").vw.getHeight()-30d*scale));
		views.get("imageviewo3").vw.setWidth(views.get("imageviewo3").vw.getHeight());
		views.get("labelo3").vw.setLeft((int)(views.get("imageviewo3").vw.getLeft()+views.get("imageviewo3").vw.getWidth()+10d*scale));
		views.get("labelo3").vw.setWidth((int)(views.get("panelo3").vw.getWidth()-views.get("labelo3").vw.getLeft()-10d*scale));
		views.get("labelo3").vw.setTop((int)(5d*scale));
		views.get("labelo3").vw.setHeight((int) (views.get("panelo3").vw.getHeight() -10d*scale));
		
		views.get("labelo4").vw.setHeight((int) (views.get("panelo4").vw.getHeight() -10d*scale));
		views.get("imageviewo4").vw.setLeft((int)(10d*scale));
		views.get("imageviewo4").vw.setTop((int)(15d*scale));
		views.get("imageviewo4").vw.setHeight((int)(views.get("panelo4").vw.getHeight()-30d*scale));
		views.get("imageviewo4").vw.setWidth(views.get("imageviewo4").vw.getHeight());
		views.get("labelo4").vw.setLeft((int)(views.get("imageviewo4").vw.getLeft()+views.get("imageviewo4").vw.getWidth()+10d*scale));
		views.get("labelo4").vw.setWidth((int)(views.get("panelo4").vw.getWidth()-views.get("labelo4").vw.getLeft()-10d*scale));
		views.get("labelo4").vw.setTop((int)(5d*scale));
		views.get("labelo4").vw.setHeight((int) (views.get("panelo4").vw.getHeight() -10d*scale));
		
		views.get("labelo5").vw.setHeight((int) (views.get("panelo5").vw.getHeight() -10d*scale));
		views.get("imageviewo5").vw.setLeft((int)(10d*scale));
		views.get("imageviewo5").vw.setTop((int)(15d*scale));
		views.get("imageviewo5").vw.setHeight((int)(views.get("panelo5").vw.getHeight()-30d*scale));
		views.get("imageviewo5").vw.setWidth(views.get("imageviewo5").vw.getHeight());
		views.get("labelo5").vw.setLeft((int)(views.get("imageviewo5").vw.getLeft()+views.get("imageviewo5").vw.getWidth()+10d*scale));
		views.get("labelo5").vw.setWidth((int)(views.get("panelo5").vw.getWidth()-views.get("labelo5").vw.getLeft()-10d*scale));
		views.get("labelo5").vw.setTop((int)(5d*scale));
		views.get("labelo5").vw.setHeight((int) (views.get("panelo5").vw.getHeight() -10d*scale));
		
		// panelo6 is one row height tall like the others, so its icon comes out the same size as
		// the other five.
		views.get("labelo6").vw.setHeight((int) (views.get("panelo6").vw.getHeight() -10d*scale));
		views.get("imageviewo6").vw.setLeft((int)(10d*scale));
		views.get("imageviewo6").vw.setTop((int)(15d*scale));
		views.get("imageviewo6").vw.setHeight((int)(views.get("panelo6").vw.getHeight()-30d*scale));
		views.get("imageviewo6").vw.setWidth(views.get("imageviewo6").vw.getHeight());
		views.get("labelo6").vw.setLeft((int)(views.get("imageviewo6").vw.getLeft()+views.get("imageviewo6").vw.getWidth()+10d*scale));
		views.get("labelo6").vw.setWidth((int)(views.get("panelo6").vw.getWidth()-views.get("labelo6").vw.getLeft()-10d*scale));
		views.get("labelo6").vw.setTop((int)(5d*scale));
		views.get("labelo6").vw.setHeight((int) (views.get("panelo6").vw.getHeight() -10d*scale));
	}
}
