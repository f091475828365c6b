/*
 * Turns the fields of a view into the fields shown for a given kind of view, and says which to
 * keep and which to skip.
 */
package BririTra;

interface FieldTransformer {

  ViewField transform(ViewField field, ViewType view);

  boolean shouldKeep(ViewField field, ViewType view);

  boolean shouldSkip(ViewField field, ViewType view);
}
