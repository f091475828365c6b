/*
 * Compiles one regular expression, with option bits turned into Pattern flags, and wraps each
 * match attempt in a RegexMatchResult. Pattern.compile throws PatternSyntaxException when the
 * expression is invalid.
 */
package BririTra;

import java.util.regex.Pattern;

/**
 * Factory class that provides methods to match regular expressions.
 */
class RegexMatcherFactory {

   /**
    *
    * @param pattern The pattern to compile.
    */
   public RegexMatcherFactory( final String pattern ) {
      this( pattern, 0 );
   }

   /**
    * Creates a pattern matcher for a given expression string.
    * @param pattern The pattern to compile.
    * @param options The regex options for this expression.
    */
   public RegexMatcherFactory( final String pattern, final int options ) {
      flags = 0;

      // option bits 1 and 2 are exclusive.
      if ( ( options & 1 ) == 1 ) {
         flags |= Pattern.DOTALL;
      } else if ( ( options & 2 ) == 2 ) {
         flags |= Pattern.MULTILINE;
      }
      if ( ( options & 4 ) == 4 ) {
         flags |= Pattern.CASE_INSENSITIVE;
      }

      this.pattern = Pattern.compile( pattern, flags );
   }

   /**
    * Returns the match result corresponding to the given text.
    * @param text The text to match.
    * @return the match result.
    */
   public RegexMatchResult matcher( final String text ) {
      // Each call creates a new Matcher over the shared compiled pattern.
      return new RegexMatchResult( text, pattern.matcher( text ) );
   }

   /* instance */
   private int flags = 0;
   private Pattern pattern = null;
}
