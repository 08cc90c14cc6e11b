/*
 * Builds JDOQL filter strings that select Idea entities by security level, creator, collaborators,
 * likes, tags, item type and status, ids or keyword matches, and runs them through query helpers
 * inherited from GenericAccessor. Most finders start from getLinkQuery(Idea.class). Where a filter
 * walks a collection, the finder first declares an import and a query variable such as
 * IdeaPopularity p, IdeaUser c or IdeaTag ideaTag, which the filter then binds with a contains()
 * clause. The private listGenerics overload at the end applies the filter, sort and range in one
 * place. Enum values are concatenated in their string form inside single quotes, while numeric ids
 * are concatenated bare.
 */
package org.elteren.service.accessor.db.deprecate.idea;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaPopularity;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.JDOQLLogicalOperator;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * Supplies the update and find hooks GenericAccessor needs, plus the Idea-specific finders; every
 * finder returns Idea entities.
 */
public class IdeaAccessor extends GenericAccessor<Idea> {

	/**
	 * Copies the scalar fields and the id from entity onto target. Collections that the queries
	 * below filter on, such as tags, titles or collaborators, are not copied here.
	 */
	@Override
	protected void update(Idea target, Idea entity) {
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setId(entity.getId());
		// Items are copied only when the incoming entity carries them, so an entity built without
		// items does not clear the items already on target.
		if(entity.getIdeaItems() != null){
			target.setIdeaItems(entity.getIdeaItems());
		}
		target.setImageFileName(entity.getImageFileName());
		target.setPopularity(entity.getPopularity());
		target.setSecurityLevel(entity.getSecurityLevel());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
	}

	/**
	 * Looks up the stored counterpart of entity by id alone, so the other fields of entity play no
	 * part in the match.
	 */
	@Override
	protected Idea find(PersistenceManager pm, Idea entity) {
		Query query = pm.newQuery(Idea.class);
		// The id is concatenated into the filter; for id 42 the filter is "id == 42". The trailing
		// empty string adds nothing.
		query.setFilter("id == "+entity.getId()+"");
		return uniqueObject(query);
	}
	
	/**
	 * Same lookup as find, but through LinkQueryBuilder with the id given as a value instead of
	 * concatenated text.
	 */
	public Idea findIdea(long ideaId){
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.filter().eq("id", ideaId);
		return uniqueObject(qb.getQuery());
	}
	
	public List<Idea> findAllIdeas(String sortField, SortOrder sortOrder, Index index) {
		// An empty filter is blank, so listGenerics skips setFilter and the query covers every
		// Idea, ordered and ranged as asked.
		return listGenerics("", sortField, sortOrder, index);
	}
	
	/**
	 * Builder-based variant; the three builder steps add the security-level equality, the sort and
	 * the range window before the query is listed.
	 */
	public List<Idea> findAllIdeas(SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.filter().eq("this.securityLevel", securityLevel);
		qb.addSort(sortField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Counts the ideas at one security level; the caller's sort is added to the builder, but
	 * count(this) yields a single number whatever the order.
	 */
	public int getAllIdeasCount(SecurityLevel securityLevel, String sortField, SortOrder sortOrder) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.filter().eq("this.securityLevel", securityLevel);
		qb.addSort(sortField, sortOrder);
		// Switches the query result from entities to a count so that count() can read a single
		// value.
		qb.setResult("count(this)");
		return count(qb.getQuery());
	}

	public List<Idea> findUserCreatedIdeas(long creatorId, String sortField, SortOrder sortOrder, Index index) {
		StringBuilder sb = new StringBuilder();
		// For creatorId 7 the filter is "this.creatorId == 7", with no check on security level.
		sb.append("this.creatorId == " + creatorId + "");
		return listGenerics(sb.toString(), sortField, sortOrder, index);
	}

	public List<Idea> findUserCreatedIdeas(long creatorId, SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index) {
		StringBuilder sb = new StringBuilder();
		sb.append("this.creatorId == " + creatorId + ""); 
		// The enum is turned into text with its toString and quoted, so the filter compares
		// securityLevel with that string form.
		sb.append(" && this.securityLevel == '" + securityLevel + "'"); 
		return listGenerics(sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Same as the creator-plus-level variant with the level fixed to SecurityLevel.PUBLIC.
	 */
	public List<Idea> findUserPublicIdeas(long creatorId, String sortField, SortOrder sortOrder, Index index){
		StringBuilder sb = new StringBuilder();
		sb.append("this.creatorId == " + creatorId + ""); 
		sb.append(" && this.securityLevel == '" + SecurityLevel.PUBLIC + "'"); 
		return listGenerics(sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Returns public ideas that the given user has liked. Each Idea is matched through an
	 * IdeaPopularity element p of popularityInfo whose user id and preference type fit.
	 */
	public List<Idea> findUserFavoritePublicIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
		StringBuilder sb = new StringBuilder();
		// The query is created and given its import and variable p before the filter is built,
		// because the filter text refers to p and listGenerics only sets the filter and paging on
		// this same query.
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaPopularity.class.getName());
		query.declareVariables(IdeaPopularity.class.getSimpleName() + " p");
		// contains(p) binds p to an element of this idea's popularityInfo; the next clauses then
		// constrain that same element, so the user and the LIKE preference must sit on one entry.
		sb.append("this.popularityInfo.contains(p)"); 
		sb.append(" && p.user.id == " + userId);
		sb.append(" && p.preferenceType == '" + PreferenceType.LIKE + "'"); 
		sb.append(" && this.securityLevel == '" + SecurityLevel.PUBLIC + "'"); 
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}

	/**
	 * Like the public favorites finder, but with no security-level clause, so liked ideas at every
	 * level are returned.
	 */
	public List<Idea> findUserFavoriteIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
		StringBuilder sb = new StringBuilder();
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaPopularity.class.getName());
		query.declareVariables(IdeaPopularity.class.getSimpleName() + " p");
		sb.append("this.popularityInfo.contains(p)"); 
		sb.append(" && p.user.id == " + userId);
		sb.append(" && p.preferenceType == '" + PreferenceType.LIKE + "'"); 
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}

	/**
	 * Favorites of one user restricted to the caller-given security level instead of PUBLIC.
	 */
	public List<Idea> findUserFavoriteIdeas(long userId, SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index) {
		StringBuilder sb = new StringBuilder();

		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaPopularity.class.getName());
		query.declareVariables(IdeaPopularity.class.getSimpleName() + " p");
		sb.append("this.popularityInfo.contains(p)"); 
		sb.append(" && p.user.id == " + userId);
		sb.append(" && p.preferenceType == '" + PreferenceType.LIKE + "'"); 
		sb.append(" && this.securityLevel == '" + securityLevel + "'"); 
		
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}

	// finds liked ideas at the given security level
	public List<Idea> findFavoriteIdeas(SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index) {
		// Unlike the findUserFavorite variants there is no p.user.id clause, so a LIKE entry from
		// any user qualifies.
		StringBuilder sb = new StringBuilder();

		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaPopularity.class.getName());
		query.declareVariables(IdeaPopularity.class.getSimpleName() + " p");
		sb.append("this.popularityInfo.contains(p)"); 
		sb.append(" && p.preferenceType == '" + PreferenceType.LIKE + "'"); 
		
		sb.append(" && this.securityLevel == '" + securityLevel + "'"); 

		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}

	/**
	 * Ideas where the user appears as a collaborator. IdeaUser c is bound to an element of
	 * collaborators whose user id equals userId, at any security level.
	 */
	public List<Idea> findUserCollaboratedIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaUser.class.getName());
		query.declareVariables(IdeaUser.class.getSimpleName() + " c");
		StringBuilder sb = new StringBuilder();
		sb.append("this.collaborators.contains(c)"); 
		sb.append(" && c.user.id == " + userId); 
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Collaborator match as above, additionally limited to the given security level.
	 */
	public List<Idea> findUserCollaboratedIdeas(long userId, SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaUser.class.getName());
		query.declareVariables(IdeaUser.class.getSimpleName() + " c");
		StringBuilder sb = new StringBuilder();
		sb.append("this.collaborators.contains(c)"); 
		sb.append(" && c.user.id == " + userId); 
		sb.append(" && this.securityLevel == '" + securityLevel + "'");
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Collaborator match limited to SecurityLevel.PUBLIC.
	 */
	public List<Idea> findUserCollaboratedPublicIdeas(long userId, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaUser.class.getName());
		query.declareVariables(IdeaUser.class.getSimpleName() + " c");
		StringBuilder sb = new StringBuilder();
		sb.append("this.collaborators.contains(c)"); 
		sb.append(" && c.user.id == " + userId); 
		sb.append(" && this.securityLevel == '" + SecurityLevel.PUBLIC + "'");
		return listGenerics(query, sb.toString(), sortField, sortOrder, index); 
	}
	
	/**
	 * Returns public ideas whose id is strictly greater than ideaId; with ideaId 100 the filter
	 * starts "this.id > 100". No import or variable is declared, because the filter uses only
	 * fields of the idea itself.
	 */
	public List<Idea> getAuthorizedLatestIdeaList(long ideaId, String sortField, SortOrder sortOrder, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.id > " + ideaId); 
		sb.append(" && this.securityLevel == '" + SecurityLevel.PUBLIC + "'"); 
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}

	/**
	 * Passes null for both user and tag, so only the PUBLIC clause remains.
	 */
	public List<Idea> getAuthorizedIdeaList(String sortField, SortOrder sortOrder, Index index) {
		return getUserAuthorizedIdeaList(null, null, sortField, sortOrder, index);
	}

	/**
	 * No user, so the result is public ideas carrying the given tag id.
	 */
	public List<Idea> getAuthorizedIdeaList(Long tagId, String sortField, SortOrder sortOrder, Index index) {
		return getUserAuthorizedIdeaList(null, tagId, sortField, sortOrder, index);
	}

	/**
	 * No tag restriction; the visibility rules for the user still apply.
	 */
	public List<Idea> getUserAuthorizedIdeaList(Long userId, String sortField, SortOrder sortOrder, Index index) {
		return getUserAuthorizedIdeaList(userId, null, sortField, sortOrder, index);
	}

	/*
	 * declared variables. 
	 * IdeaUser c,
	 * IdeaTag t 
	 */
	public List<Idea> getUserAuthorizedIdeaList(Long userId, Long tagId, String sortField, SortOrder sortOrder, Index index) {
		// For userId 5 and tagId 9 the filter is "(this.securityLevel == 'P' || this.creatorId ==
		// 5 || (this.collaborators.contains(c) && c.user.id == 5 )) && (this.tags.contains(t) &&
		// t.tag.id == 9 )", where P is the string form of SecurityLevel.PUBLIC. A public, owned or
		// collaborated idea passes only if it also has the tag.
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		StringBuilder sb = new StringBuilder();
		StringBuilder sbImports = new StringBuilder();
		StringBuilder sbVars = new StringBuilder();
		// The outer parenthesis groups all the visibility alternatives, so the tag clause is ANDed
		// with the whole group and not only with the last alternative.
		sb.append("(");

		sb.append("this.securityLevel == '" + SecurityLevel.PUBLIC + "'"); 
		if (userId != null) {
			sb.append(" || ");
			sb.append("this.creatorId == " + userId);
			sb.append(" || (");
			sb.append("this.collaborators.contains(c)");
			sb.append(" && c.user.id == " + userId);
			sb.append(" )");

			// Imports and variables are collected with ";" separators because a tag declaration
			// may follow, and the variables c and t are declared only when the filter text uses
			// them.
			sbImports.append("import " + IdeaUser.class.getName() + ";");
			sbVars.append(IdeaUser.class.getSimpleName() + " c;");
		}
		sb.append(")");

		if (tagId != null) {
			sb.append(" && (this.tags.contains(t) && t.tag.id == " + tagId + " )");
			sbImports.append("import " + IdeaTag.class.getName() +";");
			sbVars.append(IdeaTag.class.getSimpleName() + " t;");
		}

		// With both userId and tagId null, empty strings are declared and the filter is just the
		// PUBLIC test in parentheses.
		query.declareImports(sbImports.toString());
		query.declareVariables(sbVars.toString());
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}

	public int getIdeaCountBySecurityLevel(SecurityLevel securityLevel) {
		// A null level returns 0 without running a query.
		if (securityLevel == null) {
			return 0;
		}

		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "'"); 
		query.setFilter(sb.toString());
		query.setResult("count(this)");
		return count(query);
	}
	
	/**
	 * Returns public ideas that hold an IdeaItemIdea whose refIdeaId equals ideaId and whose
	 * status matches, that is, ideas that point at the given idea through an item.
	 */
	public List<Idea> findRelatedIdeas(long ideaId, IdeaItemStatus itemStatus, 
			String sortField, SortOrder sortOrder, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + SecurityLevel.PUBLIC + "' && "); 
		query.declareImports("import " + IdeaItemIdea.class.getName());
		query.declareVariables(IdeaItemIdea.class.getSimpleName() + " item");
		// item is declared as IdeaItemIdea, so refIdeaId is resolved on that item type.
		sb.append("this.ideaItems.contains(item) && "); 
		sb.append("(item.status == '" + itemStatus + "'&& "); 
		sb.append("item.refIdeaId == " + ideaId + ")");
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Ideas at the given level that carry an IdeaTag whose tag id equals tagId.
	 */
	public List<Idea> findIdeaListByTagId(long tagId, SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaTag.class.getName());
		query.declareVariables(IdeaTag.class.getSimpleName() + " ideaTag");
		
		StringBuilder sb = new StringBuilder();
		// The same filter string is set here and again by listGenerics, so both settings agree.
		sb.append("this.securityLevel == '" + securityLevel + "' && "); 
		sb.append("this.tags.contains(ideaTag) && (ideaTag.tag.id == " + tagId + ")"); 
		query.setFilter(sb.toString());
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Ideas at the given level owning at least one item whose itemType equals the given
	 * discriminator's string form.
	 */
	public List<Idea> findIdeaWithSpecificEntryType(SecurityLevel securityLevel, IdeaItemDiscriminatorTypes discriminatorType,
			String sortField, SortOrder sortOrder, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaItem.class.getName());
		query.declareVariables(IdeaItem.class.getSimpleName() + " ideaItem");
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "' && "); 
		sb.append("this.ideaItems.contains(ideaItem) && (ideaItem.itemType == '" + discriminatorType + "')"); 
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Same item-type match, with the item's status also required on the same ideaItem element.
	 */
	public List<Idea> findIdeaWithSpecificEntryType(SecurityLevel securityLevel, IdeaItemDiscriminatorTypes discriminatorType, IdeaItemStatus ideaItemStatus,
			String sortField, SortOrder sortOrder, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaItem.class.getName());
		query.declareVariables(IdeaItem.class.getSimpleName() + " ideaItem");
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "' && "); 
		sb.append("this.ideaItems.contains(ideaItem) && (ideaItem.itemType == '" + discriminatorType + "' && ideaItem.status == '" + ideaItemStatus + "')"); 
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Fixes the discriminator to DATA; a match needs only one DATA item on the idea.
	 */
	public List<Idea> findIdeasWithDataEntry(SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaItem.class.getName());
		query.declareVariables(IdeaItem.class.getSimpleName() + " ideaItem");
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "' && "); 
		sb.append("this.ideaItems.contains(ideaItem) && (ideaItem.itemType == '" + IdeaItemDiscriminatorTypes.DATA + "')"); 
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Declares ideaItem as IdeaItemUrlData so that workId can be referenced. The DATA type, the
	 * workId and the status must all hold on one item.
	 */
	public List<Idea> findIdeasWithDataEntry(SecurityLevel securityLevel, IdeaItemStatus itemStatus, long workId, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaItemUrlData.class.getName());
		query.declareVariables(IdeaItemUrlData.class.getSimpleName() + " ideaItem"); 
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "' && ");
		sb.append("this.ideaItems.contains(ideaItem) && (ideaItem.itemType == '" + IdeaItemDiscriminatorTypes.DATA + "' && ideaItem.workId == " + workId + " && ");
		sb.append("ideaItem.status == '" + itemStatus + "')");
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Combines the visibility rules of getUserAuthorizedIdeaList with the DATA-item match on
	 * workId and status. A null userId leaves only public ideas.
	 */
	public List<Idea> findIdeasWithDataEntry(Long userId, long workId, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		StringBuilder sb = new StringBuilder();
		StringBuilder imports = new StringBuilder();
		StringBuilder vars = new StringBuilder();
		
		imports.append("import " + IdeaItemUrlData.class.getName() + ";");
		vars.append(IdeaItemUrlData.class.getSimpleName() + " ideaItem;");
		
		sb.append(" ( ");
		sb.append("this.securityLevel == '" + SecurityLevel.PUBLIC + "'"); 
		// The creator and collaborator alternatives, together with the IdeaUser c declaration, are
		// added only for a known user, so c is declared exactly when the filter names it.
		if(userId != null){
			sb.append(" || ");
			sb.append("this.creatorId == " + userId);
			sb.append(" || (");
			sb.append("this.collaborators.contains(c)");
			sb.append(" && c.user.id == " + userId);
			sb.append(" ) ");
			
			imports.append("import " + IdeaUser.class.getName() + ";");
			vars.append(IdeaUser.class.getSimpleName() + " c; ");
		}
		// Closes the visibility group before ANDing, so the item clause applies to every
		// visibility alternative.
		sb.append(" ) && ");
		
		sb.append("this.ideaItems.contains(ideaItem) && (ideaItem.itemType == '" + IdeaItemDiscriminatorTypes.DATA + "' && ideaItem.workId == " + workId + " && ");
		sb.append("ideaItem.status == '" + itemStatus + "')");
		
		query.declareImports(imports.toString());
		query.declareVariables(vars.toString());
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Same filter as the paged variant, but it returns every match with no ordering or range,
	 * because the inherited listGenerics(query) is called directly.
	 */
	public List<Idea> findIdeasWithDataEntry(SecurityLevel securityLevel, IdeaItemStatus itemStatus, long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaItemUrlData.class.getName());
		query.declareVariables(IdeaItemUrlData.class.getSimpleName() + " ideaItem"); 
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "' && ");
		sb.append("this.ideaItems.contains(ideaItem) && (ideaItem.itemType == '" + IdeaItemDiscriminatorTypes.DATA + "' && ideaItem.workId == " + workId + " && ");
		sb.append("ideaItem.status == '" + itemStatus + "')");
		query.setFilter(sb.toString());
		return listGenerics(query);
	}

	/**
	 * No security-level clause at all; every idea with a matching DATA item is returned, unpaged.
	 */
	public List<Idea> findIdeasWithDataEntry(IdeaItemStatus itemStatus, long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaItemUrlData.class.getName());
		query.declareVariables(IdeaItemUrlData.class.getSimpleName() + " ideaItem"); 
		
		StringBuilder sb = new StringBuilder();
		// For workId 12 the clause requires itemType to be DATA's string form, "ideaItem.workId ==
		// 12" and the given status, all on one item.
		sb.append("this.ideaItems.contains(ideaItem) && (ideaItem.itemType == '" + IdeaItemDiscriminatorTypes.DATA + "' && ideaItem.workId == " + workId + " && ");
		sb.append("ideaItem.status == '" + itemStatus + "')");
		query.setFilter(sb.toString());
		return listGenerics(query);
	}
	

	/*
	 * Declared variables
	IdeaTag ideaTag,
	IdeaUser c
	 */
	public List<Idea> findAuthorizedIdeasByCategory(CategoryType categoryType, String sortField, SortOrder sortOrder, Index index){
		return findAuthorizedIdeasByCategory(categoryType, null, sortField, sortOrder, index);
	}

	/**
	 * Matches ideas tagged with a NORMAL-type IdeaTag whose tag name equals categoryType.getId(),
	 * inside the same public/creator/collaborator visibility group used elsewhere.
	 */
	public List<Idea> findAuthorizedIdeasByCategory(CategoryType categoryType, Long userId, String sortField, SortOrder sortOrder, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		// categoryType must be non-null, since getId() is called on it before any query work.
		String tagName = categoryType.getId();
		
		StringBuilder sb = new StringBuilder();
		StringBuilder imports = new StringBuilder();
		StringBuilder vars = new StringBuilder();
		imports.append("import " + IdeaTag.class.getName() +";");
		vars.append(IdeaTag.class.getSimpleName() + " ideaTag;");
		
		sb.append(" ( ");
		sb.append("this.securityLevel == '" + SecurityLevel.PUBLIC + "'"); 
		if(userId != null){
			sb.append(" || ");
			sb.append("this.creatorId == " + userId);
			sb.append(" || (");
			sb.append("this.collaborators.contains(c)");
			sb.append(" && c.user.id == " + userId);
			sb.append(" ) ");
			
			imports.append("import " + IdeaUser.class.getName() + ";");
			vars.append(IdeaUser.class.getSimpleName() + " c; ");
		}
		
		sb.append(" ) ");
		// The tag match is an exact name equality, not a pattern, and also requires the IdeaTag's
		// own type to be NORMAL.
		sb.append("&& this.tags.contains(ideaTag) && "); 
		sb.append("(ideaTag.tag.name == '" + tagName + "' && ideaTag.type == '" + IdeaTagType.NORMAL + "')");
	
		query.declareImports(imports.toString());
		query.declareVariables(vars.toString());
		return listGenerics(query, sb.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Narrows a list of idea ids to those ideas that carry the tag with id cityTagId. The result
	 * is unordered and unpaged.
	 */
	public List<Idea> filterIdeasByCityId(Long cityTagId, List<Long> ideaIds){
		// A null or empty id list returns null rather than an empty list, with no query run.
		if(ideaIds != null && ideaIds.size() > 0){
			org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
			StringBuilder sb = new StringBuilder();
			StringBuilder imports = new StringBuilder();
			StringBuilder vars = new StringBuilder();
			imports.append("import " + IdeaTag.class.getName() +";");
			vars.append(IdeaTag.class.getSimpleName() + " ideaTag;");
			sb.append("this.tags.contains(ideaTag) && ");
			sb.append("(ideaTag.tag.id == " + cityTagId + " && (");
			// Builds an OR chain over the ids; for cityTagId 3 and ids [10, 11] the filter becomes
			// "this.tags.contains(ideaTag) && (ideaTag.tag.id == 3 && (ideaTag.idea.id == 10 ||
			// ideaTag.idea.id == 11))".
			for(int index = 0; index < ideaIds.size(); index++){
				if(index == 0){
					sb.append("ideaTag.idea.id == " + ideaIds.get(index) + "");
				}else{
					sb.append(" || ideaTag.idea.id == " + ideaIds.get(index) + "");
				}
			} 
			sb.append("))");
			
			query.declareImports(imports.toString());
			query.declareVariables(vars.toString());
			query.setFilter(sb.toString());
			return listGenerics(query);
		}
		// Reached only for a null or empty list.
		return null;
	}
	
	/*
	Declared variables
	IdeaTitle ideaTitle
	 */
	public List<Idea> findIdeasByMatchingTitle(String keyWord, SecurityLevel securityLevel, Index index){
		// Ideas at the given level with any title that contains keyWord, ignoring case. The match
		// uses the pattern (?i).*kw.*, so "car" matches "Race Car".
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaTitle.class.getName());
		query.declareVariables(IdeaTitle.class.getSimpleName() + " ideaTitle");
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "' && "); 
		sb.append("(");
		sb.append("this.titles.contains(ideaTitle) && ");
		// keywordPattern keeps quotes and backslashes from ending the quoted pattern. Other regex
		// characters in the keyword, such as "." or "*", still act as regex syntax.
		sb.append("ideaTitle.title.matches('(?i).*" + keywordPattern(keyWord) + ".*')");
		sb.append(")");

		query.setFilter(sb.toString());
		query.setRange(index);
		return listGenerics(query);
	}

	/*
	Declared variables
	IdeaTitle ideaTitle
	 */
	public List<Idea> findIdeasByMatchingTitle(List<String> keyWords, JDOQLLogicalOperator operator, SecurityLevel securityLevel, Index index){
		// Null or empty keywords return null. The terms are joined with the operator's getValue()
		// text. All terms test the same ideaTitle variable, so under an AND-style operator one
		// single title must match every term.
		if(keyWords != null && keyWords.size() > 0){
			org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
			query.declareImports("import " + IdeaTitle.class.getName());
			query.declareVariables(IdeaTitle.class.getSimpleName() + " ideaTitle");
			
			StringBuilder sb = new StringBuilder();
			sb.append("this.securityLevel == '" + securityLevel + "' && "); 
			sb.append("(");
			sb.append("this.titles.contains(ideaTitle) && (");
			sb.append("ideaTitle.title.matches('(?i).*" + keywordPattern(keyWords.get(0)) + ".*') ");
			// Term 0 is written before the loop, so the loop starts at 1 and prefixes each later
			// term with the operator; for ["red", "car"] there is one operator between two
			// matches() calls.
			for(int i = 1; i < keyWords.size(); i++){
				sb.append(operator.getValue() + " ideaTitle.title.matches('(?i).*" + keywordPattern(keyWords.get(i)) + ".*') ");
			}
			sb.append("))");
			query.setFilter(sb.toString());
			query.setRange(index);
			return listGenerics(query);
		}
		// Reached only for null or empty keywords.
		return null;
	}
	
	/*
	Declared variables
	IdeaDescription ideaDesc
	 */
	public List<Idea> findIdeasByMatchingDescription(String keyWord, SecurityLevel securityLevel, Index index){
		// Substring keyword search over the idea's descriptions, ignoring case, with the same
		// escaping as the title search.
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaDescription.class.getName());
		query.declareVariables(IdeaDescription.class.getSimpleName() + " ideaDesc");
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "' && "); 
		sb.append("(");
		sb.append("this.descriptions.contains(ideaDesc) && ");
		// The match is wrapped in its own parentheses; with a single term this adds nothing to the
		// logic.
		sb.append("(ideaDesc.description.matches('(?i).*" + keywordPattern(keyWord) + ".*'))");
		sb.append(")");
		
		query.setFilter(sb.toString());
		query.setRange(index);
		return listGenerics(query);
	}

	/*
	Declared variables
	IdeaDescription ideaDesc
	 */
	public List<Idea> findIdeasByMatchingDescription(List<String> keyWords, JDOQLLogicalOperator operator, SecurityLevel securityLevel, Index index){
		if(keyWords != null && keyWords.size() > 0){
			org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
			query.declareImports("import " + IdeaDescription.class.getName());
			query.declareVariables(IdeaDescription.class.getSimpleName() + " ideaDesc");
			
			StringBuilder sb = new StringBuilder();
			sb.append("this.securityLevel == '" + securityLevel + "' && "); 
			sb.append("(");
			sb.append("this.descriptions.contains(ideaDesc) && (");
			sb.append("(ideaDesc.description.matches('(?i).*" + keywordPattern(keyWords.get(0)) + ".*')) ");
			for(int i = 1; i < keyWords.size(); i++){
				sb.append(operator.getValue() + " (ideaDesc.description.matches('(?i).*" + keywordPattern(keyWords.get(i)) + ".*')) ");
			}
			sb.append("))");
			query.setFilter(sb.toString());
			query.setRange(index);
			return listGenerics(query);
		}
		return null;
	}
	
	/*
	Declared variables
	IdeaTag ideaTag
	 */
	public List<Idea> findIdeasByMatchingNormalTagNames(String keyWord, SecurityLevel securityLevel, Index index){
		// Case-insensitive substring search over tag names, limited to tags whose category equals
		// TagCategory.NORMAL's string form.
		org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
		query.declareImports("import " + IdeaTag.class.getName());
		query.declareVariables(IdeaTag.class.getSimpleName() + " ideaTag;");
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.securityLevel == '" + securityLevel + "' && "); 
		sb.append("(");
		sb.append("this.tags.contains(ideaTag) && ");
		sb.append("ideaTag.tag.name.matches('(?i).*" + keywordPattern(keyWord) + ".*')");
		// Only the NORMAL category qualifies here; the list variant below also accepts tags with
		// no category.
		sb.append(" && (ideaTag.tag.category == '" + TagCategory.NORMAL + "')");
		sb.append(")");
		query.setFilter(sb.toString());
		query.setRange(index);
		return listGenerics(query);
	}
	
	/*
	Declared variables
	IdeaTag ideaTag
	 */
	public List<Idea> findIdeasByMatchingNormalTagNames(List<String> keyWords, JDOQLLogicalOperator operator, SecurityLevel securityLevel, Index index){
		// Multi-keyword tag-name search. Null or empty input returns null, and terms are joined
		// with the operator text as in the title search.
		if(keyWords != null && keyWords.size() > 0){
			org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
			query.declareImports("import " + IdeaTag.class.getName());
			query.declareVariables(IdeaTag.class.getSimpleName() + " ideaTag;");
			
			StringBuilder sb = new StringBuilder();
			sb.append("this.securityLevel == '" + securityLevel + "' && "); 
			sb.append("(");
			sb.append("this.tags.contains(ideaTag) && (");
			sb.append("ideaTag.tag.name.matches('(?i).*" + keywordPattern(keyWords.get(0)) + ".*') ");
			for(int i = 1; i < keyWords.size(); i++){
				sb.append(operator.getValue() + " ideaTag.tag.name.matches('(?i).*" + keywordPattern(keyWords.get(i)) + ".*') ");
			}
			// The keyword group is closed first, so the category test applies to the whole group.
			// Tags whose category is null are accepted as well as NORMAL ones.
			sb.append(") && (ideaTag.tag.category == '" + TagCategory.NORMAL + "' ");
			sb.append(" || ideaTag.tag.category == null");
			sb.append("))");
			query.setFilter(sb.toString());
			query.setRange(index);
			return listGenerics(query);
		}
		return null;
	}
	
	/*
	Declared variables
	IdeaTag ideaTag
	 */
	public List<Idea> findIdeasByMatchingTagNames(List<String> names, JDOQLLogicalOperator operator, SecurityLevel securityLevel, TagCategory tagCategory, Index index){
		// Like the normal-tag search, but the category is given by the caller and null categories
		// are not accepted.
		if(names != null && names.size() > 0){
			org.elteren.service.entity.param.Query query = getLinkQuery(Idea.class);
			query.declareImports("import " + IdeaTag.class.getName());
			query.declareVariables(IdeaTag.class.getSimpleName() + " ideaTag;");
			
			StringBuilder sb = new StringBuilder();
			sb.append("this.securityLevel == '" + securityLevel + "' && "); 
			sb.append("(");
			sb.append("this.tags.contains(ideaTag) && (");
			sb.append("ideaTag.tag.name.matches('(?i).*" + keywordPattern(names.get(0)) + ".*') ");
			for(int i = 1; i < names.size(); i++){
				sb.append(operator.getValue() + " ideaTag.tag.name.matches('(?i).*" + keywordPattern(names.get(i)) + ".*') ");
			}
			// A null tagCategory is concatenated as the text null in quotes, so it is compared as
			// a string and not as a null check.
			sb.append(") && (ideaTag.tag.category == '" + tagCategory + "')");
			sb.append(")");
			query.setFilter(sb.toString());
			query.setRange(index);
			return listGenerics(query);
		}
		return null;
	}


	/**
	 * Returns the ideas among the given ids at one security level, sorted and paged.
	 */
	public List<Idea> findByIds(List<Long> ids, SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index){
		if(ids != null && ids.size() > 0){
			StringBuilder sb = new StringBuilder();
			for(long id : ids){
				// The builder is empty only before the first id, which opens the parenthesis; ids
				// [4, 9] give "(id == 4 || id == 9 ) && securityLevel == 'X'", where X is the
				// level's string form.
				if(sb.toString().equals("")){
					sb.append("(id == " + id + " ");
				}else{
					sb.append("|| id == " + id + " ");
				}
			}
			// Fields are named without "this.", which resolves to the candidate Idea's own fields.
			// Each element is unboxed to long in the loop, so a null id throws
			// NullPointerException.
			sb.append(") && securityLevel == '" + securityLevel + "'");
			return listGenerics(sb.toString(), sortField, sortOrder, index);
		}	
		// Null or empty ids return a new empty list, unlike the keyword finders, which return
		// null.
		return new ArrayList<Idea>();
	}

	/*
	 * Keeps a keyword inside the quoted string literal of a JDOQL matches() call:
	 * quote and backslash characters are matched as any single character.
	 */
	private static String keywordPattern(String keyWord) {
		// String.valueOf turns a null keyword into the text "null", so a null keyword searches for
		// that word.
		String value = String.valueOf(keyWord);
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each quote or backslash becomes the regex wildcard ".", so "it's" becomes "it.s" and
			// still matches "it's" as well as "it s".
			if (c == '\'' || c == '"' || c == '\\') {
				sb.append('.');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Starts from a fresh Idea query; used by finders that need no imports or variables.
	 */
	private List<Idea> listGenerics(String filter, String sortField, SortOrder sortOrder, Index index) {
		return listGenerics(getLinkQuery(Idea.class), filter, sortField, sortOrder, index);
	}
	
	private List<Idea> listGenerics(org.elteren.service.entity.param.Query query, String filter, String sortField, SortOrder sortOrder, Index index){
		// A blank filter leaves the query unfiltered; findAllIdeas relies on this by passing "".
		if (StringUtils.isNotBlank(filter)) {	
			query.setFilter(filter);			
		}
		// Ordering is set only when both a field and an order are given. The text is the field
		// name, a space, then sortOrder.getOrder().
		if(StringUtils.isNotBlank(sortField) && sortOrder != null){
			query.setOrder(sortField + " " + sortOrder.getOrder());
		}
		// A null index leaves the range unset, so the query is not paged.
		if(index != null){
			query.setRange(index);
		}
		// The inherited listGenerics(query) runs the fully configured query.
		return listGenerics(query);
	}
}
