/*
 * Builds value constraints from path expressions, storing the parsed path's normalized text and
 * appending a suffix for paths that end in "/*".
 */
package BririTra;

/**
 * A value constraint given by a path expression.
 *
 */
public class PathValueConstraint extends ValueConstraint {

    private static final PathFactory pathFactory =  PathFactoryProvider.getDefault();
    /**
     * A tab followed by the NODE_NAME token's text, appended to the normalized text of paths
     * ending in "/*".
     */
    static String suffix = '\t' + ConstraintToken.NODE_NAME.toString();

    /**
     * Parses a path expression and returns a constraint built from its normalized text.
     * A path ending with "/*" gets the node name suffix appended.
     *
     * @param oakPath the path expression that describes the property to test
     * @param pathParser the parser used for the path
     * @return a new PathValueConstraint instance for the path
     * @throws InvalidConstraintException if the path expression is invalid
     */
    static PathValueConstraint parse(String oakPath, PathParser pathParser)
            throws InvalidConstraintException {
        try {
            boolean nodeName = oakPath.endsWith("/*");
            ItemProperties path;
            if ("/*".equals(oakPath)) {
                path = pathFactory.root();
            } else {
                if (nodeName) {
                    oakPath = oakPath.substring(0, oakPath.length() - "/*".length());
                }
                path = pathParser.parse(oakPath);
            }
            String normalizedText = path.getNormalizedText();
            if (nodeName) {
                normalizedText += suffix;
            }
            return new PathValueConstraint(normalizedText, path, nodeName);
        } catch (PathException e) {
            throw new InvalidConstraintException(
                    "Invalid path expression specified as value constraint: "
                            + oakPath);
        } catch (NameMappingException e) {
            throw new InvalidConstraintException(
                    "Invalid path expression specified as value constraint: "
                            + oakPath);
        }
    }

    /**
     * Creates a new constraint from its normalized text.
     *
     * @param normalizedText the normalized text of the constraint
     */
    private PathValueConstraint(String normalizedText, ItemProperties path,
                           boolean nodeName) {
        // Only the normalized text reaches the base class.
        super(normalizedText);
    }
}
