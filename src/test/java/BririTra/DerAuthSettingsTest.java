/*
 * Checks DER sequence types, the XOAUTH2 response builder and the NTLM settings store.
 * SafeContents and SignerInfos are decoded from stored DER files and must encode back to the same
 * bytes. Each sequence type must refuse elements and input of the other type. RecordList turns a
 * run of raw records into a wrapped sequence. The SASL client and the NTLM component are driven
 * through their public entry points only: buildAuthString for one, the name or name=value form of
 * config for the other.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/** DER containers made here with openssl 3.0 (test resources der/), XOAUTH2 responses, NTLM settings. */
class DerAuthSettingsTest {

  /**
   * Encodes the sequence into a new encoder and returns the bytes written; both round-trip tests
   * compare against this.
   */
  static byte[] encode(AbstractSequence sequence) {
    DerEncoder out = new DerEncoder();
    sequence.encode(out);
    return out.toByteArray();
  }

  @Test
  void safeContentsAndSignerInfosReEncodeToSameBytes() throws Exception {
    // SafeContents from pkcs12 -export -keypbe NONE -certpbe NONE -nomac; SignerInfos from cms -sign -outform DER
    byte[] safe = PgpPacketTest.resource("der/safecontents.der");
    SafeContentsSequence contents = new SafeContentsSequence();
    contents.decode(safe);
    assertEquals(1, contents.elements.size());
    // Byte-for-byte equality with the input shows that decode keeps everything encode needs to
    // rebuild the container, including lengths and element order.
    assertArrayEquals(safe, encode(contents));

    byte[] signers = PgpPacketTest.resource("der/signerinfos.der");
    SignerInfosSequence infos = new SignerInfosSequence();
    infos.decode(signers);
    assertEquals(1, infos.elements.size());
    assertArrayEquals(signers, encode(infos));
  }

  @Test
  void wrongElementOrSequenceTypeIsRefused() throws Exception {
    SafeContentsSequence contents = new SafeContentsSequence();
    // The wrong element type is accepted by add and only refused at encode time, so the failure is
    // caught around encode.
    contents.add(new SignerInfo());
    TransportException e = assertThrows(TransportException.class, () -> encode(contents));
    assertEquals(222, e.getCode());
    assertEquals("Type validation error in SafeContents.", e.getMessage());

    SignerInfosSequence infos = new SignerInfosSequence();
    infos.add(new SafeContent());
    assertEquals("Type validation error in SignerInfos.", assertThrows(TransportException.class, () -> encode(infos)).getMessage());

    byte[] safe = PgpPacketTest.resource("der/safecontents.der");
    // Decoding is checked as well: SafeContents bytes fed to a SignerInfos sequence fail with the
    // same code 222 as the encode-time refusal.
    assertEquals(222, assertThrows(TransportException.class, () -> new SignerInfosSequence().decode(safe)).getCode());
  }

  @Test
  void recordListParsesRecordsAndEncodesAsSequence() {
    RecordList list = new RecordList();
    // Parsing from offset 0 returns 6 for the six-byte input, and two records are kept.
    assertEquals(6, list.parseRecords(HexFormat.of().parseHex("020105020107"), 0));
    assertEquals(2, list.records.size());
    DerEncoder out = new DerEncoder();
    list.encode(out);
    // The output is the same six bytes prefixed by 30 06, the DER SEQUENCE tag and the length 6.
    assertEquals("3006020105020107", HexFormat.of().formatHex(out.toByteArray()));
  }

  @Test
  void xoauth2ResponseAddsBearerOnce() {
    XoauthSaslClient client = new XoauthSaslClient();
    assertEquals("dXNlcj11AWF1dGg9QmVhcmVyIHQBAQ==", client.buildAuthString("u", null, "t"));
    // A token that already starts with "Bearer " gives the same result as the bare token, so the
    // prefix is added only once.
    assertEquals("dXNlcj11AWF1dGg9QmVhcmVyIHQBAQ==", client.buildAuthString("u", null, "Bearer t"));
    client.mode = -1;
    // With mode -1 the unencoded text is returned, showing its layout: user=, then auth=Bearer and
    // the token, each field ended by \1, with one more \1 at the end.
    assertEquals("user=u\1auth=Bearer t\1\1", client.buildAuthString("u", null, "t"));
  }

  @Test
  void ntlmSettingsReadBack() {
    NtlmAuthComponent ntlm = new NtlmAuthComponent(null, null);
    assertEquals("False", ntlm.config("UsePlatformNTLMAPI"));
    // A name=value call stores the setting and returns an empty string; a bare name reads it back
    // as "True" or "False".
    assertEquals("", ntlm.config("UsePlatformNTLMAPI=true"));
    assertEquals("True", ntlm.config("UsePlatformNTLMAPI"));
    ntlm.config("Workstation=WS1");
    // Names are matched without regard to case: it is set as Workstation and read as workstation.
    assertEquals("WS1", ntlm.config("workstation"));
    assertEquals("True", ntlm.config("EncodeToken"));
    ntlm.config("DecodeToken=false");
    assertEquals("False", ntlm.config("DecodeToken"));
    ntlm.config("m_ntlmNoLMResponseNTLMv1=true");
    assertEquals("True", ntlm.config("m_ntlmNoLMResponseNTLMv1"));
    // An unknown name is refused with TransportException rather than returning an empty value.
    assertThrows(TransportException.class, () -> ntlm.config("Other"));
  }
}
