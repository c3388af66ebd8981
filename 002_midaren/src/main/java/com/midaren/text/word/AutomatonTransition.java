/*
 * A single transition: origin and destination states, an optional symbol to read and one to write,
 * and an optional output string. A null read or write stands for epsilon, and reads, writes and
 * acts report which optional parts are present. The setters make it mutable, so a transition's
 * hash changes if it is modified while stored in a hashed set.
 */
package com.midaren.text.word;

public class AutomatonTransition {

	private AutomatonState origin, destination;
	private Object read = null;
	private Object write = null;

	private String output = null;

	/**
	 * A shallow copy used by clone: the states and symbols are shared, not duplicated.
	 */
	private AutomatonTransition(AutomatonTransition t) {
		origin = t.origin;
		destination = t.destination;
		output = t.output;
		read = t.read;
		write = t.write;
	}

	public AutomatonTransition(AutomatonState origin, AutomatonState destination) {
		this.origin = origin;
		this.destination = destination;
	}

	public AutomatonTransition(AutomatonState origin, AutomatonState destination, Object read) {
		this(origin, destination);
		this.read = read;
	}

	public AutomatonState getOrigin() {
		return origin;
	}

	public AutomatonState getDestination() {
		return destination;
	}

	public Object getRead() {
		return read;
	}

	public Object getWrite() {
		return write;
	}

	public boolean acts() {
		if (output != null)
			return true;
		else
			return false;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public boolean reads() {
		if (read != null)
			return true;
		else
			return false;
	}

	public boolean writes() {
		if (write != null)
			return true;
		else
			return false;
	}

	public void setOrigin(AutomatonState origin) {
		this.origin = origin;
	}

	public void setDestination(AutomatonState destination) {
		this.destination = destination;
	}

	public void setWrite(Object write) {
		this.write = write;
	}

	public void setRead(Object read) {
		this.read = read;
	}

	public boolean equals(Object o) {
		if (o instanceof AutomatonTransition) {
			AutomatonTransition t = (AutomatonTransition) o;
			// States are compared by identity, read and write symbols by identity or equals, and
			// output by equals. A null field only matches null.
			if (origin == t.origin && destination == t.destination && (read == null ? t.read == null : read == t.read || read.equals(t.read))
					&& (write == null ? t.write == null : write == t.write || write.equals(t.write))
					&& (output == null ? t.output == null : output.equals(t.output)))
				return true;
			else
				return false;

		} else
			return false;

	}

	@Override
	public int hashCode() {
		// Output is not part of the hash. Transitions that differ only in output therefore share a
		// hash, which equals allows.
		return origin == null ? 0 : origin.hashCode() + (destination == null ? 0 : destination.hashCode()) + (read == null ? 0 : read.hashCode())
				+ (write == null ? 0 : write.hashCode());
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder("(");
		buffer.append(origin + ",");
		buffer.append((read == null ? "eps" : read) + ")(");
		buffer.append(destination + ",");
		buffer.append((write == null ? "eps" : write) + ")");
		if (acts())
			buffer.append("[" + getOutput() + "]");
		return buffer.toString();
	}

	@Override
	public AutomatonTransition clone() {
		return new AutomatonTransition(this);
	}

}
