/*
 * Reads and writes Tag rows, which carry a name, a TagCategory, a usage count and a deleteFlag.
 * Most lookups require deleteFlag to equal the empty string, which hides tags with any other flag
 * value. Category filters select CITY, CATEGORY or STATUS tags, and for NORMAL some queries also
 * accept a null category. City tags are found by a name built from Tag.CITY_TAG_PREFIX plus the
 * city id. mergeAll and mergeAndGetId wrap the inherited merge for batches and for single tags.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.service.util.query.LinkQueryBuilder;
import org.elteren.service.util.query.filter.FilterRestriction;

/**
 * タグAccessor
 *
 */
public class TagAccessor extends GenericAccessor<Tag> {

	/**
	 * Count set on each tag passed through mergeAndGetId, replacing whatever count the tag
	 * carried.
	 */
	private static final int DEFAULT_COUNT = 1;

	@Override
	protected Tag find(PersistenceManager pm, Tag entity) {

		Query query = pm.newQuery(Tag.class);
		// This lookup by id also requires deleteFlag to equal the empty string, so a flagged tag
		// is not found here.
		query.setFilter("id == " + entity.getId()
						+ " && this.deleteFlag == '" + "'"
						);

		return uniqueObject(query);
	}

	@Override
	protected void update(Tag target, Tag entity) {

		// deleteFlag is copied along with the creator and updater fields, so updating through this
		// hook can set or clear the flag.
		target.setName(entity.getName());
		target.setCategory(entity.getCategory());
		target.setCount(entity.getCount());
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDeleteFlag(entity.getDeleteFlag());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdaterId(entity.getUpdaterId());
	}

	/**
	 * タグIDで取得
	 * @param tagId　タグID
	 * @return タグ
	 */
	public Tag findById(long tagId) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		// Both conditions apply, so a tag with this id but a non-empty deleteFlag gives no match.
		qb.filter().eq("this.id", tagId)
					.eq("this.deleteFlag", "");
		return uniqueObject(qb.getQuery());
	}

	/**
	 * タグ名で取得
	 * @param name　タグ名
	 * @return タグ
	 */
	public Tag findByTagName(String name) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		qb.filter().eq("this.name", name)
					.eq("this.deleteFlag", "");
		return uniqueObject(qb.getQuery());
	}


	/**
	 * 市区町村IDで取得
	 * @param cityId　市区町村ID
	 * @return タグ
	 */
	public Tag findByCityId(long cityId) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		// A city tag's name is CITY_TAG_PREFIX followed by the city id. Its category must also be
		// CITY.
		qb.filter().eq("this.name", Tag.CITY_TAG_PREFIX + cityId)
				   .eq("this.category", TagCategory.CITY)
				   .eq("this.deleteFlag", "");
		return uniqueObject(qb.getQuery());
	}


	/**
	 * 市区町村IDリスト
	 * @param cityTagIds　市区町村IDリスト
	 * @return タグ
	 */
	public List<Tag> findByCityTagIds(List<Long> cityTagIds) {

		// Null or empty input returns null rather than an empty list, so callers must check for
		// null.
		if (cityTagIds == null || cityTagIds.size() <= 0){
			return null;
		}

	    List<String> preparedCityTagIds = new ArrayList<>();
		// Each id is concatenated as text: ids 3 and 7 become CITY_TAG_PREFIX+"3" and
		// CITY_TAG_PREFIX+"7", and a null element becomes the prefix plus "null".
		for(Long cityTagId : cityTagIds) {
			preparedCityTagIds.add(Tag.CITY_TAG_PREFIX + cityTagId);
		}

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		// Names match through in, and the CITY category condition excludes tags of other
		// categories that share such a name.
		qb.filter().in("this.name", preparedCityTagIds)
				   .eq("this.category", TagCategory.CITY)
				   .eq("this.deleteFlag", "");
		return listGenerics(qb.getQuery());
	}


	/**
	 * 市区町村タグリスト
	 * @param index
	 * @return 市区町村タグリスト
	 */
	public List<Tag> getCityTagList(Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		qb.filter().eq("this.category", TagCategory.CITY)
					.eq("this.deleteFlag", "");
		// The Index selects which slice of the city tags is returned.
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * カテゴリタグリスト
	 * @param index
	 * @return カテゴリタグリスト
	 */
	public List<Tag> getCategoryTagList(Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		qb.filter().eq("this.category", TagCategory.CATEGORY)
        		   .eq("this.deleteFlag", "");
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * ステータスタグリスト
	 * @param index
	 * @return ステータスタグリスト
	 */
	public List<Tag> getStatusTagList(Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		qb.filter().eq("this.category", TagCategory.STATUS)
        		   .eq("this.deleteFlag", "");
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * タグリスト
	 * @param index
	 * @return タグリスト
	 */
	public List<Tag> getTagList(Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		qb.filter().eq("this.deleteFlag", "");
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * タグ数順のタグリスト
	 * @param index
	 * @return タグリスト
	 */
	public List<Tag> getTagListByTagCount(Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		qb.filter().eq("this.deleteFlag", "");
		// Sorting by count descending puts the most used tags first, so with paging the first page
		// holds them.
		qb.addSort("this.count", SortOrder.DESCENDING);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * タグ数順のタグリスト
	 *  カテゴリが通常、市区町村、未設定のもののみ
	 * @param index
	 * @return タグリスト
	 */
	public List<Tag> getWorkTagListByTagCount(Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
	    // The or-group admits NORMAL, CITY and uncategorised tags and leaves out any other
	    // category, such as CATEGORY or STATUS.
	    qb.filter().eq("this.deleteFlag", "")
			.or(FilterRestriction.eq("this.category", TagCategory.NORMAL),
			FilterRestriction.eq("this.category", TagCategory.CITY),
			FilterRestriction.isNull("this.category"));
		qb.addSort("this.count", SortOrder.DESCENDING);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * アイデアがついたタグリスト
	 * @param index
	 * @return タグリスト
	 */
	public List<Tag> getIdeaTagListByTagCount(Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		// The condition this.ideas.size() > 0 keeps only tags linked to at least one entry in
		// their ideas collection.
		qb.filter().eq("this.deleteFlag", "").gt("this.ideas.size()", 0) ;
		qb.addSort("this.count", SortOrder.DESCENDING);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * タグの部分一致
	 *
	 * @param term　タグの部分一致用文字列
	 * @return タグ
	 */
	public List<Tag> findByTagListTerm(String term) {
	    LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
	    qb.filter().ilike("this.name", term);
	    return listGenerics(qb.getQuery());
	}

	/**
	 * タグの部分一致
	 *
	 * @param term　タグの部分一致用文字列
	 * @return タグ
	 */
	public List<Tag> findNormalTagListByTerm(String term, Index index) {
		// A null, empty or whitespace-only term returns null without running a query.
		if(StringUtils.isNotBlank(term)){
			LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
			// Uncategorised tags are treated as NORMAL here through the isNull alternative.
			qb.filter().ilike("this.name", term)
						.or(
							FilterRestriction.eq("this.category", TagCategory.NORMAL),
							FilterRestriction.isNull("this.category")
							);
			qb.setRange(index);

			return listGenerics(qb.getQuery());
		}
		return null;
	}

	/**
	 * タグIDリストで取得
	 * @param tagsIds　対象のタグIDリスト
	 * @return　該当タグリスト
	 */
	public List<Tag> findByTagIds(List<Long> tagsIds) {
	    // A null or empty id list returns null instead of an empty list.
	    if(tagsIds != null && tagsIds.size() > 0 ){
		    LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
		    qb.filter().eq("this.deleteFlag", "")
					   .in("this.id", tagsIds);
		    return listGenerics(qb.getQuery());
		}
		return null;
	}

	/**
	 * タグIDリストで取得
	 * @param tagsIds　対象のタグIDリスト
	 * @return　該当タグリスト
	 */
	public List<Tag> findByTagIds(List<Long> tagsIds, TagCategory category) {
		if(tagsIds != null && tagsIds.size() > 0 ){
			LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
			qb.filter().eq("this.deleteFlag", "")
			           .in("this.id", tagsIds);
		    // NORMAL also accepts a null category, while any other category must match exactly.
		    if(category == TagCategory.NORMAL){
			    qb.filter().or(FilterRestriction.eq("this.category", category),
			    		FilterRestriction.isNull("this.category"));
		    }else{
			    qb.filter().eq("this.category", category);
		    }
			return listGenerics(qb.getQuery());
		}
		return null;
	}

	/**
	 * タグの部分一致
	 *
	 * @param term　タグの部分一致用文字列
	 * @return タグ
	 */
	public List<Tag> findByTagListTerm(String term, TagCategory tagCategory) {
	    LinkQueryBuilder qb = getLinkQueryBuilber(Tag.class);
	    qb.filter().ilike("this.name", term)
	               .eq("this.deleteFlag", "")
	    		   .eq("this.category", tagCategory);
	    return listGenerics(qb.getQuery());
	}

    /**
     * タグ一括登録・更新
     *
     * @param tags
     * @return タグ
     */
    public List<Tag> mergeAll(List<Tag> tags){

    	List<Tag> list = new ArrayList<Tag>();
        // A null list throws NullPointerException at this loop; otherwise the merged results come
        // back in input order.
        for(Tag tag : tags) {
            Tag t = merge(tag);
            list.add(t);
        }
        return list;
    }

    /**
     *
     * タグ登録・更新後にID取得
     * @param tag
     * @return タグID
     */
    public long mergeAndGetId(Tag tag){
        // The caller's tag is changed before the merge, so it goes in with a count of 1 whatever
        // it held.
        tag.setCount(DEFAULT_COUNT);
        Tag t = merge(tag);
        // The id is read from the object that merge returns, not from the argument.
        return t.getId();
    }
}
