import java.util.List;

import org.openqa.selenium.By;

import sln.app.Context;
import sln.app.action.ActionBasic;

/**
 * Clicks the element whose id is the parameter.
 */
public class Click extends ActionBasic {

	public Click(Context context, List<String> params) {
		super(context, params);
	}

	@Override
	protected boolean doAction() {
		context.getDriver().findElement(By.id(params.get(0))).click();
		return true;
	}
}
