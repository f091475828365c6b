/*
 * Static helpers that wrap Object wait and notify and basic Map calls.
 */
package BririTra;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import org.apache.commons.collections4.iterators.IteratorEnumeration;

public class ThreadMapUtils {

  public static void notifyAllThreads(Object instance) {
    // As with Object.notifyAll, the caller must hold the instance's monitor, or
    // IllegalMonitorStateException is thrown.
    instance.notifyAll();
  }

  public static void waitFor(Object instance, int millis) {
    try {
      instance.wait(millis);
    } catch (InterruptedException e) {
      // An interrupt is passed to ExceptionHandler, not rethrown.
      ExceptionHandler.handle(e);
    }
  }

  public static Object mapGet(Map map, Object key) {
    return map.get(key);
  }

  public static void mapPut(Map map, Object key, Object value) {
    map.put(key, value);
  }

  public static Enumeration keyIterator(Map map) {
    // A Hashtable is cloned first so that the keys come from a copy, not from a live view of the
    // caller's table.
    if (map instanceof Hashtable)
      map = (Map)((Hashtable)map).clone();
    Collection keys = map.keySet();
    return iteratorOf(keys);
  }

  public static Enumeration iteratorOf(Collection collection) {
    return new IteratorEnumeration(collection.iterator());
  }

  public static int mapSize(Map map) {
    return map.size();
  }

}
