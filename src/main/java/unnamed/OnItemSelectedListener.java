package unnamed;

/**
 * Single-method callback invoked with an int when an item is selected.
 */
public interface OnItemSelectedListener
{
    void onSelectedItem(int i);
}
