/*
 * Small map kept as two parallel ObjectLists in which a key and its value share an index; lookups
 * scan keys with ObjectList.indexOf.
 */
package unnamed;

public final class KeyValueStore
{
  public ObjectList keys;
  public ObjectList values;

  ////
  // Make KeyValueStore
  ////
  public KeyValueStore()
  {
    keys = new ObjectList();
    values = new ObjectList();
  }

  private int indexOf(Object key)
  {
    return keys.indexOf(key);
  }

  // GETTERS
  public final Object valueAt(int index)
  {
    return values.get(index);
  }

  // ACCESSORS
  public final boolean addIfAbsent(Object key, Object value)
  {
    // An existing key is rejected, so each key appears once and keys and values stay aligned.
    if (indexOf(key) < 0)
    {
      keys.add(key);
      values.add(value);
      return true;
    }

    return false;
  }

  // SIZE
  public final int size()
  {
    return keys.size;
  }

  public final Object get(Object key)
  {
    int index = indexOf(key);

    // A missing key and a stored null value both return null.
    return index < 0
    ? null : values.get(index);
  }
}
