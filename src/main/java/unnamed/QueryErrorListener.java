/*
 * Error listener for AppQueryClient requests; errors are dropped without any retry.
 */
package unnamed;

class QueryErrorListener implements ErrorListener {

	final AppQueryClient client;
	
	QueryErrorListener(AppQueryClient client) {
		this.client = client;
	}
	
	@Override
	public void onErrorResponse(RequestError error) {
		//Nothing to do!
	}

}
