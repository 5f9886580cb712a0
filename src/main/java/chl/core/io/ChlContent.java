/*
 * Holds one dictionary value: the text after a CSV line's first comma.
 */
package chl.core.io;

/**
 * A dictionary value.
 */
public class ChlContent {
	String data;

	public ChlContent(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
