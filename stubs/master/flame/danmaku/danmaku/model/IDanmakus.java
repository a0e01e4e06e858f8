// Stand-in for master.flame.danmaku.danmaku.model.IDanmakus (DanmakuFlameMaster, not served by any registry):
// a set of comment items, ordered by time.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    BaseDanmaku first();

    BaseDanmaku last();

    int size();

    boolean isEmpty();

    /** A snapshot of the items. */
    List<BaseDanmaku> getCollection();
}
