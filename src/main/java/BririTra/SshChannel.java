/*
 * An SSH channel by name; the connection that opens it keeps the served client's channel here.
 */
package BririTra;

import org.apache.sshd.client.channel.ClientChannel;

public abstract class SshChannel implements ChannelConfig {

  protected final String name;
  ClientChannel channel;

  public SshChannel(String name) {
    this.name = name;
  }
}
