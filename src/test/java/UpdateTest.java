/*
 * Checks the update prompt against a local HTTP server on port 80 that serves a version file at
 * /files/versionCheck.txt. Launching with the check-on-launch setting against a newer version
 * raises the download prompt, and the default first-button answer opens the download page. From
 * the menu, a second-button answer opens nothing, and a matching version gives the up-to-date
 * message.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.apple.cocoa.application.NSAlert;
import com.apple.cocoa.application.NSWorkspace;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class UpdateTest {

    static HttpServer serve(final String versionFile) throws Exception {
        // Every request on that path is answered with the given text as UTF-8, with its length
        // sent up front.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/files/versionCheck.txt", exchange -> {
            byte[] body = versionFile.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return server;
    }

    @Test
    public void newerSameOrNoVersionAtLaunchAndFromTheMenu() throws Exception {
        HttpServer server = serve("<versionNumber>2.1\n<releaseDate>2026-12-01\n<versionInfo>Faster search\n");
        try {
            // The alert is raised during fresh, so the server must already be up. No nextAnswer is
            // set, so the stub answers 1000.
            kanjiEngine6 app = KanjiGo.fresh("update", "<dictLanguage>\t1\n<checkForUpdateOnLaunch>\t1\n");
            assertEquals("A new version of Kanji Go is available. Would you like to download it now?", NSAlert.lastAlert.messageText());
            assertEquals("Version: 2.1\nReleased: 2026-12-01\nUpdates: Faster search", NSAlert.lastAlert.informativeText());
            assertEquals("http://www.vocabsite.example/downloads/", NSWorkspace.lastOpened.toString());

            NSWorkspace.lastOpened = null;
            NSAlert.nextAnswer = 1001;
            app.menu_displayUpdatePrompt(app);
            assertNull(NSWorkspace.lastOpened);
            server.stop(0);

            server = serve("<versionNumber>2.0\n");
            app.menu_displayUpdatePrompt(app);
            assertEquals("Your version of Kanji Go is up to date", NSAlert.lastAlert.messageText());
            assertEquals("Kanji Go will automatically check for updates on startup.", NSAlert.lastAlert.informativeText());
            server.stop(0);

            NSAlert.lastAlert = null;
            app.menu_displayUpdatePrompt(null);
            assertNull(NSAlert.lastAlert);
            app.menu_displayUpdatePrompt(app);
            assertEquals("Your version of Kanji Go is up to date", NSAlert.lastAlert.messageText());
        } finally {
            server.stop(0);
        }
    }
}
