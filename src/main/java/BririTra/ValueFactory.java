/*
 * Base factory turning strings and typed Java values into Value objects, keyed by JCR PropertyType
 * constants. createTyped parses the string with the parser for the requested type and hands the
 * result to the matching create overload; only the byte-array overload is abstract. Two specific
 * exception kinds raised during conversion are rewrapped as ValueException and ItemStateException,
 * while null input and unlisted types throw IllegalArgumentException. Name and path parsing use
 * factories shared by all instances.
 */
package BririTra;

import java.math.BigDecimal;
import javax.jcr.PropertyType;

public abstract class ValueFactory implements Factory {

    /**
     * Static, so the default path and name factories are looked up once when the class loads and
     * shared by every subclass instance.
     */
    protected final static PathFactory pathFactory = PathFactoryProvider.getDefault();

    protected final static NameFactory nameFactory = NameFactoryProvider.getDefault();

    @Override
    public Value createTyped(String value, final int type)
            throws ValueException, ItemStateException {
        // Null is rejected before the switch, so no parser ever sees it.
        if (value == null) {
            throw new IllegalArgumentException("Cannot create QValue from null value.");
        }

        /**
         * convert string representation into value of specified type and create internal value
         */
        try {
            switch (type) {
                case PropertyType.BINARY:
                    // Binary text is decoded to bytes and passed to the abstract byte-array
                    // overload, so its storage is up to the subclass.
                    return create(SettingsReader.decodeBytes(value));

                case PropertyType.DATE:
                    return create(SqlDateValue.parse(value));

                case PropertyType.DECIMAL:
                    // NumberFormatException from this and the two numeric parsers below is
                    // unchecked and not caught by the handlers here, so it reaches the caller
                    // unwrapped.
                    return create(new BigDecimal(value));

                case PropertyType.DOUBLE:
                    return create(Double.parseDouble(value));

                case PropertyType.LONG:
                    return create(Long.parseLong(value));

                case PropertyType.BOOLEAN:
                    return create(SettingsReader.parseBoolean(value, false));

                case PropertyType.NAME:
                    return create(nameFactory.decode(value));

                case PropertyType.PATH:
                    return create(pathFactory.parse(value));

                // Both reference kinds go through fromReference with only the weak flag differing;
                // the text is stored without checking that it resolves.
                case PropertyType.REFERENCE:
                    return fromReference(value, false);

                case PropertyType.STRING:
                    return fromText(value);

                case PropertyType.WEAKREFERENCE:
                    return fromReference(value, true);

                // An unlisted type, for example PropertyType.UNDEFINED, breaks out so the
                // illegal-type exception after the try is thrown.
                default:
                    break;
            }
        } catch (TestFailureException testFailure) {
            throw new ValueException(testFailure);
        } catch (ActionException actionException) {
            throw new ItemStateException(actionException);
        }
        throw new IllegalArgumentException("illegal type: " + type);
    }
    
    @Override
    public Value create(SqlDateValue value)
            throws ItemStateException {
        if (value == null) {
            throw new IllegalArgumentException("Cannot create QValue from null value.");
        }
        return new ValueImpl(value);
    }
    
    /**
     * Primitive arguments cannot be null, so the double and long overloads skip the null check.
     */
    @Override
    public Value create(double value)
            throws ItemStateException {
        return new ValueImpl(Double.valueOf(value));
    }

    @Override
    public Value create(long value)
            throws ItemStateException {
        return new ValueImpl(Long.valueOf(value));
    }

    @Override
    public Value create(boolean value)
            throws ItemStateException {
        // Booleans map to two shared constants, so every true value is the same instance.
        return (value)
                ? ValueImpl.TRUE
                : ValueImpl.FALSE;
    }

    @Override
    public Value create(NodeId value)
            throws ItemStateException {
        if (value == null) {
            throw new IllegalArgumentException("Cannot create QValue from null value.");
        }
        return new ValueImpl(value);
    }

    @Override
    public Value create(ItemProperties value)
            throws ItemStateException {
        if (value == null) {
            throw new IllegalArgumentException("Cannot create QValue from null value.");
        }
        return new ValueImpl(value);
    }

    @Override
    public Value create(BigDecimal value)
            throws ItemStateException {
        if (value == null) {
            throw new IllegalArgumentException("Cannot create QValue from null value.");
        }
        return new ValueImpl(value);
    }

    @Override
    public abstract Value create(byte[] value)
            throws ItemStateException;
    
    /**
     * Protected and non-final, so a subclass can override how STRING values are built.
     */
    protected Value fromText(String text) {
        return new ValueImpl(text, PropertyType.STRING);
    }

    protected Value fromReference(String text, boolean weak) {
        return weak
                ? new ValueImpl(text, PropertyType.WEAKREFERENCE)
                : new ValueImpl(text, PropertyType.REFERENCE);
    }
    
}
