/*
 * Immutable holder for one character plus two flags, one marking it invalid and one marking it
 * escaped, all fixed by the constructor.
 */
package BririTra;

class CharFlags {

    private final boolean invalid;
    private final boolean escaped;
    private final char character;

    public CharFlags(char ch, boolean invalid, boolean escaped) {
        this.character = ch;
        this.escaped = escaped;
        this.invalid = invalid;
    }

    public char getCharacter() {
        return character;
    }

    public boolean isEscaped() {
        return escaped;
    }

    public boolean isInvalid() {
        return invalid;
    }
}
