/*
 * Loading result; cellX and cellY start at -1, and only this package can construct it.
 */
package unnamed;

public class LoadResult {

	public String label;
	
    public int cellX = -1;
    public int cellY = -1;

    LoadResult(){
    }
}
