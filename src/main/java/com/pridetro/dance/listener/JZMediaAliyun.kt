/*
 * Each prepare() builds a new media thread, a new main-side handler and a new Aliyun player, and
 * connects the player's listeners to the matching Jzvd callbacks. start, pause, seekTo, setVolume
 * and setSpeed are queued on the media thread and do nothing once the player is gone. isPlaying,
 * getCurrentPosition and getDuration read the fields or the player directly. release hands the
 * teardown of the old player and thread to that thread, so prepare can set up a new pair right
 * away.
 */
package com.pridetro.dance.listener

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface

import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource

/**
 * Jiaozi player engine backed by the Aliyun player (set with `Jzvd.setMediaInterface(JZMediaAliyun::class.java)`).
 * Commands run on a media thread as in JZMediaSystem; player events are passed to the Jzvd on the
 * main thread. The Aliyun player reports its position through info events, so the last reported
 * position is kept for getCurrentPosition().
 */
class JZMediaAliyun(jzvd: Jzvd) : JZMediaInterface(jzvd) {

    /**
     * Null before the first prepare and right after release. Every command checks it, so calls
     * made in those gaps are ignored.
     */
    private var aliPlayer: AliPlayer? = null
    @Volatile
    private var playing = false
    @Volatile
    private var currentPosition = 0L

    override fun prepare() {
        release()
        mMediaHandlerThread = HandlerThread("JZVD")
        mMediaHandlerThread.start()
        mMediaHandler = Handler(mMediaHandlerThread.looper)
        // Handler() binds to the looper of the thread that called prepare, and every Jzvd callback
        // below is posted through it.
        handler = Handler()
        mMediaHandler.post {
            try {
                val player = AliPlayerFactory.createAliPlayer(jzvd.context.applicationContext)
                aliPlayer = player
                currentPosition = 0L
                playing = false
                // Auto-play is off, so playback begins only when start() is called.
                player.setAutoPlay(false)
                player.setLoop(jzvd.jzDataSource.looping)
                player.setOnPreparedListener { handler.post { jzvd.onPrepared() } }
                player.setOnRenderingStartListener {
                    handler.post { jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) }
                }
                player.setOnCompletionListener {
                    playing = false
                    handler.post { jzvd.onCompletion() }
                }
                player.setOnErrorListener {
                    playing = false
                    handler.post { jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) }
                }
                player.setOnInfoListener { info ->
                    when (info.code) {
                        InfoCode.CurrentPosition -> currentPosition = info.extraValue
                        InfoCode.BufferedPosition -> {
                            val duration = player.duration
                            if (duration > 0) {
                                // Buffered position as a percent of the duration, clamped to
                                // 0..100. For example, 45000 ms buffered of 90000 ms gives 50. The
                                // duration check avoids dividing by zero before the length is
                                // known.
                                val percent = (info.extraValue * 100 / duration).toInt().coerceIn(0, 100)
                                handler.post { jzvd.setBufferProgress(percent) }
                            }
                        }
                        else -> {
                        }
                    }
                }
                player.setOnVideoSizeChangedListener { width, height ->
                    handler.post { jzvd.onVideoSizeChanged(width, height) }
                }
                player.setOnSeekCompleteListener { handler.post { jzvd.onSeekComplete() } }

                val source = UrlSource()
                source.setUri(jzvd.jzDataSource.currentUrl.toString())
                player.setDataSource(source)
                // The saved texture, if there is one, is wrapped in a Surface and attached before
                // prepare.
                SAVED_SURFACE?.let { player.setSurface(Surface(it)) }
                player.prepare()
            } catch (e: Exception) {
                e.printStackTrace()
                playing = false
                handler.post { jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) }
            }
        }
    }

    override fun start() {
        mMediaHandler?.post {
            aliPlayer?.let {
                it.start()
                playing = true
            }
        }
    }

    override fun pause() {
        mMediaHandler?.post {
            aliPlayer?.let {
                it.pause()
                playing = false
            }
        }
    }

    override fun isPlaying(): Boolean = aliPlayer != null && playing

    override fun seekTo(time: Long) {
        mMediaHandler?.post {
            aliPlayer?.let {
                it.seekTo(time)
                // The position is set to the target at once, so getCurrentPosition shows it before
                // the next CurrentPosition info event.
                currentPosition = time
            }
        }
    }

    override fun release() {
        // The fields are copied to locals, so the posted teardown acts on this player and thread
        // even if prepare replaces the fields right after.
        val player = aliPlayer
        val thread = mMediaHandlerThread
        val mediaHandler = mMediaHandler
        if (player != null && thread != null && mediaHandler != null) {
            SAVED_SURFACE = null
            playing = false
            // Teardown runs on the media thread after any commands already queued there, and
            // quitting the thread is its last step.
            mediaHandler.post {
                player.setSurface(null)
                player.stop()
                player.release()
                thread.quit()
            }
            aliPlayer = null
        } else {
            // When there is no player, only an existing thread is stopped.
            thread?.quit()
        }
    }

    override fun getCurrentPosition(): Long = if (aliPlayer != null) currentPosition else 0L

    override fun getDuration(): Long = aliPlayer?.duration ?: 0L

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // The Aliyun player takes a single volume, so left and right are averaged; 1.0 and 0.0
        // give 0.5.
        mMediaHandler?.post { aliPlayer?.setVolume((leftVolume + rightVolume) / 2f) }
    }

    override fun setSpeed(speed: Float) {
        mMediaHandler?.post { aliPlayer?.setSpeed(speed) }
    }

    override fun setSurface(surface: Surface?) {
        aliPlayer?.setSurface(surface)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Only the first available texture starts preparation. Later ones make the texture view
        // reuse the saved texture instead.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface
            prepare()
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        aliPlayer?.redraw()
    }

    /**
     * Returning false tells the TextureView not to release the texture, which keeps SAVED_SURFACE
     * usable.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
