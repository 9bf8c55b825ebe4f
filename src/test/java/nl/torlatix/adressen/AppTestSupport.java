package nl.torlatix.adressen;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.torlatix.adressen.database.AddressDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared steps for the Robolectric runs: background work, waiting for the main looper, and a fresh
 * database for each test.
 */
public final class AppTestSupport {
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    private AppTestSupport() {
    }

    /** Room refuses queries on the main thread: run them on another. */
    public static <T> T inBackground(Callable<T> call) throws Exception {
        return background.submit(call).get();
    }

    /** Runs the main looper, with short sleeps for background work, until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits for the AsyncTasks started so far: a task queued on their serial executor runs after them. */
    public static void awaitAsyncTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("AsyncTasks still running");
        }
        settle();
    }

    /** Lets running background work settle and the main looper handle what it posts. */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the database singleton so that the next test starts on a new install. Each test has a
     * new Application, but statics still hold the one before: lifecycle's ViewModel factory (and so
     * its database), FileProvider's folders and AppCompat's activities (which a night-mode switch
     * would recreate too). They are dropped as well.
     */
    public static void closeDatabase() {
        AddressDatabase database = ReflectionHelpers.getStaticField(AddressDatabase.class, "instance");
        if (database != null) {
            database.close();
            ReflectionHelpers.setStaticField(AddressDatabase.class, "instance", null);
        }
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    /**
     * A device's shared storage, mounted, with the documents folder inside it as on a device
     * (Robolectric puts it elsewhere).
     */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    public static AddressDatabase database() {
        return AddressDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Lays the list out so that its rows are bound. */
    public static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
    }
}
