/*
 * The details of an execution (streaming mode and the names of the properties a copy carries
 * over), and the switchable features, on by the system property BririTra.feature.<number>.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class Features {

  public boolean streaming;
  public List<String> names = new ArrayList<>();

  public static boolean isEnabled(int feature) {
    return Boolean.getBoolean("BririTra.feature." + feature);
  }

  public static Features copyOf(Features details) {
    Features copy = new Features();
    if (details != null) {
      copy.streaming = details.streaming;
      copy.names.addAll(details.names);
    }
    return copy;
  }

  /** Message texts are localized only while this feature is on. */
  public static final int TEXT_LOCALIZATION = 41;
}
