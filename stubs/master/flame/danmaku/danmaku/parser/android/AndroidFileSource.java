// Stand-in for master.flame.danmaku.danmaku.parser.android.AndroidFileSource (DanmakuFlameMaster, not served by
// any registry): a data source over the input stream a loader was given.
package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {

    private InputStream inStream;

    public AndroidFileSource(InputStream stream) {
        inStream = stream;
    }

    @Override
    public InputStream data() {
        return inStream;
    }

    @Override
    public void release() {
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException ignored) {
                // closing a finished stream
            }
            inStream = null;
        }
    }
}
