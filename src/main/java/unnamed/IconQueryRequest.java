/*
 * Form-encoded POST that sends BigIconManager's list of quoted package names as a single field in
 * place of a JSON body.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class IconQueryRequest extends JsonRequest {
	final String packNames;
	final BigIconManager manager;

	IconQueryRequest(BigIconManager manager, int method, String url,
			JSONObject jsonRequest, ResponseListener responseListener,
			ErrorListener errorListener, String packNames) {
		super(method, url, jsonRequest, responseListener, errorListener);
		this.manager = manager;
		this.packNames = packNames;
	}

	/**
	 * The form content type is the only header; headers from the parent are not kept.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}

	@Override
	public byte[] getBody() {
		byte[] body;
		try {
			// Only the list is URL-encoded and the surrounding brackets stay literal; on any
			// exception the error is logged and the parent's body is used.
			String p_list = URLEncoder.encode(packNames);
			String postBody = new StringBuilder().append("pack_name_list=[")
					.append(p_list).append("]").toString();
			body = postBody.getBytes("UTF-8");
		} catch (Exception e) {
			AppLog.debug("BigIconManager", "Exception:" + e);
			body = super.getBody();
		}
		return body;
	}

}
