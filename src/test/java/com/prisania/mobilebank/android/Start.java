/*
 * Keeps its own stack of activity controllers, bottom first, and stands in for the activity
 * manager: it launches what the app starts, removes what the app finishes and delivers results to
 * waiting callers. Every action ends in settle, which pumps the main looper and handles started
 * activities, started services and finishing activities until nothing has happened for 200 ms.
 * launchApp must run first, since it starts the bank, sets bank.url and puts the first activity on
 * the stack. find, tap, type and text all work on the top screen and, before it, any open dialog.
 */
package com.prisania.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import bank.BankServer;

import com.prisania.mobilebank.android.activities.menus.InboxMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.MessageItem;
import o.MessageStore;

/**
 * The start: runs the app's launcher activity under Robolectric (the host) and lets a person use it by typed
 * commands on standard input. Run by the README's start command; the tests drive the app through it too.
 * It plays only the device's part: starting activities by intent, binding the declared services, granting the
 * manifest's permissions, delivering taps, typing and the Back key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The application Robolectric built for this test; the package manager, resources and
     * preferences all come from it.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last controller is the current screen; launch appends, and remove takes out any entry
     * and tears its activity down.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activities started for a result: the one waiting for it and its request code. */
    private final Map<Activity, Object[]> resultsDue = new HashMap<>();
    /**
     * Where run, print, screenshot and the ! messages write; tests swap it for an in-memory stream
     * to stay silent.
     */
    PrintStream out = System.out;
    /** The stand-in bank the app talks to. */
    public BankServer bank;
    /**
     * How many toasts text() has already reported; a toast appears in only one text() result, and
     * later calls omit it.
     */
    private int toastsShown;

    /**
     * Prints the screen after launch and again after settling, then handles one command per line
     * until end of input or quit. Blank lines and # lines are skipped and each command is echoed.
     * Any exception or failed assertion is printed with ! and the session goes on, and the screen
     * is printed after every command.
     */
    @Test
    public void run() throws Exception {
        launchApp();
        print();
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(java.io.FileDescriptor.in), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            out.println("> " + line);
            if (line.equals("quit"))
                break;
            try {
                command(line);
            } catch (Exception | AssertionError e) {
                out.println("! " + e);
            }
            print();
        }
        out.flush();
    }

    /** Starts the stand-in bank, grants the permissions, binds the services and starts the launcher activity, as a device does. */
    public void launchApp() throws Exception {
        // The bank must be running, with its url in the bank.url system property, before any
        // service is bound or activity built.
        bank = BankServer.start();
        System.setProperty("bank.url", bank.url());
        // One lookup fetches both permissions and services; each array is null when the manifest
        // declares none.
        PackageInfo info = packageInfo(PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
        if (info.requestedPermissions != null)
            shadowOf(app).grantPermissions(info.requestedPermissions);
        if (info.services != null)
            for (ServiceInfo service : info.services)
                bind(service);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launch(launcher);
    }

    // ---- steps the tests share ----------------------------------------------------------------------

    /** Starts the app as {@link #launchApp()} does, printing nothing, and lets it settle on its first screen. */
    public void launchQuietly() throws Exception {
        out = new PrintStream(new ByteArrayOutputStream(), true, "UTF-8");
        launchApp();
        settle();
    }

    /** Starts the app on a new device and registers the user at the stand-in bank; login is then open. */
    public void register(String userName, String password, String localPassword) throws Exception {
        launchQuietly();
        type("user_registration_name", userName);
        type("user_registration_password", password);
        type("user_local_password", localPassword);
        tap("user_registration_btn");
    }

    /** The app started on a new device, registered for customer 1001 (ali) and logged in: the main menu is open. */
    public void launchLoggedIn() throws Exception {
        register("ali", "Ali12345", "1357");
        type("password", "1357");
        tap("login_button");
    }

    /** The screen (or its latest toast) shows each of the texts. */
    public void assertShows(String... parts) {
        String shown = text();
        for (String part : parts)
            assertTrue(shown, shown.contains(part));
    }

    /** The bank's newest answer, as the inbox keeps it. */
    public static String latestAnswer() {
        // Queries with no conditions, ordered by _id descending, so element 0 is the message
        // inserted last.
        return ((MessageItem) MessageStore.instance.query(new ContentValues(), new ArrayList(), "_id DESC").get(0)).message;
    }

    /** The bank's answer is the inbox's newest message, listed under its title on top of the inbox the form went to. */
    public void assertAnswer(String title, String message) {
        assertEquals(text(), InboxMenu.class, current().getClass());
        assertEquals(message, latestAnswer());
        String shown = text();
        // The title must come before Show more messages, that is, among the listed messages above
        // that button.
        assertTrue(shown, shown.contains(title) && shown.indexOf(title) < shown.indexOf("Show more messages"));
    }

    private PackageInfo packageInfo(int flags) {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void bind(ServiceInfo service) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(service.name);
        Intent intent = new Intent(app, type);
        android.os.IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
    }

    public void command(String line) throws Exception {
        // Splits into at most three words, so the text for type keeps its spaces, while arg is
        // everything after the command word: tap Card to card transfer taps the whole text. A
        // missing word for type or pick throws, and run prints the error.
        String[] words = line.split("\\s+", 3);
        String arg = words.length > 1 ? line.substring(words[0].length()).trim() : "";
        switch (words[0]) {
            case "screen":
                screenshot(new File("target/screen.png"));
                break;
            case "tap":
                tap(arg);
                break;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "pick":
                pick(words[1], Integer.parseInt(words[2]));
                break;
            case "menu":
                menu(arg);
                break;
            case "back":
                back();
                break;
            case "open":
                open(arg);
                break;
            default:
                out.println("! commands: screen, tap, type, pick, menu, back, open, quit");
        }
    }

    // ---- what a person does -------------------------------------------------------------------------

    public void tap(String target) {
        // A label beside a check box is redirected to the box. A view that is not shown, or lies
        // outside an open dialog's window, is refused because a person could not touch it.
        View view = box(find(target));
        if (!view.isShown() || dialog() != null && view.getRootView() != dialog().getWindow().getDecorView())
            throw new AssertionError(target + " is hidden or behind a dialog on " + current().getClass().getSimpleName());
        // Without its own click listener the view is climbed to the row whose parent is an
        // AdapterView, stopping where the parent is not a ViewGroup; a TextView inside a list row
        // climbs to that row.
        View row = view;
        while (!view.hasOnClickListeners() && row.getParent() instanceof ViewGroup && !(row.getParent() instanceof AdapterView))
            row = (View) row.getParent();
        // Such a row gets an item click with its position and id, as the list itself would
        // deliver; otherwise a listening view is clicked, and anything else gets a touch.
        if (!view.hasOnClickListeners() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            touch(view);
        }
        settle();
    }

    /** A label's check box, the one beside it in its row, which a person taps by its label; else the view itself. */
    private static View box(View view) {
        // A view with its own listener, or without a ViewGroup parent, is its own target;
        // otherwise the first CompoundButton among its row's children wins, which may be the view
        // itself.
        if (view.hasOnClickListeners() || !(view.getParent() instanceof ViewGroup))
            return view;
        ViewGroup row = (ViewGroup) view.getParent();
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i) instanceof android.widget.CompoundButton)
                return row.getChildAt(i);
        return view;
    }

    /** A finger down and up on the middle of the view (views that listen to touches rather than clicks). */
    private static void touch(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle();
    }

    public void pick(String id, int position) {
        View view = find(id);
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(position);
        } else if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView field = (AutoCompleteTextView) view;
            // The drop-down is shown and settled so its list has rows; that list is reached
            // through the private mPopup field by reflection.
            field.showDropDown();
            settle();
            // the drop-down's list, as a finger touches its row (whether or not the screen is in touch mode)
            ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
            // Children are counted from the first visible row, so position must be on screen.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    public void menu(String idName) {
        // Clicks the options-menu item by its id name; id() fails when the name is no id.
        shadowOf(current()).clickMenuItem(id(idName));
        settle();
    }

    public void back() {
        // An open dialog takes Back before the activity does.
        Dialog dialog = dialog();
        if (dialog != null)
            dialog.onBackPressed();
        else
            current().onBackPressed();
        settle();
    }

    public void open(String target) throws ClassNotFoundException {
        // A dotted target starts out as a class or action name, and a manifest activity whose name
        // ends in a dot plus target replaces it. A loadable class gets an explicit intent;
        // anything else becomes an action intent. com.prisania.mobilebank.android.MAIN_MENU loads
        // no class and is resolved as an action.
        String name = target.contains(".") ? target : null;
        for (ActivityInfo activity : packageInfo(PackageManager.GET_ACTIVITIES).activities)
            if (activity.name.endsWith("." + target))
                name = activity.name;
        launch(name != null && classExists(name) ? new Intent(app, Class.forName(name)) : new Intent(target));
        settle();
    }

    // ---- the device's part ------------------------------------------------------------------------

    /** Starts the activity the intent resolves to on top of the stack, as the activity manager does. */
    @SuppressWarnings("unchecked")
    public void launch(Intent intent) {
        launch(intent, null, -1);
    }

    /** Starts it as the caller's startActivityForResult does (the caller gets the result when it finishes). */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            // An explicit component is loaded by name and anything else is resolved through the
            // package manager. Any failure, including no match, prints no activity and leaves the
            // stack unchanged.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolve(intent);
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException | RuntimeException e) {
            out.println("! no activity for " + intent);
            return;
        }
        int flags = intent.getFlags();
        // CLEAR_TASK empties the stack from the top. CLEAR_TOP removes the lowest instance of the
        // same class and everything above it: [Main, Inbox, Form] with CLEAR_TOP for Inbox leaves
        // [Main], then a new Inbox is pushed.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty())
                remove(stack.get(stack.size() - 1));
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++)
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i)
                        remove(stack.get(stack.size() - 1));
                    break;
                }
        }
        if (!stack.isEmpty())
            stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (requestCode >= 0) {
            // For a result, the caller is set as calling activity, and caller and request code are
            // recorded under the new activity for settle to deliver.
            shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
            resultsDue.put(controller.get(), new Object[]{caller, requestCode});
        }
        stack.add(controller);
        controller.setup();
    }

    /** Creates the service the intent names and hands it the intent, as the system does for startService. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // Each start builds a new service instance and runs its start command with flags 0 and
        // start id 1; an unresolved intent is printed, not thrown.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        try {
            Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(info.serviceInfo.name);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException | RuntimeException e) {
            out.println("! no service for " + intent);
        }
    }

    private String resolve(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        ActivityInfo activity = info.activityInfo;
        // A manifest name starting with a dot is relative and gets the package name in front.
        return activity.name.startsWith(".") ? activity.packageName + activity.name : activity.name;
    }

    private void remove(ActivityController<? extends Activity> controller) {
        stack.remove(controller);
        Activity activity = controller.get();
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
    }

    /** Clicks a view that sends a request, then, while the answer is still out, picks the second row of a type field. */
    public void clickThenPickTheOtherType(String button, String typeField) {
        // Only the main looper's queue is idled, without waiting for app threads as settle does,
        // before the second row is chosen. The listener is called with null parent and view,
        // position 1 and id 1, so it suits only a listener that ignores the first two arguments.
        find(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AutoCompleteTextView) find(typeField)).getOnItemClickListener().onItemClick(null, null, 1, 1);
        settle();
    }

    /** Runs the main looper until the app is quiet: no work queued, no app thread running, nothing started. */
    public void settle() {
        // Quiet means 200 ms with nothing done and no app thread alive; after 30 s in all it
        // returns anyway, without failing.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30_000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
            boolean busy = !looper.isIdle();
            looper.idle();
            // When the current activity's pending for-result request is this same intent object
            // with a code of 0 or more, the new activity is launched with the current activity as
            // its caller.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult request = current() == null ? null : shadowOf(current()).peekNextStartedActivityForResult();
                if (request != null && request.intent == next && request.requestCode >= 0)
                    launch(next, current(), request.requestCode);
                else
                    launch(next);
                busy = true;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                busy = true;
            }
            // Iterates over a copy because remove changes the stack. When the finished activity
            // was on top, the activity beneath is started, the recorded caller (if still alive)
            // gets onActivityResult with the finished activity's code and data, and only then is
            // the one beneath resumed.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack))
                if (c.get().isFinishing()) {
                    boolean top = c == stack.get(stack.size() - 1);
                    remove(c);
                    ActivityController<? extends Activity> below = top && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
                    if (below != null)
                        below.start();
                    Object[] due = resultsDue.remove(c.get());
                    if (due != null && !((Activity) due[0]).isDestroyed())
                        shadowOf((Activity) due[0]).callOnActivityResult((Integer) due[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    if (below != null)
                        below.resume();
                    busy = true;
                }
            // Any handled event or a live app thread restarts the quiet interval; rounds are 20 ms
            // apart so app threads get time to run.
            if (busy || appThreadsRunning())
                quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 200)
                return;
            sleep(20);
        }
    }

    /**
     * App threads are those with default names such as Thread-3, or whose class lies in package
     * o.; one that never ends keeps settle running until its 30 s deadline.
     */
    private static boolean appThreadsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.isAlive() && thread != Thread.currentThread()
                    && (thread.getName().matches("Thread-\\d+") || thread.getClass().getName().startsWith("o.")))
                return true;
        return false;
    }

    // ---- what the screen shows --------------------------------------------------------------------

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        // Searches from the most recently shown dialog backwards and returns the first still
        // showing, or null.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing())
                return dialog;
        }
        return null;
    }

    /** Every visible text of the current screen and its open dialog, and the toasts shown since the last print. */
    public String text() {
        StringBuilder text = new StringBuilder();
        Activity activity = current();
        // The first line names the current activity in brackets; dialog views follow under dialog:
        // with a deeper indent.
        text.append("[").append(activity == null ? "no activity" : activity.getClass().getSimpleName()).append("]\n");
        if (activity != null)
            texts(activity.getWindow().getDecorView(), text, "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            text.append("  dialog:\n");
            texts(dialog.getWindow().getDecorView(), text, "    ");
        }
        // A toast is added only when the shown count has grown since the last call, so when
        // several appear in between, only the latest is listed.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            text.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder text, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            CharSequence value = field.getText();
            // An empty field shows its hint in parentheses, and an empty check box shows [x] or [
            // ]. Newlines become spaces, so each view takes one line.
            if (value.length() == 0 && field.getHint() != null)
                value = "(" + field.getHint() + ")";
            if (value.length() == 0 && view instanceof android.widget.CompoundButton)
                value = ((android.widget.CompoundButton) view).isChecked() ? "[x]" : "[ ]";
            if (value.length() > 0)
                text.append(indent).append(name(view)).append(value.toString().replace('\n', ' ')).append('\n');
        } else if (view instanceof Spinner && ((Spinner) view).getSelectedView() != null) {
            text.append(indent).append(name(view)).append("▾ ");
            texts(((Spinner) view).getSelectedView(), text, "");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                texts(group.getChildAt(i), text, indent);
        }
    }

    private static String name(View view) {
        // Only ids in the app's 0x7f resource range get a #name prefix, as in
        // #cardSourceNumberTextView 6221061234567890; other ids, and ids without an entry name,
        // print none.
        if (view.getId() == View.NO_ID || view.getId() < 0x7f000000)
            return "";
        try {
            return "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public void print() {
        out.print(text());
        out.flush();
    }

    public void screenshot(File file) throws Exception {
        // Idles first so queued work is done. Width and height are held to at least 1 because a
        // zero-sized bitmap cannot be created, and an open dialog's window is drawn instead of the
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (current() == null)
            return;
        View view = dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("  (screenshot: " + file + ")");
    }

    // ---- finding views --------------------------------------------------------------------------

    /** The view named by its id name, or failing that the visible view showing that text; the dialog first. */
    public View find(String target) {
        // Roots are searched dialog first: in each, the id name is tried before an exact visible
        // text, and lists are scrolled only when both fail everywhere. A current activity is
        // required.
        List<View> roots = new ArrayList<>();
        if (dialog() != null)
            roots.add(dialog().getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        // getIdentifier gives 0 for a name that is no id, and then only the text is tried.
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        for (View root : roots) {
            View view = id != 0 ? root.findViewById(id) : null;
            if (view == null)
                view = byText(root, target);
            if (view != null)
                return view;
        }
        for (View root : roots) {
            View view = scrolledTo(root, target);
            if (view != null)
                return view;
        }
        throw new AssertionError("no view " + target + " on " + current().getClass().getSimpleName());
    }

    /** A row of a list above or below the visible ones showing the text, the list scrolled to it as a user scrolls. */
    private static View scrolledTo(View view, String text) {
        // Each position of a visible list is selected in turn and the looper idled so that row is
        // laid out; the list stays scrolled where the search ended.
        if (view instanceof AbsListView && view.getVisibility() == View.VISIBLE) {
            AbsListView list = (AbsListView) view;
            for (int position = 0; position < list.getCount(); position++) {
                list.setSelection(position);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                View found = byText(list, text);
                if (found != null)
                    return found;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrolledTo(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // The whole text must match; a view showing it among other words does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0)
            throw new AssertionError("no id " + name);
        return id;
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
