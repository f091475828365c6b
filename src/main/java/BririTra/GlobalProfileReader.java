/*
 * Reads a flat XML settings file from the web application's WEB-INF folder into a lookup table
 * with case-insensitive keys. The constructor fixes the file path once. loadGlobalProfile reads
 * and parses that file again on every call, and getSetting looks up one name in a freshly loaded
 * table.
 */
package BririTra;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

public class GlobalProfileReader {
   private String path = null;

   /**
    * The path is chosen once, in this order: the current web context's mapping (even if baseDir is
    * given), then baseDir, then a path relative to the working directory.
    */
   public GlobalProfileReader(String baseDir) {
      PathMapper mapper = WebContext.current();
      if (mapper != null) {
         this.path = mapper.mapPath("~/WEB-INF/RSSBus.xml");
      } else if (baseDir != null) {
         this.path = StringUtils.combinePath(baseDir, "WEB-INF/RSSBus.xml");
      } else {
         this.path = "WEB-INF/RSSBus.xml";
      }

   }

   /**
    * Returns an empty table, never null, when the path is empty or the file does not exist. Any
    * failure while reading or parsing closes the stream and returns the entries gathered before
    * the failure.
    */
   public Hashtable loadGlobalProfile() {
      Hashtable profile = null;
      FileInputStream stream = null;

      try {
         if (profile == null) {
            profile = new Hashtable();
            if (!StringUtils.isNullOrEmpty(this.path)) {
               File file = new File(this.path);
               if (StringUtils.exists(file)) {
                  XmlNavigator navigator = new XmlNavigator(this, this);
                  navigator.setBuildTree(true);
                  stream = new FileInputStream(this.path);
                  Counter content = new Counter();
                  byte[] chunk = new byte[4096];

                  int read;
                  // read returns -1 at end of stream, so the loop stops there and every full or
                  // partial chunk is appended in order.
                  while((read = stream.read(chunk)) > 0) {
                     content.append(chunk, 0, read);
                  }

                  navigator.load(StringUtils.fromBytes(content.toByteArray()));
                  navigator.navigate("/RSSBusGlobalProfile/");

                  // every child element of the root is one setting, keyed by its lower-cased name
                  for(int index = 1; index <= navigator.children.count(); ++index) {
                     // Children are addressed with 1-based positions, so the loop runs from 1 up
                     // to the child count inclusive.
                     navigator.navigate("/RSSBusGlobalProfile/[" + index + "]");
                     String name = navigator.getElementName();
                     String value = navigator.getElementText();
                     profile.put(name.toLowerCase(), value);
                     navigator.navigate("/RSSBusGlobalProfile/");
                  }
               }
            }
         }
      } catch (Throwable e) {
         if (stream != null) {
            try {
               stream.close();
            } catch (Exception closeError) {
            }
         }

         return profile;
      }

      if (stream != null) {
         try {
            stream.close();
         } catch (Exception closeError) {
         }
      }

      return profile;
   }

   /**
    * Keys are stored lower-cased, so lookups match regardless of case. An absent setting returns
    * null, and a null name throws from toLowerCase. Each call rereads the whole file.
    */
   public String getSetting(String name) {
      return (String)this.loadGlobalProfile().get(name.toLowerCase());
   }
}
