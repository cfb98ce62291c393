/*
 * Each test copies the sample package, runs the installer in a child JVM through run, then checks
 * what the Driver printed in out and the files left in the install folder and home. run reads
 * steps, options and classPath when it builds the command and sets out when it returns. Steps are
 * built from shared arrays with concat, steps and toSummary, each part ending on a wait so the
 * next part acts on that window. Runs passed WEB are ended by the test, so their exit code is not
 * checked.
 */
package SolteTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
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

	/**
	 * dir is only named, never created here, so cancelling tests can assert it does not exist;
	 * browser is an empty file used as the browser path.
	 */
	File pkg, home, dir, browser;
	/**
	 * Tests may change classPath and options before run, which reads them each time.
	 */
	String out, classPath = System.getProperty("java.class.path");
	List<String> options = new ArrayList<>();

	@Before
	public void setUp() throws Exception
	{
		pkg = tmp.newFolder("package");
		// Copies the top-level entries of the package folder in the working directory.
		for (File f : new File("package").listFiles())
			Files.copy(f.toPath(), new File(pkg, f.getName()).toPath());
		home = tmp.newFolder("home");
		dir = new File(tmp.getRoot(), "inst");
		browser = tmp.newFile("browser");
	}

	void run(int exitCode, String... steps) throws Exception
	{
		// user.home points at the temporary home, so what the installer keeps there stays in the
		// test's folder; the child runs inside the package copy.
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home));
		cmd.addAll(options);
		cmd.addAll(Arrays.asList("-cp", classPath, "SolteTra.Driver"));
		cmd.addAll(Arrays.asList(steps));
		// Merged stderr puts exceptions from the child into out as well.
		Process p = new ProcessBuilder(cmd).directory(pkg).redirectErrorStream(true).start();
		StringBuffer lines = new StringBuffer();
		// The web install leaves the browser open: it is ended once the installed page is shown.
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream())))
			{
				for (String line; (line = in.readLine()) != null; )
				{
					lines.append(line).append('\n');
					// Destroying the process here lets waitFor return as soon as the page is
					// reported.
					if (line.startsWith("showDocument: "))
						p.destroy();
				}
			}
			catch (Exception e) {}
		});
		reader.start();
		// Two minutes, more than the minute the Driver waits for one window, so a single stuck
		// wait makes the Driver fail first.
		boolean ended = p.waitFor(120, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly().waitFor();
		// join makes sure every line is read before out is taken; the reader ends when the stream
		// closes.
		reader.join();
		out = lines.toString();
		if (!ended)
			fail("installer did not end:\n" + out);
		// WEB marks runs ended by destroy, whose exit code means nothing to the test.
		if (exitCode != WEB)
			assertEquals(out, exitCode, p.exitValue());
	}

	/**
	 * Flattens the parts in order: concat(ACCEPT, {"wait:x"}) gives four steps.
	 */
	static String[] concat(String[]... parts)
	{
		List<String> all = new ArrayList<>();
		for (String[] part : parts)
			all.addAll(Arrays.asList(part));
		return all.toArray(new String[0]);
	}

	static String[] steps(String[]... parts)
	{
		// Prepends "standalone", the mode argument Driver.main reads first; web runs put the
		// package path there instead.
		return concat(new String[] {"standalone"}, concat(parts));
	}

	static final int WEB = -1;
	static final String DIR = "Selecting the Installation Directory", BROWSER = "Selecting the Internet Browser";
	/**
	 * LICENCE leads to the directory panel of a standalone install, WEB_LICENCE to the web
	 * install's mode panel.
	 */
	static final String[] ACCEPT = {"wait:Accept", "check:Accept", "click:OK"};
	static final String[] LICENCE = concat(ACCEPT, new String[] {"wait:" + DIR});
	static final String[] WEB_LICENCE = concat(ACCEPT, new String[] {"wait:Select the communication mode"});

	String[] toSummary()
	{
		// An instance method, since dir and browser are per test; text:0 is the first field of the
		// panel then current.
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
		// None of these values is typed by the steps, so they come from the installer and the
		// package it installs.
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
		// uninstall removes the whole Configware folder, its path quoted and ending in a slash.
		assertEquals("rm -rf \"" + cw + "/\"\n", read(new File(cw, "uninstall")));
		for (String page : new String[] {"cw_ie.html", "cw_ns.html"})
			assertTrue(read(new File(cw, page)).endsWith("\t<param NAME = CLIENT_SERVER VALUE =\"no\">\n</applet>\n</body>\n</html>\n"));
	}

	@Test
	public void licenceRefused() throws Exception
	{
		// Refusing the licence exits with code 1 before any folder is made.
		run(1, "standalone", "wait:Accept", "click:Exit", "wait:was not completed", "click:OK");
		assertTrue(out, out.contains("Installation of Configware 1.4 was not completed."));
		assertFalse(dir.exists());
	}

	@Test
	public void wizardChecksItsAnswers() throws Exception
	{
		// Each error is answered with OK and a wait for the panel, so the next text step edits the
		// same field again. The browser file given as directory trips the existing-file check; the
		// empty browser path is warned about, then let through to the summary.
		run(0, steps(LICENCE, new String[] {
				"click:Next >", "wait:You have to specify an installation directory.", "click:OK", "wait:" + DIR,
				"text:0=" + browser, "click:Next >", "wait:There is already a file with the same name", "click:OK", "wait:" + DIR,
				"text:0=" + dir, "click:Next >", "wait:" + BROWSER,
				"text:0=" + dir + "/nobrowser", "click:Next >", "wait:/nobrowser does not exist !", "click:OK", "wait:" + BROWSER,
				"text:0=", "click:Next >", "wait:You haven't specified a file.", "click:OK",
				"wait:Installation Summary", "click:Exit"}));
		// Exit from the summary ends with code 0 and creates nothing.
		assertTrue(out, out.contains("won't be able to use its help files"));
		assertFalse(dir.exists());
	}

	@Test
	public void missingPackageFileEndsTheInstallAndRemovesIt() throws Exception
	{
		// README.TXT is among the copied files, as standaloneInstall checks, so its loss makes the
		// copy fail after the folder is made.
		new File(pkg, "README.TXT").delete();
		run(1, steps(toSummary(), new String[] {"click:Finish", "wait:was not completed", "click:OK"}));
		assertFalse(new File(dir, "Configware").exists());
	}

	@Test
	public void configFileErrorEndsTheInstallAndRemovesIt() throws Exception
	{
		// A plain file named Nms blocks the Nms folder the config files go into; the install must
		// then remove the whole Configware folder.
		new File(dir, "Configware").mkdirs();
		Files.write(new File(dir, "Configware/Nms").toPath(), new byte[0]);
		run(1, steps(toSummary(), new String[] {"click:Finish", "wait:was not completed", "click:OK"}));
		assertFalse(new File(dir, "Configware").exists());
	}

	@Test
	public void missingHtmlPageGoesToTheErrorLog() throws Exception
	{
		File zip = new File(pkg, "configware.zip");
		// The archive is read into memory first because the output stream overwrites the same
		// file.
		byte[] old = Files.readAllBytes(zip.toPath());
		try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(old));
				ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip)))
		{
			for (ZipEntry e; (e = in.getNextEntry()) != null; )
				if (!e.getName().equals("cw_ns.html"))
				{
					// A fresh entry carries over only the name, not the old entry's sizes or
					// method.
					z.putNextEntry(new ZipEntry(e.getName()));
					in.transferTo(z);
				}
		}
		// The missing page is reported in an Error Log window, yet the install still ends with 0.
		run(0, steps(toSummary(), new String[] {"click:Finish", "wait:Error Log",
				"wait:successfully copied", "click:OK"}));
		assertTrue(out, out.contains("SolteTra.updateHtml::Error: Can't find the file."));
		assertTrue(new File(dir, "Configware/cw_ie.html").isFile());
	}

	/**
	 * This mode adds the web-root field before the directory field, hence text:0 and text:1 in
	 * webInstall.
	 */
	static final String[] CLIENT_SERVER = concat(WEB_LICENCE, new String[] {
			"check:Client-server, browser-based mode - Communication to device through server", "click:Next >", "wait:" + DIR});

	File www, java;

	// A client-server web install into dir, with www as wwwroot.
	void webInstall() throws Exception
	{
		www = tmp.newFolder("www");
		// An empty file is enough: the interpreter panel checks that the path exists and is a
		// file, as clientServerPanelsCheckTheirAnswers shows.
		java = new File(tmp.newFolder("jre"), "java");
		Files.write(java.toPath(), new byte[0]);
		run(WEB, concat(new String[] {pkg.toString()}, CLIENT_SERVER, new String[] {
				"text:0=" + www, "text:1=" + dir, "click:Next >", "wait:Setting the Web Alias",
				"text:0=cw", "click:Next >", "wait:Setting the Configware Server Communication Port",
				"text:0=8080", "click:Next >", "wait:Setting the Java Interpreter",
				"text:0=" + java, "click:Next >", "wait:Setting the Configware Security mode",
				"check:Encrypted Session", "click:Next >", "wait:Installation Summary", "click:Finish",
				"wait:successfully copied to your local drive and starting.", "click:OK"}));
	}

	@Test
	public void webInstallClientServer() throws Exception
	{
		webInstall();
		File cw = new File(dir, "Configware");
		// Only status and document lines are compared; the document is the installed index.html as
		// a file URL, the line that ends the run.
		assertEquals("showStatus: Downloading package files... \nshowStatus: Extracting program files....\n"
				+ "showStatus: Done\nshowStatus: Finished\nshowStatus: Opening Configware for the first time ...\n"
				+ "showDocument: " + new File(cw, "index.html").toURI().toURL(),
				out.lines().filter(l -> l.startsWith("show")).collect(Collectors.joining("\n")));
		Properties config = load(new File(cw, "Nms/config.nms"));
		assertEquals("yes", config.getProperty("Client_Server_Communication"));
		assertEquals("8080", config.getProperty("port"));
		// Typed as "cw", stored with a leading slash.
		assertEquals("/cw", config.getProperty("alias"));
		assertEquals(java.toString(), config.getProperty("javaPath"));
		assertEquals("Encrypted Session", config.getProperty("Security_Mode"));
		assertEquals("webApplet", config.getProperty("installType"));
		assertEquals("rm -rf \"" + cw + "/\"\n", read(new File(cw, "uninstall")));
		assertFalse("no start script for the web install", new File(cw, "Configware").exists());
		// The pages get mode, alias, interpreter name, security and port as applet parameters, in
		// that order.
		for (String page : new String[] {"cw_ie.html", "cw_ns.html"})
			assertTrue(read(new File(cw, page)).endsWith("\t<param NAME = CLIENT_SERVER VALUE =\"yes\">\n"
					+ "\t<param NAME = ALIAS VALUE =\"/cw\">\n\t<param NAME = JAVA VALUE =\"java\">\n"
					+ "\t<param NAME = SECURITY VALUE =\"Encrypted Session\">\n\t<param NAME = PORT VALUE =\"8080\">\n</applet>\n</body>\n</html>\n"));
		// The web root gets a script named java that changes into the install folder, sets DISPLAY
		// and runs the chosen interpreter with all its arguments.
		assertTrue(read(new File(www, "java")).endsWith("cd \"" + dir + "/Configware\"\nDISPLAY=localhost:0\nexport DISPLAY\n" + java + " $*"));
		// The install folder is kept under user.home; the second run in
		// reinstallOffersThePreviousAnswers, with the same home, opens its directory dialog there.
		assertEquals(dir + "/\n", read(new File(home, "configware.ini")));
	}

	@Test
	public void clientServerPanelsCheckTheirAnswers() throws Exception
	{
		File www = tmp.newFolder("www");
		// Ports 1023 and 65536 fail and 65535 passes, the ends of the allowed range; a blank
		// alias, a missing java path and a folder as java path are refused.
		run(0, concat(new String[] {pkg.toString()}, CLIENT_SERVER, new String[] {
				"text:0=" + www + "/missing", "click:Next >", "wait:/missing does not exist !", "click:OK", "wait:" + DIR,
				"text:0=" + www, "text:1=" + dir, "click:Next >", "wait:Setting the Web Alias",
				"text:0= ", "click:Next >", "wait:Please specify a name for the alias.", "click:OK", "wait:Setting the Web Alias",
				"text:0=cw", "click:Next >", "wait:Setting the Configware Server Communication Port",
				"text:0=1023", "click:Next >", "wait:Please enter a valid port (1024 - 65535).", "click:OK", "wait:Communication Port",
				"text:0=65536", "click:Next >", "wait:Please enter a valid port (1024 - 65535).", "click:OK", "wait:Communication Port",
				"text:0=65535", "click:Next >", "wait:Setting the Java Interpreter",
				"text:0=" + www + "/java", "click:Next >", "wait:/java does not exist !", "click:OK", "wait:Java Interpreter",
				"text:0=" + www, "click:Next >", "wait: is not a file !", "click:OK", "wait:Java Interpreter", "click:Exit"}));
		assertFalse(dir.exists());
	}

	@Test
	public void webInstallStandaloneModeWritesOnlyTheModeParam() throws Exception
	{
		// Pressing Next without ticking a mode keeps standalone mode, so only the installation
		// directory is asked for.
		run(WEB, concat(new String[] {pkg.toString()}, WEB_LICENCE, new String[] {"click:Next >",
				"wait:" + DIR, "text:0=" + dir, "click:Next >", "wait:Installation Summary", "click:Finish",
				"wait:successfully copied", "click:OK"}));
		File cw = new File(dir, "Configware");
		assertEquals("false", load(new File(cw, "Nms/config.nms")).getProperty("Client_Server_Communication"));
		assertTrue(read(new File(cw, "cw_ie.html")).endsWith("<param NAME = CLIENT_SERVER VALUE =\"no\">\n</applet>\n</body>\n</html>\n"));
	}

	@Test
	public void reinstallOffersThePreviousAnswers() throws Exception
	{
		webInstall();
		File config = new File(dir, "Configware/Nms/config.nms");
		// Properties.load keeps the last value of a repeated key, so the appended 900 wins over
		// any earlier MAX_SNMP_TABLE_ROWS.
		Files.write(config.toPath(), (read(config) + "MAX_SNMP_TABLE_ROWS=900\n").getBytes());
		// Every panel is passed with Next alone, so the summary can only show the first install's
		// answers; Browse then Select takes the folder the dialog opened in.
		run(WEB, concat(new String[] {pkg.toString()}, WEB_LICENCE, new String[] {"click:Next >",
				"wait:" + DIR, "click:Browse", "wait:Select Directory", "click:Select", "wait:" + DIR,
				"click:Next >", "wait:Web Alias", "click:Next >", "wait:Communication Port", "click:Next >", "wait:Java Interpreter",
				"click:Next >", "wait:Security mode", "click:Next >", "wait:Installation Summary", "click:Finish",
				"wait:successfully copied", "click:OK"}));
		assertTrue("the directory dialog opens in the old directory", out.contains(dir.getName() + "/\n  \n  ..  "));
		assertTrue(out, out.contains("- Configware will be installed in directory: \"" + dir + "/\".\n"
				+ "  - The alias of the Configware's CGI directory will be:\n  \thttp://<Web_Server_IP>/cw\n"
				+ "  - The communication port: 8080\n  - The absolute path of your Java interpreter is: \"" + java + "\".\n"
				+ "  - The security method Configware uses when accessed from a remote client is Encrypted Session\n"));
		Properties p = load(config);
		// The appended setting survives the reinstall while the mode stays client-server.
		assertEquals("900", p.getProperty("MAX_SNMP_TABLE_ROWS"));
		assertEquals("yes", p.getProperty("Client_Server_Communication"));
	}

	@Test
	public void closingTheWizardWindowCancels() throws Exception
	{
		// Closing the window is handled as a cancel: exit code 1 and no folder.
		run(1, steps(LICENCE, new String[] {"text:0=" + dir, "close", "wait:was not completed", "click:OK"}));
		assertFalse(dir.exists());
	}

	@Test
	public void directoryDialogWalksTheTree() throws Exception
	{
		File a = tmp.newFolder("a");
		// home is replaced before run, so user.home is a/b, holding c, and the dialog first opens
		// there.
		home = tmp.newFolder("a", "b");
		new File(home, "c").mkdir();
		String list = "\n  \n  ..  ";
		run(1, steps(LICENCE, new String[] {"click:Browse", "wait:Select Directory", "choose:" + a + "/", "dump",
				"open:b", "dump", "open:..", "dump", "click:Select", "wait:" + DIR, "close", "wait:was not completed", "click:OK"}));
		// Element 0 is what came before the first dialog dump; 1 to 4 are the dumps after wait,
		// choose, open:b and open:.., in that order.
		String[] dumps = out.split("WINDOW Select Directory\n");
		// After choose the dialog is in a and lists b; open:b goes down to a/b and lists c;
		// open:.. comes back up to a.
		assertTrue(dumps[1], dumps[1].contains("  /\n  /tmp/\n") && dumps[1].contains(home + "/" + list));
		assertTrue(dumps[2], dumps[2].contains(a + "/" + list) && dumps[2].contains("\n  b  "));
		assertTrue(dumps[3], dumps[3].contains(home + "/" + list) && dumps[3].contains("\n  c  "));
		assertTrue(dumps[4], dumps[4].contains(a + "/" + list));
		// After Select the directory field holds a/, shown just before the Browse button.
		assertTrue(out, out.contains("\n  " + a + "/\n  Browse\n"));
	}

	@Test
	public void bundleOnTheClasspathTranslatesTheTexts() throws Exception
	{
		File nls = tmp.newFolder("bundle", "Nls");
		Files.write(new File(nls, "TS_for_wb_fr_FR.properties").toPath(), ("Accept=Accepter\nExit=Quitter\n"
				+ "Installation_of_Configware_1.4_was_not_completed.=L'installation de Configware 1.4 n'est pas terminee.\n").getBytes());
		// The bundle folder goes first on the class path so Nls/TS_for_wb_fr_FR.properties is
		// found as a resource; user.language and user.country select that locale.
		classPath = nls.getParent() + File.pathSeparator + classPath;
		options.addAll(Arrays.asList("-Duser.language=fr", "-Duser.country=FR"));
		// Keys are the English texts with spaces as underscores; any text without a key stays
		// English.
		run(1, "standalone", "wait:Accepter", "click:Quitter", "wait:n'est pas terminee.", "click:OK");
		assertTrue(out, out.contains("Otherwise click Exit to quit the setup."));
	}
}
