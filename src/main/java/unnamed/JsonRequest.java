package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A request whose answer is a JSON object, handed to the listener as a JSONObject. Without a
 * method it is a POST of the body when there is one, else a GET.
 */
public class JsonRequest extends ImageRequestQueue.Request<JSONObject> {

    private final JSONObject body;

    public JsonRequest(String url, JSONObject body, ResponseListener<JSONObject> listener,
            ErrorListener errorListener) {
        this(body == null ? ImageRequestQueue.METHOD_GET : ImageRequestQueue.METHOD_POST, url, body,
                listener, errorListener);
    }

    public JsonRequest(int method, String url, JSONObject body, ResponseListener<JSONObject> listener,
            ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected JSONObject parse(InputStream in) throws IOException, RequestError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtils.copy(in, out);
        try {
            return new JSONObject(out.toString("UTF-8"));
        } catch (JSONException e) {
            throw new RequestError(e);
        }
    }
}
