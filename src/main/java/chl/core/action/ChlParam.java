package chl.core.action;

/**
 * The parameter text of an action.
 */
public class ChlParam {
	String content;

	public ChlParam(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
