/*
 * Lists one library file by name, version and type, with a long description and a display order;
 * the datastore generates the id on insert, and no setter exists for it.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A library file, identified by name, version and type. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class LibraryFile implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private String name;

	/**
	 * The version is text, so sorting by it is lexical: "10" sorts before "9".
	 */
	private String version;

	private String type;

	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	/**
	 * An int with no default beyond 0, so rows never given an order all share 0 and tie when
	 * sorted by it.
	 */
	private int showOrder;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}
}
