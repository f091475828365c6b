/*
 * Serializes WebDAV request and response objects to XML by visiting them with one XmlBuilder
 * passed along. Each visit method opens an element, writes its children and closes it, then
 * returns the builder so calls chain. Property lists hand each Visitable property back through
 * accept, so nested values re-enter this writer. Values that are not Visitable are written as XML
 * fragments or text elements. Elements use the DAV namespace unless the object supplies its own
 * name and namespace.
 */
package BririTra;

import java.util.Enumeration;

public class DavXmlWriter implements DavVisitor<XmlBuilder, XmlBuilder> {
   @Override
   public XmlBuilder visitPropertyElement(PropertyElementList list, XmlBuilder builder) {
      return this.writePropertyList(list, builder);
   }

   @Override
   public XmlBuilder visitPropertyTextValue(PropertyTextList list, XmlBuilder builder) {
      return this.writePropertyList(list, builder);
   }

   /**
    * A bare property name becomes an empty element, as in name-only property lists and for
    * properties whose value is null.
    */
   @Override
   public XmlBuilder visitPropertyName(PropertyName name, XmlBuilder builder) {
      return builder.emptyElement(name.getName(), name.getNamespace());
   }

   @Override
   public XmlBuilder visitMultiStatus(MultiStatus status, XmlBuilder builder) {
      builder.startElement("multistatus", DavConstants.NAMESPACE);
      DavResponse[] responses = status.getResponses();
      int count = responses.length;

      for(int index = 0; index < count; ++index) {
         DavResponse response = responses[index];
         this.visitResponse(response, builder);
      }

      if (status.getDescription() != null) {
         builder.textElement("responsedescription", DavConstants.NAMESPACE, status.getDescription());
      }

      return builder.endElement();
   }

   @Override
   public XmlBuilder visitResponse(DavResponse response, XmlBuilder builder) {
      builder.startElement("response", DavConstants.NAMESPACE);
      builder.textElement("href", DavConstants.NAMESPACE, response.getHref());
      if (response.getKind() == DavResponse.Kind.PROPSTAT) {
         // one propstat block per status code that has properties
         Enumeration<Integer> codes = StringUtils.keysOf(response.getPropStats());

         while(codes.hasMoreElements()) {
            Integer code = codes.nextElement();
            DavStatus status = new DavStatus(code.intValue());
            PropertyList properties = response.getPropStats().get(code);
            if (!properties.isEmpty()) {
               builder.startElement("propstat", DavConstants.NAMESPACE);
               this.writePropertyList(properties, builder);
               this.visitStatusLine(status, builder);
               builder.endElement();
            }
         }
      } else {
         this.visitStatusLine(response.getStatus(), builder);
      }

      if (response.getDescription() != null) {
         builder.textElement("responsedescription", DavConstants.NAMESPACE, response.getDescription());
      }

      return builder.endElement();
   }

   @Override
   public XmlBuilder visitPropFind(PropFind propFind, XmlBuilder builder) {
      builder.startElement("propfind", DavConstants.NAMESPACE);
      switch (propFind.getType()) {
         case PROP:
            if (propFind.getPropertyList() == null) {
               builder.startElement("prop", DavConstants.NAMESPACE).emptyElement("resourcetype", DavConstants.NAMESPACE).endElement();
            } else {
               propFind.getPropertyList().accept(this, builder);
            }
            break;
         case ALL_PROP:
            builder.emptyElement("allprop", DavConstants.NAMESPACE);
            break;
         case PROP_NAME:
            builder.emptyElement("propname", DavConstants.NAMESPACE);
            break;
         case ALL_PROP_INCLUDE:
            builder.startElement("allprop", DavConstants.NAMESPACE);
            if (propFind.getPropertyList() != null && propFind.getPropertyList().getProperties() != null && propFind.getPropertyList().getProperties().size() > 0) {
               builder.startElement("include", DavConstants.NAMESPACE);

               for(DavProperty property : propFind.getPropertyList().getProperties()) {
                  if (property instanceof Visitable) {
                     ((Visitable)property).accept(this, builder);
                  }
               }

               builder.endElement();
            }

            builder.endElement();
            break;
         default:
            break;
      }

      return builder.endElement();
   }

   @Override
   public XmlBuilder visitStatusLine(DavStatus status, XmlBuilder builder) {
      String line = "HTTP/1.1 " + status.getCode() + " " + status.getReason();
      return builder.textElement("status", DavConstants.NAMESPACE, line);
   }

   @Override
   public <T> XmlBuilder visitTypedProperty(TypedProperty<T> property, XmlBuilder builder) {
      return this.writeProperty(property, builder);
   }

   @Override
   public XmlBuilder visitSearchRequest(SearchRequest request, XmlBuilder builder) {
      builder.startElement("searchrequest", DavConstants.NAMESPACE);
      Enumeration<String> prefixes = StringUtils.keysOf(request.getNamespaces());

      while(prefixes.hasMoreElements()) {
         String prefix = prefixes.nextElement();
         String uri = request.getNamespaces().get(prefix);
         // the default namespace needs no declaration
         if (!Namespace.DEFAULT.equals(Namespace.of(prefix, uri))) {
            builder.declareNamespace(prefix, uri);
         }
      }

      builder.textElement(request.getQueryName(), request.getQueryNamespace(), request.getQueryText());
      // A value of -1 means unset. The limit element appears when either value is set. For
      // example, limit 10 with offset -1 writes only nresults 10. Offset uses Namespace.DEFAULT,
      // not the DAV namespace.
      if (request.getLimit() != -1L || request.getOffset() != -1L) {
         builder.startElement("limit", DavConstants.NAMESPACE);
         if (request.getLimit() != -1L) {
            builder.textElement("nresults", DavConstants.NAMESPACE, request.getLimit() + "");
         }

         if (request.getOffset() != -1L) {
            builder.textElement("offset", Namespace.DEFAULT, request.getOffset() + "");
         }

         builder.endElement();
      }

      return builder.endElement();
   }

   @Override
   public XmlBuilder visitElement(DavElement element, XmlBuilder builder) {
      builder.startElement(element.getName(), element.getNamespace());
      // Null content yields an element with nothing inside.
      if (element.getContent() != null) {
         builder.append(element.getContent());
      }

      return builder.endElement();
   }

   @Override
   public XmlBuilder visitUnsupported(OpaqueElement element, XmlBuilder builder) {
      // Opaque elements cannot be written; this always throws.
      throw new UnsupportedOperationException();
   }

   @Override
   public XmlBuilder visitHrefList(HrefProperty property, XmlBuilder builder) {
      builder.startElement(property.getName().getName(), property.getName().getNamespace());
      String[] hrefs = property.getHrefs();
      if (hrefs != null) {
         int count = hrefs.length;

         for(int index = 0; index < count; ++index) {
            String href = hrefs[index];
            builder.append(Hrefs.toElement(href));
         }
      }

      return builder.endElement();
   }

   /**
    * Properties that are not Visitable are left out of the prop element without any error.
    */
   private XmlBuilder writePropertyList(PropertyList list, XmlBuilder builder) {
      builder.startElement("prop", DavConstants.NAMESPACE);

      for(DavProperty property : list.getProperties()) {
         if (property instanceof Visitable) {
            ((Visitable)property).accept(this, builder);
         }
      }

      return builder.endElement();
   }

   /**
    * A Visitable value is written by handing the value to its own accept. An XmlFragment
    * is appended as its XML. Any other value becomes a text element named after the property,
    * using toString. A null value writes an empty element of that name.
    */
   private <T> XmlBuilder writeProperty(Property<T> property, XmlBuilder builder) {
      Object value = property.getValue();
      if (value != null) {
         if (value instanceof Visitable) {
            ((Visitable)value).accept(this, builder);
         } else if (value instanceof XmlFragment) {
            builder.append(((XmlFragment)value).getXml());
         } else {
            builder.textElement(property.getName().getName(), property.getName().getNamespace(), value.toString());
         }
      } else {
         this.visitPropertyName(property.getName(), builder);
      }

      return builder;
   }
}
