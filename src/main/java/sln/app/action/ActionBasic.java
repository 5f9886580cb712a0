package sln.app.action;

import java.util.ArrayList;
import java.util.List;

import sln.app.Context;

/**
 * The base of every mapped action. A workspace action has a public constructor (Context, List)
 * and puts its work in doAction.
 */
public abstract class ActionBasic implements Action {
	protected Context context;
	protected List<String> params;

	Status status = Status.NAN;
	List<ActionBasic> nextActions = new ArrayList<ActionBasic>();

	public ActionBasic(Context context, List<String> params) {
		this.context = context;
		this.params = params;
	}

	/**
	 * The action's work. Throwing or answering false fails the action.
	 */
	protected abstract boolean doAction() throws Exception;

	/**
	 * Runs the work, then the next actions unless it failed, so a failed action's followers keep
	 * NAN.
	 */
	public void take() {
		try {
			status = doAction() ? Status.PASSED : Status.FAILED;
		} catch (Exception e) {
			e.printStackTrace();
			status = Status.FAILED;
		}
		if (status == Status.PASSED) {
			nextActions.forEach(ActionBasic::take);
		}
	}

	public Status getStatus() {
		return status;
	}

	public void setNextActions(List<ActionBasic> nextActions) {
		this.nextActions = nextActions;
	}
}
