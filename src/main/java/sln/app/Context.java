package sln.app;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * The drivers of a run, the one in use and the workspace's resources.
 */
public class Context {
	List<WebDriver> drivers;
	WebDriver driver;
	Map<String, Path> resourceMap;

	public Context(List<WebDriver> drivers, Map<String, Path> resourceMap) {
		this.drivers = drivers;
		this.resourceMap = resourceMap;
	}

	public List<WebDriver> getDrivers() {
		return drivers;
	}

	public WebDriver getDriver() {
		return driver;
	}

	public void setDriver(WebDriver driver) {
		this.driver = driver;
	}

	public Map<String, Path> getResourceMap() {
		return resourceMap;
	}
}
