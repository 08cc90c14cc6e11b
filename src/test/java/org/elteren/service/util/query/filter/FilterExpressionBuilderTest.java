/*
 * Pins down the exact filter text that FilterExpressionBuilder renders, including the edge cases.
 * The builder has comparisons and literal quoting, null values that drop a condition, and empty
 * lists that match nothing. It has in and notIn lists, case-insensitive patterns, and contains
 * groups bound to a variable. Disjunction groups are ORed together and then ANDed with the other
 * conditions. The tests also check the older FilterStringBuilder on empty groups, and that
 * LinkQueryBuilder declares a repeated parameter only once.
 */
package org.elteren.service.util.query.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.elteren.service.entity.param.LinkQuery;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.elteren.service.util.query.LinkQueryBuilder;
import org.elteren.service.util.query.LinkQueryDeclareType;
import org.junit.Test;

/**
 * The filter text that every accessor's query rests on.
 */
public class FilterExpressionBuilderTest {

    @Test
    public void comparisonsRenderTheirOperatorAndLiteral() {
        // Strings are single-quoted with inner quotes escaped, so a'b becomes 'a\'b'. Numbers and
        // booleans stay bare, and enums are quoted by name. Conditions are joined with " && " in
        // call order.
        assertEquals("this.name == 'a\\'b' && this.deleteFlag == '' && this.id != 5 && this.lod == true"
                + " && wd.status == 'ACCEPT' && this.count > 1 && this.count < 9 && this.count >= 2 && this.count <= 8",
                new FilterExpressionBuilder().eq("this.name", "a'b").eq("this.deleteFlag", "").ne("this.id", 5L)
                        .eq("this.lod", true).eq("wd.status", WorkDomainStatus.ACCEPT)
                        .gt("this.count", 1).lt("this.count", 9).ge("this.count", 2).le("this.count", 8).toString());
        // With true as the third argument, the value is written as it is, here a parameter name,
        // not a quoted string.
        assertEquals("this.date >= oDate", new FilterExpressionBuilder().ge("this.date", "oDate", true).toString());
    }

    @Test
    public void nullValuesAddNoConditionAndEmptyListsMatchNothing() {
        // Each comparison with a null value adds nothing, so only the id condition remains.
        assertEquals("this.id == 1", new FilterExpressionBuilder().eq("this.id", 1L).eq("this.domain", null)
                .like("this.name", null).ilike("this.name", null).toString());
        // An empty in list renders (1 == 0) so it matches nothing instead of being dropped.
        assertEquals("this.id == 1 && (1 == 0)", new FilterExpressionBuilder().eq("this.id", 1L)
                .in("this.creatorId", Collections.emptyList()).toString());
        assertEquals("", new FilterExpressionBuilder().toString());
    }

    @Test
    public void listsAndPatterns() {
        // in gives ORed equalities and notIn gives ANDed inequalities, each in its own
        // parentheses.
        assertEquals("(this.id == 1 || this.id == 2) && (this.id != 3 && this.id != 4)",
                new FilterExpressionBuilder().in("this.id", Arrays.asList(1L, 2L)).notIn("this.id", Arrays.asList(3L, 4L)).toString());
        // ilike becomes a matches call with a case-insensitive regular expression that allows
        // anything before and after the value.
        assertEquals("this.name.matches('(?i).*ab.*')", new FilterExpressionBuilder().ilike("this.name", "ab").toString());
        assertEquals("(this.a == 'x' || this.b == 'y')",
                new FilterExpressionBuilder().or(FilterRestriction.eq("this.a", "x"), FilterRestriction.eq("this.b", "y")).toString());
    }

    @Test
    public void containsGroupsTheConditionsOnItsVariable() {
        // Conditions on wd go into the contains group even when an unrelated condition comes
        // between them, and that unrelated condition stays outside. on compares two fields instead
        // of a field and a literal.
        assertEquals("this.id == 1 && (this.workDomainList.contains(wd) && wd.domain == 'd' && wd.domain == this.c.domain)",
                new FilterExpressionBuilder().contains("this.workDomainList", "wd").eq("wd.domain", "d").eq("this.id", 1L)
                        .on("wd.domain", "this.c.domain").toString());
    }

    @Test
    public void disjunctionsAreOredAndAndedWithTheRest() {
        FilterExpressionBuilder builder = new FilterExpressionBuilder().eq("this.deleteFlag", "");
        builder.disjunction().eq("this.creatorId", 7L);
        String text = builder.toString();
        // With a single disjunction group, its conditions are just ANDed on, with no OR
        // parentheses.
        assertEquals("this.deleteFlag == '' && this.creatorId == 7", text);

        builder.disjunction().eq("this.a", 1L).eq("this.b", 2L);
        text = builder.toString();
        // the two groups come in either order
        String one = "(this.creatorId == 7)";
        String two = "(this.a == 1 && this.b == 2)";
        String expected1 = "this.deleteFlag == '' && (" + one + " || " + two + ")";
        String expected2 = "this.deleteFlag == '' && (" + two + " || " + one + ")";
        // The group order is not fixed, so either order passes.
        assertTrue(text, text.equals(expected1) || text.equals(expected2));
    }

    @Test
    public void emptyDisjunctionGroupsAreLeftOut() {
        FilterExpressionBuilder builder = new FilterExpressionBuilder().eq("this.deleteFlag", "");
        // A group left empty by a null value is left out entirely.
        builder.disjunction().eq("this.securityLevel", null);
        assertEquals("this.deleteFlag == ''", builder.toString());
        builder.disjunction().eq("this.creatorId", 7L);
        assertEquals("this.deleteFlag == '' && this.creatorId == 7", builder.toString());

        // The older FilterStringBuilder must leave out an empty group in the same way.
        FilterStringBuilder old = new FilterStringBuilder().eq("this.deleteFlag", "");
        old.disjunction().eq("this.securityLevel", null);
        assertEquals("this.deleteFlag == ''", old.toString());
    }

    @Test
    public void aParameterDeclaredAgainIsDeclaredOnce() {
        LinkQueryBuilder qb = new LinkQueryBuilder(Date.class);
        qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
        qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
        // Declaring the same parameter twice must give a single declaration.
        assertEquals("Date oDate", ((LinkQuery) qb.getQuery()).declareParameters());
    }
}
