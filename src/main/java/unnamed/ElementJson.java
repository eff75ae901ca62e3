package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object holding one entity of a ParentGroup.
 */
class ElementJson extends JSONObject {
    final ParentGroup parent;

    /**
     * The entity fills this object; a JSONException propagates out of the constructor.
     */
    ElementJson(ParentGroup parent, JsonEntity entity) throws JSONException {
        this.parent = parent;
        entity.writeToJson(this);
    }
}
