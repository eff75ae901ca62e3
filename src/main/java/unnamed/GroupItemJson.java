package unnamed;

import org.json.JSONObject;

/**
 * JSON object holding one item of an ItemGroup.
 */
class GroupItemJson extends JSONObject {
    final ItemGroup parent;

    /**
     * The item writes its fields into this object; parent is only held.
     */
    GroupItemJson(ItemGroup parent, JsonItem item) {
        this.parent = parent;
        item.writeToJson(this);
    }
}
