package com.renrinix.freeflight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): Robolectric, the host, creates the application from the manifest,
 * launches the launcher activity and follows the screens it opens; for each it prints the
 * activity and its visible texts and saves a PNG under target/screens/. As a device and its user
 * would, it installs the app with the permissions its manifest requests granted, creates the
 * content providers the manifest declares at start, lets web views finish loading their pages,
 * and where a screen waits for its user it taps the screen's enabled controls in order until one
 * opens another screen of the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Bounds the walk, so screens that keep opening each other stop after ten screens.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first launcher activity is taken; with none declared, get(0) throws.
        String name = launchers.get(0).activityInfo.name;
        // The class name makes the intent explicit, so buildActivity and the manifest lookup in
        // turnScreen have a component.
        Intent intent = main.setClassName(RuntimeEnvironment.getApplication(), name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Permissions and providers are set up before the first activity is built, so even the
        // first screen sees them as on a device.
        grantRequestedPermissions();
        createProviders();
        ActivityController<? extends Activity> previous = null;
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Class<? extends Activity> type;
            try {
                // The manifest may name an activity with no class on the classpath; the walk then
                // ends with a message instead of failing.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("activity " + intent.getComponent().getClassName() + " is not built yet");
                return;
            }
            // The previous screen is paused and stopped, and destroyed only if it is finishing, as
            // when one activity opens another.
            if (previous != null) {
                leave(previous);
            }
            // The orientation is set before the activity is built, so it inflates the resources
            // for that orientation.
            turnScreen(intent);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            previous = controller;
            Activity activity = controller.get();
            // Waiting first lets pages load, so the texts and the PNG show the loaded screen.
            Intent next = waitForNextScreen(activity);
            System.out.println("screen " + (i + 1) + ": " + type.getName());
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("  " + text);
            }
            save(root, new File(dir, (i + 1) + "-" + type.getSimpleName() + ".png"));
            // Controls are tapped only when the screen neither opened another nor is closing.
            if (next == null && !activity.isFinishing()) {
                next = tapUntilNextScreen(activity, root);
            }
            if (next == null) {
                System.out.println(activity.isFinishing() ? "  (closed)" : "  (waits here)");
            }
            intent = next;
        }
    }

    /** The app is installed with the permissions its manifest requests granted. */
    private static void grantRequestedPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** As a device does when the app's process starts, the providers its manifest declares are created. */
    private static void createProviders() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // With no providers declared the array is null, and the loop runs over an empty one.
        for (ProviderInfo provider : info.providers != null ? info.providers : new ProviderInfo[0]) {
            // An authority entry may list several authorities separated by ';'; acquiring a client
            // for the first creates the provider, and the client is released at once.
            ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority.split(";")[0]);
            if (client != null) {
                client.close();
            }
        }
    }

    /** As a device does, the screen turns to the orientation the activity's manifest entry asks for. */
    private static void turnScreen(Intent intent) throws Exception {
        int orientation = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).screenOrientation;
        // Only these four values give landscape; every other value, unspecified included, gives
        // portrait.
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        // The leading '+' changes only the orientation qualifier and keeps the others.
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
    }

    private static void leave(ActivityController<? extends Activity> controller) {
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        } else {
            controller.pause().stop();
        }
    }

    /** Lets time pass (the web views load their pages) until the screen opens another or closes. */
    private static Intent waitForNextScreen(Activity activity) throws Exception {
        // The limit is about 10 s of wall-clock time, whatever simulated time the looper advances.
        long end = System.currentTimeMillis() + 10_000;
        Intent next = null;
        do {
            // Page callbacks are sent before idling, so the work they post runs in the same idle.
            finishPageLoads(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = nextScreen();
            // The real-time sleep gives other threads time to post work; it is skipped once a
            // screen opened or the activity is closing.
            if (next == null && !activity.isFinishing()) {
                Thread.sleep(100);
            }
        } while (next == null && !activity.isFinishing() && System.currentTimeMillis() < end);
        return next;
    }

    /**
     * Where a screen waits for its user, taps the enabled controls within reach in order until one opens a screen;
     * after each tap the screen is read anew, since a tap may show other controls.
     */
    private static Intent tapUntilNextScreen(Activity activity, View root) throws Exception {
        // Without the set, rereading the tree would return the first control again after every
        // tap.
        java.util.Set<View> tapped = new java.util.HashSet<>();
        for (View view = nextControl(root, tapped); view != null; view = nextControl(root, tapped)) {
            tapped.add(view);
            view.performClick();
            finishPageLoads(root);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            // Idling a second time runs what other threads posted during the sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = nextScreen();
            // A closing activity ends the taps too, returning null when it opened no screen.
            if (next != null || activity.isFinishing()) {
                return next;
            }
        }
        return null;
    }

    private static View nextControl(View root, java.util.Set<View> tapped) {
        List<View> clickables = new ArrayList<>();
        collectClickables(root, clickables);
        for (View view : clickables) {
            // Controls are taken in tree order; a hidden, disabled or covered one is not marked
            // tapped and may be chosen later, once reachable.
            if (!tapped.contains(view) && view.isShown() && view.isEnabled() && !covered(view, root)) {
                return view;
            }
        }
        return null;
    }

    /** The next started intent that opens an activity of this app; others leave the app and are only printed. */
    private static Intent nextScreen() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Each started intent is taken off the queue; those leaving the app, including implicit
        // ones without a component, are consumed here and never returned.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
            System.out.println("  leaves the app: " + next);
        }
        return null;
    }

    private static void finishPageLoads(View view) {
        // A web view with no URL yet is retried on a later round; add() returns false for one
        // already handled, so each gets its page callbacks only once.
        if (view instanceof WebView && ((WebView) view).getUrl() != null && webViewsLoaded.add(view)) {
            // The web engine's part: the page the app loaded finishes loading.
            WebView web = (WebView) view;
            WebViewClient client = shadowOf(web).getWebViewClient();
            if (client != null) {
                client.onPageStarted(web, web.getUrl(), null);
                client.onPageFinished(web, web.getUrl());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishPageLoads(group.getChildAt(i));
            }
        }
    }

    /**
     * Static, so a web view handled on one screen is never sent the callbacks again during the
     * run.
     */
    private static final java.util.Set<View> webViewsLoaded = new java.util.HashSet<>();

    /** A control that an opaque view drawn after it hides at its centre is out of the user's reach. */
    private static boolean covered(View view, View root) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre in screen coordinates, by integer division: left 100, width 51 gives x = 125.
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        List<View> all = new ArrayList<>();
        collectViews(root, all);
        // Views after the control in pre-order are drawn over it; its own children are excluded by
        // isAncestor.
        for (View above : all.subList(all.indexOf(view) + 1, all.size())) {
            android.graphics.drawable.Drawable background = above.getBackground();
            if (above.isShown() && !isAncestor(view, above) && background != null
                    && background.getOpacity() == android.graphics.PixelFormat.OPAQUE) {
                above.getLocationOnScreen(at);
                // The right and bottom edges are exclusive.
                if (x >= at[0] && x < at[0] + above.getWidth() && y >= at[1] && y < at[1] + above.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static void collectViews(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), views);
            }
        }
    }

    private static void collectClickables(View view, List<View> views) {
        // A clickable view without a click listener would do nothing when tapped, so it is left
        // out.
        if (view.isClickable() && view.hasOnClickListeners()) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectClickables(group.getChildAt(i), views);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // A root not yet laid out has size 0, for which createBitmap throws; 1080 x 1920 is used
        // instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
