/*
 * Receives AppQueryClient replies and casts each to JSONObject before passing it on; a result of
 * another type throws ClassCastException.
 */
package unnamed;

import org.json.JSONObject;

class QueryResponseListener implements ResponseListener {

	final AppQueryClient client;
	
	QueryResponseListener(AppQueryClient client) {
		this.client = client;
	}
	
	@Override
	public void onResponse(Object result) {
		JSONObject json = (JSONObject)result;
		handleResponse(json);
	}
	
	public void handleResponse(JSONObject json) {
		// The response is not used.
	}
}
