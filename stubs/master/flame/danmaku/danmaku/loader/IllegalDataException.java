// Stand-in for master.flame.danmaku.danmaku.loader.IllegalDataException (DanmakuFlameMaster, not served by any
// registry): the loader was given no usable data.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message) {
        super(message);
    }

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
