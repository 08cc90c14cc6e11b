/*
 * Keeps one applicant record per user and lists applicants by status. merge finds the stored
 * applicant by user id, evicts it, then copies contact details, language, English level, both
 * comments and status onto it. The user id itself is not copied. Lists by status are limited
 * through an Index range.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.LocalizeOrganizeApplicant;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.ApplicantStatus;

public class LocalizeOrganizeApplicantAccessor extends GenericAccessor<LocalizeOrganizeApplicant> {

	@Override
	protected LocalizeOrganizeApplicant find(PersistenceManager pm, LocalizeOrganizeApplicant entity) {
		
		Query query = pm.newQuery(LocalizeOrganizeApplicant.class);
		// The match is by user id alone, so each user maps to at most one applicant that merge
		// will update.
		query.setFilter("userId == " + entity.getUserId());
		LocalizeOrganizeApplicant target = uniqueObject(query);
		// The found instance is evicted from the manager's cache before update writes its fields.
		pm.evict(target);
		return target;
	}

	@Override
	protected void update(LocalizeOrganizeApplicant target, LocalizeOrganizeApplicant entity) {
		target.setName(entity.getName());
		target.setEmail(entity.getEmail());
		target.setWebsite(entity.getWebsite());
		target.setProfession(entity.getProfession());
		target.setPhone(entity.getPhone());
		target.setLangCode(entity.getLangCode());
		target.setCountry(entity.getCountry());
		target.setEnglishLevel(entity.getEnglishLevel());
		target.setComment(entity.getComment());
		target.setAdminComment(entity.getAdminComment());
		target.setStatus(entity.getStatus());
	}

	public LocalizeOrganizeApplicant findByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(LocalizeOrganizeApplicant.class);
        query.setFilter("userId == " + userId);
        return uniqueObject(query);
	}

	public List<LocalizeOrganizeApplicant> getApplicantListByStatus(ApplicantStatus status, Index index) {
		org.elteren.service.entity.param.Query q = getLinkQuery(LocalizeOrganizeApplicant.class);
		// The enum's toString text is quoted into the filter, so the stored status must use the
		// same text. A null status throws before any query runs.
		q.setFilter("status == '" + status.toString() + "'");
		q.setRange(index);
		return listGenerics(q);
	}
}
