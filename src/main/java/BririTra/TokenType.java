/*
 * The kinds of token: names (quoted or not), string literals, numbers, symbols and the end.
 */
package BririTra;

public enum TokenType {
  Identifier, Text, Number, Symbol, End
}
