/*
 * Queries and updates idea items, the entries of an idea, each with an item type, a status, a show
 * order and creator and updater ids. Most list methods build a JDOQL filter from the idea id plus
 * optional status, creator, id or show-order conditions. They pass it through the private
 * listGenerics helpers, which add an optional sort and Index range and then call the inherited
 * listGenerics. findMaxShowOrder and findMinShowOrder return the largest and smallest showOrder
 * within an idea. The find and update overrides let GenericAccessor locate an item by id and copy
 * its fields.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;

public class IdeaItemAccessor extends GenericAccessor <IdeaItem> {

	@Override
	protected void update (IdeaItem target, IdeaItem entity) {
		// Every column is copied, including id and the owning idea, so the target takes on the
		// entity's identity and parent as given.
		target.setCreateDate (entity.getCreateDate ());
		target.setCreatorId (entity.getCreatorId ());
		target.setDescription (entity.getDescription ());
		target.setId (entity.getId ());
		target.setIdea (entity.getIdea ());
		target.setShowOrder (entity.getShowOrder ());
		target.setStatus (entity.getStatus ());
		target.setUpdateDate (entity.getUpdateDate ());
		target.setUpdatorId (entity.getUpdatorId ());
	}

	@Override
	protected IdeaItem find (PersistenceManager pm, IdeaItem entity) {
		Query query = pm.newQuery (IdeaItem.class);
		// Matches on id alone, without checking which idea the item belongs to; findIdeaItem adds
		// that condition.
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject (query);
	}

	public IdeaItem findIdeaItem (long ideaId, long ideaItemId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItem.class);
		StringBuilder sb = new StringBuilder ();
		// Requiring both the idea id and the item id means an item id paired with the wrong idea
		// finds nothing.
		sb.append ("this.idea.id == " + ideaId + "");
		sb.append (" && this.id == " + ideaItemId + "");
		query.setFilter (sb.toString ());
		return uniqueObject (query);
	}
	
	public int findMaxShowOrder (long ideaId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItem.class);
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + "");
		query.setFilter (sb.toString ());
		// Replaces the result with the aggregate max(this.showOrder) and reads that single number
		// back through the inherited count as an int.
		query.setResult ("max(this.showOrder)");
		return count (query);
	}
	
	public int findMinShowOrder (long ideaId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItem.class);
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + "");
		query.setFilter (sb.toString ());
		// Same as findMaxShowOrder but with the min aggregate.
		query.setResult ("min(this.showOrder)");
		return count (query);
	}
	
	public List <IdeaItem> findIdeaItems (long ideaId, 
									      String sortField, SortOrder sortOrder) {
		// Passes a null Index, so the helper sets no range.
		return listGenerics ("idea.id == " + ideaId, sortField, sortOrder, null);
	}
	
	public List <IdeaItem> findIdeaItems (long ideaId, 
									      String sortField, SortOrder sortOrder, 
									      Index index) {
		return listGenerics ("idea.id == " + ideaId, sortField, sortOrder, index);
	}
	
	public List <IdeaItem> findIdeaItems (long ideaId, 
									      String sortField, SortOrder sortOrder, 
									      IdeaItemStatus itemStatus, 
									      Index index) {
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + " && ");
		// The status is written into the filter as a quoted string from its toString, e.g. a
		// status printing as X becomes this.status == 'X'.
		sb.append ("this.status == '" + itemStatus + "'");
		return listGenerics (sb.toString (), sortField, sortOrder, index);
	}
	
	public List <IdeaItem> findLatestIdeaItems (long itemId,
											    long ideaId, 
												String sortField, SortOrder sortOrder, 
									            IdeaItemStatus itemStatus,
									            Index index) {
		StringBuilder sb = new StringBuilder ();
		// The strict greater-than keeps only items whose id is above itemId, e.g. itemId 40
		// returns items 41 and up that are in this idea with the given status.
		sb.append ("this.id > " + itemId + " && ");
		sb.append ("this.idea.id == " + ideaId + " && ");
		sb.append ("this.status == '" + itemStatus + "'");
		return listGenerics (sb.toString (), sortField, sortOrder, index);
	}
	
	public List <IdeaItem> findIdeaItems (long ideaId, 
									      String sortField, SortOrder sortOrder, 
									      IdeaItemStatus excludeItemStatus, long ideaItemCreatorId, 
									      Index index) {
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + " && ");
		// Combines an exclusion with a creator match: this idea's items made by ideaItemCreatorId
		// whose status differs from excludeItemStatus.
		sb.append ("this.status != '" + excludeItemStatus + "' && ");
		sb.append ("this.creatorId == " + ideaItemCreatorId + "");
		return listGenerics (sb.toString (), sortField, sortOrder, index);
	}
	
	public List <IdeaItem> findIdeaItems (long ideaId, 
									      String sortField, SortOrder sortOrder, long ideaItemCreatorId, 
									      Index index) {
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + " && ");
		sb.append ("this.creatorId == " + ideaItemCreatorId + "");
		return listGenerics (sb.toString (), sortField, sortOrder, index);
	}
	
	public List <IdeaItem> findIdeaItems (long ideaId,
										  List <Long> showOrderList,
									      String sortField, SortOrder sortOrder) {
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId); 
		// A null or empty showOrderList adds no condition, so all of the idea's items are
		// returned.
		if (showOrderList != null && showOrderList.size () > 0) {
			sb.append (" && " + getShowOrderListQueryString (showOrderList));
		}
		return listGenerics (sb.toString (), sortField, sortOrder, null);
	}
	
	public List <IdeaItem> findIdeaItems (IdeaItemDiscriminatorTypes itemType, 
										  IdeaItemStatus itemStatus, 
										  Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItem.class);
		StringBuilder sb = new StringBuilder ();
		// Spans all ideas: only the item type and the status are filtered, with no idea id.
		sb.append ("this.itemType == '" + itemType + "' && ");
		sb.append ("this.status == '" + itemStatus + "'");
		query.setFilter (sb.toString ());
		query.setRange (index);
		return listGenerics (query);
	}
	
	public List <IdeaItem> findIdeaItems (IdeaItemDiscriminatorTypes itemType,
										  SecurityLevel ideaSecurityLevel, 
										  IdeaItemStatus itemStatus, 
										  Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItem.class);
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.itemType == '" + itemType + "' && ");
		sb.append ("this.status == '" + itemStatus + "' && ");
		// Follows the item's idea reference to filter on that idea's security level.
		sb.append ("this.idea.securityLevel == '" + ideaSecurityLevel + "'");
		query.setFilter (sb.toString ());
		query.setRange (index);
		return listGenerics (query);
	}
	
	public List <IdeaItem> findIdeaItems (IdeaItemDiscriminatorTypes itemType,
										  SecurityLevel ideaSecurityLevel,
										  IdeaItemStatus itemStatus,
										  String sortField, SortOrder sortOrder,
										  Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItem.class);
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.itemType == '" + itemType + "' && ");
		sb.append ("this.status == '" + itemStatus + "' && ");
		sb.append ("this.idea.securityLevel == '" + ideaSecurityLevel + "'");
		// Unlike the two overloads above, this one hands the bare query and the filter to the
		// helper, which applies the sort and the index only when they are given.
		return listGenerics (query, sb.toString (), sortField, sortOrder, index);
	}
	
	/**
	 * Joins the show orders with || inside parentheses so the group acts as one term after &&,
	 * e.g. [2, 5] gives (this.showOrder == 2 || this.showOrder == 5). An empty list gives an empty
	 * string, which is why the caller checks the size first.
	 */
	private String getShowOrderListQueryString (List <Long> showOrderList) {
		StringBuilder sb = new StringBuilder ();
		if (showOrderList.size () > 0) {
			sb.append ("(");
			for (int i = 0; i < showOrderList.size (); i++) {
				if (i > 0) {
					sb.append (" || ");
				}
				sb.append ("this.showOrder == " + showOrderList.get (i));
			}
			sb.append (")");
		}
		return sb.toString ();
	}
	
	@SuppressWarnings("unchecked")
	private List <IdeaItem> listGenerics (String filter, String sortField, SortOrder sortOrder, Index index) {
		return listGenerics (getLinkQuery (IdeaItem.class), filter, sortField, sortOrder, index);
	}
	
	@SuppressWarnings("unchecked")
	private List <IdeaItem> listGenerics (org.elteren.service.entity.param.Query query, String filter, 
										  String sortField, SortOrder sortOrder, 
										  Index index) {
		
		// A blank filter leaves the query without a filter rather than setting an empty one.
		if (StringUtils.isNotBlank (filter)) {
			query.setFilter (filter);
		}
		// Sorting needs both a non-blank field and an order; the clause is the field, a space and
		// sortOrder.getOrder().
		if (StringUtils.isNotBlank (sortField) && sortOrder != null) {
			query.setOrder (sortField + " " + sortOrder.getOrder ());
		}
		if (index != null) {
			query.setRange (index);
		}
		// This single-argument call resolves to the inherited listGenerics, not to the private
		// overloads here.
		return listGenerics (query);
	}
	
}
