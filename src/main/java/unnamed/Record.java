/*
 * Holds four strings, each starting empty so none is null after construction.
 */
package unnamed;

public final class Record {
    public String name;
    public String value;
    public String extra;
    public String detail;

    public Record() {
        name = "";
        value = "";
        extra = "";
        detail = "";
    }
}
