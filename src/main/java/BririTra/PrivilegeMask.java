package BririTra;

final class PrivilegeMask
        extends PrivilegeBase {

    private final PrivilegeSet privileges;

    /**
     * Creates a new mask from the specified privileges and levels definitions.
     *
     * @param privilegesDefinition the privileges definition.
     * @param levelsDefinition the levels definition.
     */
    public PrivilegeMask(String privilegesDefinition, String levelsDefinition) {
        super(StringUtils.defaultString(privilegesDefinition, ""), StringUtils.defaultString(levelsDefinition, ""));
        this.privileges = new PrivilegeSet(privilegesDefinition);
    }

    private PrivilegeMask(PrivilegeSet privileges) {
        super(null, null);
        this.privileges = privileges;
    }

    /**
     * Returns a copy of this privilege mask.
     *
     * @return the privilege set instance with a clone of the same access
     * rights.
     */
    @Override
    public PrivilegeBase copy() {
        return new PrivilegeCopy(getPrivileges(), new PrivilegeMask((PrivilegeSet) privileges.clone()));
    }

    /**
     * Sets the privilege mask, according to the specified combination of bit
     * flags. Each bit indicates whether a certain privilege is present or not
     * in the mask.
     *
     * @param mask contains a combination of one or several privileges using a
     * bit flag.
     *
     * @see PrivilegeSet
     */
    @Override
    public void setMask(int mask) {
        if ((mask & 0x20) > 0) {
            privileges.set(Privilege.Create_priv, PrivilegeValue.YES);
            privileges.set(Privilege.Create_user_priv, PrivilegeValue.YES);
        }
        if ((mask & 0x40) > 0) {
            privileges.set(Privilege.Drop_priv, PrivilegeValue.YES);
        }
        if ((mask & 0x80) > 0) {
            privileges.set(Privilege.Grant_priv, PrivilegeValue.YES);
        }
        if ((mask & 1) > 0) {
            privileges.set(Privilege.Insert_priv, PrivilegeValue.YES);
        }
        if ((mask & 2) > 0) {
            privileges.set(Privilege.Update_priv, PrivilegeValue.YES);
        }
        if ((mask & 4) > 0) {
            privileges.set(Privilege.Delete_priv, PrivilegeValue.YES);
        }
        if ((mask & 8) > 0) {
            privileges.set(Privilege.Select_priv, PrivilegeValue.YES);
        }
        if ((mask & 0x10) > 0) {
            privileges.set(Privilege.Show_db_priv, PrivilegeValue.YES);
            privileges.set(Privilege.Show_view_priv, PrivilegeValue.YES);
        }
    }

    /**
     * Sets the specified privilege to YES.
     *
     * @param p the privilege to grant.
     */
    @Override
    public void grant(Privilege p) {
        privileges.set(p, PrivilegeValue.YES);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isGranted(Privilege p)
            throws Exception {
        // All_priv grants every privilege.
        if (PrivilegeValue.YES == privileges.get(Privilege.All_priv)) {
            return true;

        }
        return (privileges.get(p) == PrivilegeValue.YES);
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        return this.copy();
    }

}
