package o;

/** A row of a list screen built from stored data. */
public interface ListItem extends MenuItem {
}
