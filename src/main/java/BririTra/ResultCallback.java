package BririTra;

/**
 * Callback that handles a query result.
 */
interface ResultCallback
{
	/**
	 * Handle the query result.
	 *
	 * @param result
	 *            the query result which is processed
	 */
	void handle(QueryResult result);
}
