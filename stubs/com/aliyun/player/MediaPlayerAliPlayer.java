// Part of the Aliyun player stand-in (com.aliyun.player, not served by any registry): AliPlayer on
// android.media.MediaPlayer. Events are delivered on the looper of the thread that created the player (the main
// looper if it has none); while playing, the position is reported every 500 ms as InfoCode.CurrentPosition and the
// buffered position as InfoCode.BufferedPosition.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.io.IOException;

class MediaPlayerAliPlayer implements AliPlayer {

    private static final long POSITION_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler;
    private final MediaPlayer player = new MediaPlayer();

    private UrlSource source;
    private boolean autoPlay;
    private boolean startWhenPrepared;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private int bufferedPercent;
    private SurfaceHolder display;

    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnSeekCompleteListener seekCompleteListener;

    private final Runnable positionTick = new Runnable() {
        @Override
        public void run() {
            if (!playing || released) {
                return;
            }
            info(InfoCode.CurrentPosition, player.getCurrentPosition());
            long duration = getDuration();
            if (duration > 0) {
                info(InfoCode.BufferedPosition, duration * bufferedPercent / 100);
            }
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    MediaPlayerAliPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (autoPlay || startWhenPrepared) {
                startWhenPrepared = false;
                start();
                if (autoPlay) {
                    info(InfoCode.AutoPlayStart, 0);
                }
            }
        });
        player.setOnCompletionListener(mp -> {
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            if (errorListener != null) {
                ErrorInfo e = new ErrorInfo();
                e.setCode(what);
                e.setMsg("MediaPlayer error " + what + "/" + extra);
                errorListener.onError(e);
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderingStartListener != null) {
                renderingStartListener.onRenderingStart();
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
    }

    private void info(InfoCode code, long value) {
        if (infoListener != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            infoListener.onInfo(bean);
        }
    }

    private void error(int code, String msg) {
        if (errorListener != null) {
            ErrorInfo e = new ErrorInfo();
            e.setCode(code);
            e.setMsg(msg);
            errorListener.onError(e);
        }
    }

    @Override
    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void setLoop(boolean loop) {
        player.setLooping(loop);
    }

    @Override
    public void prepare() {
        if (released) {
            return;
        }
        if (source == null || source.getUri() == null || source.getUri().isEmpty()) {
            error(-1, "no data source");
            return;
        }
        try {
            player.reset();
            prepared = false;
            player.setDataSource(context, Uri.parse(source.getUri()));
            if (display != null) {
                player.setDisplay(display);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            error(-1, "cannot open " + source.getUri() + ": " + e.getMessage());
        }
    }

    @Override
    public void start() {
        if (!prepared || released) {
            startWhenPrepared = !released; // start as soon as it is prepared
            return;
        }
        player.start();
        playing = true;
        handler.removeCallbacks(positionTick);
        handler.post(positionTick);
    }

    @Override
    public void pause() {
        if (prepared && playing) {
            player.pause();
        }
        playing = false;
        handler.removeCallbacks(positionTick);
    }

    @Override
    public void stop() {
        playing = false;
        handler.removeCallbacks(positionTick);
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public void release() {
        stop();
        released = true;
        player.release();
    }

    @Override
    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        }
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    @Override
    public void setSpeed(float speed) {
        if (prepared) {
            PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams(params.setSpeed(speed));
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (!released) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        display = null;
        if (!released) {
            player.setSurface(surface);
        }
    }

    /** MediaPlayer has no redraw; the current display is attached again so it follows the new size. */
    @Override
    public void redraw() {
        if (display != null && !released) {
            player.setDisplay(display);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        renderingStartListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoSizeChangedListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }
}
