/*
 * Runs a list of actions under a caller-given token.
 */
package chl.executor.service;

import chl.core.action.ChlAction;

import java.util.List;

public interface ExecutorService {

	void execute(List<ChlAction> pActions, String pToken);
}
