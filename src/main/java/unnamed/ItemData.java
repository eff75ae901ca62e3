/*
 * Plain holder of public fields: an entry list, a string-keyed index, an untyped key and value,
 * and named parameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemData {
    public ArrayList<DataEntry> items;
    public HashMap<String, AppWidgetInfo> index;
    public Object key;
    public Object value;
    public HashMap<String, Object> params;
}
