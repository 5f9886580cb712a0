/*
 * Drives ExeBoss end to end, as a caller would. Each test copies the example workspace into a
 * temporary folder, builds a service, runs "Name content" lines through execute and then checks
 * the statuses and tokens written back onto the ChlAction objects. execute records each service it
 * is given so that quitDrivers can close that service's drivers after the test. A service
 * therefore has its browsers quit only if it went through execute. Hub and Appium addresses come
 * from system properties, with local defaults.
 */
package chl.executor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import chl.core.action.ChlAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

/**
 * Runs the executor as a caller does, on copies of example/workspace. The hub tests need the hub
 * and the Appium server that stubs/hosts.sh starts, at the settings hub.url and appium.url.
 */
public class ExeBossTest {
	/**
	 * Read once when the class loads; pass -Dhub.url or -Dappium.url to point these tests at other
	 * servers.
	 */
	static String HUB_URL = System.getProperty("hub.url", "http://localhost:4444");
	static String APPIUM_URL = System.getProperty("appium.url", "http://localhost:4723");

	/**
	 * Gives each test a fresh folder that is removed afterwards, so workspace copies from
	 * different tests never collide.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	List<ExecutorService> services = new ArrayList<ExecutorService>();

	/**
	 * Runs after every test, even a failing one, so no browser session outlives its test.
	 */
	@After
	public void quitDrivers() {
		services.forEach(service -> drivers(service).forEach(WebDriver::quit));
	}

	/**
	 * The source path is relative to the working directory, so the tests must run from the
	 * directory that holds example/.
	 */
	File workspace(String name) throws IOException {
		File workspace = temp.newFolder(name);
		FileUtils.copyDirectory(new File("example/workspace"), workspace);
		return workspace;
	}

	/**
	 * Any ExecutorService that is not an ExecutorServiceBase throws ClassCastException here.
	 */
	static List<WebDriver> drivers(ExecutorService service) {
		return ((ExecutorServiceBase) service).getContext().getDrivers();
	}

	/**
	 * Executes "Name content" lines and gives the actions back.
	 */
	List<ChlAction> execute(ExecutorService service, String token, String... lines) {
		// Recorded before anything can throw, so the drivers are still quit if execute fails.
		services.add(service);
		((ExecutorServiceBase) service).setRootRegexMap(Map.of("paramsplit", "=", "amapsplit", "="));
		List<ChlAction> actions = new ArrayList<ChlAction>();
		for (String line : lines) {
			// Splits at the first space only: "Type name greeting" gives the name Type and the
			// content "name greeting". A line without a space yields one item, and items[1] then
			// throws.
			String[] items = line.split(" ", 2);
			actions.add(new ChlAction(items[0], items[1]));
		}
		// The statuses and tokens land on these same ChlAction objects, which is why the list
		// itself is returned.
		service.execute(actions, token);
		return actions;
	}

	static List<String> statuses(List<ChlAction> actions) {
		return actions.stream().map(ChlAction::getStatus).collect(Collectors.toList());
	}

	/**
	 * The three lines chain through the workspace's Open, Type and Click classes. The title is
	 * read from driver 0, the only driver that "chrome" gives.
	 */
	@Test
	public void localRunTakesActionsInOrderWithSplitAndLookedUpParams() throws IOException {
		ExecutorService service = ExeBoss.setUpExecutorService("chrome", workspace("ws").getPath());
		List<ChlAction> actions = execute(service, "t1", "Open home", "Type name greeting", "Click go");
		assertEquals(Arrays.asList("PASSED", "PASSED", "PASSED"), statuses(actions));
		actions.forEach(action -> assertTrue(action.getToken().endsWith("t1")));
		assertEquals("Hello", drivers(service).get(0).getTitle());
	}

	/**
	 * "chrome,chrome" splits into two names, so two hub sessions open. Statuses still come back
	 * one per action, not one per session.
	 */
	@Test
	public void hubRunOpensOneSessionPerBrowserName() throws IOException {
		ExecutorService service = ExeBoss.setUpExecutorService(HUB_URL, "chrome,chrome", workspace("ws").getPath());
		List<ChlAction> actions = execute(service, "t1", "Open home", "Run blank scripts.js");
		assertEquals(2, drivers(service).size());
		assertEquals(Arrays.asList("PASSED", "PASSED"), statuses(actions));
	}

	/**
	 * "Fake" matches none of the browser names AppBoss checks, so at a URL it becomes an Appium
	 * platformName. A clicks value of "1" shows that Tap hit go exactly once.
	 */
	@Test
	public void appiumRunTakesTheAppPrefixedMapping() throws IOException {
		ExecutorService service = ExeBoss.setUpExecutorService(APPIUM_URL, "Fake", workspace("ws").getPath());
		assertEquals(Arrays.asList("PASSED"), statuses(execute(service, "t1", "Tap go")));
		assertEquals("1", drivers(service).get(0).findElement(By.id("go")).getAttribute("clicks"));
	}

	/**
	 * The second build gets another browser and a path that does not exist, yet the same instance
	 * is expected back. Its Click runs on the page that the first execute opened.
	 */
	@Test
	public void liveServiceIsBuiltOnce() throws IOException {
		ExecutorService live = ExeBoss.buildLiveExecutorService("chrome", workspace("ws").getPath());
		assertEquals(Arrays.asList("PASSED"), statuses(execute(live, "t1", "Open home")));
		assertSame(live, ExeBoss.buildLiveExecutorService("firefox", "nowhere"));
		assertEquals(Arrays.asList("PASSED"), statuses(execute(live, "t2", "Click go")));
	}

	/**
	 * Type is compiled into the workspace and Click into click.jar, and then both sources are
	 * deleted. Passing shows that the actions were found as a class file and inside a jar.
	 */
	@Test
	public void actionsLoadFromSourceClassAndJar() throws IOException {
		File workspace = workspace("ws");
		File classes = temp.newFolder("classes");
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", workspace.getPath(),
				new File(workspace, "Type.java").getPath());
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				new File(workspace, "Click.java").getPath());
		// This is the JDK's java.util.spi tool lookup, not the javax.tools one imported above.
		// "cf" with -C writes Click.class at the jar's root.
		java.util.spi.ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf",
				new File(workspace, "click.jar").getPath(), "-C", classes.getPath(), "Click.class");
		new File(workspace, "Type.java").delete();
		new File(workspace, "Click.java").delete();
		ExecutorService service = ExeBoss.setUpExecutorService("chrome", workspace.getPath());
		List<ChlAction> actions = execute(service, "t1", "Open home", "Type name greeting", "Click go");
		assertEquals(Arrays.asList("PASSED", "PASSED", "PASSED"), statuses(actions));
	}

	/**
	 * The same script passes the first time and fails after Type, so its answer depends on what
	 * happened in between. The failure stops the chain, and Click keeps NAN.
	 */
	@Test
	public void runFailsWhenItsScriptAnswersFalseAndStopsTheChain() throws IOException {
		ExecutorService service = ExeBoss.setUpExecutorService("chrome", workspace("ws").getPath());
		List<ChlAction> actions = execute(service, "t1", "Open home", "Run blank scripts.js", "Type name greeting",
				"Run blank scripts.js", "Click go");
		assertEquals(Arrays.asList("PASSED", "PASSED", "PASSED", "FAILED", "NAN"), statuses(actions));
	}

	/**
	 * "Proto WS" puts a space in the path. A null token makes the executor generate one per
	 * action. The unknown Nope is left NAN without stopping the others, even when it is the only
	 * action.
	 */
	@Test
	public void executeGeneratesTokensAndGivesUnbuiltActionsNanInAnyFolder() throws IOException {
		ExecutorService service = ExeBoss.setUpExecutorService("chrome", workspace("Proto WS").getPath());
		List<ChlAction> actions = execute(service, null, "Nope x", "Open home", "Run blank scripts.js");
		assertEquals(Arrays.asList("NAN", "PASSED", "PASSED"), statuses(actions));
		// Quoted because a driver's toString can contain regex characters, such as parentheses.
		String driver = Pattern.quote(drivers(service).get(0).toString());
		// Passing the token as the message prints the value that failed to match.
		actions.forEach(action -> assertTrue(action.getToken(), action.getToken().matches(driver + "[0-9a-f-]{36}")));
		List<ChlAction> unbuilt = Arrays.asList(new ChlAction("Nope", "x"));
		service.execute(unbuilt, null);
		assertEquals(Arrays.asList("NAN"), statuses(unbuilt));
	}
}
