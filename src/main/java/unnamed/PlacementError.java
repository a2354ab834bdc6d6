package unnamed;

/**
 * A plain pair of a label and its count. Both fields are public and mutable.
 */
public class PlacementError {

    public String label;
    public int count;

    public PlacementError(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
