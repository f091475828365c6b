/*
 * Wraps an int fixed at construction; parseValue is Integer.parseInt and throws
 * NumberFormatException on text that is not a decimal int.
 */
package BririTra;

public class IntValue {

    int value;

    public IntValue(int intValue) {
        this.value = intValue;
    }

    public int getValue() {
        return value;
    }

    public static int parseValue(String s) throws NumberFormatException {
        return Integer.parseInt(s);
    }
}
