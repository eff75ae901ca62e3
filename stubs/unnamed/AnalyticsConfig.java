// Stand-in for the analytics SDK's configuration: only holds the engine it is given.
package unnamed;

public class AnalyticsConfig {
    private AnalyticsCore core;

    public void setCore(AnalyticsCore core) {
        this.core = core;
    }
}
