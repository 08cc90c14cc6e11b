/*
 * Defines the company form of a sponsorship, which adds the sponsoring company to the shared
 * sponsorship fields; with superclass-table inheritance its rows go into the SponsoringDetail
 * table.
 */
package org.elteren.service.entity.db.sponsor;

import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * A sponsorship by a company.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
public class CompanySponsoringDetail extends SponsoringDetail {

	/**
	 * In the default fetch group, so the company is loaded together with the detail and can be
	 * read after a find, as the accessor tests do with getCompany().getId().
	 */
	@Persistent(defaultFetchGroup = "true")
	private Company company;

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}
}
