/*
 * Accepts a name only if it is a regular file in the given directory and matches a wildcard
 * pattern, which defaults to '*'; isFile is checked first.
 */
package BririTra;

import java.io.File;
import java.io.FilenameFilter;

class WildcardFileFilter implements FilenameFilter {

    private String pattern = "*";

    public WildcardFileFilter() {
    }

    public WildcardFileFilter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File dir, String name) {
        return (new File(dir.getAbsolutePath(), name)).isFile() && WildcardMatcher.matches(name, pattern);
    }
}
