package unnamed;

/**
 * A plain pair of a label and its count. Both fields are public and mutable.
 */
public class NamedCount {

    public String label;
    public int count;

    public NamedCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
