/*
 * Describes a transition template in which each field is either a concrete value held in a real
 * AutomatonTransition or an AutomatonVariable held in a slot array. The getters return the
 * variable when one is set and the concrete value otherwise. The concrete-value setters clear the
 * matching slot, while the variable setters fill it and leave the transition untouched.
 * AutomatonFunction and its actions read these fields to filter and build transitions.
 */
package com.midaren.text.word;

public class AutomatonPattern {

	AutomatonTransition transition;
	/**
	 * One slot per field, indexed by AutomatonField ordinal, with five slots. A null slot means
	 * the field's value comes from the transition.
	 */
	AutomatonVariable[] unresolved = new AutomatonVariable[5];

	public AutomatonPattern(AutomatonState origin, AutomatonState destination) {
		transition = new AutomatonTransition(origin, destination);
	}

	public AutomatonPattern(AutomatonVariable origin, AutomatonState destination) {
		transition = new AutomatonTransition(null, destination);
		unresolved[AutomatonField.ORIGIN.ordinal()] = origin;
	}

	public AutomatonPattern(AutomatonState origin, AutomatonVariable destination) {
		transition = new AutomatonTransition(origin, null);
		unresolved[AutomatonField.DESTINATION.ordinal()] = destination;
	}

	public AutomatonPattern(AutomatonVariable origin, AutomatonVariable destination) {
		transition = new AutomatonTransition(null, null);
		unresolved[AutomatonField.ORIGIN.ordinal()] = origin;
		unresolved[AutomatonField.DESTINATION.ordinal()] = destination;
	}

	/**
	 * Both the transition and the slot array are copied, so changing the copy's fields does not
	 * affect the source. The variables themselves are shared.
	 */
	public AutomatonPattern(AutomatonPattern pattern) {
		this.transition = pattern.transition.clone();
		this.unresolved = pattern.unresolved.clone();
	}

	/**
	 * A variable shadows any concrete value still stored in the transition for the same field.
	 */
	public Object getOrigin() {
		if (unresolved[AutomatonField.ORIGIN.ordinal()] == null)
			return transition.getOrigin();
		else
			return unresolved[AutomatonField.ORIGIN.ordinal()];
	}

	public Object getRead() {
		if (unresolved[AutomatonField.READ.ordinal()] == null)
			return transition.getRead();
		else
			return unresolved[AutomatonField.READ.ordinal()];
	}

	public Object getDestination() {
		if (unresolved[AutomatonField.DESTINATION.ordinal()] == null)
			return transition.getDestination();
		else
			return unresolved[AutomatonField.DESTINATION.ordinal()];
	}

	public Object getWrite() {
		if (unresolved[AutomatonField.WRITE.ordinal()] == null)
			return transition.getWrite();
		else
			return unresolved[AutomatonField.WRITE.ordinal()];
	}

	public Object getOutput() {
		if (unresolved[AutomatonField.OUTPUT.ordinal()] == null)
			return transition.getOutput();
		else
			return unresolved[AutomatonField.OUTPUT.ordinal()];
	}

	/**
	 * Clearing the slot first makes the concrete value visible again through getOrigin.
	 */
	public void setOrigin(AutomatonState origin) {
		unresolved[AutomatonField.ORIGIN.ordinal()] = null;
		transition.setOrigin(origin);
	}

	public void setRead(Object read) {
		unresolved[AutomatonField.READ.ordinal()] = null;
		transition.setRead(read);
	}

	public void setDestination(AutomatonState destination) {
		unresolved[AutomatonField.DESTINATION.ordinal()] = null;
		transition.setDestination(destination);
	}

	public void setWrite(Object write) {
		unresolved[AutomatonField.WRITE.ordinal()] = null;
		transition.setWrite(write);
	}

	public void setOutput(String output) {
		unresolved[AutomatonField.OUTPUT.ordinal()] = null;
		transition.setOutput(output);
	}

	/**
	 * Only the slot changes, so the old concrete origin stays in the transition and reappears if
	 * the slot is later cleared by a concrete setter.
	 */
	public void setOrigin(AutomatonVariable origin) {
		unresolved[AutomatonField.ORIGIN.ordinal()] = origin;
	}

	public void setRead(AutomatonVariable read) {
		unresolved[AutomatonField.READ.ordinal()] = read;
	}

	public void setDestination(AutomatonVariable destination) {
		unresolved[AutomatonField.DESTINATION.ordinal()] = destination;
	}

	public void setWrite(AutomatonVariable write) {
		unresolved[AutomatonField.WRITE.ordinal()] = write;
	}

	public void setOutput(AutomatonVariable output) {
		unresolved[AutomatonField.OUTPUT.ordinal()] = output;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("(");
		sb.append(getOrigin() + ",");
		// A null read or write prints as "eps", for example "(q0,eps)(q1,a)".
		sb.append((getRead() == null ? "eps" : getRead()) + ")(");
		sb.append(getDestination() + ",");
		sb.append((getWrite() == null ? "eps" : getWrite()) + ")");
		if (getOutput() != null)
			sb.append("[" + getOutput() + "]");
		return sb.toString();
	}

	/**
	 * A sum of the effective field hashes, with null counting as 0. equals is not overridden, so
	 * equal hashes do not make two patterns equal in a set.
	 */
	@Override
	public int hashCode() {
		return (getOrigin() == null ? 0 : getOrigin().hashCode()) + (getRead() == null ? 0 : getRead().hashCode())
				+ (getDestination() == null ? 0 : getDestination().hashCode()) + (getWrite() == null ? 0 : getWrite().hashCode())
				+ (getOutput() == null ? 0 : getOutput().hashCode());
	}

}
