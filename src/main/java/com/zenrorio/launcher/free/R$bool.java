/*
 * Holds int IDs of boolean resources under type byte 0x07, entries 0 to 6; the two ga_ entries
 * hold indices 0 and 1 even though they are listed last.
 */
package com.zenrorio.launcher.free;

public final class R$bool {
	public static final int default_circle_indicator_centered = 0x7f070002;
	public static final int default_circle_indicator_snap = 0x7f070003;
	public static final int default_line_indicator_centered = 0x7f070004;
	public static final int default_title_indicator_selected_bold = 0x7f070005;
	public static final int default_underline_indicator_fades = 0x7f070006;
	public static final int ga_autoActivityTracking = 0x7f070000;
	public static final int ga_reportUncaughtExceptions = 0x7f070001;
}
