package g2d.terms;

/**
 * A sort of an algebra, known by its name: two Sorts of one name are equal.
 */
public class Sort {
    public final String name;

    public Sort(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Sort()'s name argument cannot be null");
        }
        this.name = name;
    }

    public int length() {
        return name.length();
    }

    public String toString() {
        return name;
    }

    public boolean equals(Object obj) {
        return (obj instanceof Sort) && name.equals(((Sort) obj).name);
    }

    public int hashCode() {
        return name.hashCode();
    }
}
