/*
 * Base for readers that return a Cursor for an index; it holds the repository to read from, plus a
 * listener and a filter that stay null until their setters are called.
 */
package BririTra;

public abstract class AbstractValueReader {
	protected JcrRepository repository;
	protected ValueListener listener;
	protected ValueFilter filter;

	public AbstractValueReader(JcrRepository repository) {
		this.repository = repository;
	}

	public abstract Cursor readValue(int index) throws Exception;

	public void setListener(ValueListener listener) {
		this.listener = listener;
	}

	public void setFilter(ValueFilter filter) {
		this.filter = filter;
	}
}
