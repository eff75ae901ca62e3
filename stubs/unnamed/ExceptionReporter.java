// Stand-in for the analytics SDK's error sink type (CrashReporter hands crashes to it).
package unnamed;

import android.content.Context;

public interface ExceptionReporter {
    void reportException(Context context, Throwable throwable);
}
