/*
 * The parser a message processor keeps for incoming messages.
 */
package BririTra;

class MessageParser {
}
