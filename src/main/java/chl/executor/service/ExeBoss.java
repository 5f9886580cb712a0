/*
 * Assembles a ready executor service for a workspace: it scans the workspace for resource files,
 * builds the driver context from them, initializes the dictionary from the same path and wraps
 * both in an ExecutorServiceBase. The two setUpExecutorService overloads differ only in whether a
 * hub URL goes to the context builder. buildLiveExecutorService keeps one shared service for
 * repeated use.
 */
package chl.executor.service;

import chl.core.io.ChlTestSuite;
import chl.core.util.Resource;
import chl.dictionary.service.DictionaryBoss;
import chl.dictionary.service.DictionaryService;
import chl.dictionary.service.DictionaryServiceBase;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import sln.app.AppBoss;
import sln.app.Context;

public class ExeBoss {
	public static String ROOT_REGEX_FILENAME = "root.regex";
	public static String PARAM_EXT = ".param";
	public static String AMAP_EXT = ".amap";

	/**
	 * Suffixes and the one exact file name that mark workspace resources, including those handled
	 * by ChlClassLoader.
	 */
	public static List<String> RESOUCES_EXT_LIST = Arrays.asList(".exe", ".sh", ".js", ".csv", ChlTestSuite.TESTCASE_EXT,
			PARAM_EXT, AMAP_EXT, ROOT_REGEX_FILENAME, ChlClassLoader.CLASS_EXT, ChlClassLoader.JAVA_EXT,
			ChlClassLoader.JAR_EXT);

	public static ExecutorService setUpExecutorService(String browserString, String workspacePath) {
		Context context = AppBoss.buildContext(browserString, workspacePath, scanResources(workspacePath));
		DictionaryBoss.initDictionaryFrom(workspacePath);
		DictionaryService dictionaryservice = new DictionaryServiceBase();
		return new ExecutorServiceBase(context, dictionaryservice);
	}

	public static ExecutorService setUpExecutorService(String hubUrl, String browserString, String workspacePath) {
		Context context = AppBoss.buildContext(hubUrl, browserString, workspacePath, scanResources(workspacePath));
		DictionaryBoss.initDictionaryFrom(workspacePath);
		DictionaryService dictionaryservice = new DictionaryServiceBase();
		return new ExecutorServiceBase(context, dictionaryservice);
	}

	/**
	 * The predicate given to the scan is true for hidden files and for directories.
	 */
	public static Map<String, Path> scanResources(String workspacePath) {
		return Resource.scanPath(workspacePath, path -> {
			File file = path.toFile();
			return file.isHidden() || file.isDirectory();
		});
	}
	
	/**
	 * Built on first demand by buildLiveExecutorService and kept for the life of the class.
	 */
	private static ExecutorService liveExecuteService = null;

	/**
	 * Only the first call's browser and workspace are used; every later call returns that same
	 * service whatever it is passed.
	 */
	public static ExecutorService buildLiveExecutorService(String browserString, String workspacePath) {
		if (liveExecuteService == null) {
			liveExecuteService = setUpExecutorService(browserString, workspacePath);
		}
		return liveExecuteService;
	}

}
