/*
 * Supplies the column size, decimal digits and radix for each integer type code by overriding
 * AbstractColumnSizes's lookups. Configurable sizes from the base class are used only within a fixed range.
 * Unknown codes fall back to the length passed in, or to 0. A shared DEFAULT instance without a
 * repository is created when the class loads.
 */
package BririTra;

public class ColumnSizes extends AbstractColumnSizes {
	public ColumnSizes(JcrRepository repository) {
		super(repository);
	}

	@Override
	public int getColumnSize(int sqlType, int length, int precision, String typeName, boolean limitToMax) {
		switch (sqlType) {
		case -6:
			return 4;
		case -5:
		case 5003:
			return 20;
		case -2:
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
		case 1:
		case 12:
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
		case 2:
		case 3:
			// A configured size counts only from 0 up to the cap, so a numericSize of 50 falls
			// back to 40; the boolean, date, time and timestamp cases below work the same way.
			if (this.numericSize > -1 && this.numericSize <= 40) {
				return this.numericSize;
			}

			return 40;
		case 4:
			return 11;
		case 5:
			return 6;
		case 6:
			return 13;
		case 8:
			return 22;
		case 16:
			if (this.booleanSize > -1 && this.booleanSize <= 5) {
				return this.booleanSize;
			}

			return 5;
		case 91:
			if (this.dateSize > -1 && this.dateSize <= 10) {
				return this.dateSize;
			}

			return 10;
		case 92:
			if (this.timeSize > -1 && this.timeSize <= 12) {
				return this.timeSize;
			}

			return 12;
		case 93:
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
		case -6:
			return 3;
		case -5:
		case 5002:
			return 19;
		case 2:
		case 3:
		case 5003:
			return 38;
		case 4:
		case 5001:
			return 10;
		case 5:
		case 5000:
			return 5;
		case 6:
			return 7;
		case 8:
			return 15;
		case 12:
		case 91:
		case 92:
		case 93:
			return 2000;
		case 16:
			return 1;
		default:
			return 0;
		}
	}

	@Override
	protected int getRadix(int sqlType) {
		switch (sqlType) {
		case -6:
		case -5:
		case 4:
		case 5:
		case 16:
		case 91:
		case 5000:
		case 5001:
		case 5002:
		case 5003:
			return 0;
		case 2:
		case 3:
			return 6;
		case 92:
			return 3;
		case 93:
			return 3;
		default:
			return 0;
		}
	}

	static {
		DEFAULT = new ColumnSizes(null);
	}
}
