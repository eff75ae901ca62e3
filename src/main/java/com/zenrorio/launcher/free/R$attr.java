/*
 * Holds int IDs of the custom XML attributes the app's views and styles use, all under type byte
 * 0x01 of package 0x7f. Each field is a compile-time constant, so Java copies its value into any
 * class that reads it, and a changed value only reaches those classes when they are rebuilt. The
 * 79 entries cover indices 0x00 to 0x4e, but they are listed by name, not by index.
 */
package com.zenrorio.launcher.free;

public final class R$attr {
	/**
	 * action is entry 0x17 (23), and category, type and dynamicIconIdentify follow it at 0x18 to
	 * 0x1a, so their indices run in a different order from their names.
	 */
	public static final int action = 0x7f010017;
	public static final int autoPadding = 0x7f010003;
	public static final int autocalculate_paddingtop = 0x7f01001c;
	public static final int category = 0x7f010018;
	/**
	 * The grid attributes sit together by index: cellWidth is 0x04, cellHeight 0x05, the four axis
	 * paddings 0x06 to 0x09, shortAxisCells 0x0a and longAxisCells 0x0b.
	 */
	public static final int cellHeight = 0x7f010005;
	public static final int cellWidth = 0x7f010004;
	public static final int centered = 0x7f010036;
	public static final int className = 0x7f01000c;
	public static final int clipPadding = 0x7f010041;
	public static final int container = 0x7f010016;
	public static final int defaultScreen = 0x7f010001;
	/**
	 * direction holds the lowest index, 0x7f010000, and defaultScreen and onDesktop take entries 1
	 * and 2.
	 */
	public static final int direction = 0x7f010000;
	public static final int dynamicIconIdentify = 0x7f01001a;
	public static final int fadeDelay = 0x7f01004d;
	public static final int fadeLength = 0x7f01004e;
	public static final int fades = 0x7f01004c;
	public static final int fillColor = 0x7f01003a;
	public static final int footerColor = 0x7f010042;
	public static final int footerIndicatorHeight = 0x7f010045;
	public static final int footerIndicatorStyle = 0x7f010044;
	public static final int footerIndicatorUnderlinePadding = 0x7f010046;
	public static final int footerLineHeight = 0x7f010043;
	public static final int footerPadding = 0x7f010047;
	public static final int gapWidth = 0x7f010040;
	public static final int icon = 0x7f010013;
	public static final int ignoreZone = 0x7f01001b;
	public static final int linePosition = 0x7f010048;
	public static final int lineWidth = 0x7f01003f;
	public static final int longAxisCells = 0x7f01000b;
	public static final int longAxisEndPadding = 0x7f010007;
	public static final int longAxisStartPadding = 0x7f010006;
	public static final int onDesktop = 0x7f010002;
	public static final int packageName = 0x7f01000d;
	public static final int pageColor = 0x7f01003b;
	/**
	 * The attributes whose names begin with ptr fill the contiguous range 0x1d to 0x2f:
	 * ptrRefreshableViewBackground is 0x1d and ptrDrawableBottom is 0x2f, 19 entries in all.
	 */
	public static final int ptrAdapterViewBackground = 0x7f01002d;
	public static final int ptrAnimationStyle = 0x7f010029;
	public static final int ptrDrawable = 0x7f010023;
	public static final int ptrDrawableBottom = 0x7f01002f;
	public static final int ptrDrawableEnd = 0x7f010025;
	public static final int ptrDrawableStart = 0x7f010024;
	public static final int ptrDrawableTop = 0x7f01002e;
	public static final int ptrHeaderBackground = 0x7f01001e;
	public static final int ptrHeaderSubTextColor = 0x7f010020;
	public static final int ptrHeaderTextAppearance = 0x7f010027;
	public static final int ptrHeaderTextColor = 0x7f01001f;
	public static final int ptrListViewExtrasEnabled = 0x7f01002b;
	public static final int ptrMode = 0x7f010021;
	public static final int ptrOverScroll = 0x7f010026;
	public static final int ptrRefreshableViewBackground = 0x7f01001d;
	public static final int ptrRotateDrawableWhilePulling = 0x7f01002c;
	public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01002a;
	public static final int ptrShowIndicator = 0x7f010022;
	public static final int ptrSubHeaderTextAppearance = 0x7f010028;
	public static final int radius = 0x7f01003c;
	public static final int screen = 0x7f01000e;
	public static final int selectedBold = 0x7f010049;
	public static final int selectedColor = 0x7f010037;
	public static final int shortAxisCells = 0x7f01000a;
	public static final int shortAxisEndPadding = 0x7f010009;
	public static final int shortAxisStartPadding = 0x7f010008;
	public static final int snap = 0x7f01003d;
	public static final int spanX = 0x7f010011;
	public static final int spanY = 0x7f010012;
	public static final int strokeColor = 0x7f01003e;
	public static final int strokeWidth = 0x7f010038;
	public static final int title = 0x7f010014;
	public static final int titlePadding = 0x7f01004a;
	public static final int topPadding = 0x7f01004b;
	public static final int type = 0x7f010019;
	public static final int unselectedColor = 0x7f010039;
	public static final int uri = 0x7f010015;
	/**
	 * The six vpi...Style attributes take 0x30 to 0x35; vpiTitlePageIndicatorStyle is 0x33 and
	 * vpiTabPageIndicatorStyle is 0x34, the reverse of the order they are listed in.
	 */
	public static final int vpiCirclePageIndicatorStyle = 0x7f010030;
	public static final int vpiIconPageIndicatorStyle = 0x7f010031;
	public static final int vpiLinePageIndicatorStyle = 0x7f010032;
	public static final int vpiTabPageIndicatorStyle = 0x7f010034;
	public static final int vpiTitlePageIndicatorStyle = 0x7f010033;
	public static final int vpiUnderlinePageIndicatorStyle = 0x7f010035;
	/**
	 * x and y take indices 0x0f and 0x10, between screen at 0x0e and spanX at 0x11.
	 */
	public static final int x = 0x7f01000f;
	public static final int y = 0x7f010010;
}
