package org.elteren.service.entity.db.sponsor;

import java.io.Serializable;
import java.util.List;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.Order;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A sponsoring company with its sponsorships. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class Company implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private String name;

	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	private String url;

	// Not in the default fetch group: a detail read back holds its company, and saving the detail
	// again attaches that company with whatever part of this list was detached with it.
	@Persistent(mappedBy = "company", dependentElement = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "id ASC"))
	private List<CompanySponsoringDetail> companySponsoringDetails;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<CompanySponsoringDetail> getCompanySponsoringDetails() {
		return companySponsoringDetails;
	}

	public void setCompanySponsoringDetails(List<CompanySponsoringDetail> companySponsoringDetails) {
		this.companySponsoringDetails = companySponsoringDetails;
	}
}
