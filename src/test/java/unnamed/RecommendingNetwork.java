package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test code alone: over the ad-network stand-in, which recommends nothing, each load answers with
 * {@link #apps} and the next batch id.
 */
@Implements(RecommendSource.class)
public class RecommendingNetwork {

    public static final List<RecommendSource.App> apps = new ArrayList<RecommendSource.App>();

    @Implementation
    protected void load(final int sinceId, final RecommendSource.Listener listener) {
        final ArrayList<RecommendSource.App> answer = new ArrayList<RecommendSource.App>(apps);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRecommendLoaded(sinceId + 1, answer);
            }
        });
    }
}
