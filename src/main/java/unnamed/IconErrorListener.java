/*
 * Ignores icon query errors; the requested items stay in pendingItems for a later retry.
 */
package unnamed;

class IconErrorListener implements ErrorListener {
	final BigIconManager manager;

	IconErrorListener(BigIconManager manager) {
		this.manager = manager;
	}

	@Override
	public void onErrorResponse(RequestError error) {
	}

}
