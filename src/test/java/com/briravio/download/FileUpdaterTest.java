/*
 * Runs FileUpdater against a ContentServer serving either the local content folder or a temporary
 * folder built by a test, then checks the return code and the files left in the app's data folder.
 * Each test gets a fresh server from startServer. Tests that need their own remote files stop that
 * server and start another, and stopServer then stops whichever one is current. The last test
 * reads a manifest directly through ManifestParser.
 */
package com.briravio.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briravio.control.Controller;
import com.briravio.filemanifest.ManifestEntry;
import com.briravio.filemanifest.ManifestParser;

import contentserver.ContentServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUpdaterTest {
	private static final String APP = "paysdesnestes";
	private static final String CRC = "paysdesnestes-DL-FR.CRC";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ContentServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 leaves the choice of port to the server, and url() reads the chosen port back.
		server = new ContentServer(new File("content"), 0).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The download controller as the launcher leaves it when the user neither pauses nor cancels. */
	private static final Controller RUNNING = new Controller() {
		public void reset() {}
		public void setPosition(int mediaID) {}
		public void setPositionAt(int position, long millisec) {}
		public void setVolume(int volume) {}
		public void setVolumeAt(int volume, long millisec) {}
		public boolean isPlaying() { return false; }
		public boolean isPaused() { return false; }
		public boolean isBuffering() { return false; }
		public void release() {}
		public boolean isReady() { return false; }
	};

	private FileUpdater updater(String url, File data) {
		return new FileUpdater(url + APP, data.getPath(), APP, CRC, RUNNING);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getPort() + "/";
	}

	@Test
	public void firstInstallDownloadsListedFilesThenFindsNothingToUpdate() throws Exception {
		File data = new File(tmp.newFolder("wpd"), APP);

		// A first install returns 0, writes the manifest into the data folder and copies the
		// listed files byte for byte.
		assertEquals(0, updater(url(), data).execute());
		assertTrue(new File(data, CRC).isFile());
		assertEquals(new String(Files.readAllBytes(new File("content/" + APP + "/conf/paysdesnestes.properties").toPath())),
				new String(Files.readAllBytes(new File(data, "conf/paysdesnestes.properties").toPath())));

		FileUpdater again = updater(url(), data);
		assertTrue(again.hasPendingFiles());
		// The test expects 3 from a second run over the same folder once nothing needs updating.
		assertEquals(3, again.execute());
	}

	@Test
	public void missingListedFileFailsAndInstallsNothing() throws Exception {
		File remote = tmp.newFolder("remote", APP);
		// A manifest line is a prefixed name, a crc and a size (here crc 1, size 10), naming a
		// file the server does not have.
		Files.write(new File(remote, CRC).toPath(), "00000conf/absent.properties,1,10\n".getBytes());
		server.stop();
		// Serving the parent folder makes the /paysdesnestes/ path of the URL map onto the remote
		// folder.
		server = new ContentServer(remote.getParentFile(), 0).start();
		File data = new File(tmp.newFolder("wpd"), APP);

		assertEquals(-1, updater(url(), data).execute());
		// The manifest is not written when a listed file cannot be fetched.
		assertFalse(new File(data, CRC).exists());
	}

	@Test
	public void resumedInstallDownloadsAgainARecordedFileThatIsMissing() throws Exception {
		File remote = tmp.newFolder("remote", APP);
		Files.write(new File(remote, "a.txt").toPath(), "a".getBytes());
		// The entry gives crc 7 and size 1, matching the one byte written to a.txt.
		Files.write(new File(remote, CRC).toPath(), "00000a.txt,7,1\n".getBytes());
		server.stop();
		server = new ContentServer(remote.getParentFile(), 0).start();
		File data = new File(tmp.newFolder("wpd"), APP);
		// an earlier run recorded the file as downloaded, but it is gone from the temporary folder
		File temp = new File(data.getParentFile(), "majtemp");
		temp.mkdirs();
		// The record matches the remote entry's name, crc and size, so only the missing file
		// itself tells the updater to fetch it again.
		Files.write(new File(temp, "majtemp.CRC").toPath(), "a.txt,7,1\n".getBytes());

		assertEquals(0, updater(url(), data).execute());
		assertTrue(new File(data, "a.txt").isFile());
	}

	@Test
	public void manifestSkipsCommentsStripsPrefixAndKeepsTheLastLineOfAName() throws Exception {
		String manifest = "# comment\n\n00000a.txt,1,10\n00000b/c.png,2,20\n00000a.txt,3,30\n";
		Map entries = new ManifestParser().read(null, new ByteArrayInputStream(manifest.getBytes()), true);

		// The comment and the blank line yield nothing, and the two a.txt lines collapse into a
		// single entry.
		assertEquals(2, entries.size());
		ManifestEntry a = (ManifestEntry) entries.get("a.txt");
		// The last a.txt line, "3,30", wins over the first one, "1,10".
		assertEquals(3, a.crc);
		assertEquals(30, a.size);
		assertTrue(entries.containsKey("b/c.png"));
	}
}
