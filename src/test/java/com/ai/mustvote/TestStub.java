package com.ai.mustvote;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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
        process = new ProcessBuilder("bash", "stubs/run.sh", System.getProperty("stub.port", "8090"))
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            System.out.println(line);
        }
        if (line == null) throw new IllegalStateException("stub server did not start");
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception ignored) { }
        });
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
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
}
