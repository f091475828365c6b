/*
 * Holds a UUID string exactly as given; fromString rejects only null, and any other string,
 * well-formed or not, is accepted unchanged.
 */
package BririTra;

public class Uuid2 extends TypedValue {

    private final String uuidString;

    public Uuid2(String uuidString) {
        super(9);
        this.uuidString = uuidString;
    }

    public static Uuid2 fromString(String uuidString) throws InvalidValueException {
        if (uuidString == null) {
            throw new InvalidValueException("not a valid UUID format: " + null);
        }
        return new Uuid2(uuidString);
    }
}
