/*
 * Checks the JDBC large-object and array helpers. It reads byte and char ranges from 1-based
 * positions, caps a blob at a length limit, takes typed array slices, and checks the SQLException
 * messages for requests outside the data.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LobTest {

  @Test
  void byteBlobReadsARange() throws Exception {
    // Position 1 is the first byte, so (1, 3) returns the first three of the four.
    assertArrayEquals(new byte[] {1, 2, 3}, new ByteBlob(new byte[] {1, 2, 3, 4}).getBytes(1, 3));
  }

  @Test
  void charClobReadsASubstring() throws Exception {
    assertEquals("bcd", new CharClob("abcde".toCharArray()).getSubString(2, 3));
  }

  @Test
  void limitedBlobStopsAtTheLimit() throws Exception {
    // The wrapper reports the cap of 100 though the backing array holds 500, and a read at 91
    // asking for 20 is cut to the 10 bytes left.
    LimitedBlob blob = new LimitedBlob(new ByteBlob(new byte[500]), 100);
    assertEquals(100, blob.length());
    assertEquals(90, blob.getBytes(1, 90).length);
    assertEquals(10, blob.getBytes(91, 20).length);
    assertEquals(100, blob.getBinaryStream().readAllBytes().length);
  }

  @Test
  void jdbcArrayGivesATypedSlice() throws Exception {
    List<Object> items = new ArrayList<>(List.of(1, 2, 3, 4, 5));
    // getArray(2, 3) starts at the second item and takes three, giving 2, 3, 4, and the element
    // class follows the SQL type passed in.
    assertArrayEquals(new Integer[] {2, 3, 4}, (Integer[]) new JdbcArray(Types.INTEGER, "INTEGER", items).getArray(2, 3));
    assertArrayEquals(new Double[] {1.5, 2.0}, (Double[]) new JdbcArray(Types.FLOAT, "FLOAT", new ArrayList<>(List.of(1.5, 2.0))).getArray());
  }

  @Test
  void rangeErrors() {
    ByteBlob blob = new ByteBlob(new byte[] {1, 2, 3, 4});
    assertEquals("Index out of range: The 'pos' must be between 1 and 4.",
        assertThrows(SQLException.class, () -> blob.getBytes(5, 1)).getMessage());
    assertEquals("Length out of range: The 'length' must be less than 4.",
        assertThrows(SQLException.class, () -> blob.getBytes(3, 3)).getMessage());
    CharClob clob = new CharClob("abcde".toCharArray());
    assertThrows(SQLException.class, () -> clob.getSubString(0, 2));
    assertThrows(SQLException.class, () -> clob.getSubString(6, 1));
    JdbcArray array = new JdbcArray(Types.INTEGER, "INTEGER", new ArrayList<>(List.of(1, 2, 3, 4, 5)));
    assertThrows(SQLException.class, () -> array.getArray(0, 2));
    assertThrows(SQLException.class, () -> array.getArray(7, 1));
    // Writing through the limited wrapper is refused, even within its limit.
    assertThrows(SQLException.class, () -> new LimitedBlob(blob, 2).setBytes(1, new byte[1]));
  }
}
