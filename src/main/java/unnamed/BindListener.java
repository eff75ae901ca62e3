/*
 * Single-method callback for code that reacts when a bind succeeds.
 */
package unnamed;

public interface BindListener
{
    void onBindSuccess();
}
