package SolteTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs the installer in a child JVM (it ends with System.exit) from a copy of the sample
// package, with user.home in a temporary folder; the Driver answers its windows.
public class InstallerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File pkg, home, dir, browser;
	String out;

	@Before
	public void setUp() throws Exception
	{
		pkg = tmp.newFolder("package");
		for (File f : new File("package").listFiles())
			Files.copy(f.toPath(), new File(pkg, f.getName()).toPath());
		home = tmp.newFolder("home");
		dir = new File(tmp.getRoot(), "inst");
		browser = tmp.newFile("browser");
	}

	void run(int exitCode, String... steps) throws Exception
	{
		List<String> cmd = new ArrayList<>(Arrays.asList("java", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), "SolteTra.Driver"));
		cmd.addAll(Arrays.asList(steps));
		Process p = new ProcessBuilder(cmd).directory(pkg).redirectErrorStream(true).start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Thread reader = new Thread(() -> { try { p.getInputStream().transferTo(bytes); } catch (Exception e) {} });
		reader.start();
		boolean ended = p.waitFor(120, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly().waitFor();
		reader.join();
		out = bytes.toString();
		if (!ended)
			fail("installer did not end:\n" + out);
		assertEquals(out, exitCode, p.exitValue());
	}

	static String[] concat(String[]... parts)
	{
		List<String> all = new ArrayList<>();
		for (String[] part : parts)
			all.addAll(Arrays.asList(part));
		return all.toArray(new String[0]);
	}

	static String[] steps(String[]... parts)
	{
		return concat(new String[] {"standalone"}, concat(parts));
	}

	static final String DIR = "Selecting the Installation Directory", BROWSER = "Selecting the Internet Browser";
	static final String[] LICENCE = {"wait:Accept", "check:Accept", "click:OK", "wait:" + DIR};

	String[] toSummary()
	{
		return concat(LICENCE, new String[] {"text:0=" + dir, "click:Next >", "wait:" + BROWSER,
				"text:0=" + browser, "click:Next >", "wait:Installation Summary"});
	}

	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()));
	}

	static Properties load(File f) throws Exception
	{
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) { p.load(in); }
		return p;
	}

	@Test
	public void standaloneInstall() throws Exception
	{
		run(0, steps(toSummary(), new String[] {"click:Finish", "wait:successfully copied", "click:OK"}));
		assertTrue(out, out.contains("To start Configware next time run " + dir + "/Configware/Configware"));
		File cw = new File(dir, "Configware");
		Properties config = load(new File(cw, "Nms/config.nms"));
		assertEquals(browser.toString(), config.getProperty("browserPath"));
		assertEquals("105", config.getProperty("buildNumber"));
		assertEquals("false", config.getProperty("Client_Server_Communication"));
		assertEquals("500", config.getProperty("MAX_SNMP_TABLE_ROWS"));
		assertEquals(cw + "/Nms/", config.getProperty("path"));
		assertEquals("3", read(new File(cw, "Nms/retries.ini")));
		assertEquals("5", read(new File(cw, "Nms/timeout.ini")));
		assertTrue(new File(cw, "Nms/dev_list.nms").isFile() && new File(cw, "StatisticMonitor/did2ip.ini").isFile());
		assertEquals(read(new File(pkg, "README.TXT")), read(new File(cw, "README.TXT")));
		assertTrue(read(new File(cw, "index.html")).contains("<html>"));
		assertTrue(new File(cw, "Help/index.html").isFile());
		assertFalse("archive removed", new File(cw, "configware.zip").exists());
		assertTrue(read(new File(cw, "Configware")).contains("java -cp \"" + cw + "/configware.jar\" WebBased.WebBased &"));
		assertTrue(new File(cw, "Configware").canExecute());
		assertEquals("rm -rf \"" + cw + "/\"\n", read(new File(cw, "uninstall")));
		for (String page : new String[] {"cw_ie.html", "cw_ns.html"})
			assertTrue(read(new File(cw, page)).endsWith("\t<param NAME = CLIENT_SERVER VALUE =\"no\">\n</applet>"));
	}

	@Test
	public void licenceRefused() throws Exception
	{
		run(1, "standalone", "wait:Accept", "click:Exit", "wait:was not completed", "click:OK");
		assertTrue(out, out.contains("Installation of Configware 1.4 was not completed."));
		assertFalse(dir.exists());
	}

	@Test
	public void wizardChecksItsAnswers() throws Exception
	{
		run(0, steps(LICENCE, new String[] {
				"click:Next >", "wait:You have to specify an installation directory.", "click:OK", "wait:" + DIR,
				"text:0=" + browser, "click:Next >", "wait:There is already a file with the same name", "click:OK", "wait:" + DIR,
				"text:0=" + dir, "click:Next >", "wait:" + BROWSER,
				"text:0=" + dir + "/nobrowser", "click:Next >", "wait:/nobrowser does not exist !", "click:OK", "wait:" + BROWSER,
				"text:0=", "click:Next >", "wait:You haven't specified a file.", "click:OK",
				"wait:Installation Summary", "click:Exit"}));
		assertTrue(out, out.contains("won't be able to use its help files"));
		assertFalse(dir.exists());
	}

	@Test
	public void missingPackageFileEndsTheInstallAndRemovesIt() throws Exception
	{
		new File(pkg, "README.TXT").delete();
		run(1, steps(toSummary(), new String[] {"click:Finish", "wait:was not completed", "click:OK"}));
		assertFalse(new File(dir, "Configware").exists());
	}

	@Test
	public void missingHtmlPageGoesToTheErrorLog() throws Exception
	{
		File zip = new File(pkg, "configware.zip");
		byte[] old = Files.readAllBytes(zip.toPath());
		try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(old));
				ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip)))
		{
			for (ZipEntry e; (e = in.getNextEntry()) != null; )
				if (!e.getName().equals("cw_ns.html"))
				{
					z.putNextEntry(new ZipEntry(e.getName()));
					in.transferTo(z);
				}
		}
		run(0, steps(toSummary(), new String[] {"click:Finish", "wait:Error Log",
				"wait:successfully copied", "click:OK"}));
		assertTrue(out, out.contains("SolteTra.updateHtml::Error: Can't find the file."));
		assertTrue(new File(dir, "Configware/cw_ie.html").isFile());
	}
}
