/*
 * Maps an application path such as "~/WEB-INF/x.xml" to a file path.
 */
package BririTra;

public interface PathMapper {

  String mapPath(String path);
}
