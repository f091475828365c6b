/*
 * A field shown in a view: its key, label and title, with a width and a height.
 */
package BririTra;

/**
 * Width and height start at 0 and change only through the Builder, which writes straight into the
 * one field it wraps; key, label and title are fixed when create is called.
 */
class ViewField {

  private final String key;
  private final String label;
  private final String title;
  private int height;
  private int width;

  private ViewField(String key, String label, String title) {
    this.key = key;
    this.label = label;
    this.title = title;
  }

  static Builder create(String key, String label, String title) {
    return new Builder(new ViewField(key, label, title));
  }

  String getKey() {
    return key;
  }

  String getLabel() {
    return label;
  }

  String getTitle() {
    return title;
  }

  int getHeight() {
    return height;
  }

  int getWidth() {
    return width;
  }

  static class Builder {

    private final ViewField field;

    Builder(ViewField field) {
      this.field = field;
    }

    Builder withHeight(int height) {
      field.height = height;
      return this;
    }

    Builder withWidth(int width) {
      field.width = width;
      return this;
    }

    /**
     * Returns the same instance the builder changed, not a copy, so a withWidth or withHeight call
     * after build still changes the field already returned.
     */
    ViewField build() {
      return field;
    }
  }
}
