/*
 * A select a planner builds from a template select, in the template's dialect; the flag and mode
 * pick no option the grammar has.
 */
package BririTra;

class SelectBuilder extends SelectNode {

  enum Mode {
    None
  }

  SelectBuilder(SelectNode template, boolean flag, Mode mode) {
    super(template.getDialect());
  }
}
