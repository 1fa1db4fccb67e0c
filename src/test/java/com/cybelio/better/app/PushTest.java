/*
 * Exercises the push path against a local HTTPS MockWebServer under Robolectric. A new messaging
 * token must reach the server as an encrypted POST, and failed reports must end in a logged
 * failure. A data message carrying a link must post a notification whose tap opens that link. A
 * class-level setup makes the JVM trust the server's certificate, and each test points
 * WebApiProvider at a fresh server port before it runs. A last test checks how many entries the
 * zak drawable cache keeps.
 */
package com.cybelio.better.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;


import com.cybelio.better.app.api.WebApiProvider;
import com.cybelio.better.app.notifications.PushService;
import com.google.android.gms.internal.base.zak;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class PushTest extends AppTestBase {
    /**
     * Built once per class in trustLocalhost and reused by every test's server, so the certificate
     * in the trust store matches the one each server presents.
     */
    private static HandshakeCertificates serverCertificates;
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    /** A certificate for localhost that the JVM's default trust store holds. */
    @BeforeClass
    public static void trustLocalhost() throws Exception {
        // Self-signed certificate whose subject alternative name is localhost, so hostname checks
        // pass when the client connects to localhost and a port.
        HeldCertificate localhost = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        serverCertificates = new HandshakeCertificates.Builder().heldCertificate(localhost).build();
        // load(null, null) initializes an empty in-memory PKCS12 store, which must happen before
        // any entry can be added.
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("localhost", localhost.certificate());
        // The store is written to a temporary file because the trust store properties take a file
        // path; deleteOnExit removes the file when the JVM ends.
        File file = File.createTempFile("trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "secret".toCharArray());
        }
        // These properties are read when the JVM's default SSL context is first created, so they
        // must be set before any client in the run builds one. The password must match the one the
        // file was stored with.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // Serves HTTPS with the shared certificate; false turns off proxy tunnelling.
        server.useHttps(serverCertificates.sslSocketFactory(), false);
        server.start();
        // Each server gets a new port, so the provider is initialized again for every test with
        // host and port only, without a scheme.
        WebApiProvider.INSTANCE.initialize(app, "localhost:" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static PushService service() {
        // Runs the service through onCreate, so onNewToken and onMessageReceived are called on a
        // created service.
        return Robolectric.buildService(PushService.class).create().get();
    }

    private String decrypt(String body) throws Exception {
        // The AES key is the first 16 bytes of the SHA-256 digest of the package name; the client
        // must encrypt with the same key for decryption to succeed.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(app.getPackageName().getBytes(StandardCharsets.UTF_8)), 16);
        // A bare "AES" transformation takes the provider's default mode and padding, so the client
        // side has to use the same defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // The body is Base64 without line breaks, and the decrypted bytes are read as UTF-8.
        return new String(cipher.doFinal(Base64.decode(body, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    @Test
    public void newTokenIsReportedEncrypted() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        service().onNewToken("token 1");
        // The report is sent asynchronously, so the request is awaited for up to 10 seconds; null
        // means nothing arrived in time.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("/getTrainings", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("text/plain"));
        // The decrypted text is form-encoded, so it is URL-decoded before the field checks; the
        // space in "token 1" matches only after decoding.
        String payload = URLDecoder.decode(decrypt(request.getBody().readUtf8()), "utf-8");
        // The payload must begin with a newline and the metric field. The other fields are checked
        // with contains, so their order does not matter.
        assertTrue(payload, payload.startsWith("\nmetric=PushToken&value=1&"));
        assertTrue(payload, payload.contains("&firebasetoken=token 1"));
        assertTrue(payload, payload.contains("&packagename=com.cybelio.better.app"));
        assertTrue(payload, payload.contains("&version=1.0.5"));
    }

    @Test
    public void getReachesTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        // blockingGet waits on the test thread for the single response; a request to the empty
        // path is recorded as "/".
        assertEquals("hello", WebApiProvider.INSTANCE.api().get().blockingGet().body().string());
        assertEquals("/", server.takeRequest().getPath());
    }

    @Test
    public void failedReportsAreOnlyLogged() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // The first report gets a 500 response. Waiting until it is recorded ensures it was sent
        // before the server goes away.
        WebApiProvider.INSTANCE.send("token");
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        // With the server shut down, the second report cannot connect. The test passes only once a
        // log entry with tag "Push:" and message "FAILED" appears, which await polls for.
        server.shutdown();
        WebApiProvider.INSTANCE.send("token");
        await("failure logged", () -> ShadowLog.getLogsForTag("Push:").stream().anyMatch(log -> log.msg.equals("FAILED")));
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first posted notification, or null when none was posted, so a test can
        // assert that nothing appeared.
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * Registers a package with the shadow package manager. Only when opensLinks is true does it
     * also give the package an activity with a VIEW/DEFAULT filter for https, which is what lets
     * the package resolve a link intent.
     */
    private void installBrowser(String pkg, boolean opensLinks) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (opensLinks) {
            ComponentName browser = new ComponentName(pkg, pkg + ".Browser");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("https");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        }
    }

    private Intent tapAndGetOpened(Notification notification) throws Exception {
        // Sending the content PendingIntent stands in for the tap; idle lets the main looper
        // deliver the resulting start before the shadow app is asked for it.
        notification.contentIntent.send();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushedLinkOpensInFirstKnownBrowserThatCanShowIt() throws Exception {
        // The first package has no link-handling activity and the second has one, so the expected
        // target is the second. Being installed is not enough without a matching filter.
        installBrowser("com.chrome.beta", false);
        installBrowser("com.android.chrome", true);
        // No idle runs before posted() is called, so the notification must be posted within
        // onMessageReceived itself.
        service().onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("link", "https://example.org/a").build());
        Intent opened = tapAndGetOpened(posted());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/a", opened.getDataString());
        assertEquals("com.android.chrome", opened.getPackage());
    }

    @Test
    public void withoutKnownBrowserAnyBrowserOpensTheLink() throws Exception {
        // No packages are installed here, so the intent carries no package and any activity that
        // can view the link may open it.
        service().onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("link", "https://example.org/b").build());
        Intent opened = tapAndGetOpened(posted());
        assertEquals("https://example.org/b", opened.getDataString());
        assertNull(opened.getPackage());
    }

    @Test
    public void messageWithoutLinkPostsNothing() {
        // Data without a "link" key must lead to no notification at all.
        service().onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("other", "x").build());
        assertNull(posted());
    }

    @Test
    public void drawableCacheKeepsTheTenMostRecent() {
        // zak is used here only through put, size and get. Eleven puts with keys 0 to 10 leave ten
        // entries: key 0, the oldest, is evicted and key 10, the newest, is kept.
        zak cache = new zak();
        Drawable[] drawables = new Drawable[11];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = new ColorDrawable(i);
            cache.put(i, drawables[i]);
        }
        assertEquals(10, cache.size());
        assertNull(cache.get(0));
        assertEquals(drawables[10], cache.get(10));
    }
}
