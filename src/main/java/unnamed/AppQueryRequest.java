/*
 * POST request for AppQueryClient that carries a list of quoted package names as a single form
 * field in place of a JSON body.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AppQueryRequest extends JsonRequest {

	final AppQueryClient client;
	final String packNameList;
	
	AppQueryRequest(AppQueryClient client, int method, String url,
			JSONObject jsonRequest, ResponseListener listener,
			ErrorListener errorListener, String packNameList) {
		
		super(method, url, jsonRequest, listener, errorListener);	
		this.client = client;
		this.packNameList = packNameList;
	}
	
	/**
	 * Replaces the parent's headers with only the form content type.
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
			// Only the list is URL-encoded and the brackets stay literal, so "a","b" is sent as
			// pack_name_list=[%22a%22%2C%22b%22]; if anything throws, the error is logged and the
			// parent's body is used.
			String p_list = URLEncoder.encode(packNameList);
			String postBody = new StringBuilder().append("pack_name_list=[").append(p_list).append("]").toString();
			body = postBody.getBytes("UTF-8");
		} catch(Exception e) {
			AppLog.debug("AppsRequest", "Exception:" + e);
			body = super.getBody();
		}
		return body;
	}

}
