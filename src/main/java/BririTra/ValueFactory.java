package BririTra;

import java.math.BigDecimal;

public abstract class ValueFactory implements Factory {

    protected final static PathFactory pathFactory = PathFactoryProvider.getDefault();

    protected final static NameFactory nameFactory = NameFactoryProvider.getDefault();

    @Override
    public Value createTyped(String value, final int type)
            throws ValueException, ItemStateException {
        if (value == null) {
            throw new IllegalArgumentException("Cannot create QValue from null value.");
        }

        /**
         * convert string representation into value of specified type and create internal value
         */
        try {
            switch (type) {
                case 2:
                    return create(SettingsReader.decodeBytes(value));

                case 5:
                    return create(SqlDateValue.parse(value));

                case 12:
                    return create(new BigDecimal(value));

                case 4:
                    return create(Double.parseDouble(value));

                case 3:
                    return create(Long.parseLong(value));

                case 6:
                    return create(SettingsReader.parseBoolean(value, false));

                case 7:
                    return create(nameFactory.decode(value));

                case 8:
                    return create(pathFactory.parse(value));

                case 9:
                    return fromTextFlag(value, false);

                case 1:
                    return fromText(value);

                case 10:
                    return fromTextFlag(value, true);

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
    public abstract Value create(byte[] values)
            throws ItemStateException;
    
    protected Value fromText(String text) {
        return new ValueImpl(text, 1);
    }

    protected Value fromTextFlag(String text, boolean uri) {
        return uri
                ? new ValueImpl(text, 10)
                : new ValueImpl(text, 9);
    }
    
}
