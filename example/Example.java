import chl.core.action.ChlAction;
import chl.executor.service.ExeBoss;
import chl.executor.service.ExecutorServiceBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * Runs a few actions on a workspace and prints each action's name, status and token.
 * Arguments: WORKSPACE [HUB_URL [BROWSERS [ACTION...]]]; without a hub URL the browser is a local
 * Chromium. An action is "Name parameter text".
 */
public class Example {

	public static void main(String[] args) {
		ExecutorServiceBase executor = (ExecutorServiceBase) (args.length > 1
				? ExeBoss.setUpExecutorService(args[1], args.length > 2 ? args[2] : "chrome", args[0])
				: ExeBoss.setUpExecutorService("chrome", args[0]));
		try {
			executor.setRootRegexMap(Map.of("paramsplit", "=", "amapsplit", "="));
			List<ChlAction> actions = new ArrayList<ChlAction>();
			for (String line : args.length > 3 ? Arrays.copyOfRange(args, 3, args.length)
					: new String[] { "Open home", "Type name greeting", "Click go", "Run title scripts.js" }) {
				String[] items = line.split(" ", 2);
				actions.add(new ChlAction(items[0], items[1]));
			}
			executor.execute(actions, "example");
			actions.forEach(action -> System.out.println(
					action.getName() + " " + action.getStatus() + " " + action.getToken()));
		} finally {
			executor.getContext().getDrivers().forEach(WebDriver::quit);
		}
	}
}
