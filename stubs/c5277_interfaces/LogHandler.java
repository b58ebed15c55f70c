// Stand-in for the host's interface library.
package c5277_interfaces;

public class LogHandler {
	/**
	 * Log an exception to standard error.
	 * @param l_ex Exception to log.
	 */
	public void log(Exception l_ex) {
		l_ex.printStackTrace();
	}
}
