/*
 * Holds a server entry's name, url, icon and note, each starting as an empty string.
 */
package unnamed;

public final class ServerEntry {
   public String name = "";
   public String url = "";
   public String icon = "";
   public String note = "";
}
