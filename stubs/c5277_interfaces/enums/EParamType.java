// Stand-in for the host's interface library.
package c5277_interfaces.enums;

public enum EParamType {
	HOST, NET_PORT, TIMEOUT;

	/**
	 * Get parameter ID: distinct, and below 0x1000000.
	 * @return Parameter ID.
	 */
	public int get_id() {
		return ordinal() + 1;
	}
}
