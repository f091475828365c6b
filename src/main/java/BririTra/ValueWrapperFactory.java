/*
 * Builds ValueAccessor objects from strings, numbers, booleans and date values. Each input is
 * turned into a RawValue by the shared converter, then wrapped in a JdbcValueAccessor that carries
 * the shared resolver. For string input, type codes 7 and 8 send the string through the resolver
 * before it is converted. ofLookup reports failures as ValueException, while the other factory
 * methods rethrow them unchecked.
 */
package BririTra;

import java.math.BigDecimal;

public class ValueWrapperFactory
        implements ValueAccessorFactory {

    /**
     * Produces every RawValue this factory wraps and is shared by all calls.
     */
    private final ValueConverter converter;
    /**
     * Passed to every accessor created here; ofLookup also uses it to look up the string first.
     */
    private final ValueResolver resolver;

    public ValueWrapperFactory(ValueConverter converter, ValueResolver resolver)
    {
        this.converter = converter;
        this.resolver = resolver;
    }

    /**
     * Wraps an existing RawValue as is, so no conversion runs and nothing is caught.
     */
    public ValueAccessor wrap(RawValue value) {
        return new JdbcValueAccessor(value, this.resolver);
    }

    @Override
    public ValueAccessor ofLookup(String value, int type) throws ValueException {
        RawValue result;
        try {
            // types 7 and 8 are resolved before conversion, all others are converted directly
            if (type == 7) {
                NodeId nodeId = this.resolver.toNodeId(value);

                result = this.converter.fromNodeId(nodeId);
            }
            else if (type == 8) {
                ItemProperties itemProperties = this.resolver.toItemProperties(value);
                result = this.converter.fromItemProperties(itemProperties);
            }
            else {
                // Any other code passes the string and code to the converter unchanged, e.g. type
                // 3 calls fromString(value, 3).
                result = this.converter.fromString(value, type);
            }
            return new JdbcValueAccessor(result, this.resolver);
        } catch (NodeLookupException e) {
            throw new ValueException(e);
        } catch (PropertyLookupException e) {
            throw new ValueException(e);
        } catch (ValueConversionException e) {
            throw new ValueException(e);
        } catch (ValueException e) {
            throw e;
        } catch (ItemStateException e) {
            throw new ValueException(e);
        }
    }

    @Override
    public ValueAccessor ofLong(long value) {
        try {
            // ofLong declares no checked exception, so an ItemStateException is rethrown as a
            // RuntimeException with its message and cause kept.
            RawValue result = this.converter.fromLong(value);
            return new JdbcValueAccessor(result, this.resolver);
        } catch (ItemStateException e) {
            throw new RuntimeException(StringUtils.toMessage(e), e);
        }
    }

    @Override
    public ValueAccessor ofDouble(double value) {
        try {
            // Handles failure the same way as ofLong.
            RawValue result = this.converter.fromDouble(value);
            return new JdbcValueAccessor(result, this.resolver);
        } catch (ItemStateException e) {
            throw new RuntimeException(StringUtils.toMessage(e), e);
        }
    }

    @Override
    public ValueAccessor ofDecimal(BigDecimal value) {
        try {
            // Handles failure the same way as ofLong.
            RawValue result = this.converter.fromDecimal(value);
            return new JdbcValueAccessor(result, this.resolver);
        } catch (ItemStateException e) {
            throw new RuntimeException(StringUtils.toMessage(e), e);
        }
    }

    @Override
    public ValueAccessor ofBoolean(boolean value) {
        try {
            // Handles failure the same way as ofLong.
            RawValue result = this.converter.fromBoolean(value);
            return new JdbcValueAccessor(result, this.resolver);
        } catch (ItemStateException e) {
            throw new RuntimeException(StringUtils.toMessage(e), e);
        }
    }

    @Override
    public ValueAccessor ofValue(SqlDateValue value) {
        try {
            // Handles failure the same way as ofLong.
            RawValue result = this.converter.fromDateValue(value);
            return new JdbcValueAccessor(result, this.resolver);
        } catch (ItemStateException e) {
            throw new RuntimeException(StringUtils.toMessage(e), e);
        }
    }

    @Override
    public ValueAccessor ofNull(NullValue value) {
        return null;
    }
}
