package sln.app;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.ImmutableCapabilities;
import org.openqa.selenium.WebDriver;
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
	 * With a hub URL each driver is a session at the hub, else a local browser.
	 */
	public static Context buildContext(String hubUrl, String browserString, String workspacePath,
			Map<String, Path> resourceMap) {
		List<WebDriver> drivers = new ArrayList<WebDriver>();
		for (String name : browserString.split(",")) {
			RemoteWebDriverBuilder builder = RemoteWebDriver.builder()
					.oneOf(new ImmutableCapabilities("browserName", name.trim()));
			if (hubUrl != null) {
				builder.address(hubUrl);
			}
			drivers.add(builder.build());
		}
		return new Context(drivers, resourceMap);
	}
}
