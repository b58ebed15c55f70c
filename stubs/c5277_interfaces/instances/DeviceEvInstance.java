// Stand-in for the host's interface library.
package c5277_interfaces.instances;

import c5277_interfaces.LogHandler;

import java.util.HashMap;

public abstract class DeviceEvInstance extends Instance {
	protected String version;
	protected HashMap<Integer, String> params;
	private final LogHandler log_handler;

	/**
	 * Constructor for an event-driven device instance.
	 * @param l_log Parent system log handler instance.
	 * @param l_time_delta Time delta of the host (unused here).
	 */
	public DeviceEvInstance(LogHandler l_log, long l_time_delta) {
		log_handler = l_log;
	}

	/**
	 * Hand an exception to the log handler.
	 * @param l_ex Exception to log.
	 */
	protected void log(Exception l_ex) {
		log_handler.log(l_ex);
	}
}
