// Stand-in for master.flame.danmaku.danmaku.loader.ILoader (DanmakuFlameMaster, not served by any registry).
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
