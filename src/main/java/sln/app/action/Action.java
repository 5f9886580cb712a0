package sln.app.action;

public interface Action {

	/**
	 * NAN until the action is taken.
	 */
	enum Status {
		NAN, PASSED, FAILED
	}
}
