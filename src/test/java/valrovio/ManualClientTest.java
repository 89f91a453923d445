/*
 * Tests the console client's end of a game when the simulator goes away before the final score.
 */
package valrovio;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ManualClientTest {

	@Test
	public void reportsALostConnection() throws Exception {
		final MessageServer server = new MessageServer(0);
		// The console streams are saved because setIn and setOut change them for the whole JVM,
		// and the finally block puts them back.
		InputStream consoleIn = System.in;
		PrintStream consoleOut = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// An empty stdin gives the client end of input at once instead of blocking on a keyboard.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		System.setOut(new PrintStream(printed, true));
		Thread client = new Thread(new Runnable() {
			public void run() {
				ManualClient.main(new String[] {"127.0.0.1", "" + server.getPort(), "A"});
			}
		});
		try {
			client.start();
			// Only one map message is sent. The server is then closed before any final score, so
			// the client sees the connection drop.
			server.sendMessage(server.waitForClient(), "<map> </map>");
			server.close();
			client.join(10000);
		} finally {
			System.setIn(consoleIn);
			System.setOut(consoleOut);
		}
		assertTrue(printed.toString().contains("Connection lost."));
	}
}
