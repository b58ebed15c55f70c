// Stand-in for the host's interface library.
package c5277_interfaces.instances;

public abstract class Instance {
}
