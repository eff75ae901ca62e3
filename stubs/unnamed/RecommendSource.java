// Stand-in for the app-recommendation (ad) network behind RecommendPresenter. There are no ads
// here: every load answers with no apps.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class RecommendSource {

    public static final class App {
        public final String packageName;
        public final String title;

        public App(String packageName, String title) {
            this.packageName = packageName;
            this.title = title;
        }
    }

    public interface Listener {
        /** batchId is the id to send with the next load. */
        void onRecommendLoaded(int batchId, List<App> apps);
    }

    public RecommendSource(Context context) {
    }

    /** The answer comes later on the main thread, as the network's would. */
    public void load(final int sinceId, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRecommendLoaded(sinceId, new ArrayList<App>());
            }
        });
    }
}
