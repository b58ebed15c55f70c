// Stand-in for the host's interface library.
package c5277_interfaces.enums;

public enum EProcResult {
	OK, INVALID_DATA, UNSUPPORTED
}
