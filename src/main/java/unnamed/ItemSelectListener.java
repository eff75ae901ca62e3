/*
 * Callback that receives the index of the row the user picked in a list dialog.
 */
package unnamed;

public interface ItemSelectListener 
{

	public void onItemSelected(int which);
	
}
