/*
 * Value with type code 10 that holds text as given: parse rejects only null and stores any other
 * text unchanged.
 */
package BririTra;

public class Uuid extends TypedValue {
	private final String value;

	public static Uuid parse(String text) throws InvalidValueException {
		if (text == null) {
			throw new InvalidValueException("not a valid UUID format: null");
		} else {
			return new Uuid(text);
		}
	}

	protected Uuid(String value) {
		super(10);
		this.value = value;
	}
}
