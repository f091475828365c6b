/*
 * Constructs a BaseHelper from the inherited static name and 12.
 */
package BririTra;

class ConfiguredHelper extends BaseHelper
{
	public ConfiguredHelper()
	{
		super(name, 12);
	}
}
