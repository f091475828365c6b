/*
 * Presets the host column to % and each listed privilege column to N, then lets the inherited
 * build produce the UserRecord.
 */
package BririTra;

final class DefaultUserPrivileges extends UserRecordBuilder {
   @Override
   public UserRecord build() throws Exception {
      this.setColumn("Host", "%");
      this.setColumn("References_priv", "N");
      this.setColumn("Index_priv", "N");
      this.setColumn("Create_tmp_table_priv", "N");
      this.setColumn("Create_view_priv", "N");
      this.setColumn("Create_routine_priv", "N");
      this.setColumn("Alter_routine_priv", "N");
      this.setColumn("Event_priv", "N");
      this.setColumn("Trigger_priv", "N");
      return super.build();
   }
}
