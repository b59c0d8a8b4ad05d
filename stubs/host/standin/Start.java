/*
 * Stand-in for the device and the person holding it: starts the stand-ins (portal, REST schedule server, SMTPS mail
 * server) and runs the app on Robolectric from the manifest's launcher activity (or -Dstart.activity=<class>, as
 * `am start -n` would), playing the parts of Android that Robolectric leaves out: it builds each activity the app
 * starts, finishes and resumes them as a task does, and lets the main looper and its clock run with real time.
 * After each step it prints what the screen shows (texts of the visible views and of open dialogs, by view id name)
 * to the console and target/start/screens.txt, and saves a PNG into target/start/.
 * A person's hands come as an optional script, -Dstart.script='step;step;...', with the steps
 *   type:<view id>[#n]=<text>   click:<view id>[#n]   tap:<text>[#n]   back   menu   wait:<ms>
 *   start:<activity class>
 * (#n: the n-th view with that id, or the n-th item of a list or spinner; tap: clicks the n-th shown view with that
 * text, as the screen prints it; start: opens a declared activity in the running app, as `am start -n` would, also
 * when the app has ended), and the far end of the engine:
 *   far:ring=<caller>  far:chat=<from>=<line>  far:group=<line>  far:endcall  far:elsewhere  far:signout
 *   far:message=<code>  far:participants=<name>/<id>,<name>/<id>
 * (a backslash-u escape such as \\u0001, with one backslash, stands for that character). -Dstart.settle=<ms> (default
 * 4000) is how long the first screen runs before the script. Run only when named: mvn -B -ntp test -Dtest=Start ...
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SMTPS enables a cipher suite Conscrypt refuses
public class Start {

    private static GreenMail mail;
    private final File out = new File("target/start");
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    private final Map<ActivityController<? extends Activity>, String> state = new HashMap<>();
    private Application app;
    private PrintWriter log;
    private int shots, toasts, mails;
    private String seen = "", last = "";

    @Test
    public void start() throws Exception {
        out.mkdirs();
        log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(out, "screens.txt")),
                StandardCharsets.UTF_8), true);
        PortalServer.start();
        RestServer.start();
        System.setProperty("calvotra.api.url", RestServer.url());
        app = RuntimeEnvironment.getApplication();
        startMail(app);
        clock();
        // the device's media: every sound the app plays (ringtone, ringback) is there, 3 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        String name = System.getProperty("start.activity", "");
        Intent first = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : declared(name);
        say("start " + first.getComponent().getClassName());
        open(first);
        run(Long.getLong("start.settle", 4000));
        for (String step : System.getProperty("start.script", "").split(";")) {
            if (step.trim().isEmpty() || (task.isEmpty() && !step.trim().startsWith("start:")))
                continue;
            say("> " + step.trim());
            long wait = step(unescape(step.trim()));
            seen = "";
            run(wait);
        }
        say(task.isEmpty() ? "the app has ended" : "done");
    }

    // ---- the person's hands ----

    /** An intent for a declared activity of the app, as `am start -n` gives it. */
    private Intent declared(String name) throws Exception {
        Intent intent = new Intent().setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.getPackageManager().getActivityInfo(intent.getComponent(), 0); // throws when it is not declared
        return intent;
    }

    private long step(String step) throws Exception {
        String[] s = step.split(":", 2);
        String arg = s.length > 1 ? s[1] : "";
        switch (s[0]) {
            case "type": {
                String[] v = arg.split("=", 2);
                String[] at = v[0].split("#", 2);
                View view = view(at[0], at.length > 1 ? Integer.parseInt(at[1]) : 0);
                view = view != null ? view : find(at[0]);
                if (touchable(view, arg))
                    ((TextView) view).setText(v.length > 1 ? v[1] : "");
                return 1000;
            }
            case "click": {
                String[] v = arg.split("#", 2);
                int n = v.length > 1 ? Integer.parseInt(v[1]) : 0;
                View view = view(v[0], n);
                press(view != null ? view : find(v[0]), n, arg);
                return 1000;
            }
            case "tap": {
                Matcher at = Pattern.compile("(.*?)(?:#(\\d+))?").matcher(arg);
                at.matches();
                int n = at.group(2) == null ? 0 : Integer.parseInt(at.group(2));
                // its text as the screen prints it, spaces around it aside
                List<View> found = shown(v -> v instanceof TextView && ((TextView) v).getText().toString()
                        .replace("\n", " | ").trim().equals(at.group(1).trim()));
                if (n >= found.size())
                    throw new IllegalArgumentException("no view shows " + at.group(1) + " on this screen");
                View view = found.get(n);
                while (!view.isClickable() && view.getParent() instanceof View && list(view) == null)
                    view = (View) view.getParent();
                press(view, 0, arg);
                return 1000;
            }
            case "start":
                open(declared(arg));
                return 1000;
            case "back":
                key(KeyEvent.KEYCODE_BACK);
                return 1000;
            case "menu":
                key(KeyEvent.KEYCODE_MENU);
                return 1000;
            case "wait":
                return Long.parseLong(arg);
            case "far":
                far(arg);
                return 1000;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** A person's tap on a view: a click, or the choice of the n-th item of a list or spinner. */
    private void press(View view, int n, String arg) {
        if (!touchable(view, arg))
            return;
        if (!view.isEnabled())
            say("(" + arg + " is disabled)");
        else if (view instanceof AbsSpinner)
            ((AbsSpinner) view).setSelection(n);
        else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n,
                    list.getItemIdAtPosition(n));
        } else if (!view.isClickable() && list(view) != null) {
            AdapterView<?> list = list(view);
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else
            view.performClick();
    }

    /** A finger reaches a view only through a window that takes touches. */
    private boolean touchable(View view, String arg) {
        ViewGroup.LayoutParams p = view.getRootView().getLayoutParams();
        if (p instanceof WindowManager.LayoutParams
                && (((WindowManager.LayoutParams) p).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
            say("(" + arg + ": the window takes no touches)");
            return false;
        }
        return true;
    }

    private void far(String arg) {
        String[] v = arg.split("=", 2);
        String value = v.length > 1 ? v[1] : "";
        switch (v[0]) {
            case "ring": ShadowMibevoSampleApplication.ring(value); break;
            case "chat": {
                String[] c = value.split("=", 2);
                ShadowMibevoSampleApplication.privateChat(c[0], c.length > 1 ? c[1] : "");
                break;
            }
            case "group": ShadowMibevoSampleApplication.groupChat(value); break;
            case "endcall": ShadowMibevoSampleApplication.endCall(); break;
            case "elsewhere": ShadowMibevoSampleApplication.signInElsewhere(); break;
            case "signout": ShadowMibevoSampleApplication.signOutFromServer(); break;
            case "message": ShadowMibevoSampleApplication.userMessage(Integer.parseInt(value)); break;
            case "participants": {
                String[] people = value.isEmpty() ? new String[0] : value.split(",");
                String[] names = new String[people.length], ids = new String[people.length];
                for (int i = 0; i < people.length; i++) {
                    String[] p = people[i].split("/", 2);
                    names[i] = p[0];
                    ids[i] = p.length > 1 ? p[1] : "";
                }
                ShadowMibevoSampleApplication.setParticipants(names, ids);
                break;
            }
            default: throw new IllegalArgumentException("unknown far end: " + arg);
        }
    }

    /** A key goes to the window in front: the last open dialog or popup, else the activity. */
    private void key(int code) {
        List<View> windows = windows();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            windows.get(windows.size() - 1).dispatchKeyEvent(new KeyEvent(action, code));
    }

    /** The list a row belongs to, when a view is part of one. */
    private static AdapterView<?> list(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent())
            if (p instanceof AdapterView)
                return (AdapterView<?>) p;
        return null;
    }

    private View find(String idName) {
        View view = view(idName, 0);
        if (view == null)
            throw new IllegalArgumentException("no view " + idName + " on this screen");
        return view;
    }

    /** The n-th shown view with this id name, the open dialogs first. */
    private View view(String idName, int n) {
        int appId = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        int id = appId != 0 ? appId : app.getResources().getIdentifier(idName, "id", "android");
        List<View> found = id == 0 ? new ArrayList<>() : shown(v -> v.getId() == id);
        return n < found.size() ? found.get(n) : null;
    }

    /** The shown views that match, the open dialogs first. */
    private List<View> shown(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--)
            collect(windows.get(i), match, found);
        return found;
    }

    private static void collect(View v, Predicate<View> match, List<View> found) {
        if (!v.isShown())
            return;
        if (match.test(v))
            found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), match, found);
    }

    // ---- Android's part: the task of activities, the looper in real time ----

    /** The device's clock: it keeps time with this machine's, also while the app keeps the main thread busy. */
    private static void clock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Thread clock = new Thread(() -> {
            for (long last = System.nanoTime(); ; ) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
                long now = System.nanoTime();
                ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
                last = now;
            }
        }, "clock");
        clock.setDaemon(true);
        clock.start();
    }

    /** Runs the main looper for this long, then until the screen has been shown. */
    private void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms, changed = 0;
        boolean shown = false;
        while (!task.isEmpty()) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = tasks();
            if (task.isEmpty())
                break;
            String signature = signature();
            if (moved || !signature.equals(seen)) {
                seen = signature;
                changed = now;
                shown = false;
            }
            if (!shown && now - changed >= 300) {
                show(true);
                shown = true;
            }
            if (now >= end && shown) {
                show(false);
                break;
            }
        }
    }

    /** Builds the activities the app has started and removes the ones it has finished; true when the front moved. */
    private boolean tasks() throws Exception {
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null)
            moved |= open(next);
        ActivityController<? extends Activity> front = task.isEmpty() ? null : task.get(task.size() - 1);
        for (int i = task.size() - 1; i >= 0; i--)
            if (task.get(i).get().isFinishing())
                destroy(task.remove(i));
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            while (!task.isEmpty())
                destroy(task.remove(task.size() - 1));
            say("the app has killed its process");
        }
        if (!task.isEmpty() && task.get(task.size() - 1) != front) {
            resume(task.get(task.size() - 1));
            moved = true;
        }
        return moved || (front != null && task.isEmpty());
    }

    private boolean open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null)
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            say("(handed to another app: " + intent + ")");
            return false;
        }
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        int flags = intent.getFlags();
        ActivityController<? extends Activity> front = task.isEmpty() ? null : task.get(task.size() - 1);
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
            for (ActivityController<? extends Activity> c : task)
                c.get().finish();
        if ((flags & (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0)
            for (int i = task.size() - 1; i >= 0; i--)
                if (task.get(i).get().getClass() == cls && !task.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> c = task.get(i);
                    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
                        for (int j = i + 1; j < task.size(); j++)
                            task.get(j).get().finish();
                    pause(front);
                    task.remove(c);
                    task.add(c);
                    c.newIntent(intent);
                    resume(c);
                    if (front != c)
                        stop(front);
                    return true;
                }
        if (front != null)
            pause(front);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        task.add(c);
        state.put(c, "resumed");
        if (front != null)
            stop(front);
        return true;
    }

    private void pause(ActivityController<? extends Activity> c) {
        if ("resumed".equals(state.get(c))) {
            c.pause();
            state.put(c, "paused");
        }
    }

    private void stop(ActivityController<? extends Activity> c) {
        pause(c);
        if ("paused".equals(state.get(c))) {
            c.stop();
            state.put(c, "stopped");
        }
    }

    private void resume(ActivityController<? extends Activity> c) {
        if ("stopped".equals(state.get(c)))
            c.restart();
        if (!"resumed".equals(state.get(c)))
            c.resume();
        state.put(c, "resumed");
    }

    private void destroy(ActivityController<? extends Activity> c) {
        stop(c);
        c.destroy();
        state.remove(c);
    }

    private Activity top() {
        return task.get(task.size() - 1).get();
    }

    /** The windows on the screen: the activity in front, then the dialogs and popups open over it. */
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> all = ((ShadowWindowManagerImpl) Shadow.extract(top().getWindowManager())).getViews();
        List<View> shown = new ArrayList<>();
        shown.add(decor);
        for (View v : all.subList(all.indexOf(decor) + 1, all.size())) {
            Context owner = v.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper)
                owner = ((ContextWrapper) owner).getBaseContext();
            if (v.isShown() && (owner == top() || !(owner instanceof Activity)))
                shown.add(v);
        }
        return shown;
    }

    private static String name(View window) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.getWindow().getDecorView() == window)
                return "dialog " + d.getClass().getSimpleName();
        return "popup";
    }

    // ---- what the screen shows ----

    private String signature() {
        StringBuilder s = new StringBuilder();
        for (View w : windows())
            s.append(System.identityHashCode(w)).append(' ');
        return s.toString();
    }

    /** Prints the screen (always, or when it differs from the last one printed) and saves its picture. */
    private void show(boolean always) throws Exception {
        StringBuilder s = new StringBuilder("== " + top().getClass().getName() + "\n");
        List<View> windows = windows();
        for (View w : windows) {
            if (w != windows.get(0))
                s.append("-- ").append(name(w)).append('\n');
            texts(w, s);
        }
        List<String> received = received();
        if (!always && s.toString().equals(last) && toasts == ShadowToast.shownToastCount() && mails == received.size())
            return;
        last = s.toString();
        for (; toasts < ShadowToast.shownToastCount(); toasts++)
            s.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (; mails < received.size(); mails++)
            s.append("-- mail to ").append(received.get(mails)).append('\n');
        File png = new File(out, String.format(Locale.ROOT, "%02d-%s.png", ++shots, top().getClass().getSimpleName()));
        s.append("(").append(png).append(")");
        say(s.toString());
        png(png);
    }

    /** The mails received, each as "recipient: subject" (the mailbox tells a blind copy's recipient). */
    private static List<String> received() throws Exception {
        List<String> all = new ArrayList<>();
        for (GreenMailUser user : mail.getUserManager().listUser())
            for (StoredMessage m : mail.getManagers().getImapHostManager().getInbox(user).getMessages())
                all.add(user.getEmail() + ": " + m.getMimeMessage().getSubject());
        return all;
    }

    private void texts(View v, StringBuilder s) {
        if (!v.isShown())
            return;
        String id = "";
        if (v.getId() > 0)
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = (t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() != null ? "[" + t.getHint() + "]" : "").replace("\n", " | ");
            if (!text.isEmpty() || !id.isEmpty())
                s.append("  ").append(id.isEmpty() ? "" : id + ": ").append(text)
                        .append(v instanceof Checkable && ((Checkable) v).isChecked() ? " (checked)" : "")
                        .append(v.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (!id.isEmpty() && (v.isClickable() || v instanceof AdapterView))
            s.append("  ").append(id).append(v instanceof AdapterView ? " (list of " + ((AdapterView<?>) v).getCount()
                    + ")" : " (button)").append(v.isEnabled() ? "" : " (disabled)").append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), s);
    }

    private void png(File file) throws Exception {
        List<View> windows = windows();
        View decor = windows.get(0);
        if (decor.getWidth() == 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View v : windows) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
            if (v != decor && (p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                canvas.drawColor(Color.argb((int) (255 * p.dimAmount), 0, 0, 0));
            Rect at = new Rect();
            if (v != decor)
                Gravity.apply(p.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, bitmap.getWidth(),
                        bitmap.getHeight()), p.x, p.y, at, v.getLayoutDirection());
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }

    private void say(String text) {
        System.out.println(text);
        log.println(text);
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find())
            m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        return m.appendTail(b).toString();
    }

    /** The SMTPS server that the feedback_* resources name, with the account they log in with. */
    private static void startMail(Application app) throws Exception {
        if (mail != null)
            return;
        System.setProperty("greenmail.tls.keystore.file",
                new File(Start.class.getClassLoader().getResource("localhost.jks").toURI()).getPath());
        System.setProperty("greenmail.tls.keystore.password", "changeit");
        mail = new GreenMail(new ServerSetup(3465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
        mail.start();
        mail.setUser(app.getString(R.string.feedback_from_address), app.getString(R.string.feedback_username),
                app.getString(R.string.feedback_password));
    }
}
