import java.util.List;

import sln.app.Context;
import sln.app.action.ActionBasic;

/**
 * Opens the page given as the parameter.
 */
public class Open extends ActionBasic {

	public Open(Context context, List<String> params) {
		super(context, params);
	}

	@Override
	protected boolean doAction() {
		context.getDriver().get(params.get(0));
		return true;
	}
}
