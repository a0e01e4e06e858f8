package com.pridetro.dance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import com.hyphenate.chat.EMClient;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.db.CommDBDAO;
import com.pridetro.dance.db.DBHelper;
import com.pridetro.dance.utils.IMHelper;
import com.pridetro.dance.domain.profile.UserDomain;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app the way the start command does: the backend stand-in up, the launcher from the manifest. */
final class AppRun {
    private AppRun() {}

    /** The backend stand-in, and a fresh app: the statics that the app caches outlive one test's Application. */
    static BackendServer backend() throws Exception {
        // answers to the last test's requests still on their way reach its own screens first, while its
        // app state stands (a request answered by this test's fresh state would be refused and sign this
        // test's member out); what they do is that test's business, not this one's
        for (int tries = 0; tries < 5; tries++) {
            try {
                settle();
                break;
            } catch (RuntimeException late) {
                // the last test's screens
            }
        }
        // the timers that the last test's screens started (the service desk's polling) would go on into this test
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        Config.USERDOMAIN = null;
        Config.initDomain = null;
        Config.TOKEN = null;
        Config.TOKEN_CIPHERTEXT = "";
        Config.JM_LINK_VALUE = null;
        EMClient.getInstance().logout(true, null);
        // the IM's conversations, kept by member id (ids restart with each backend state), and the message
        // listeners of the last test's screens (an open chat marks its member's new messages read)
        Object chats = EMClient.getInstance().chatManager();
        for (String kept : new String[] {"store", "offlineMessages", "offlineCmds"}) {
            ((java.util.Map<?, ?>) field(chats.getClass(), kept).get(chats)).clear();
        }
        ((java.util.List<?>) field(chats.getClass(), "listeners").get(chats)).clear();
        // the database singletons would keep the first test's database, and the member stored in it
        clearStatic(CommDBDAO.class, "instance");
        clearStatic(DBHelper.class, "singleton");
        // the event buses would keep the last test's screens subscribed, and hand them this test's events
        clearStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        clearStatic(com.aldelin.framework.eventbus.RxBus.class, "sInstance");
        // this test's Application subscribed its SDK start-up to the bus in onCreate: it does so on the fresh one
        Method subscribe = MyApplication.class.getDeclaredMethod("registerInitEvent");
        subscribe.setAccessible(true);
        subscribe.invoke(MyApplication.getInstance());
        // the IM's member names, cached by member id (ids restart with each backend state)
        field(IMHelper.class, "userInfoMap").set(IMHelper.INSTANCE, null);
        // an invite link's params would reach the next test's start
        JMLinkAPI link = JMLinkAPI.getInstance();
        ((java.util.Map<?, ?>) field(JMLinkAPI.class, "params").get(link)).clear();
        field(JMLinkAPI.class, "pendingReplay").set(link, false);
        // the gallery's last opening, on the clock that each test starts again: later taps would look too soon
        field(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime").setLong(null, -1_000_000L);
        return BackendServer.start();
    }

    /** Runs the main looper until the backend stand-in has answered every request for a while. */
    static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 4 && i < 200; i++) {
            Thread.sleep(25);
            quiet = BackendServer.answering() ? 0 : quiet + 1;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void clearStatic(Class<?> cls, String name) throws ReflectiveOperationException {
        field(cls, name).set(null, null);
    }

    private static Field field(Class<?> cls, String name) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The member as an earlier run of the app left it: stored with its token. */
    static void storeMember(BackendServer.Member member) {
        UserDomain stored = new UserDomain();
        stored.memberId = member.memberId;
        stored.telephone = member.telephone;
        stored.token = member.token;
        stored.imToken = member.imToken;
        MyViewTool.setUserDomain(stored);
        Config.setTOKEN(member.token);
    }

    /** The first fragment of the type, among the fragments and their children. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; the app's requests answer on other threads. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (ConcurrentModificationException changing) {
                // a stand-in's list that its server thread is changing is read again on the next poll
            }
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Taps the view as a user would: only a view that is shown and has a size on the screen takes the tap. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // the next frame lays out what changed
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue("not clickable: " + view, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast; the app's toasts show it in a view of their own (toast_text). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether a shown text under root holds the text. */
    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The first shown text view under root that holds the text (null if none). */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that shows the text (null if none). */
    static View row(View list, String text) {
        View view = find(list, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The next activity the app started, whoever started it (null if none). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
