/*
 * Abstract base that stores a Context and a span count for subclasses.
 */
package unnamed;

import android.content.Context;

public abstract class ContextHolder {
    protected Context context = null;
    protected int spanCount = 0;

    public ContextHolder(Context context, int span) {
        this.context = context;
        this.spanCount = span;
    }

}
