/*
 * Parses an HTTP Link response header and picks the URL for the next page. findNextUrl calls
 * parseLinks, which makes a parser over the header text. parseLinkList, parseParams,
 * readLinkTarget and readQuotedString all move one shared position forward through that text, so
 * they must be called in header order. On malformed input the parse stops and returns the links
 * read so far rather than throwing. Parameter names that end in '*' have their values decoded as
 * charset, language and percent-encoded bytes.
 */
package BririTra;

import java.util.ArrayList;

public class LinkHeaderParser {

   String header;
   /**
    * Index of the next unread character; every helper reads from it and advances it.
    */
   int position;

   LinkHeaderParser( String header ) {
      this.header = header;
      this.position = 0;
   }

   private boolean atEnd() {
      return position >= header.length();
   }

   /**
    * Callers check atEnd first, since charAt past the end throws.
    */
   private char currentChar() {
      return header.charAt( position );
   }

   /**
    * Find the next URL to continue pagination.
    */
   @SuppressWarnings( "boxing" )
   public static String findNextUrl( String links ) throws ValidationFailedException {
      ArrayList<LinkEntry> linkList = parseLinks( links );
      String nextUrl = "";
      for ( LinkEntry link : linkList ) {
         // check each rel param of the link for the "next" relation:
         for ( String[] param : link.params ) {
            // The rel value is split on spaces, so rel="prev next" matches as well as rel="next".
            if ( StringUtils.equalsIgnoreCase( param[ 0 ], "rel" )
                  && StringUtils.arrayContains( StringUtils.splitTokens( param[ 1 ], true, " " ), "next" ) ) {
               // there should be just one link in the link header with rel="next".
               if ( !StringUtils.isEmpty( nextUrl ) ) {
                  // Only a second link with a "next" relation throws; with none found the method
                  // returns an empty string.
                  throw ErrorFormatter.format(
                        new MessageBuilder( "URL resolution impossible due to ambiguity. "
                              + "Multiple links in response link header with the \"next\" relation." ) );
               } else {
                  nextUrl = link.url;
               }
            }
         }
      }
      return nextUrl;
   }

   /** Parse a Link: response header. */
   public static ArrayList<LinkEntry> parseLinks( String links ) throws ValidationFailedException {
      // Null or empty input gives an empty list without creating a parser.
      if ( StringUtils.isEmpty( links ) ) {
         return new ArrayList<LinkEntry>();
      } else {
         return new LinkHeaderParser( links ).parseLinkList();
      }
   }

   private ArrayList<LinkEntry> parseLinkList() throws ValidationFailedException {
      ArrayList<LinkEntry> result = new ArrayList<LinkEntry>();
      // Each pass reads one "<target>" followed by its parameters, then needs a ',' before the
      // next link. Example: for "<p2>; rel=\"next\", <p1>; rel=\"prev\"" it returns two entries.
      // Any unexpected character ends the loop and keeps the entries already added.
      while ( true ) {
         skipWhitespace();
         if ( atEnd() ) {
            break;
         }
         if ( currentChar() != '<' ) {
            break;
         }
         position++;
         String target = readLinkTarget();
         if ( atEnd() ) {
            break;
         }
         // A target missing its closing '>' is dropped rather than added.
         if ( currentChar() != '>' ) {
            break;
         }
         position++;
         ArrayList<String[]> params = parseParams();
         result.add( new LinkEntry( target, params ) );
         skipWhitespace();
         if ( atEnd() ) {
            break;
         }
         // parseParams stops on ',' without consuming it, so the separator is consumed here.
         if ( currentChar() != ',' ) {
            break;
         }
         position++;
      }
      return result;
   }

   void skipWhitespace() {
      while ( true ) {
         if ( atEnd() ) {
            break;
         }
         char ch = currentChar();
         if ( ch != ' ' && ch != '\t' ) {
            break;
         }
         position++;
      }
   }

   /**
    * Reads up to the next '>' or to the end of the header and leaves position on the '>'; the
    * target is not trimmed or unescaped.
    */
   String readLinkTarget() {
      int begin = position;
      while ( true ) {
         if ( atEnd() ) {
            break;
         }
         char ch = currentChar();
         if ( ch == '>' ) {
            break;
         }
         position++;
      }
      return header.substring( begin, position );
   }

   /**
    * Reads pairs of the form "; name[=value]" until the end of the header, a ',' or a character
    * that is not ';'. Each pair is stored as {name, value}, and a name with no '=' gets an empty
    * value.
    */
   ArrayList<String[]> parseParams() throws ValidationFailedException {
      ArrayList<String[]> result = new ArrayList<String[]>();
      while ( true ) {
         skipWhitespace();
         if ( atEnd() ) {
            break;
         }
         if ( currentChar() != ';' ) {
            break;
         }
         position++;
         skipWhitespace();
         int begin = position;
         while ( true ) {
            if ( atEnd() ) {
               break;
            }
            char ch = currentChar();
            // A name ends at whitespace, '=', ';' or ','; it may be empty, for example in ";;".
            if ( ch == ' ' || ch == '\t' || ch == '=' || ch == ';' || ch == ',' ) {
               break;
            }
            position++;
         }
         String name = header.substring( begin, position );
         skipWhitespace();
         String value = "";
         if ( atEnd() ) {
         } else {
            if ( currentChar() != '=' ) {
            } else {
               position++;
               skipWhitespace();
               if ( atEnd() ) {
               } else {
                  // An unquoted value runs up to the next ';' or ',' and is trimmed; a quoted one
                  // is unescaped by readQuotedString.
                  if ( currentChar() != '"' ) {
                     begin = position;
                     while ( true ) {
                        if ( atEnd() ) {
                           break;
                        }
                        char ch = currentChar();
                        if ( ch == ';' || ch == ',' ) {
                           break;
                        }
                        position++;
                     }
                     value = header.substring( begin, position ).trim();
                  } else {
                     value = readQuotedString();
                  }
                  if ( name.length() > 0 ) {
                     // Decoding depends on the untrimmed name, and the stored key keeps its
                     // trailing '*'.
                     if ( name.charAt( name.length() - 1 ) == '*' ) {
                        value = decodeParamValue( value );
                     }
                  }
               }
            }
         }
         String key = StringUtils.trim( name );
         result.add( new String[] { key, value } );
         skipWhitespace();
         if ( atEnd() ) {
            break;
         }
         // Leaves the ',' for parseLinkList; any other non-';' character ends the loop at the
         // check above.
         if ( currentChar() == ',' ) {
            break;
         }
      }
      return result;
   }

   /**
    * Returns the text between the quotes, with a backslash keeping the next character as written.
    * A missing closing quote reads to the end, and a trailing backslash adds nothing.
    */
   String readQuotedString() {
      if ( atEnd() || currentChar() != '"' ) {
         return "";
      }
      position++;
      StringBuilder sb = new StringBuilder();
      while ( true ) {
         if ( atEnd() ) {
            break;
         }
         char ch = currentChar();
         if ( ch == '\\' ) {
            position++;
            if ( atEnd() ) {
            } else {
               sb.append( currentChar() );
               position++;
            }
            continue;
         }
         if ( ch == '"' ) {
            position++;
            break;
         }
         sb.append( ch );
         position++;
      }
      return sb.toString();
   }

   /**
    * Decode a param value encoded according to RFC 2231.
    * Format is charset'language'encoded.
    */
   static String decodeParamValue( String value ) {
      if ( StringUtils.isEmpty( value ) ) {
         return value;
      }

      // The first apostrophe ends the charset and the second ends the language; the language
      // itself is never used.
      int i = 0;
      int tickPos = -1; // charset end
      int tick2Pos = -1; // language end

      while ( true ) {
         if ( i >= value.length() ) {
            break;
         }
         if ( value.charAt( i ) == '\'' ) {
            if ( tickPos < 0 ) {
               tickPos = i; // charset end
            } else {
               tick2Pos = i; // language end
               break;
            }
         }

         ++i;
      }

      if ( tickPos >= 0 && tick2Pos >= 0 ) {
         String charset = StringUtils.trim( value.substring( 0, tickPos ) );
         // Example: "UTF-8''%C3%A9" gives charset "UTF-8" and source "%C3%A9", which becomes bytes
         // 0xC3 and 0xA9.
         String source = value.substring( tick2Pos + 1 );
         ArrayList<Integer> buffer = new ArrayList<Integer>();
         int srcIndex = 0;
         while ( true ) {
            if ( srcIndex >= source.length() ) {
               break;
            }

            char ch = source.charAt( srcIndex );
            // A '%' without two valid hex digits after it is kept as a literal character.
            if ( ( ch == '%' ) && ( ( srcIndex + 2 ) < source.length() ) ) {
               int v1 = hexDigitValue( source.charAt( srcIndex + 1 ) );
               int v2 = hexDigitValue( source.charAt( srcIndex + 2 ) );
               if ( ( v1 >= 0 ) && ( v2 >= 0 ) ) {
                  buffer.add( v1 * 16 + v2 );
                  srcIndex += 3;
                  continue;
               }
            }

            // Characters that are not escapes are stored as their char code and later masked to
            // one byte, so characters above 0xFF do not come through unchanged.
            buffer.add( (int) ch );
            ++srcIndex;
         }

         if ( StringUtils.equalsIgnoreCase( "utf-8", charset ) || StringUtils.equalsIgnoreCase( "utf8", charset ) ) {
            return decodeUtf8( buffer );
         } else {
            // For any charset other than UTF-8, each byte becomes the char with the same code from
            // 0 to 255.
            StringBuilder sb = new StringBuilder();
            for ( int j = 0; j < buffer.size(); ++j ) {
               sb.append( (char) ( buffer.get( j ) & 0xff ) );
            }
            return sb.toString();
         }
      } else {
         // A value with fewer than two apostrophes is returned as given.
         return value;
      }
   }

   /**
    * Returns -1 for any character that is not a hex digit, which the caller treats as an invalid
    * escape.
    */
   static int hexDigitValue( final char chr ) {
      if ( chr >= '0' && chr <= '9' ) {
         return chr - '0';
      }
      if ( chr >= 'a' && chr <= 'f' ) {
         return chr - 'a' + 10;
      }
      if ( chr >= 'A' && chr <= 'F' ) {
         return chr - 'A' + 10;
      }
      return -1;
   }

   /**
    * Builds one char per 1-, 2- or 3-byte sequence and does not check continuation bytes. Lead
    * bytes of 0xF0 and above, stray continuation bytes and sequences cut short by the end of the
    * array each give U+FFFD and advance one byte.
    */
   static String decodeUtf8( ArrayList<Integer> array ) {
      StringBuilder sb = new StringBuilder();
      int i = 0;
      while ( true ) {
         if ( i >= array.size() ) {
            break;
         }

         // get u8 byte
         int ch = array.get( i ) & 0xff;

         if ( ch < 0x80 ) {
            // 1-byte seq
            sb.append( (char) ch );
            ++i;
         } else if ( ( ch & 0xe0 ) == 0xc0 && ( i + 1 ) < array.size() ) {
            // 2-byte sequence
            int b1 = ( ch & 0x1f ) << 6;
            // Example: 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9, which is 'é'.
            int b2 = array.get( i + 1 ) & 0xff;
            b2 &= 0x3f;
            sb.append( (char) ( b1 | b2 ) );
            i += 2;
         } else if ( ( ch & 0xf0 ) == 0xe0 && ( i + 2 ) < array.size() ) {
            // 3-byte sequence
            int b1 = ( ch & 0x0f ) << 12;
            int b2 = array.get( i + 1 ) & 0xff;
            b2 &= 0x3f;
            int b3 = array.get( i + 2 ) & 0xff;
            b3 &= 0x3f;
            // Three-byte sequences cover code points up to 0xFFFF, which fit in a single char.
            sb.append( (char) ( b1 | ( b2 << 6 ) | b3 ) );
            i += 3;
         } else {
            // invalid sequence
            sb.append( (char) 0xfffd );
            ++i;
         }
      }
      return sb.toString();
   }

}
