/*
 * Abstract source of data, with lookup of entries by title and a loaded flag.
 */
package unnamed;

public abstract class DataSource {
    public abstract DataItem getData();

    public abstract DataEntry getEntry(String title);

    public abstract boolean isLoaded();
}
