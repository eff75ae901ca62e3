package unnamed;

import android.support.v4.view.PagerAdapter;

/** The support library's PagerAdapter, under the name the preview pagers use. */
public abstract class BasePagerAdapter extends PagerAdapter {
}
