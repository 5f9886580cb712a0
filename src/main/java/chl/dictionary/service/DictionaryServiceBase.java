/*
 * Answers each lookup straight from DictionaryBoss's static map, so it sees whichever dictionary
 * loaded last.
 */
package chl.dictionary.service;

import chl.core.io.ChlContent;

/**
 * Looks up what DictionaryBoss loaded.
 */
public class DictionaryServiceBase implements DictionaryService {

	@Override
	public ChlContent lookup(String key) {
		return DictionaryBoss.dictionary.get(key);
	}
}
