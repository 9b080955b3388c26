package player.core;

/**
 * How video tracks are filtered: with the viewport filter on, tracks larger than the view are left out.
 */
public class FilterConfiguration {

    public boolean viewportFilterEnabled;
}
