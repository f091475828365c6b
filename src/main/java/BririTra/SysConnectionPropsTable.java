/*
 * Builds the rows of a table that describes the connection properties of one platform, using the
 * 19 columns declared in initColumns. getRows reads the property definitions for the platform
 * named in the criteria. It then lists either the session properties with their live values, or
 * all definitions, filtered by hidden status and visibility and with protected values masked.
 * Every row is a Vector whose slots must follow the column order set up in initColumns.
 */
package BririTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The sys_connection_props table lists the connection properties of a
 * platform.
 * 
 */
class SysConnectionPropsTable extends SystemTable
{
	public SysConnectionPropsTable() throws Exception
	{
		super("sys_connection_props");
	}
	
	/**
	 * Returns supported aliases.
	 * 
	 * @return String[]
	 */
	@Override
	public String[] getAliases()
	{
		return new String[]
		{ "sys_connection_properties" };
	}
	
	/**
	 * Set up the column descriptions.
	 * 
	 * @throws Exception
	 */
	@Override
	public void initColumns() throws Exception
	{
		// The column positions here are the slot indexes that getRows writes, so adding or moving
		// a column means changing both.
		this.columns = new ColumnInfo[19];
		this.columns[0] = this.textColumn(0, "Name", 255);
		this.columns[1] = this.textColumn(1, "ShortDescription", 2000);
		this.columns[2] = this.textColumn(2, "Type", 255);
		this.columns[3] = this.textColumn(3, "Values", 2000);
		this.columns[4] = this.textColumn(4, "Default", 2000);
		this.columns[5] = this.textColumn(5, "Category", 255);
		this.columns[6] = this.flagColumn(6, "Required");
		this.columns[7] = this.textColumn(7, "Value", 2000);
		this.columns[8] = this.textColumn(8, "IsSessionProperty", 255);
		this.columns[9] = this.textColumn(9, "Sensitivity", 255);
		this.columns[10] = this.textColumn(10, "PropertyName", 255);
		this.columns[11] = this.numberColumn(11, "Ordinal");
		this.columns[12] = this.numberColumn(12, "CatOrdinal");
		this.columns[13] = this.textColumn(13, "Hierarchy", 255);
		this.columns[14] = this.flagColumn(14, "Visible");
		this.columns[15] = this.textColumn(15, "ETC", 2000);
		this.columns[16] = this.indexedColumn(16, "platform", 20);
		this.columns[17] = this.textColumn(17, "alias", 2000);
		this.columns[18] = this.flagColumn(18, "usercredential");
		// The parent's initColumns runs only after the array is complete.
		super.initColumns();
	}
	
	/**
	 * Returns the connection properties of the platform selected by the
	 * criteria; masks sensitive values.
	 * 
	 * @param ctx ConfigContext
	 * @param query QueryRequest
	 * @param criteria Expression
	 * @param values Bindings
	 * @return List
	 * @throws Exception
	 */
	@Override
	public List<TableRow> getRows(final ConfigContext ctx, final QueryRequest query,
			final Expression criteria, final Bindings values) throws Exception
	{
		// The context must be a ConnectionContext whose repository is a JcrRepository, or the
		// casts throw ClassCastException.
		final JcrRepository repository = (JcrRepository) ((ConnectionContext) ctx).getRepository();
		
		final List results = new ArrayList();
		final ColumnInfo[] cols = this.getResultColumns(this.columns, null);
		final HashMap index = this.buildColumnIndex(cols);
		
		// General properties
		final String platform = StringUtils.orDefault(this.getFilterValue(criteria,
				"platform", values), "jdbc");
		if (StringUtils.toBoolean(
				this.getFilterValue(criteria, "IsSessionProperty", values), false))
		{
			// Session properties
			final PropertyDefinitions sessionDefinitions = PropertyDefinitionLoader.load(platform);
			if (sessionDefinitions == null)
			{
				// An unknown platform yields an empty list, never null.
				return new ArrayList();
			}
			while (sessionDefinitions.next())
			{
				// Only definitions whose field 13 reads true count as session properties.
				if (!StringUtils.toBoolean(sessionDefinitions.get(13), false))
				{
					continue;
				}
				final String propertyName = sessionDefinitions.get(0);
				// Session rows show the value currently set on the repository, unmasked, with
				// fixed texts in the other columns.
				final String currentValue = repository.getProperty(propertyName);
				final Vector row = new Vector(cols.length);
				row.setSize(cols.length);
				row.set(0, propertyName);
				row.set(1,
						"This is a session property, used to save information about this connection.");
				row.set(2, "String");
				row.set(3, "");
				row.set(4, "");
				row.set(5, "");
				row.set(6, "false");
				row.set(7, currentValue);
				row.set(8, "true");
				row.set(9, null);
				row.set(10, propertyName);
				row.set(11, null);
				row.set(12, null);
				row.set(13, null);
				row.set(14, "false");
				row.set(15, null);
				row.set(16, platform);
				row.set(17, "");
				row.set(18, "false");
				results.add(new TableRow(new Element("",
						new RecordData(false, index, row, null)), true));
			}
		}
		else
		{
			// Fetch a list of the supported names
			final String[] visibleValues = this.valuesOf(criteria, "Visible",
					values);
			final PropertyDefinitions pdt = PropertyDefinitionLoader.load(platform);
			if (pdt == null)
			{
				return new ArrayList();
			}
			String[] permits = null;
			// For the apiserver platform, the RTK property is listed even when hidden, and
			// whatever the Visible filter says.
			if (StringUtils.matches("apiserver", platform))
			{
				permits = new String[]
				{ "RTK" };
			}
			while (pdt.next())
			{
				final String propertyName = pdt.get(0);
				if (repository.getPropertyRules().isHidden(propertyName))
				{
					if (permits == null
							|| StringUtils.indexOf(permits, propertyName) == -1)
					{
						continue;
					}
				}
				String currentValue;
				// Masked or secret properties never show their value, only five asterisks.
				if (repository.getPropertyRules()
						.isMasked(propertyName)
						|| repository.getPropertyRules().isSecret(propertyName))
				{
					currentValue = "*****";
				}
				else
				{
					currentValue = repository.getProperty(propertyName);
					// An external token value is replaced by a fixed placeholder instead of being
					// shown.
					if (repository.getPropertyRules().isExternalToken(propertyName,
							currentValue))
					{
						currentValue = "externalToken://*****";
					}
				}
				// Without a Visible criterion every remaining property is listed; otherwise a
				// property is listed only if its visibility, as true or false, is among the
				// requested values, or if it is permitted.
				if (visibleValues == null
						|| StringUtils.indexOf(visibleValues, pdt.isVisible() ? "true"
								: "false") != -1
								|| (permits != null && StringUtils
										.indexOf(permits, propertyName) != -1))
				{
					final Vector row = new Vector(cols.length);
					row.setSize(cols.length);
					// Definition fields are not in column order: field 1 feeds Name, while field
					// 0, the lookup key, goes to PropertyName.
					row.set(0, pdt.get(1));
					row.set(1, pdt.get(5));
					row.set(2, pdt.get(2));
					row.set(3, pdt.get(4));
					row.set(4, pdt.get(3));
					row.set(5, pdt.get(7));
					row.set(6, pdt.get(6));
					row.set(7, currentValue);
					row.set(8, pdt.get(13));
					row.set(9, pdt.get(9));
					row.set(10, propertyName);
					final String ordinal = pdt.get(10);
					// Empty ordinals become null, so the Ordinal and CatOrdinal columns hold null
					// instead of an empty string.
					row.set(11, StringUtils.isEmpty(ordinal) ? null
							: ordinal);
					final String catOrdinal = pdt.get(11);
					row.set(12, StringUtils.isEmpty(catOrdinal) ? null
							: catOrdinal);
					row.set(13, pdt.get(12));
					row.set(14, pdt.get(8));
					row.set(15, pdt.get(14));
					row.set(16, platform);
					row.set(17, pdt.get(15));
					row.set(18, pdt.get(18));
					results.add(new TableRow(new Element("",
							new RecordData(false, index, row, null)), true));
				}
			}
		}
		return results;
	}
}
