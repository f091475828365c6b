/*
 * Collects the columns of a user row and builds the record.
 */
package BririTra;

class UserRecordBuilder {

  private final UserRecord columns = new UserRecord();

  public void setColumn(String name, String value) {
    columns.put(name, value);
  }

  public UserRecord build() throws Exception {
    UserRecord record = new UserRecord();
    record.putAll(columns);
    return record;
  }
}
