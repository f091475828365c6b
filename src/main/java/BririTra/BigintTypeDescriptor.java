/*
 * Describes the SQL BIGINT type, using the superclass's default source.
 */
package BririTra;

import java.sql.Types;

class BigintTypeDescriptor extends SqlTypeDescriptor {
    public BigintTypeDescriptor() {
        super(DEFAULT_SOURCE, Types.BIGINT);
    }
}
