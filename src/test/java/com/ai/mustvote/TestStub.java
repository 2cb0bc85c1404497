package com.ai.mustvote;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.mustvote.model.Person;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server of stubs/ once per test run, on the port the app's settings name. */
public final class TestStub {
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null) return;
        ProcessBuilder builder = new ProcessBuilder("bash", "stubs/run.sh", System.getProperty("stub.port", "8090"))
                .redirectErrorStream(true);
        builder.environment().put("STUB_STORE_VERSION", "2.0");
        process = startUntil(builder, "listening", "stub server");
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    /** Starts the process, echoes its output until a line holds the ready text, then drains the rest. */
    static Process startUntil(ProcessBuilder builder, String ready, String name) throws Exception {
        Process started = builder.start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(started.getInputStream(), "UTF-8"));
        String line;
        while ((line = out.readLine()) != null && !line.contains(ready)) {
            System.out.println(line);
        }
        if (line == null) throw new IllegalStateException(name + " did not start");
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception ignored) { }
        });
        drain.setDaemon(true);
        drain.start();
        return started;
    }

    /** The seed's signed-up person (stubs/seed.json). */
    public static final String PHONE = "9876543210", WEB_PIN = "482913";

    /** Runs the main looper until the condition holds (Retrofit and AsyncTask post their results there). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Makes an asynchronous Retrofit call and returns its result, or the RetrofitError of a failure. */
    public static Object await(Consumer<Callback<Object>> call) {
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        call.accept(new Callback<Object>() {
            @Override public void success(Object o, Response response) { result[0] = o; done[0] = true; }
            @Override public void failure(RetrofitError error) { result[0] = error; done[0] = true; }
        });
        until(() -> done[0]);
        return result[0];
    }

    /** Starts the activity as the system would, then each activity it opens in turn, and returns the last. */
    public static Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        return follow(activity);
    }

    /** Follows the activities that the app opens, as the system would, and returns the last one. */
    public static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        return activity;
    }

    /** The texts that the activity's screen shows, its title first. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName() + ": " + activity.getTitle() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Signs the seed's person in as VerificationActivity and ProfileDetailsActivity leave it: person stored, campaign 1 chosen. */
    public static Person signIn() {
        List<Person> persons = (List<Person>) await(c -> new MustVoteService(PHONE, WEB_PIN).getPersonFromPhone(PHONE, (Callback) c));
        Person person = persons.get(0);
        Person.savePerson(person);
        SharedPreferencesHelper helper = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        helper.setCurrentPerson(person);
        helper.setCurrentCampaignId(1);
        helper.setCurrentRegisteredUserId(person.getRegisteredUsers().get(0).getId());
        return person;
    }
}
