/*
 * Persistent image item that adds a file source and an image type to the fields inherited from
 * IdeaItem.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.Extensions;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Detachable. NEW_TABLE inheritance keeps these fields in a table of their own, linked to the
 * parent's table.
 */
@PersistenceCapable (detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemImage extends IdeaItem implements Serializable {

	private static final long serialVersionUID = 4888266055561593531L;
	
	@Column(jdbcType = "VARCHAR", length = 1000)
	private String fileSource;
	
	// DataNucleus writes this enum through getValue and reads it back through getType. The column
	// therefore holds "userurl" or "userupload", and unmatched stored text becomes USER_UPLOAD.
	@Extensions({
		@Extension(vendorName="datanucleus", key="enum-getter-by-value", value="getType"),
		@Extension(vendorName="datanucleus", key="enum-value-getter", value="getValue")
		})
	private IdeaItemImageType imageType;
	

	public String getFileSource() {
		return fileSource;
	}
	public void setFileSource(String fileSource) {
		this.fileSource = fileSource;
	}

	public IdeaItemImageType getImageType() {
		return imageType;
	}
	public void setImageType(IdeaItemImageType imageType) {
		this.imageType = imageType;
	}
}
