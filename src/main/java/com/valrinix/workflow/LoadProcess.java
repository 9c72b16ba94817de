package com.valrinix.workflow;

/**
 * The first step of a cached workflow run: creates the session (value store)
 * the run works on and has it look up, through the execution history, the
 * values that earlier runs delivered.
 */
public class LoadProcess implements Process {

	private final ExecutionHistory cache;

	private final SessionFactory sessionFactory;

	public LoadProcess(ExecutionHistory cache, SessionFactory sessionFactory) {
		this.cache = cache;
		this.sessionFactory = sessionFactory;
	}

	@Override
	public Object process(Object input) {
		// The input is ignored. Each call gives a fresh session whose delegate is the shared
		// history, so keys the session lacks come from earlier runs.
		ValueStore session = sessionFactory.createSession();
		session.setDelegate(cache);
		return session;
	}

	@Override
	public FormattedNode getHistory() {
		return new FormattedNode(getClass().getSimpleName(), new String[0][]);
	}
}
