/*
 * Contract for turning a touch point on a drop target item into a position.
 */
package unnamed;

public interface DropPositionResolver {

  /**
   * Implementations write their answer into result, not into a return value.
   */
  public void resolveDrop(ItemInfo dropTargetInfo, int[] touchPos, int[] result);

}
