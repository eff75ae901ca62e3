// Stand-in for the analytics SDK's group type that ElementJson points back to.
package unnamed;

public class ParentGroup {
}
