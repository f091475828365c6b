/*
 * Holds a component session and its context together; both fields are final, set once by the
 * constructor, and not checked for null.
 */
package BririTra;

/**
 * A pair of component session and context.
 */
public class ComponentPair
{
	private final ComponentSession session;
	private final ComponentContext context;
	
	/**
	 * Constructor with sess and ctxt pre-assigned.
	 * 
	 * @param sess ComponentSession
	 * @param ctx ComponentContext
	 */
	public ComponentPair(final ComponentSession sess, final ComponentContext ctx)
	{
		this.session = sess;
		this.context = ctx;
	}
	
}
