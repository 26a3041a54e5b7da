package unnamed;

/**
 * The frames' cumulative end times, endTimes[sequence][frame]: when each frame of a sequence ends.
 */
public final class FrameTimes {
    /**
     * Cumulative: ends of 100 and 250 make the second frame last 150.
     */
    public int [][] endTimes;
}
