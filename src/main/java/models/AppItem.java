package models;

/**
 * One app of the cross-promotion lists: its name and the link a tap opens.
 */
public class AppItem {

    public final String name;
    public final String link;

    public AppItem(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
