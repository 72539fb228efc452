/*
 * Checks the ad stat reports and the QHttp helper against a local HttpServer. The server records
 * each request as one line of method, URI, X-Test header and body, and answers with that line
 * prefixed by "echo ". Setting http.proxyHost and http.proxyPort routes plain-HTTP requests for
 * the stat host through this server, so reports land in requests. tearDown clears the proxy
 * properties, releases the SDK and stops the server. nextReport waits up to 10 s for the next
 * recorded request and parses the JSON body that starts at its first brace.
 */
package com.qihoo.gamecenter.sdk.yumisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.yumisdk.utils.QHttp;
import com.sun.net.httpserver.HttpServer;
import com.zenrimex.android.sdk.ads.utils.tracking.SllTracker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The stat endpoint is reached through http.proxyHost, which points at a local server. */
@RunWith(RobolectricTestRunner.class)
public class AdStatTest {
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private HttpServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port; the real port is read back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			in.transferTo(body);
			// getFirst gives null when X-Test is absent, so requests without it show the text
			// null.
			String seen = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("X-Test") + " " + body.toString("UTF-8");
			requests.add(seen);
			byte[] answer = ("echo " + seen).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		ADReqBase.unInitADSdk();
		server.stop(0);
	}

	private JSONObject nextReport() throws Exception {
		String request = requests.poll(10, TimeUnit.SECONDS);
		assertNotNull("no stat report", request);
		// Through a proxy the request line carries the absolute URL, so the stat host appears in
		// the recorded URI.
		assertTrue(request, request.startsWith("POST http://api.adstat.example/click.html"));
		return new JSONObject(request.substring(request.indexOf('{')));
	}

	@Test
	public void statReportIsPostedAsJson() throws Exception {
		// The adtype and the flag text come back inside data; with an empty url argument, url is
		// an empty array.
		ADQdasUtils.sendApiStat(app, 2, "展示打点", "", 0L, "", "", "", "");
		JSONObject report = nextReport();
		assertEquals(0, report.getJSONArray("url").length());
		assertEquals("展示打点", report.getJSONObject("data").getString("flag"));
		assertEquals(2, report.getJSONObject("data").getInt("adtype"));
		assertEquals(app.getPackageName(), report.getJSONObject("data").getString("package"));
		assertEquals("Game", report.getJSONObject("ext").getString("appname"));
		assertTrue(report.getJSONObject("ext").getString("screen").matches("\\d+x\\d+"));
	}

	@Test
	public void downloadBroadcastOfThisAppIsReported() throws Exception {
		ADReqBase.initADSdk(app, "ad-id");
		// The tracker's broadcast for this app's own package leads to a download-start report with
		// adtype 1; the broadcast is delivered when the main looper runs.
		SllTracker.sendSllAdBroadcast(app, 2, 4);
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject report = nextReport();
		assertEquals("应用下载开始", report.getJSONObject("data").getString("flag"));
		assertEquals(1, report.getJSONObject("data").getInt("adtype"));

		// A broadcast naming another package must send nothing within one second.
		app.sendBroadcast(new Intent("360sdk_yumisdk_app_message").putExtra("packgename", "com.other.app")
				.putExtra("actiontype", 1).putExtra("adtype", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(requests.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void qhttpGivesTheServersAnswer() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/q";
		// With no X-Test header and an empty GET body, the echo ends in "null " followed by
		// nothing.
		QHttp.StringResponse get = QHttp.getRequest(app, url, 0, 0);
		assertEquals(200, get.statusCode);
		assertEquals("echo GET /q null ", get.strResult);
		QHttp.StringResponse post = QHttp.postRequest(app, url, "a=1");
		assertEquals(200, post.statusCode);
		assertEquals("echo POST /q null a=1", post.strResult);
		post = QHttp.postRequest(app, url, Collections.singletonMap("X-Test", "h"), "b=2");
		assertEquals("echo POST /q h b=2", post.strResult);
		// postZipRequest returns the answer text directly, and the server receives the body as the
		// plain "z".
		assertEquals("echo POST /q null z", QHttp.postZipRequest(app, url, "z"));
	}

	@Test
	public void qhttpOnARefusedPortGivesNoAnswer() throws Exception {
		int port;
		// Binding port 0 and then closing the socket leaves a port with no listener, so
		// connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port + "/q";
		QHttp.StringResponse get = QHttp.getRequest(app, url, 0, 0);
		// A refused GET gives status 0 and a refused POST gives -1, both with empty text;
		// postZipRequest gives an empty string.
		assertEquals(0, get.statusCode);
		assertEquals("", get.strResult);
		QHttp.StringResponse post = QHttp.postRequest(app, url, "a=1");
		assertEquals(-1, post.statusCode);
		assertEquals("", post.strResult);
		assertEquals("", QHttp.postZipRequest(app, url, "z"));
	}
}
