package unnamed;

/**
 * Two callbacks, each given only the affected package name.
 */
public interface PackageEventListener {
    void onPackageAdded(String packageName);
    void onPackageRemoved(String packageName);
}
