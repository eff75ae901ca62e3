/*
 * Tracks which downloads, identified by id, are marked as selected.
 */
package unnamed;

public interface DownloadSelectListener
{
    public abstract void setSelected(long l, boolean flag);

    public abstract boolean isSelected(long l);
}
