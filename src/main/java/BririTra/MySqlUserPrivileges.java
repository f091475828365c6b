/*
 * Keeps a user's privilege entries, one per object, in a list and answers grant and check requests
 * against it. Every lookup goes through findPrivilege, a case-insensitive linear scan. Grants
 * create a DbPrivilegeEntry for an unknown name and only ever set privileges to YES, never revoke
 * them. The constructor puts an AdminPrivilegeEntry first in the list, and copy appends a clone of
 * each entry to a new instance.
 */
package BririTra;

/**
 * Maps information about a user's connection and privileges used by MySQL
 * requests.
 */
final class MySqlUserPrivileges extends AbstractUser {
	public final String user;
	private final java.util.List<PrivilegeEntry> privileges;
	/**
	 * Created per instance and added first to privileges by the constructor.
	 */
	private final AdminPrivilegeEntry rootUser = new AdminPrivilegeEntry("admin");
	private DbType dbType = DbType.MySQL;

	/**
	 * Returns the first entry whose name equals name ignoring case, or null. Any later entry with
	 * the same name is never reached.
	 */
	private PrivilegeEntry findPrivilege(String name) {
		PrivilegeEntry item = null;
		for (int i = 0; i < privileges.size(); i++) {
			PrivilegeEntry e = privileges.get(i);
			if (StringUtils.equalsIgnoreCase(e.getName(), name)) {
				item = e;
				break;
			}
		}
		return item;
	}

	/**
	 * Gets the type of the database privileges; setDbType sets it.
	 */
	public DbType getDbType() {
		return dbType;
	}

	public void setDbType(DbType value) {
		dbType = value;
	}

	public MySqlUserPrivileges(String user, String host, String password) {
		super(user, host, password);
		this.user = user;
		privileges = new java.util.ArrayList<PrivilegeEntry>();
		privileges.add(rootUser);
	}

	@Override
	public void grantFlags(String name, int allow) throws Exception {
		// An unknown name gets a new entry even when allow grants nothing, so allow = 0 still adds
		// the name. The bits combine: allow = 0x09 sets Insert_priv, Select_priv and Execute_priv.
		PrivilegeEntry pe = findPrivilege(name);
		if (null == pe) {
			pe = new DbPrivilegeEntry(getUser(), name);
			privileges.add(pe);
		}

		// Map flag bits to MySQL privileges
		if ((allow & 0x20) > 0) // CREATE
		{
			pe.setPrivilege(Privilege.Create_priv, PrivilegeValue.YES);
			pe.setPrivilege(Privilege.Create_user_priv, PrivilegeValue.YES);
		}
		if ((allow & 0x40) > 0) // DROP
			pe.setPrivilege(Privilege.Drop_priv, PrivilegeValue.YES);
		if ((allow & 0x80) > 0) // GRANT
			pe.setPrivilege(Privilege.Grant_priv, PrivilegeValue.YES);
		if ((allow & 0x01) > 0) // INSERT
			pe.setPrivilege(Privilege.Insert_priv, PrivilegeValue.YES);
		if ((allow & 0x02) > 0) // UPDATE
			pe.setPrivilege(Privilege.Update_priv, PrivilegeValue.YES);
		if ((allow & 0x04) > 0) // DELETE
			pe.setPrivilege(Privilege.Delete_priv, PrivilegeValue.YES);
		if ((allow & 0x08) > 0) // SELECT
		{
			pe.setPrivilege(Privilege.Select_priv, PrivilegeValue.YES);
			pe.setPrivilege(Privilege.Execute_priv, PrivilegeValue.YES);
		}
		if ((allow & 0x10) > 0) // LIST
		{
			pe.setPrivilege(Privilege.Show_db_priv, PrivilegeValue.YES);
			pe.setPrivilege(Privilege.Show_view_priv, PrivilegeValue.YES);
		}
	}

	@Override
	public void grantPrivilege(String name, Privilege priv) throws Exception {
		// Like grantFlags, this adds an entry for an unknown name before setting the single
		// privilege.
		PrivilegeEntry pe = findPrivilege(name);
		if (null == pe) {
			pe = new DbPrivilegeEntry(getUser(), name);
			privileges.add(pe);
		}
		pe.setPrivilege(priv, PrivilegeValue.YES);
	}

	/**
	 * Checks to see if the user has the named privilege.
	 *
	 * @param name
	 * The name of the entity being checked for permission.
	 * @param priv
	 * The privilege required to access the entity.
	 * @return <c>true</c> if the user has the given privilege for the item, otherwise
	 * <c>false</c>.
	 */
	@Override
	public boolean hasPrivilege(String name, Privilege priv) throws Exception {
		// An unknown name is always denied. An entry whose All_priv is YES passes any requested
		// privilege.
		PrivilegeEntry found = findPrivilege(name);
		if (null == found)
			return false;
		if (PrivilegeValue.YES == found.getPrivilege(Privilege.All_priv))
			return true;
		return found.getPrivilege(priv) == PrivilegeValue.YES;
	}

	/**
	 * Returns an array of the names of all privileged items for the user.
	 *
	 * @return The names of the items the user has privileges for.
	 */
	@Override
	public String[] getPrivilegeNames() {
		// Names come out in list order, starting with the admin entry that the constructor added.
		java.util.ArrayList result = new java.util.ArrayList();
		String[] empty = {};
		for (PrivilegeEntry e : privileges)
			result.add(e.getName());
		return (String[]) result.toArray(empty);
	}

	/**
	 * Gets a copy of this user privileges instance.
	 *
	 * @return A copy of this user privileges instance.
	 */
	public MySqlUserPrivileges copy() {
		// Rebuilds the instance from user, host and password, then puts a clone of each entry in
		// order in place of the new instance's own admin entry.
		MySqlUserPrivileges up = new MySqlUserPrivileges(user, getHost(), getPassword());
		up.privileges.clear();
		for (PrivilegeEntry e : privileges)
			up.privileges.add((PrivilegeEntry) e.clone());
		return up;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
