package sln.app.action.verify;

import java.util.Arrays;

import org.openqa.selenium.JavascriptExecutor;

import sln.app.Context;
import sln.app.action.ActionBasic;

/**
 * The "Run" action: runs a named script of a workspace file as JavaScript in the current driver.
 */
public class ActionRun extends ActionBasic {
	String script;

	public ActionRun(Context context, String name, String path, String script) {
		super(context, Arrays.asList(name, path));
		this.script = script;
	}

	@Override
	protected boolean doAction() {
		return !Boolean.FALSE.equals(((JavascriptExecutor) context.getDriver()).executeScript(script));
	}
}
