package chl.dictionary.service;

import chl.core.io.ChlContent;
import chl.core.util.Resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the dictionary from a workspace's .csv files: each line is a key and its value, split at
 * the first comma. A later call replaces what an earlier one loaded.
 */
public class DictionaryBoss {
	public static String CSV_EXT = ".csv";

	static Map<String, ChlContent> dictionary = new HashMap<String, ChlContent>();

	public static void initDictionaryFrom(String workspacePath) {
		Map<String, ChlContent> loaded = new HashMap<String, ChlContent>();
		for (String sPath : Resource.scanPath(workspacePath, path -> !path.toString().endsWith(CSV_EXT)).keySet()) {
			for (String line : Resource.readFile(sPath)) {
				String[] items = line.split(",", 2);
				if (items.length == 2) {
					loaded.put(items[0], new ChlContent(items[1]));
				}
			}
		}
		dictionary = loaded;
	}
}
