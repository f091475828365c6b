/*
 * Returns one shared String for each distinct character sequence, looking up a StringBuilder's
 * content in a map without first copying it into a String. A reusable probe key wraps the builder
 * for the lookup. On a miss, a String is made and stored under a key that wraps that String.
 */
package BririTra;

import java.util.HashMap;

class StringInterner
{
    private final HashMap<CharSequenceKey, String> cache = new HashMap<>();
    private final CharSequenceKey lookupKey = new CharSequenceKey();

    public String intern(StringBuilder sb)
    {
        // Stored keys wrap Strings rather than the builder, so later changes to the builder cannot
        // alter a stored key's content or hash.
        lookupKey.setChars(sb);
        String found = cache.get(lookupKey);
        if (found != null) {
            return found;
        }
        String str = sb.toString();
        CharSequenceKey key = new CharSequenceKey(str);
        cache.put(key, str);
        return str;
    }

    class CharSequenceKey
    {
        private CharSequence chars;
        private String str;
        private int length;
        private int hash = 0;
        private boolean hashComputed = false;

        void setChars(CharSequence chars)
        {
            this.chars = chars;
            this.length = chars.length();
            str = null;
            hash = 0;
            hashComputed = false;
        }

        void setString(String str)
        {
            this.str = str;
            this.length = str.length();
            chars = null;
            hash = 0;
            hashComputed = false;
        }

        CharSequenceKey()
        {
        }

        CharSequenceKey(String str)
        {
            this.setString(str);
        }

        @Override
        public int hashCode()
        {
            if (!hashComputed)
            {
                hash = 0;
                for (int i = 0; i < length; ++i)
                {
                    // Uses the same polynomial as String.hashCode over the characters, so a
                    // builder probe and a stored String key with equal content hash alike.
                    // setChars and setString clear the cached hash, so the reused probe is hashed
                    // again.
                    hash = 31 * hash + charAt(i);
                }
                hashComputed = true;
            }
            return hash;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof CharSequenceKey))
            {
                return false;
            }
            CharSequenceKey that = (CharSequenceKey) obj;
            if (length != that.length)
            {
                // Avoid expensive character-by-character comparison.
                return false;
            }
            for (int i = 0; i < length; ++i)
            {
                if (charAt(i) != that.charAt(i))
                {
                    return false;
                }
            }
            return true;
        }

        private char charAt(int i)
        {
            // Reads from the String when one is set, otherwise from the wrapped sequence.
            if (str != null)
            {
                return str.charAt(i);
            }
            return chars.charAt(i);
        }
    }
}
