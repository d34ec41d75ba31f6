package com.ot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.ServerStub;
import unnamed.AccountInfo;
import unnamed.ServerConfig;

/** Starts the server stand-in in-process and points the app at it through its access point. */
public final class TestServer {

    public static ServerStub start() throws IOException {
        // Port 0 takes a free port; url() tells where it landed.
        ServerStub stub = new ServerStub(0);
        ServerConfig.setCurrentApn(stub.url());
        return stub;
    }

    /** Also signs the app in as phone with password 123456. */
    public static ServerStub signedIn(String phone) throws IOException {
        ServerStub stub = start();
        AccountInfo info = AccountInfo.getInstance();
        info.setPhoneNumber(phone);
        info.setPassword("123456");
        info.setSessionToken(stub.signIn(phone, "123456"));
        // Expires in one hour: 3600 * 1000 ms.
        info.setExpireTime(System.currentTimeMillis() + 3600 * 1000L);
        info.save();
        return stub;
    }

    /** Runs the main looper until done holds: background requests answer through it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 s (10000 ms).
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Replies are posted to the main looper, which Robolectric does not run by itself;
            // idling here delivers them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
