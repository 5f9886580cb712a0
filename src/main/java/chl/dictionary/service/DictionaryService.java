package chl.dictionary.service;

import chl.core.io.ChlContent;

public interface DictionaryService {

	/**
	 * The value of a key, or null when the key is unknown.
	 */
	ChlContent lookup(String key);
}
