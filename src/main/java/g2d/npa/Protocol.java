/*
 * Holds a protocol's roles both as a list in insertion order and as a map from name to role.
 * addRole and deleteRole update both collections together. toString prints each role on its own
 * tab-indented line inside a doubled parenthesis.
 */
package g2d.npa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Protocol {
    /**
     * The map serves lookup by name; the list keeps the order used for printing.
     */
    protected final HashMap<String, Role> rolesByName = new HashMap<String, Role>();
    protected final ArrayList<Role> roles;

    public Protocol(Role[] roles) {
        this.roles = new ArrayList<Role>(Arrays.asList(roles));

        for (Role role : roles) {
            rolesByName.put(role.name, role);
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append("(\n");
        for (Role role : roles) {
            sb.append("\t");
            sb.append(role);
            sb.append("\n");
        }
        sb.append("\n)");
        sb.append(")");

        return sb.toString();
    }

    public Role getRole(String id) {
        // Returns null for a name that has no role.
        return rolesByName.get(id);
    }

    public boolean addRole(Role role) {
        System.err.println("Protocol.addRole(" + role + ")");
        if (role != null) {
            // A role with an existing name replaces the old role, in the map and in the list.
            roles.remove(rolesByName.put(role.name, role));
            // put returns the role it displaced, or null. That role is taken out of the list, and
            // the new role is appended, so a replaced role moves to the end of the order.
            roles.add(role);
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteRole(String id) {
        System.err.println("Protocol.deleteRole(" + id + ")");
        if (id != null) {
            // An unknown id returns false and leaves both collections as they were.
            Role role = getRole(id);

            if (role != null) {
                roles.remove(role);
                rolesByName.remove(id);
                return true;
            }
        }
        return false;
    }
}
