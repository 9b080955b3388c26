/*
 * Resetter that clears a list when it is released, so the next acquire gets it back empty.
 */
package app.pool;

import java.util.List;

public class ListResetter implements FactoryPools.Resetter<List> {
    @Override
    public void reset(List instance) {
        instance.clear();
    }
}
