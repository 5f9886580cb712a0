package sln.app;

import io.appium.java_client.AppiumClientConfig;
import io.appium.java_client.AppiumDriver;

import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.openqa.selenium.ImmutableCapabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.Browser;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.RemoteWebDriverBuilder;

/**
 * Builds the context of a run: one driver for each name in the comma-separated browserString.
 */
public class AppBoss {

	public static Context buildContext(String browserString, String workspacePath, Map<String, Path> resourceMap) {
		return buildContext(null, browserString, workspacePath, resourceMap);
	}

	/**
	 * With a hub URL each driver is a session at the hub, else a local browser. At a hub, a name
	 * that is not a browser is the platformName of an Appium session, whose device the Appium
	 * server's own settings give.
	 */
	public static Context buildContext(String hubUrl, String browserString, String workspacePath,
			Map<String, Path> resourceMap) {
		List<WebDriver> drivers = new ArrayList<WebDriver>();
		for (String name : browserString.trim().split("\\s*,\\s*")) {
			if (hubUrl != null && Stream.of(Browser.CHROME, Browser.EDGE, Browser.FIREFOX, Browser.HTMLUNIT, Browser.IE,
					Browser.OPERA, Browser.SAFARI, Browser.SAFARI_TECH_PREVIEW).noneMatch(browser -> browser.is(name))) {
				drivers.add(new AppiumDriver(AppiumClientConfig.defaultConfig().baseUri(URI.create(hubUrl)),
						new ImmutableCapabilities("platformName", name)));
				continue;
			}
			RemoteWebDriverBuilder builder = RemoteWebDriver.builder()
					.oneOf(new ImmutableCapabilities("browserName", name));
			if (hubUrl != null) {
				builder.address(hubUrl);
			}
			drivers.add(builder.build());
		}
		return new Context(drivers, resourceMap);
	}
}
