// Stand-in for the host's interface library.
package c5277_interfaces.enums;

public enum EMeasureType {
	DATA_PORT;

	/**
	 * Get measure ID: distinct, and below 0x1000000.
	 * @return Measure ID.
	 */
	public int get_id() {
		return ordinal() + 1;
	}
}
