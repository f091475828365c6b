/*
 * Reports a fixed driver class name and creates new instances of itself.
 */
package BririTra;

class MySqlDriverInfo extends VendorDriverDescriptor {
	@Override
	public String getDriverClassName()
	{
		return "cdata.jdbc.mysql.MySQLDriver";
	}


	@Override
	public DriverDescriptor newDescriptor()
	{
		return new MySqlDriverInfo();
	}
}
