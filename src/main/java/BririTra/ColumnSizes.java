/*
 * Supplies the column size, decimal digits and radix for each integer type code by overriding
 * AbstractColumnSizes's lookups. Configurable sizes from the base class are used only within a fixed range.
 * Unknown codes fall back to the length passed in, or to 0. A shared DEFAULT instance without a
 * repository is created when the class loads.
 */
package BririTra;

import java.sql.Types;

public class ColumnSizes extends AbstractColumnSizes {
	public ColumnSizes(JcrRepository repository) {
		super(repository);
	}

	@Override
	public int getColumnSize(int sqlType, int length, int precision, String typeName, boolean limitToMax) {
		switch (sqlType) {
		case Types.TINYINT:
			return 4;
		case Types.BIGINT:
		case 5003:
			return 20;
		case Types.BINARY:
			// A length of -1 means unspecified: it becomes defaultBinarySize, or 2000 when that is
			// also -1, and is then capped by maxBinarySize if one is set.
			if (length == -1) {
				if (this.defaultBinarySize != -1) {
					length = this.defaultBinarySize;
				} else {
					length = 2000;
				}
			}

			if (this.maxBinarySize != -1 && length > this.maxBinarySize) {
				length = this.maxBinarySize;
			}

			return length;
		case Types.CHAR:
		case Types.VARCHAR:
			if (length == -1) {
				length = 2000;
			}

			int maxLength = this.getMaxStringLength();
			// The string maximum caps the length only when limitToMax is set: a length of 5000
			// with a maximum of 4000 returns 4000 with the flag and 5000 without it.
			if (limitToMax && maxLength < length) {
				return maxLength;
			}

			return length;
		case Types.NUMERIC:
		case Types.DECIMAL:
			// A configured size counts only from 0 up to the cap, so a numericSize of 50 falls
			// back to 40; the boolean, date, time and timestamp cases below work the same way.
			if (this.numericSize > -1 && this.numericSize <= 40) {
				return this.numericSize;
			}

			return 40;
		case Types.INTEGER:
			return 11;
		case Types.SMALLINT:
			return 6;
		case Types.FLOAT:
			return 13;
		case Types.DOUBLE:
			return 22;
		case Types.BOOLEAN:
			if (this.booleanSize > -1 && this.booleanSize <= 5) {
				return this.booleanSize;
			}

			return 5;
		case Types.DATE:
			if (this.dateSize > -1 && this.dateSize <= 10) {
				return this.dateSize;
			}

			return 10;
		case Types.TIME:
			if (this.timeSize > -1 && this.timeSize <= 12) {
				return this.timeSize;
			}

			return 12;
		case Types.TIMESTAMP:
			if (this.timestampSize > -1 && this.timestampSize <= 29) {
				return this.timestampSize;
			}

			return 29;
		case 5000:
			return 3;
		case 5001:
			return 5;
		case 5002:
			return 10;
		default:
			return length;
		}
	}

	@Override
	protected int getDecimalDigits(int sqlType) {
		switch (sqlType) {
		case Types.TINYINT:
			return 3;
		case Types.BIGINT:
		case 5002:
			return 19;
		case Types.NUMERIC:
		case Types.DECIMAL:
		case 5003:
			return 38;
		case Types.INTEGER:
		case 5001:
			return 10;
		case Types.SMALLINT:
		case 5000:
			return 5;
		case Types.FLOAT:
			return 7;
		case Types.DOUBLE:
			return 15;
		case Types.VARCHAR:
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return 2000;
		case Types.BOOLEAN:
			return 1;
		default:
			return 0;
		}
	}

	@Override
	protected int getRadix(int sqlType) {
		switch (sqlType) {
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.BOOLEAN:
		case Types.DATE:
		case 5000:
		case 5001:
		case 5002:
		case 5003:
			return 0;
		case Types.NUMERIC:
		case Types.DECIMAL:
			return 6;
		case Types.TIME:
			return 3;
		case Types.TIMESTAMP:
			return 3;
		default:
			return 0;
		}
	}

	static {
		DEFAULT = new ColumnSizes(null);
	}
}
