/*
 * Turns the failure of a DAV exchange into the repository client's exception, keeping its message.
 */
package BririTra;

public class ExceptionMapper {

  public static ItemStateException map(DavException e) {
    return new ItemStateException(e.getMessage(), e);
  }
}
