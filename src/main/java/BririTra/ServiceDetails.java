/*
 * What a service runs: the path of its script and the URL its requests come in on.
 */
package BririTra;

public class ServiceDetails {

  private final String scriptPath;
  private final String requestUrl;

  public ServiceDetails(String scriptPath, String requestUrl) {
    this.scriptPath = scriptPath;
    this.requestUrl = requestUrl;
  }

  public String getScriptPath() {
    return scriptPath;
  }

  public String getRequestUrl() {
    return requestUrl;
  }
}
