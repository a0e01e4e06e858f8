/*
 * Compress engine for the picture selector, backed by Luban. onStartCompress loads all source
 * URIs, skips files under ignoreBySize KB, and filters paths through a mime check. It reports each
 * result to the callback keyed by the source string: the compressed file's absolute path on
 * success, or null on error.
 */
package com.pridetro.dance.support;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class ImageFileCompressEngine implements CompressFileEngine {

    // KB; Luban's own default, so the no-argument engine (every caller) compresses as before.
    private int ignoreBySize = 100;



    public ImageFileCompressEngine(){}

    public ImageFileCompressEngine(int ignoreBySize){
        this.ignoreBySize=ignoreBySize;
    }


    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        Luban.with(context).load(source).ignoreBy(ignoreBySize).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // && binds tighter than ||, so a path passes when it is an image that is not an
                // http URL, or when it is not a GIF at all.
                return PictureMimeType.isUrlHasImage(path)
                        && !PictureMimeType.isHasHttp(path)
                        || !PictureMimeType.isUrlHasGif(path);
            }
        }).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
                Log.e("LHF","开始压缩："+source.size());
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                // The callback is optional; with a null listener the results are dropped.
                if (call != null) {
                    call.onCallback(source, compressFile.getAbsolutePath());
                }
            }

            @Override
            public void onError(String source, Throwable e) {
                if (call != null) {
                    call.onCallback(source, null);
                }
            }
        }).launch();

    }
}
