/*
 * Factory for pooled lists; each create call returns a new, empty raw ArrayList.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

public class ListFactory implements FactoryPools.Factory<List> {
    @Override
    public List create() {
        return new ArrayList();
    }
}
