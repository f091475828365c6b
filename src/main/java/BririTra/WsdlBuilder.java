/*
 * Generates a WSDL document, as a single string, that describes one document/literal SOAP
 * operation over HTTP. buildWsdl writes the definitions root and then has each private append
 * helper write one section, in order, into the same StringBuffer. Every cross-reference comes from
 * one base name taken from the current context's script file name, so the message, portType,
 * binding and service names line up. The request and response schema elements are built from the
 * spec's input and output column lists, and the record decides which columns appear.
 */
package BririTra;

import java.util.Vector;

public class WsdlBuilder
{
	/**
	 * Takes the file name of the current context's script path and cuts it at the first dot. If
	 * there is no current context, or anything along the way throws, it falls back to a fixed
	 * name.
	 */
	static String serviceName()
	{
		if (ServiceContext.getCurrent() != null)
		{
			ServiceDetails serviceInfo = ServiceContext.getCurrent().getServiceDetails();

			try
			{
				ResourceReader scriptResource = new ResourceReader(serviceInfo.getScriptPath());

				String scriptName = StringUtils.extractName(scriptResource.getName());

				int dotIx = scriptName.indexOf('.');

				// For "orders.svc.js" the first dot is at 6, which gives "orders". A name with no
				// dot, or with a dot at index 0 such as ".hidden", is returned whole.
				return  dotIx > 0 ? scriptName.substring(0, dotIx) : scriptName;
			}
			catch (Exception e)
			{
				// fall through
			}
		}

		return "SvcCall";
	}

    /**
     * The request element and the operation share the base name, and the response element adds
     * "Response". Each helper must use the same name, or the tns: references in the document point
     * to nothing.
     */
    public String buildWsdl(ServiceSpec spec, DataRecord record)
    {
        String url = getEndpointUrl();
        String ns = "http://www.vendor.example/ns?SvcOps/v2/anonymous/";
        String name = serviceName();
		String reqType = name;
        String rspType = name + "Response";

        StringBuffer bfr = new StringBuffer();
        bfr.append("<definitions name='ExampleService' ")
            .append("targetNamespace='").append(ns).append("' ")
            .append("xmlns:tns='").append(ns).append("' ")
            .append("xmlns:soap='").append("http://schemas.xmlsoap.org/wsdl/soap/").append("' ")
            .append("xmlns='").append("http://schemas.xmlsoap.org/wsdl/").append("'>\r\n");

        bfr.append("<types>\r\n");
        // The schema must come before the messages, because the message parts refer to its request
        // and response elements by their tns-qualified names.
        appendSchema(bfr, reqType, rspType, spec.inputs, spec.outputs, record);
        bfr.append("</types>\r\n");
        appendMessage(bfr, "soapReq", "tns:" + reqType);
        appendMessage(bfr, "soapResp", "tns:" + rspType);
        // Passes the two message names just written, so the portType's input and output resolve to
        // them.
        appendPortType(bfr, name, "soapReq", "soapResp");
        appendBinding(bfr, name);
        // The port address is the current request URL with "?@soap=" added, so SOAP calls go back
        // to the endpoint that served this WSDL.
        appendService(bfr, name, spec.description, url + "?@soap=");
        bfr.append("</definitions>");

        return bfr.toString();
    }


	private String getEndpointUrl() {
		return ServiceContext.requestUrl();
	}

	/**
	 * True only when the record has more than one "*" match. appendSchema then lists only the
	 * columns that actually hold values.
	 */
	private boolean hasMultipleWildcards(DataRecord record) {
		return record.findAll("*").size() > 1;
	}

    private void appendBinding(StringBuffer bfr, String name)
    {
        bfr.append("<binding name='").append(name).append("Binding' ")
            .append("type='").append("tns").append(':').append(name).append("PortType'>\r\n")
            .append("<soap:binding transport='").append("http://schemas.xmlsoap.org/soap/http")
                .append("'/>\r\n")
            .append("<operation name='").append(name).append("'>\r\n")
            .append("<soap:operation style='document' soapAction='").
                append("http://www.vendor.example/ns?SvcOps/v2/anonymous/").append('#').append(name).append("'/>\r\n")
            .append("<input>").append("<soap:body use='literal'/>").append("</input>\r\n")
            .append("<output>").append("<soap:body use='literal'/>").append("</output>\r\n")
            .append("</operation>\r\n")
            .append("</binding>\r\n");
    };

    private void appendMessage(StringBuffer bfr,
        String name, String typeName)
    {
        bfr.append("<message name='").append(name).append("'>\r\n")
            .append("<part name='parameters' element='").append(typeName).append("'/>\r\n")
            .append("</message>\r\n");
    }

    private void appendPortType(StringBuffer bfr,
        String name, String inputRef, String outputRef)
    {
        bfr.append("<portType name='").append(name).append("PortType'>\r\n")
            .append("<operation name='").append(name).append("'>\r\n")
            .append("<input message='")
                .append("tns").append(':').append(inputRef).append("'/>\r\n")
            .append("<output message='")
                .append("tns").append(':').append(outputRef).append("'/>\r\n")
            .append("</operation>\r\n")
            .append("</portType>\r\n");
    }

    /**
     * Writes the schema. It has an item type for the output columns, a request element for the
     * input columns, and a response type holding any number of Item elements. When an output
     * column is "*", a generic name/value attribute structure replaces the per-column item type.
     */
    private void appendSchema(StringBuffer bfr,
        String reqType, String rspType,
        Vector inputColumns, Vector outputColumns, DataRecord record)
    {
		// Under a star query, each column's value count in the record decides whether it is
		// written.
		boolean starQuery = hasMultipleWildcards(record);
        bfr.append("<schema ")
            .append("targetNamespace='").append("http://www.vendor.example/ns?SvcOps/v2/anonymous/").append("' ")
            .append("xmlns='").append("http://www.w3.org/2001/XMLSchema").append("' ")
            .append("elementFormDefault='qualified'>\r\n");

		boolean hasStar = false;
		// Checks every output column. One "*" anywhere is enough to switch the whole response to
		// the generic form.
		for (int ii = 0; ii < outputColumns.size(); ++ii) {
			if (((ColumnDef)outputColumns.get(ii)).name.equals("*"))
				hasStar = true;
		}

		if (hasStar)
		{
			// In the generic form an item is any number of Attr entries. Each entry has one Name
			// and zero or more Values, so columns need not be known when the document is built.
			bfr.append("<complexType name='SvcAttr'>\r\n")
				.append("<sequence>\r\n")
				.append("<element name='Name' type='string' />\r\n")
				.append("<element name='Value' type='string' ")
					.append("minOccurs='0' maxOccurs='unbounded' />\r\n")
				.append("</sequence>\r\n")
				.append("</complexType>\r\n")
				.append("<complexType name='SvcItem'>\r\n")
				.append("<sequence>\r\n")
				.append("<element name='Attr' type='tns:SvcAttr' ")
					.append("minOccurs='0' maxOccurs='unbounded' />\r\n")
				.append("</sequence>\r\n")
				.append("</complexType>\r\n");
		}
		else
		{
			bfr.append("<complexType name='" + rspType + "Item'>\r\n")
				.append("<sequence>\r\n");
			for (int ii = 0; ii < outputColumns.size(); ++ii) {
				ColumnDef col = (ColumnDef)outputColumns.get(ii);
				String colName = col.name;
				int size = 0;
				try
				{
					// If valueCount throws, size stays 0. Under a star query the column is then
					// left out, and otherwise it is still written.
					size = record.valueCount(colName);
				}
				catch (Exception e)
				{
				}
				// Outside a star query every column is written. Inside one, only columns with at
				// least one value are written.
				if (!starQuery || size > 0) {
					String maxOccurs = "1";
					// a trailing '#' marks a multi-valued column
					if (colName.indexOf('#') > 0)
					{
						// Any '#' after the first character makes the element unbounded and drops
						// the name's last character, so "tags#" becomes "tags".
						colName = colName.substring(0, colName.length() - 1);
						maxOccurs = "unbounded";
					}
					bfr.append("<element name='" + colName + "' "
						+ "type='" + xsdType(col) +
						"' minOccurs='0' maxOccurs='" + maxOccurs + "' />\r\n");
				}
			}
			bfr.append("</sequence>\r\n")
				.append("</complexType>\r\n");
		}

        // The request element follows the same inclusion and '#' rules as the output columns,
        // applied to the input list.
        bfr.append("<element name='").append(reqType).append("'>\r\n")
            .append("<complexType><sequence>\r\n");
        for (int ii = 0; ii < inputColumns.size(); ++ii) {
            ColumnDef col = (ColumnDef)inputColumns.get(ii);
            String colName = col.name;
			int size = 0;
			try
			{
				size = record.valueCount(colName);
			}
			catch (Exception e)
			{
			}
            if (!starQuery || size > 0) {
				String maxOccurs = "1";
				if (colName.indexOf('#') > 0) {
					colName = colName.substring(0, colName.length() - 1);
					maxOccurs = "unbounded";
				}
				bfr.append("<element name='" + colName + "' "
                    + "type='" + xsdType(col) + 
					"' minOccurs='0' maxOccurs='" + maxOccurs + "' />\r\n");
			}
        }
        bfr.append("</sequence></complexType>\r\n")
			.append("</element>\r\n")
            .append("<complexType name='").append(rspType).append("'><sequence>\r\n");
		// Item must refer to whichever item type was written above, the generic SvcItem or the
		// per-column "<rspType>Item".
		if (hasStar)
			bfr.append("<element name='Item' type='tns:SvcItem' " + 
				"minOccurs='0' maxOccurs='unbounded'/>");
		else
			bfr.append("<element name='Item' type='tns:" + rspType + "Item' " + 
				"minOccurs='0' maxOccurs='unbounded'/>");
        bfr.append("</sequence></complexType>\r\n")
            .append("<element name='").append(rspType).append("' ")
                .append("type='tns:").append(rspType).append("' />\r\n");

        bfr.append("</schema>\r\n");
    }

    private void appendService(StringBuffer bfr,
        String name, String desc, String url)
    {
        bfr.append("<service name='").append(name).append("Service'>\r\n")
            .append("<documentation>").append(desc).append("</documentation>\r\n")
            .append("<port name='").append(name).append("Port' ")
                .append("binding='").append("tns")
                    .append(':').append(name).append("Binding'>\r\n")
            .append("<soap:address location='").append(url).append("'/>\r\n")
            .append("</port>\r\n")
            .append("</service>\r\n");
    }

    /**
     * A column with an empty type is typed as an XML Schema string. Otherwise its own type text is
     * used unchanged.
     */
    private String xsdType(ColumnDef col) {
        return StringUtils.isEmpty(col.type) ? "string" : col.type;
    }

}
