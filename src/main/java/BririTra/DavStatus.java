/*
 * An HTTP status in a multistatus reply: code and reason phrase.
 */
package BririTra;

public class DavStatus {

  /**
   * DavResponse passes 0 here when the status line held no code in its second word.
   */
  private final int code;

  public DavStatus(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public String getReason() {
    // Codes not listed get a generic phrase by range: 302 gives "OK" and 500 gives "Error".
    switch (code) {
      case 200: return "OK";
      case 201: return "Created";
      case 204: return "No Content";
      case 207: return "Multi-Status";
      case 400: return "Bad Request";
      case 401: return "Unauthorized";
      case 403: return "Forbidden";
      case 404: return "Not Found";
      case 409: return "Conflict";
      default: return code < 400 ? "OK" : "Error";
    }
  }
}
