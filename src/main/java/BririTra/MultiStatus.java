/*
 * A multistatus reply: one response per resource and an optional description.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class MultiStatus {

  private final DavResponse[] responses;
  private final String description;

  /** Reads a D:multistatus element. */
  public MultiStatus(Element root) {
    List<DavResponse> list = new ArrayList<>();
    // Visits only children named response in the DAV namespace; other children of the root are not
    // read.
    ElementIterator it = new ElementIterator(root, "response", DavConstants.NAMESPACE);
    while (it.hasNext()) {
      it.next(element -> list.add(new DavResponse(element)));
    }
    // The array keeps the responses in document order, and is empty when the root has no response
    // child.
    responses = list.toArray(new DavResponse[0]);
    description = XmlUtils.getChildText(root, "responsedescription", DavConstants.NAMESPACE);
  }

  public DavResponse[] getResponses() {
    // Returns the array itself, so changes a caller makes to its slots show through this object.
    return responses;
  }

  public String getDescription() {
    return description;
  }
}
