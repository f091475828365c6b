/*
 * Names of the process-wide SQL settings.
 */
package BririTra;

public enum SettingKey {
  SupportIntervalExpressions
}
