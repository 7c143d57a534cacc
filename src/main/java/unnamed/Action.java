/*
 * A no-argument callback; Item.run executes it when an item has one.
 */
package unnamed;

public interface Action
{
	void execute();
}
