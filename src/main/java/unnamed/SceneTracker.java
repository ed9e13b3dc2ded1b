package unnamed;

/**
 * Counts DialogScene releases.
 */
public final class SceneTracker {
    public static int releaseCount;
}
