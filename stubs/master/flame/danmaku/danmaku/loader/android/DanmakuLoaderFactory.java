// Stand-in for master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory (DanmakuFlameMaster, not served by
// any registry): a loader keeps the stream it is given as its data source for a parser.
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

public class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";
    public static final String TAG_ACFUN = "acfun";

    private DanmakuLoaderFactory() {
    }

    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag) || TAG_ACFUN.equalsIgnoreCase(tag)) {
            // The library shares one loader per tag and reads acfun data as JSON; here each call
            // makes a new raw-stream loader.
            return new StreamLoader();
        }
        return null;
    }

    private static final class StreamLoader implements ILoader {
        private AndroidFileSource dataSource;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            if (in == null) {
                throw new IllegalDataException("no input stream");
            }
            dataSource = new AndroidFileSource(in);
        }

        @Override
        public IDataSource<?> getDataSource() {
            return dataSource;
        }
    }
}
