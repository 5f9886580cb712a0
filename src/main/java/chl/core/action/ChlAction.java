package chl.core.action;

/**
 * One action of a test: a name and its parameter text. The executor writes back the token and
 * status of the run.
 */
public class ChlAction {
	String name;
	ChlParam param;
	String token;
	String status;

	public ChlAction(String name, String content) {
		this.name = name;
		this.param = new ChlParam(content);
	}

	public String getName() {
		return name;
	}

	public ChlParam getParam() {
		return param;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
