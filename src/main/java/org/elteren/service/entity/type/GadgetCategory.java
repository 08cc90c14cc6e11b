package org.elteren.service.entity.type;

/**
 * The Enum GadgetCategory.
 * 
 */
public enum GadgetCategory {

	/** The Gadget consists of BioLOD related visualizations. */
	BIOLOD,

	/** The Gadget consists of SciNets related visualizations. */
	SCINETS

}
