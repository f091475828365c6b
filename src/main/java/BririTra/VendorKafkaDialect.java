/*
 * Dialect for the vendor's Apache Kafka driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorKafkaDialect extends BaseDialect {

  public VendorKafkaDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.apachekafka.ApacheKafkaDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's Apache Kafka driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.apachekafka.ApacheKafkaConnection", "cdata.jdbc.apachekafka.ApacheKafkaDriver");
  }
}
