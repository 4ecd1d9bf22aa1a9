/*
 * Test helper with three jobs. It serves files from stubs/feeds over HTTP on the port the feed
 * URLs use, for as long as an instance is open. It inserts channel and entry rows through the
 * content resolver. It runs the main looper until a condition holds. Tests open a server in
 * try-with-resources so it is stopped after each use.
 */
package net.mivorio.dev260045.app519754;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Test helper: serves stubs/feeds on the port of the feed URLs, as the stand-in feed site does,
 * stores entries and idles the main looper until a condition holds.
 */
final class FeedSite implements AutoCloseable {
    private final HttpServer server;

    FeedSite() throws IOException {
        // The port is fixed, so only one instance can be open at a time; binding a second one
        // throws. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8719), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The request path maps to a file under stubs/feeds, relative to the working
                // directory.
                File file = new File("stubs/feeds", exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // A missing file gets 404 with no body. A length of -1 tells the server no body
                // follows, which also applies to an existing empty file.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                // Closing the response stream ends the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    @Override
    public void close() {
        // Stops without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Stores an entry for the channel of the feed URL, as RssService does, and returns its
     * channel id.
     */
    static long storeEntry(String feedUrl, String title, String summary, String link) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues channel = new ContentValues();
        channel.put("link", feedUrl);
        long channelId = ContentUris.parseId(cr.insert(RssContract.ChannelColumns.CONTENT_URI, channel));

        ContentValues entry = new ContentValues();
        entry.put("channel_id", channelId);
        entry.put("title", title);
        entry.put("summary", summary);
        // The description wraps the summary in a paragraph, and the content is "Content of " plus
        // the title, which the entry-screen test checks.
        entry.put("description", "<p>" + summary + "</p>");
        entry.put("content", "<p>Content of " + title + "</p>");
        entry.put("link", link);
        entry.put("pubdate", "Wed, 16 Dec 2026 09:30:00 +0000");
        cr.insert(RssContract.EntryColumns.CONTENT_URI, entry);
        return channelId;
    }

    /**
     * Polls for up to 10 seconds and throws AssertionError when time runs out. The condition is
     * checked before the first idle, so a condition that already holds returns at once.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs queued main-looper work, then sleeps 20 ms so that background work,
            // such as the service or the server, can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
