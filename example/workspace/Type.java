import java.util.List;

import org.openqa.selenium.By;

import sln.app.Context;
import sln.app.action.ActionBasic;

/**
 * Types the second parameter into the element whose id is the first.
 */
public class Type extends ActionBasic {

	public Type(Context context, List<String> params) {
		super(context, params);
	}

	@Override
	protected boolean doAction() {
		context.getDriver().findElement(By.id(params.get(0))).sendKeys(params.get(1));
		return true;
	}
}
