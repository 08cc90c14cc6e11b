/*
 * Callback run for each message received from a queue.
 */
package org.elteren.service.accessor.mq;

import org.elteren.service.entity.mq.Message;

public interface Action {
	void call( Message msg );
}
