/*
 * Runs a list of actions once on each driver of the context by turning them into a linked chain
 * and starting its head. Action building is delegated to an ExecutorServiceHelper, which reads
 * this service's context, dictionary and root regex map. setRootRegexMap must run before execute
 * for non-Run actions, because it is what builds the helper's config map.
 */
package chl.executor.service;

import chl.core.action.ChlAction;
import chl.dictionary.service.DictionaryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;

import sln.app.Context;
import sln.app.action.Action;
import sln.app.action.ActionBasic;

public class ExecutorServiceBase implements ExecutorService {

	Context context;

	DictionaryService dictionaryservice;

	ExecutorServiceHelper helper = new ExecutorServiceHelper(this);

	public ExecutorServiceBase(Context context, DictionaryService dictionaryservice) {
		this.context = context;
		this.dictionaryservice = dictionaryservice;
	}

	@Override
	public void execute(List<ChlAction> actions, String token) {

		// Each driver gets its own token, its own built actions and its own status update on the
		// shared ChlAction list.
		for (WebDriver curDriver : context.getDrivers()) {
			RemoteWebDriver remoteDriver = (RemoteWebDriver) curDriver;
			System.out.println("Session: " + remoteDriver.getSessionId());
			// prepare running guid
			String guid = curDriver.toString() + (token != null ? token : helper.generateToken());
			// Set before building, since the helper reads the current driver to choose the App
			// class mapping.
			context.setDriver(curDriver);

			List<ActionBasic> runningActions = new ArrayList<ActionBasic>();
			// Keeps null entries so index i lines up with actions.get(i) in the status loop below.
			List<ActionBasic> builtActions = new ArrayList<ActionBasic>();
			// build running chain
			actions.forEach(chlAction -> {
				chlAction.setToken(guid);
				ActionBasic builtAction = helper.buildAction(chlAction);
				builtActions.add(builtAction);
				if (builtAction != null) {
					runningActions.add(builtAction);
				}
			});

			// Links each action to the next as its only successor. An empty chain has nothing to
			// take, and its actions get NAN below.
			if (!runningActions.isEmpty()) {
				ActionBasic curAction = runningActions.get(0);
				for (int i = 1; i < runningActions.size(); i++) {
					ActionBasic nextAction = runningActions.get(i);
					if (nextAction != null) {
						curAction.setNextActions(Arrays.asList(nextAction));
						curAction = nextAction;
					}
				}

				// take the first
				runningActions.get(0).take();
			}

			// update status after finish
			for (int i = 0; i < builtActions.size(); i++) {

				ActionBasic action = builtActions.get(i);
				ChlAction chlAction = actions.get(i);
				if (action != null) {
					// Actions that could not be built are marked NAN.
					chlAction.setStatus(action.getStatus().name());
				} else {
					chlAction.setStatus(Action.Status.NAN.name());
				}
			}
		}

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DictionaryService getDictionaryservice() {
		return dictionaryservice;
	}

	public void setDictionaryservice(DictionaryService dictionaryservice) {
		this.dictionaryservice = dictionaryservice;
	}

	/**
	 * Regex entries read by the helper when it splits .param and .amap lines.
	 */
	Map<String, String> rootRegexMap;

	public Map<String, String> getRootRegexMap() {
		return rootRegexMap;
	}

	public void setRootRegexMap(Map<String, String> rootRegexMap) {
		this.rootRegexMap = rootRegexMap;

		// The map is stored first because buildConfigMap reads it back through the service; the
		// context must already be set.
		this.helper.buildConfigMap(context.getResourceMap());
	}

}
