/*
 * Builds the entities that the idea accessor tests share. Users and tags are stored at once
 * through their accessors, and the merged copy is returned. Ideas and idea-tag links are only
 * built in memory, so a test stores them with the accessor it is testing.
 */
package org.elteren.service.accessor.db.idea;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.TagCategory;

/**
 * Users, tags and ideas for the idea tests; every name is unique to the run.
 */
public final class IdeaFixtures {

	private IdeaFixtures() {
	}

	/**
	 * The one unique account string serves as the account, the display name and the local part of
	 * the mail address. The uuid gets its own unique value.
	 */
	public static User user() {
		String account = TestContext.unique("ideauser");
		User user = new User();
		user.setAccount(account);
		user.setName(account);
		user.setMail(account + "@example.org");
		user.setUuid(TestContext.unique("uuid"));
		user.setCreateDate(new Date());
		return new UserAccessor().merge(user);
	}

	public static Tag tag(String name, TagCategory category, int count) {
		Tag tag = new Tag();
		tag.setName(name);
		tag.setCategory(category);
		tag.setCount(count);
		tag.setCreateDate(new Date());
		return new TagAccessor().merge(tag);
	}

	/** The tag named after a category (CategoryType.getId()), made once. */
	public static Tag categoryTag(String name) {
		// The tag is looked up by name first and created only when absent, so repeated calls with
		// one name share one stored tag. A tag created here is NORMAL with a count of 1.
		Tag tag = new TagAccessor().findByTagName(name);
		return tag != null ? tag : tag(name, TagCategory.NORMAL, 1);
	}

	/**
	 * Nothing is stored here. The creator is also recorded as the updator, and both dates are set
	 * to now.
	 */
	public static Idea idea(long creatorId, SecurityLevel level) {
		Idea idea = new Idea();
		idea.setCreatorId(creatorId);
		idea.setUpdatorId(creatorId);
		idea.setSecurityLevel(level);
		idea.setCreateDate(new Date());
		idea.setUpdateDate(new Date());
		return idea;
	}

	public static IdeaTag ideaTag(Idea idea, Tag tag, IdeaTagType type) {
		IdeaTag ideaTag = new IdeaTag();
		ideaTag.setIdea(idea);
		ideaTag.setTag(tag);
		ideaTag.setType(type);
		return ideaTag;
	}

	/**
	 * Ids come out in the order of the given list, one per idea.
	 */
	public static List<Long> ids(List<Idea> ideas) {
		List<Long> ids = new ArrayList<Long>();
		for (Idea idea : ideas) {
			ids.add(idea.getId());
		}
		return ids;
	}
}
