/*
 * Names two kinds of action that interact with something external.
 */
package org.elteren.service.entity.type;

public enum ExternalyInteractingAction {
    SBT_API_RDF_CONVERT,
    EXTERNAL_FILE_SYNC
}
