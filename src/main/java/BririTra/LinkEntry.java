/*
 * One link of an HTTP Link header: its target URL and its parameters as name/value pairs.
 */
package BririTra;

import java.util.ArrayList;

public class LinkEntry {

  public String url;
  public ArrayList<String[]> params;

  public LinkEntry(String url, ArrayList<String[]> params) {
    this.url = url;
    this.params = params;
  }
}
