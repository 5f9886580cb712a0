import chl.core.action.ChlAction;
import chl.executor.service.ExeBoss;
import chl.executor.service.ExecutorServiceBase;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * Runs a few actions on a workspace and prints each action's name, status and token.
 * Arguments: WORKSPACE [HUB_URL [BROWSERS]]; without a hub URL the browser is a local Chromium.
 */
public class Example {

	public static void main(String[] args) {
		ExecutorServiceBase executor = (ExecutorServiceBase) (args.length > 1
				? ExeBoss.setUpExecutorService(args[1], args.length > 2 ? args[2] : "chrome", args[0])
				: ExeBoss.setUpExecutorService("chrome", args[0]));
		try {
			executor.setRootRegexMap(Map.of("paramsplit", "=", "amapsplit", "="));
			List<ChlAction> actions = Arrays.asList(new ChlAction("Open", "home"),
					new ChlAction("Type", "name greeting"), new ChlAction("Tap", "go"),
					new ChlAction("Run", "title scripts.js"));
			executor.execute(actions, "example");
			actions.forEach(action -> System.out.println(
					action.getName() + " " + action.getStatus() + " " + action.getToken()));
		} finally {
			executor.getContext().getDrivers().forEach(WebDriver::quit);
		}
	}
}
