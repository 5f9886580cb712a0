/*
 * Turns ChlAction records into runnable actions for ExecutorServiceBase. buildConfigMap must run
 * first: it loads workspace classes into a fresh ChlClassLoader and reads .param and .amap files
 * into configMap, which buildAction needs to split parameters and find the action class to
 * instantiate. Run actions bypass this and are built from script blocks in resource files.
 * Parameter text is replaced by dictionary entries when the dictionary has one.
 */
package chl.executor.service;

import chl.core.action.ChlAction;
import chl.core.io.ChlContent;
import chl.core.util.Resource;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.WebDriver;

import sln.app.Context;
import sln.app.action.ActionBasic;
import sln.app.action.verify.ActionRun;

public class ExecutorServiceHelper {
	public static final String DEL = " ";
	public static final String OPEN_CHAR = "{{";
	public static final String CLOSE_CHAR = "}}";

	public static String PARAM_SPLIT = "paramSplit";
	public static String AMAP_SPLIT = "amapSplit";

	ExecutorServiceBase service;
	Map<String, String> configMap;

	ChlClassLoader chlLoader;

	public ExecutorServiceHelper(ExecutorServiceBase service) {
		this.service = service;
	}

	/**
	 * With a root regex map holding "=" under "paramsplit", the .param line "Click = \d+" stores
	 * "\d+" under the toANSI form of "click.param". Lines split at the first match only, and lines
	 * without a match are skipped. Both split patterns must be present when such files exist.
	 */
	protected Map<String, String> buildConfigMap(Map<String, Path> resourceMap) {
		loadClasses(resourceMap);
		configMap = new HashMap<String, String>();
		Map<String, String> rootRegexMap = service.getRootRegexMap();
		String paramPattern = rootRegexMap.get(PARAM_SPLIT.toLowerCase());
		String amapPattern = rootRegexMap.get(AMAP_SPLIT.toLowerCase());
		for (String sPath : resourceMap.keySet()) {

			if (sPath.endsWith(ExeBoss.PARAM_EXT)) {
				List<String> lines = Resource.readFile(sPath);
				for (String line : lines) {
					String[] items = line.split(paramPattern, 2);
					if (items.length == 2) {
						configMap.put(Resource.toANSI(items[0].trim().toLowerCase() + ExeBoss.PARAM_EXT),
								items[1].trim());
					}
				}
			} else if (sPath.endsWith(ExeBoss.AMAP_EXT)) {
				List<String> lines = Resource.readFile(sPath);
				for (String line : lines) {
					String[] items = line.split(amapPattern, 2);
					if (items.length == 2) {
						configMap.put(Resource.toANSI(items[0].trim().toLowerCase() + ExeBoss.AMAP_EXT),
								items[1].trim());
					}
				}
			}
		}
		return configMap;
	}

	protected void loadClasses(Map<String, Path> resourceMap) {

		// A loader defines a class once, so each load takes a new one.
		chlLoader = new ChlClassLoader(ExecutorServiceHelper.class.getClassLoader());
		// Jars come first so that sources compiled below can use them on their class path.
		chlLoader.loadLibJars(resourceMap);
		try {
			for (String sPath : resourceMap.keySet()) {
				if (sPath.endsWith(ChlClassLoader.CLASS_EXT)) {
					chlLoader.loadClass(resourceMap.get(sPath));
				}else if (sPath.endsWith(ChlClassLoader.JAVA_EXT)) {
					chlLoader.loadJava(resourceMap.get(sPath));
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no class maps to the action or reflection fails. With param pattern "\d+"
	 * and data "a 12 b 3", params become lookups of "12" and "3"; with no pattern, the whole data
	 * is one param.
	 */
	public ActionBasic buildAction(ChlAction cAction) {

		ActionBasic result = null;
		String data = cAction.getParam().getContent();
		String actionName = cAction.getName();

		if ("Run".equalsIgnoreCase(actionName)) {
			return buildRun(cAction);
		}

		String actionNameKey = actionName + ExeBoss.PARAM_EXT;
		String paramPattern = this.configMap.get(Resource.toANSI(actionNameKey.toLowerCase()));
		List<String> params = new ArrayList<String>();

		if (paramPattern != null) {
			Matcher match = Pattern.compile(paramPattern).matcher(data);
			while (match.find()) {
				params.add(lookupDic(data.substring(match.start(), match.end())));
			}
		} else {
			params.add(lookupDic(data));
		}

		Context context = service.getContext();

		WebDriver driver = context.getDriver();
		String prefix = "";
		// Appium drivers look up "App" plus the action name, for example "appclick.amap".
		if (driver.getClass().getSimpleName().contains("Appium")) {
			prefix = "App";
		}


		String exeClassNameKey = prefix + actionName + ExeBoss.AMAP_EXT;
		String exeClassName = this.configMap.get(Resource.toANSI(exeClassNameKey.toLowerCase()));
		if (exeClassName != null) {
			try {
				// Resolved through chlLoader, so workspace classes are found; the class needs a
				// public constructor taking the context's exact runtime class and a List.
				Constructor<?> constructor = Class.forName(exeClassName, false, chlLoader)
						.getConstructor(context.getClass(), List.class);
				result = (ActionBasic) constructor.newInstance(context, params);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected String lookupDic(String data) {
		ChlContent content = service.getDictionaryservice().lookup(data);
		// Falls back to the raw text when the dictionary has no entry.
		return content != null ? content.getData() : data;
	}

	/**
	 * Data "login scripts/a.js" gives name "login" and path "scripts/a.js"; the first resource
	 * whose lowercased key ends with that path supplies the script. With no path, the empty suffix
	 * matches the first key iterated. Returns null if no key matches.
	 */
	public ActionBasic buildRun(ChlAction cAction) {

		ActionRun run = null;

		String data = cAction.getParam().getContent();
		String[] items = data.split(DEL, 2);
		String name = items[0];
		String path = items.length == 2 ? items[1].toLowerCase() : "";

		Context context = service.getContext();
		for (String rPath : context.getResourceMap().keySet()) {
			String lrPath = rPath.toLowerCase();
			if (lrPath.endsWith(path)) {
				run = new ActionRun(context, name, path, loadScript(name, rPath));
				break;
			}
		}
		return run;
	}

	protected String loadScript(String name, String path) {
		String content = Resource.loadResouce(path);
		// If the name is absent, indexOf gives -1 and the following search starts at the beginning
		// of the file.
		int begin = content.indexOf(name);
		int open = content.indexOf(OPEN_CHAR, begin);
		int close = content.indexOf(CLOSE_CHAR, open);
		// For "login {{ x() }}" the result is "x()".
		return content.substring(open + OPEN_CHAR.length(), close).trim();
	}

	public String generateToken() {
		// Used when execute receives a null token.
		return UUID.randomUUID().toString();
	}
}
