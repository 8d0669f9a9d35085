package mall.repai.city;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README, "Start"), not a test: surefire runs it only when named with -Dtest=StartApp.
 * With the backend stand-in running (see {@link AppTestBase}), it starts the app's launcher activity from the
 * manifest as a first start, prints the visible texts of the screen and its dialogs, agrees to the privacy
 * dialog and prints the screen that comes next (the home tabs).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Backend stand-in at " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + e.getMessage() + " is not in the build yet.");
            return;
        }
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        print(activity);

        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("-- tap \"同意\"");
        privacy.findViewById(R.id.tv_privacy_agree).performClick();
        settle();
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " closed" : " still open"));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // The screen the app asked for (HomeActivity, /main/home), started as Android would.
        Activity home;
        try {
            home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        print(home);
    }

    /** Lets the answers of the server arrive and be shown. */
    private static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
