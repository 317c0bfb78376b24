package xyz;

/**
 * One grid entry: a promoted app's package (none for a tattoo), the name shown, and the icon's URL.
 */
public class AppItem {

    private final String packageName;
    private final String name;
    private final String icon;

    public AppItem(String packageName, String name, String icon) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
