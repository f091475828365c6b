/*
 * Reports a fixed driver class name and creates new instances of itself.
 */
package BririTra;

class MySqlDriverInfo extends vlc {
	@Override
	public String a()
	{
		return "cdata.jdbc.mysql.MySQLDriver";
	}


	@Override
	public vbc c()
	{
		return new MySqlDriverInfo();
	}
}
