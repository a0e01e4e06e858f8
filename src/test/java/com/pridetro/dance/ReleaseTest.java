/*
 * End-to-end Robolectric tests of the app's posting screens, run against the BackendServer from
 * AppRun.backend() and the upload store in CreateRoutes. Each test first calls start to register a
 * member and open the main frame. It then reaches a release screen through the bottom bar's centre
 * button, or through the upload URL scheme, fills the form and taps submit. Finally it checks what
 * the backend holds and what the app shows. Between taps the main looper is idled by hand because
 * the screens defer work, and recorded and record fake a camera recording by writing bytes into
 * the recorder's newest file.
 */
package com.pridetro.dance;

import static com.pridetro.dance.CreateTest.dialog;
import static com.pridetro.dance.AppRun.find;
import static com.pridetro.dance.CreateTest.pick;
import static com.pridetro.dance.AppRun.row;
import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.CreateTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import backend.CreateRoutes;
import com.example.cj.videoeditor.Constants;
import com.example.cj.videoeditor.activity.RecordedActivity;
import com.google.gson.JsonParser;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.create.activity.ImageFrameActivity;
import com.pridetro.dance.create.activity.ImageFrameResultActivity;
import com.pridetro.dance.create.activity.RecordActivity;
import com.pridetro.dance.create.activity.ReleaseImageTextActivity;
import com.pridetro.dance.create.activity.ReleaseVideoActivity;
import com.pridetro.dance.create.dialog.CreateDialog;
import com.pridetro.dance.create.dialog.TakeDialog;
import com.pridetro.dance.dialog.ActionSheetDialog;
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment;
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.fourth.FrameVideoFragment;
import com.pridetro.dance.ui.activity.frame.fourth.sub.video.UploadVideoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The release screens of the centre button: image moments, video moments, framed pictures. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {
    /**
     * Read by posted and by the edit test, which looks up members by phone; setUp assigns it
     * before each test.
     */
    private BackendServer backend;
    /**
     * Assigned by start; choose and the framed-picture test read it, so each test must call start
     * before either.
     */
    private FrameActivityMain main;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        // Granting these up front lets the camera, gallery and recording screens open without a
        // runtime permission request stopping the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 图文 with no picture is refused; with one, it is uploaded, posted and shows in 最新. */
    @Test
    public void anImageMomentUploadsItsPictureAndShowsInTheFeed() throws Exception {
        start("13800029001");
        ReleaseImageTextActivity release = AppRun.start(ReleaseImageTextActivity.class, choose(R.id.ivReleaseImgAndText, ReleaseImageTextActivity.class));
        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        // Tapping 发布 with no picture only shows this toast, and nothing reaches the backend.
        assertEquals("请选择图片", AppRun.latestToast());

        RecyclerView images = release.findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap right after another is ignored
        // The first cell of the image list opens the picker; pick then answers it with the file,
        // and the list growing to two items shows the picture was added.
        AppRun.tap(images.getChildAt(0).findViewById(R.id.iv_img));
        // An opaque 60x80 PNG in the cache dir, so its exact bytes can be compared after upload.
        File picture = picture("dance.png", 0xFF3366CC);
        pick(release, picture);
        AppRun.await("the picked picture", () -> images.getAdapter().getItemCount() == 2);
        ((EditText) release.findViewById(R.id.et_content)).setText("新拍的舞蹈照");
        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        // Blocks until the backend stores a moment with this text, then returns it.
        BackendServer.Moment posted = posted("新拍的舞蹈照");
        // Image moments are posted with type 2; the video tests expect 3.
        assertEquals(2, posted.type);
        // Byte equality shows the picture went up unchanged, not re-encoded, and that the moment's
        // first imageUrl points at it.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), CreateRoutes.fileAt(imageUrl(posted)));
        AppRun.await("back home", release::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the feed is told to reload a second later
        // The feed fragment lives in the main frame's fragment manager, which is the screen the
        // release screen returns to.
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the feed", () -> row(feed, "新拍的舞蹈照") != null);
        // a moment of one's own, not a match work: it offers 删除
        assertTrue(row(feed, "新拍的舞蹈照").findViewById(R.id.tv_delete).isShown());
    }

    /** 视频 -> 录视频: the recording's cover and file are uploaded (the file through the VOD uploader), then posted. */
    @Test
    public void aRecordedVideoMomentIsUploadedAndPosted() throws Exception {
        start("13800030001");
        ReleaseVideoActivity release = AppRun.start(ReleaseVideoActivity.class, choose(R.id.ivReleaseVideo, ReleaseVideoActivity.class));
        ((EditText) release.findViewById(R.id.et_content)).setText("新录的舞蹈");
        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        assertEquals("请添加视频", AppRun.latestToast());

        // The bytes returned are exactly what was written into the recording file, so the upload
        // can be matched byte for byte.
        byte[] video = recorded(release, "recorded dance video", true);

        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        BackendServer.Moment posted = posted("新录的舞蹈");
        assertEquals(3, posted.type);
        // The moment's parts are untyped maps; the video part carries the cover URL that the
        // uploaded cover is fetched by.
        @SuppressWarnings("unchecked") Map<String, Object> part = (Map<String, Object>) posted.parts.get("video");
        assertTrue(CreateRoutes.fileAt((String) part.get("videoCoverUrl")).length > 0);
        // Uploads through the VOD uploader are stored in CreateRoutes.videos rather than under a
        // file URL, so the recording is found by its bytes.
        assertTrue(CreateRoutes.videos.values().stream().anyMatch(v -> Arrays.equals(video, v.bytes)));
    }

    /** A recording that holds no picture (no video track, so no width or height) still goes up when 发布 is tapped. */
    @Test
    public void aRecordingWithoutAPictureStillGoesUp() throws Exception {
        start("13800030002");
        ReleaseVideoActivity release = AppRun.start(ReleaseVideoActivity.class, choose(R.id.ivReleaseVideo, ReleaseVideoActivity.class));
        ((EditText) release.findViewById(R.id.et_content)).setText("只录到声音");
        // Passing false registers no width, height or frame, so the recording reads as sound only.
        byte[] video = recorded(release, "sound only", false);

        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        // Only the upload is awaited; this test asserts nothing about the moment itself.
        AppRun.await("the upload", () -> CreateRoutes.videos.values().stream().anyMatch(v -> Arrays.equals(video, v.bytes)));
    }

    /** 相框: a gallery picture in the server's frame, composed and posted through the image release screen. */
    @Test
    public void aFramedPictureIsPostedAsAnImageMoment() throws Exception {
        start("13800032001");
        // Registers one frame with the server; it is the first child tapped in the frame list
        // below.
        CreateRoutes.addFrame("节日画框", 0xFFD4A017);
        // a device with room for the downloaded frame
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric reports no storage unless stats are registered: 100,000 blocks in total,
        // 50,000 free and 50,000 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        // Child 2 of the bottom bar is the centre button, which opens CreateDialog.
        AppRun.tap(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(2));
        AppRun.tap(dialog(main, CreateDialog.class).findViewById(R.id.iv_add_image_frame));
        // Idling lets the action sheet appear and ends the window in which a second tap would be
        // ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.tap(find(dialog(main, ActionSheetDialog.class), "手机相册中选取"));
        // The gallery choice is answered with a green 60x80 picture, which starts
        // ImageFrameActivity.
        CreateTest.chosen(picture("me.png", 0xFF22AA55));
        ImageFrameActivity frames = AppRun.start(ImageFrameActivity.class, started(ImageFrameActivity.class));
        RecyclerView list = frames.findViewById(R.id.rv_frame);
        AppRun.await("the frames", () -> list.getChildCount() > 0);
        AppRun.tap(list.getChildAt(0));
        // Idling inside the condition moves the clock 100 ms on each check, until the downloaded
        // frame is set as the image's background.
        AppRun.await("the frame drawn", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // it is drawn a moment after the download
            return frames.findViewById(R.id.iv_img).getBackground() != null;
        });
        AppRun.tap(frames.findViewById(R.id.tv_create_frame_image));
        // Each screen in this chain is built from the intent the previous one started: frame, then
        // result, then the image release screen.
        ImageFrameResultActivity result = AppRun.start(ImageFrameResultActivity.class, started(ImageFrameResultActivity.class));
        AppRun.tap(result.findViewById(R.id.tv_finish));
        ReleaseImageTextActivity release = AppRun.start(ReleaseImageTextActivity.class, started(ReleaseImageTextActivity.class));
        ((EditText) release.findViewById(R.id.et_content)).setText("加了画框的照片");
        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        BackendServer.Moment posted = posted("加了画框的照片");
        assertTrue(CreateRoutes.fileAt(imageUrl(posted)).length > 0);
    }

    /** lafengdance://UploadVideo: 拍摄上传 records a video, the upload page sends it with its category, my videos list it, 删除 removes it. */
    @Test
    public void theOlderUploadPageUploadsListsAndRemovesMyVideo() throws Exception {
        start("13800033001");
        // putIfAbsent leaves any category 33 already present in the shared map as it is.
        CreateRoutes.videoCategories.putIfAbsent(33, "街舞教学");
        // Handling the upload scheme starts CommonFrameActivity, which hosts FrameVideoFragment
        // listing the member's videos.
        UrlScheme.actionUrl(UrlScheme.UPLOAD_VIDEO);
        CommonFrameActivity page = AppRun.start(CommonFrameActivity.class, started(CommonFrameActivity.class));
        View mine = AppRun.find(page.getSupportFragmentManager(), FrameVideoFragment.class).getView();
        AppRun.tap(mine.findViewById(R.id.mTvUploadByCamera));
        UploadVideoActivity upload = AppRun.start(UploadVideoActivity.class, started(UploadVideoActivity.class));
        // The camera button starts UploadVideoActivity, which in turn starts the recorder; both
        // are taken from their started intents in that order.
        RecordedActivity recorder = AppRun.start(RecordedActivity.class, started(RecordedActivity.class));
        byte[] video = record(recorder, "older page dance", true);
        // Two seconds covers the 1.5 s delay before the upload page takes the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page takes the recording 1.5 s later
        AppRun.await("the recording", () -> upload.findViewById(R.id.mLlVideoImgBg).isShown());

        ((EditText) upload.findViewById(R.id.mEtVideoTitle)).setText("老页面上传的舞");
        AppRun.tap(upload.findViewById(R.id.mTvSubmit));
        // Submitting without a category is refused with this toast before any upload.
        assertEquals("请选择视频类别", AppRun.latestToast());
        AppRun.tap(upload.findViewById(R.id.mLlVideoType));
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.lv_main);
        // Chooses the first category in the dialog's list.
        shadowOf(categories).performItemClick(0);
        AppRun.tap(upload.findViewById(R.id.mTvSubmit));
        // Waits for a record whose title and bytes both match, which proves the form and the file
        // reached the same video.
        AppRun.await("the video record", () -> CreateRoutes.videos.values().stream()
                .anyMatch(v -> v.record != null && "老页面上传的舞".equals(v.record.get("videoTitle")) && Arrays.equals(video, v.bytes)));
        AppRun.await("back to my videos", upload::isFinishing);

        AppRun.await("my video", () -> shows(mine, "老页面上传的舞"));
        AppRun.tap(row(mine, "老页面上传的舞").findViewById(R.id.mTvDelBtn));
        // btn_red confirms the delete in the dialog that the row's delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_red).performClick();
        AppRun.await("removed", () -> CreateRoutes.videos.values().stream().noneMatch(v -> v.record != null && "老页面上传的舞".equals(v.record.get("videoTitle"))));
        AppRun.await("the list without it", () -> !shows(mine, "老页面上传的舞"));
    }

    /** 编辑 on a video of the older upload page fills the form from the server's record; 修改视频 sends the change. */
    @Test
    public void theOlderUploadPageEditsMyVideo() throws Exception {
        start("13800033002");
        CreateRoutes.videoCategories.putIfAbsent(34, "民族舞");
        // Seeds a video straight into CreateRoutes under this member's id, so my videos shows it
        // without any upload; the record's values are strings, category "34" included.
        CreateRoutes.Video uploaded = new CreateRoutes.Video();
        uploaded.videoId = "older-video-1";
        uploaded.memberId = backend.members.get("13800033002").memberId;
        uploaded.record = new java.util.LinkedHashMap<>(Map.of("videoTitle", "孔雀开屏", "videoCategoryId", "34", "teamId", "0"));
        CreateRoutes.videos.put(uploaded.videoId, uploaded);
        UrlScheme.actionUrl(UrlScheme.UPLOAD_VIDEO);
        CommonFrameActivity page = AppRun.start(CommonFrameActivity.class, started(CommonFrameActivity.class));
        View mine = AppRun.find(page.getSupportFragmentManager(), FrameVideoFragment.class).getView();
        AppRun.await("my video", () -> shows(mine, "孔雀开屏"));
        AppRun.tap(row(mine, "孔雀开屏").findViewById(R.id.mTvEditBtn));
        UploadVideoActivity edit = AppRun.start(UploadVideoActivity.class, started(UploadVideoActivity.class));
        EditText title = edit.findViewById(R.id.mEtVideoTitle);
        // The form counts as filled only when both the title and the category name from the
        // server's record are shown.
        AppRun.await("the video's form", () -> "孔雀开屏".contentEquals(title.getText()) && shows(edit.findViewById(R.id.mTvVideoType), "民族舞"));
        title.setText("孔雀开屏新版");
        AppRun.tap(edit.findViewById(R.id.mTvSubmit));
        // The check reads the same seeded record object, so the title must change while category
        // "34" is kept.
        AppRun.await("the change", () -> "孔雀开屏新版".equals(uploaded.record.get("videoTitle")) && "34".equals(uploaded.record.get("videoCategoryId")));
        AppRun.await("back to my videos", edit::isFinishing);
    }

    /** Records with the recorder screen: start, the camera's data in the file, stop. */
    /** 添加视频 -> 录视频 on the release screen: the recording it shows, with or without a picture. */
    private static byte[] recorded(ReleaseVideoActivity release, String data, boolean picture) throws Exception {
        // The first tap opens the action sheet; the one-second idle lets it show before 录视频 is
        // picked.
        AppRun.tap(release.findViewById(R.id.iv_add_video));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.tap(find(dialog(release, ActionSheetDialog.class), "录视频"));
        byte[] video = record(AppRun.start(RecordActivity.class, started(RecordActivity.class)), data, picture);
        // The play button appears once the release screen has taken the recording back.
        AppRun.await("the video", () -> release.findViewById(R.id.iv_play).isShown());
        return video;
    }

    /**
     * Drives RecordedActivity: the first tap starts recording, the newest VID_ file is filled with
     * data and, if picture is true, given video metadata and a frame, and the second tap stops it.
     * It returns data's UTF-8 bytes.
     */
    private static byte[] record(RecordedActivity recorder, String data, boolean picture) throws Exception {
        // Recordings go to Constants.videoPath when it is set; otherwise the recorder's files dir
        // is searched.
        File dir = new File(Constants.videoPath.isEmpty() ? recorder.getFilesDir().getPath() : Constants.videoPath);
        AppRun.tap(recorder.findViewById(R.id.iv_recorded_record));
        File recorded = null;
        // Takes the most recently modified VID_ file, with ties going to the later one listed. The
        // first tap must have created one, or recorded stays null.
        for (File f : dir.listFiles()) if (f.getName().startsWith("VID_") && (recorded == null || f.lastModified() >= recorded.lastModified())) recorded = f;
        byte[] video = data.getBytes("UTF-8");
        Files.write(recorded.toPath(), video); // what Robolectric's recorder leaves out: the camera's frames
        if (picture) { // else a file with no video track: no size and no frame
            // 720x1280 is the size reported for the recording. The frame at 2,000,000 µs (2 s) is
            // a 72x128 bitmap, one tenth of each side at the same 9:16 shape.
            ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
            ShadowMediaMetadataRetriever.addFrame(recorded.getPath(), 2000000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        }
        // Waiting a second keeps the stop tap from being ignored as too soon after the start tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.tap(recorder.findViewById(R.id.iv_recorded_record));
        return video;
    }

    /** The app started by a member who signed in on an earlier run, on its main frame. */
    private void start(String phone) throws Exception {
        // Registers the phone with the backend and launches the app as that member, keeping the
        // main frame for later taps.
        main = CreateTest.launch(backend.register(phone));
    }

    /** The centre button's menu, one of its choices: the screen it starts. */
    private Intent choose(int choice, Class<?> screen) {
        // Child 2 is the centre button; choice is the id of the CreateDialog option, and the
        // intent it started is returned for AppRun.start.
        AppRun.tap(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(2));
        AppRun.tap(dialog(main, CreateDialog.class).findViewById(choice));
        return started(screen);
    }

    private BackendServer.Moment posted(String text) throws Exception {
        // Waits until the post arrives. If several moments share the text, the first stored one is
        // returned.
        AppRun.await("the post", () -> backend.moments.stream().anyMatch(m -> text.equals(m.text)));
        return backend.moments.stream().filter(m -> text.equals(m.text)).findFirst().get();
    }

    private static String imageUrl(BackendServer.Moment posted) {
        @SuppressWarnings("unchecked") Map<String, Object> image = (Map<String, Object>) posted.parts.get("image");
        // imageJson is itself a JSON array string, and only the first image's imageUrl is taken.
        return JsonParser.parseString((String) image.get("imageJson")).getAsJsonArray().get(0).getAsJsonObject().get("imageUrl").getAsString();
    }

    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // PNG is lossless, so the quality value of 100 does not change the bytes written.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
