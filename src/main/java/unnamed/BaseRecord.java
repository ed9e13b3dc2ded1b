/*
 * Abstract base whose only constructor takes a byte and discards it.
 */
package unnamed;

public abstract class BaseRecord {

    public BaseRecord(byte b) {
    }
}
