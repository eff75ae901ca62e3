// Stand-in for the analytics SDK's settings: only its debug switch.
package unnamed;

public class SdkConfig {
    public static boolean debug = false;
}
