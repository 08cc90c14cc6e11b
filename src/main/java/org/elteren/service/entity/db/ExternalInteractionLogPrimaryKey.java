/*
 * Composite key for an interaction log, made of workId, fileBaseName, action and status. These are
 * the same four fields that ExternalInteractionLogAccessor matches in find(pm, entity). Value
 * semantics come from equals and hashCode over all four fields, and toString prints them joined by
 * " - ".
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import org.elteren.service.entity.type.ExternalyInteractingAction;
import org.elteren.service.entity.type.ExternalyInteractingActionStatus;

public class ExternalInteractionLogPrimaryKey implements Serializable {
	
	private static final long serialVersionUID = -6725987800497465182L;

	public long workId;
	public String fileBaseName;
	public ExternalyInteractingAction action;
	public ExternalyInteractingActionStatus status;

	/**
	 * Leaves workId at 0 and the other three fields null.
	 */
	public ExternalInteractionLogPrimaryKey() {
	}
	
	public ExternalInteractionLogPrimaryKey(long workId, String fileBaseName, ExternalyInteractingAction action, ExternalyInteractingActionStatus status) {
		this.workId = workId;
		this.fileBaseName = fileBaseName;
		this.action = action;
		this.status = status;
	}

	/**
	 * Combines the four fields with multiplier 31 in a fixed order (action, fileBaseName, status,
	 * workId). Null fields contribute 0, so keys that compare equal in equals always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((action == null) ? 0 : action.hashCode());
		result = prime * result
				+ ((fileBaseName == null) ? 0 : fileBaseName.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		// Folds the long into an int by XORing its high and low halves. For workId 0x100000005,
		// the low half 5 XOR the high half 1 gives 4.
		result = prime * result + (int) (workId ^ (workId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExternalInteractionLogPrimaryKey other = (ExternalInteractionLogPrimaryKey) obj;
		// Enum fields are compared by identity, which is exact for enum constants. fileBaseName is
		// compared with a null-safe equals.
		if (action != other.action)
			return false;
		if (fileBaseName == null) {
			if (other.fileBaseName != null)
				return false;
		} else if (!fileBaseName.equals(other.fileBaseName))
			return false;
		if (status != other.status)
			return false;
		if (workId != other.workId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Appends null fields as the text "null". workId 7, fileBaseName "a" and no action or
		// status print as "7 - a - null - null".
		StringBuilder builder = new StringBuilder();
		builder.append(workId);
		builder.append(" - ");
		builder.append(fileBaseName);
		builder.append(" - ");
		builder.append(action);
		builder.append(" - ");
		builder.append(status);
		
		return builder.toString();
	}
}
