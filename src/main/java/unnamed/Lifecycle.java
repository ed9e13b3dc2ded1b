/*
 * Declares a start and stop pair that every subclass implements.
 */
package unnamed;

public abstract class Lifecycle
{
	public abstract void start();

	public abstract void stop();
}
