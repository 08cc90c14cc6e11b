/*
 * Tests UserFollowAccessor on follow relations between real users stored through UserAccessor. One
 * test builds a small graph and checks lookups, counts and sort order from both sides, then
 * removes the graph in steps. The other checks that the same relation merged twice stays one row.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserFollow;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserFollowAccessorTest {

    private static UserAccessor users;
    private static UserFollowAccessor follows;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        users = new UserAccessor();
        follows = new UserFollowAccessor();
    }

    private static User user() {
        return users.merge(UserAccessorTest.user(TestContext.unique("follow")));
    }

    /**
     * The first argument is the user being followed, and the second is the one who follows.
     */
    static UserFollow follow(User following, User follower) {
        UserFollow follow = new UserFollow();
        follow.setFollowingUser(following);
        follow.setFollowerUser(follower);
        follow.setUpdateDate(new Date());
        return follow;
    }

    @Test
    public void followListCountAndUnfollow() {
        User star = user();
        User fan1 = user();
        User fan2 = user();
        follows.merge(follow(star, fan1));
        // The graph: star is followed by fan1 and fan2, and fan1 is followed by fan2.
        follows.mergeAll(Arrays.asList(follow(star, fan2), follow(fan1, fan2)));

        assertNotNull(follows.findUserFollow(star.getId(), fan1.getId()));
        // The relation has a direction: fan1 following star was never stored.
        assertNull(follows.findUserFollow(fan1.getId(), star.getId()));
        assertEquals(2, follows.findFollowersByFollowingUserId(star.getId(), Index.DEFAULT).size());
        assertEquals(2, follows.findFollowersCountByFollowingUserId(star.getId()));
        // Descending by follower id, fan2 comes first. The test expects fan2, stored after fan1,
        // to have the larger id.
        assertEquals(fan2.getId(), follows.findFollowersByFollowingUserId(star.getId(), "followerUser.id",
                SortOrder.DESCENDING, Index.DEFAULT).get(0).getFollowerUser().getId());
        assertEquals(2, follows.findFollowingsCountByFollowerUserId(fan2.getId()));
        assertEquals(2, follows.findFollowingsByFollowerUserId(fan2.getId(), Index.DEFAULT).size());
        assertEquals(fan1.getId(), follows.findFollowingsByFollowerUserId(fan2.getId(), "followingUser.id",
                SortOrder.DESCENDING, Index.DEFAULT).get(0).getFollowingUser().getId());
        assertEquals(Arrays.asList(star.getId()), follows.findFollowingIdsByFollowerUserId(fan1.getId(), Index.DEFAULT));
        assertFalse(follows.getFollowList(Index.DEFAULT).isEmpty());

        assertTrue(follows.deleteUserFollow(star.getId(), fan1.getId()));
        assertEquals(1, follows.findFollowersCountByFollowingUserId(star.getId()));
        // Removing all of fan2's followings drops star's last follower, so the count falls from 1
        // to 0.
        assertTrue(follows.deleteFollowingsByFollowerUserId(fan2.getId()));
        assertEquals(0, follows.findFollowersCountByFollowingUserId(star.getId()));
        // star has no followers left, so this delete reports false.
        assertFalse(follows.deleteFollowersByFollowingUserId(star.getId()));
    }

    @Test
    public void followingTheSameUserTwiceKeepsOneRelation() {
        User star = user();
        User fan = user();
        follows.merge(follow(star, fan));
        follows.merge(follow(star, fan));
        // The repeated merge is expected to leave one relation, which the delete then removes,
        // returning true.
        assertEquals(1, follows.findFollowersCountByFollowingUserId(star.getId()));
        assertTrue(follows.deleteFollowersByFollowingUserId(star.getId()));
    }
}
