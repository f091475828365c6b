/*
 * Matches a whole string against a glob-style pattern by walking both character arrays together. A
 * '*' is handled by recursion that retries the rest of the pattern at each later string position.
 * '?' takes any one character, '[...]' takes a listed character or range, and '\' makes the next
 * pattern character literal.
 */
package BririTra;

/**
 * Matches strings against wildcard patterns with '*', '?', '[...]' and '\' escapes.
 */
class WildcardMatcher {
	public static boolean matches(String s, String p) {
		return matchChars(s.toCharArray(), 0, p.toCharArray(), 0);
	}
	public static boolean matchesIgnoreCase(String s, String p, boolean ignoreCase) {
		return matchCharsIgnoreCase(s.toCharArray(), 0, p.toCharArray(), 0, ignoreCase);
	}
	public static boolean matchChars(char[] str, int si, char[] pat, int pi) {
		return matchCharsIgnoreCase(str, si, pat, pi, false);
	}
	/**
	 * Succeeds only if the pattern and the string end together. For example, "a*c" against "abc":
	 * 'a' matches, then '*' retries "c" at 'b' (fails) and at 'c' (succeeds).
	 */
	public static boolean matchCharsIgnoreCase(char[] str, int si, char[] pat, int pi, boolean ignoreCase) {
		while (pat.length != pi) {
			if (str.length == si && pat[pi] != '*')
				return false;

			if (pat[pi] == '*') {
				pi++;
				if (pat.length == pi)
					return true;

				while (!matchCharsIgnoreCase(str, si, pat, pi, ignoreCase)) {
					if (str.length == si)
						return false;

					si++;
				}
				return true;
			}
			if (pat[pi] == '?') {
				pi++;
				si++;
			} else if (pat[pi] == '[') {
				pi++;
				char rangeEnd;
				for (;;) {
					if (pat.length == pi || pat[pi] == ']')
						return false;

					if (pat[pi] == str[si])
						break;

					// A range accepts either order, so [a-c] and [c-a] both match b. Comparisons
					// inside brackets do not use the ignoreCase flag.
					if (pi + 1 < pat.length && pat[pi + 1] == '-') {
						if (pat.length <= pi + 2)
							return false;

						rangeEnd = pat[pi + 2];
						if (pat[pi] <= str[si] && rangeEnd >= str[si])
							break;

						if (pat[pi] >= str[si] && rangeEnd <= str[si])
							break;

						pi += 2;
					}
					pi++;
				}

				// After a hit, the loop skips ahead to the closing ']'. An unclosed bracket leaves
				// pi at the end of the pattern, which ends the outer loop.
				while (pat.length == pi || pat[pi] != ']') {
					if (pat.length == pi) {
						pi--;
						break;
					}
					pi++;
				}

				pi++;
				si++;
			} else {
				if (pat[pi] == '\\') {
					if (pat.length == ++pi)
						return false;
				}

				char patChar = pat[pi];
				char strChar = str[si];
				if (ignoreCase) {
					patChar = Character.toUpperCase(patChar);
					strChar = Character.toUpperCase(strChar);
				}
				if (patChar != strChar)
					return false;

				pi++;
				si++;
			}
		}
		return str.length == si;
	}
}
