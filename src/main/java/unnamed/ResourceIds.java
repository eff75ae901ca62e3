package unnamed;

import com.zenrorio.launcher.free.R;

/**
 * Public constants holding one instance of each generated R resource class. Generated R ID fields
 * are static, so these instances add no state of their own and only give another route to the same
 * IDs.
 */
public final class ResourceIds {
	public static final R.anim animRes = new R.anim();
	public static final R.attr attrRes = new R.attr();
	public static final R.color colorRes = new R.color();
	public static final R.dimen dimenRes = new R.dimen();
	public static final R.drawable drawableRes = new R.drawable();
	public static final R.id idRes = new R.id();
	public static final R.layout layoutRes = new R.layout();
	public static final R.string stringRes = new R.string();
	public static final R.style styleRes = new R.style();
	public static final R.styleable styleableRes = new R.styleable();
	public static final R.xml xmlRes = new R.xml();
	public static final R.array arrayRes = new R.array();
    public static final R.integer integerRes = new R.integer();
    public static final R.bool boolRes = new R.bool();

	public static final R.menu menuRes = new R.menu();
}
