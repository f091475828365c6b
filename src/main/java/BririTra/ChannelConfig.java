/*
 * Settings of an SSH channel that copyFrom passes from one channel to another.
 */
package BririTra;

public interface ChannelConfig {
}
