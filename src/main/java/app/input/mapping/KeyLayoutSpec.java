/*
 * Immutable description of one key: its name, the label shown for it, its column and row, and a
 * description. The four-argument constructor uses the key name as the label.
 */
package app.input.mapping;

public final class KeyLayoutSpec {

    public final String keyName;
    public final String displayName;
    public final int column;
    public final int row;
    public final String description;

    /**
     * The key name doubles as the display name.
     */
    public KeyLayoutSpec(String keyName,
                                  int column,
                                  int row,
                                  String description) {
        this(keyName, keyName, column, row, description);
    }

    public KeyLayoutSpec(String keyName,
                                  String displayName,
                                  int column,
                                  int row,
                                  String description) {
        this.keyName = keyName;
        this.displayName = displayName;
        this.column = column;
        this.row = row;
        this.description = description;
    }

}
