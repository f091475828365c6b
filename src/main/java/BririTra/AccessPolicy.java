/*
 * Holds one immutable access policy: a principal, a de-duplicated set of principals, optional
 * exclusions, flags, an owner, and wrapped restrictions and privileges. The constructor copies the
 * inputs into HashSets, which drops both order and duplicates, and the getters hand out new
 * arrays. getPrincipals substitutes the default principal when the list is empty. equals compares
 * through getPrincipals and treats principals, restrictions and privileges as sets.
 */
package BririTra;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The <code>AccessPolicy</code> class represents an access policy.
 */
public class AccessPolicy implements PolicyDefinition {

    // the principal for this access policy
    private final NodeId principal;

    // the principals for this access policy
    private final NodeId[] principals;

    // the excluded principals for this access policy
    private final NodeId[] excludedPrincipals;

    // propagation flag
    private final boolean propagate;

    /**
     * Recursive flag, set by the constructor and compared in equals.
     */
    private final boolean recursive;

    // read flag
    private final boolean readable;

    // write flag
    private final boolean writable;

    // owner of this access policy
    private final NodeId owner;

    // permissions for this access policy
    private final HashSet<SearchConfig> restrictions;

    // privileges for this access policy
    private final HashSet<NodeDefinition> grants;

    /**
     * Constructor.
     */
    public AccessPolicy() {
        // Defaults are no principal, the default principal list, no exclusions, neither
        // propagating nor recursive, readable but not writable, no owner, and the default
        // restrictions and privileges.
        this(null, PrincipalDefaults.PRINCIPALS,
                null,
                false, false, true, false, null, RestrictionDefaults.RESTRICTIONS,
                PrivilegeDefaults.PRIVILEGES);
    }

    /**
     * Constructor.
     *
     * @param principal          the principal
     * @param principals         the principals
     * @param excludedPrincipals the excluded principals
     * @param propagate          the propagation flag
     * @param recursive          the recursive flag
     * @param readable           the read flag
     * @param writable           the write flag
     * @param owner              the owner of the access policy
     * @param restrictions       the permissions
     * @param privileges         the privileges
     */
    public AccessPolicy(NodeId principal, NodeId[] principals,
                        NodeId[] excludedPrincipals, boolean propagate, boolean recursive,
                        boolean readable, boolean writable, NodeId owner,
                        SearchConfig[] restrictions, NodeDefinition[] privileges) {
        this.principal = principal;
        this.excludedPrincipals = excludedPrincipals;
        this.propagate = propagate;
        this.recursive = recursive;
        this.readable = readable;
        this.writable = writable;
        this.owner = owner;
        // Each restriction and privilege is wrapped before it goes into its set, so membership and
        // equals follow the wrappers' equality; both arrays must be non-null, because their
        // lengths are read.
        this.restrictions = wrapRestrictions(restrictions);
        this.grants = wrapGrants(privileges);

        // eliminate duplicates
        final HashSet<NodeId> temp = new HashSet<NodeId>(Arrays.asList(principals));
        // principals must be non-null for Arrays.asList; equal ids collapse into one, and the
        // resulting order follows HashSet iteration, not the input order.
        this.principals = temp.toArray(new NodeId[temp.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeId getPrincipal() {
        return principal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeId[] getPrincipals() {
        // Example: with no principals, propagate false and a principal other than the default, the
        // result is an array holding only the default principal; with propagate true the empty
        // array is returned as it is.
        if (this.principals.length <= 0 && !isPropagate() &&
                !NameConstants.NT_BASE.equals(getPrincipal())) {
            return new NodeId[]{NameConstants.NT_BASE};
        } else {
            return this.principals;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPropagate() {
        return propagate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReadable() {
        return readable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isWritable() {
        return writable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeId getOwner() {
        return owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SearchConfig[] getRestrictions() {
        // Each call builds a new array of the wrapped restrictions, in HashSet order.
        return restrictions.toArray(new SearchConfig[restrictions.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeDefinition[] getGrants() {
        return grants.toArray(new NodeDefinition[grants.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeId[] getExcludedPrincipals() {
        // null stays null; otherwise a copy is returned, so callers cannot change the stored
        // exclusions.
        if (excludedPrincipals == null) {
            return null;
        }
        NodeId[] clone = new NodeId[excludedPrincipals.length];
        System.arraycopy(excludedPrincipals, 0, clone, 0, excludedPrincipals.length);
        return clone;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AccessPolicy) {
            AccessPolicy other = (AccessPolicy) obj;
            // compare unique principal
            if (!(principal == null ? other.principal == null : principal.equals(other.principal))) {
                return false;
            }
            // compare owner
            if (!(owner == null ? other.owner == null : owner.equals(other.owner))) {
                return false;
            }
            // compare principals (exclude order)
            final HashSet<NodeId> temp1 = new HashSet<NodeId>(Arrays.asList(getPrincipals()));
            final HashSet<NodeId> temp2 = new HashSet<NodeId>(Arrays.asList(other.getPrincipals()));
            // Principals are compared through getPrincipals, so two policies that both fall back
            // to the default principal match, and the set comparison ignores order.
            return temp1.equals(temp2) &&
                    propagate == other.propagate &&
                    writable == other.writable &&
                    recursive == other.recursive &&
                    readable == other.readable &&
                    // compare permissions
                    restrictions.equals(other.restrictions) &&
                    // compare privileges
                    grants.equals(other.grants);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, which compares principals as unordered
        // sets; as a result every policy lands in the same hash bucket.
        return 0;
    }

    // wraps each restriction
    private static HashSet<SearchConfig> wrapRestrictions(SearchConfig[] permissions) {
        HashSet<SearchConfig> set = new HashSet<SearchConfig>();
        for (int i = 0; i < permissions.length; i++) {
            set.add(new SearchConfigWrapper(permissions[i]));
        }
        return set;
    }

    // wraps each privilege
    private static HashSet<NodeDefinition> wrapGrants(NodeDefinition[] privileges) {
        HashSet<NodeDefinition> set = new HashSet<NodeDefinition>();
        for (int i = 0; i < privileges.length; i++) {
            set.add(new PrivilegeWrapper(privileges[i]));
        }
        return set;
    }
}
