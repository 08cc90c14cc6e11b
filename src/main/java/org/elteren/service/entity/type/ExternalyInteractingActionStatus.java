/*
 * Lists three status values, OK, ERROR and WARN, holding no data.
 */
package org.elteren.service.entity.type;

public enum ExternalyInteractingActionStatus {
    OK,
    ERROR,
    WARN
}
