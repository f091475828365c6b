/*
 * Describes the SQL BIGINT type, under the superclass's default name.
 */
package BririTra;

import java.sql.Types;

class BigintTypeDescriptor extends SqlTypeBase {
    public BigintTypeDescriptor() {
        super(DEFAULT_NAME, Types.BIGINT);
    }
}
