/*
 * Joins the package names of desktop items into a comma-separated list of quoted strings, taking
 * each from componentName or else from the intent's component.
 */
package unnamed;

import java.util.ArrayList;

public class PackageListBuilder {
	public static String buildPackageList(ArrayList<DesktopItemInfo> items){
		StringBuilder packageList = new StringBuilder();
		String packageName = null;
		DesktopItemInfo item;
		int count = items.size();
		for(int i=0; i<count; i++) {
			item = items.get(i);
			if (item.componentName != null) {
				packageName = item.componentName.getPackageName();
				packageList.append("\"");
				packageList.append(packageName);
				packageList.append("\"");
				if(i != count - 1) {
					packageList.append(",");
				}
			} else if(item.intent != null && item.intent.getComponent() != null) {
				packageName = item.intent.getComponent().getPackageName();
				packageList.append("\"");
				packageList.append(packageName);
				packageList.append("\"");
				if(i != count - 1) {
					packageList.append(",");
				}
			}
		}
		// Items without a package are skipped, which leaves a trailing comma when the last item
		// has none; it is removed here. Items a, b and one without a package give "a","b", and an
		// empty input gives an empty string.
		if (packageList.length() > 0 && packageList.charAt(packageList.length() - 1) == ',') packageList.setLength(packageList.length() - 1);
		return packageList.toString();
	}
}
