/*
 * Static factory that turns one condition into an expression object. Plain comparisons (eq, ne,
 * gt, lt, ge, le) share FilterSimpleExpression with an operator constant. The other kinds get
 * their own classes: like, ilike, ilike-in, in, not-in, null, not-null, on and contains. Both
 * builders call these methods and then use only the expression's rendered text and, in
 * FilterExpressionBuilder, its property name.
 */
package org.elteren.service.util.query.filter;

import java.util.Collection;
import java.util.List;

import org.elteren.service.util.query.expression.FilterContainsExpression;
import org.elteren.service.util.query.expression.FilterILikeExpression;
import org.elteren.service.util.query.expression.FilterILikeInExpression;
import org.elteren.service.util.query.expression.FilterInExpression;
import org.elteren.service.util.query.expression.FilterLikeExpression;
import org.elteren.service.util.query.expression.FilterMatchMode;
import org.elteren.service.util.query.expression.FilterNotInExpression;
import org.elteren.service.util.query.expression.FilterNotNullExpression;
import org.elteren.service.util.query.expression.FilterNullExpression;
import org.elteren.service.util.query.expression.FilterOnExpression;
import org.elteren.service.util.query.expression.FilterSimpleExpression;

public class FilterRestriction {
    
    /**
     * The private constructor leaves only the static methods in use.
     */
    private FilterRestriction() { }
    
    
    public static FilterSimpleExpression eq(String propertyName, Object value) {
        // The operator constant passed here is what the expression renders as the comparison.
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.EQUAL);
    }

    public static FilterSimpleExpression ne(String propertyName, Object value) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.NOT_EQUAL);
    }    
    
    public static FilterSimpleExpression like(String propertyName, String value) {
        return new FilterLikeExpression(propertyName, value);
    }

    public static FilterSimpleExpression like(String propertyName, String value, FilterMatchMode matchMode) {
        return new FilterLikeExpression(propertyName, value, matchMode);
    }    

    public static FilterSimpleExpression ilike(String propertyName, String value) {
        // Without a match mode, the two-argument constructor of the expression class decides how
        // the value is matched.
        return new FilterILikeExpression(propertyName, value);
    }    
    
    public static FilterSimpleExpression ilikein(String propertyName, Collection<String> values) {
        return new FilterILikeInExpression(propertyName, values);
    }
    
    public static FilterSimpleExpression ilike(String propertyName, String value, FilterMatchMode matchMode) {
        return new FilterILikeExpression(propertyName, value, matchMode);
    }    
    
    public static FilterSimpleExpression gt(String propertyName, Object value) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.GREATER_THAN);
    }

    /**
     * isVariable is passed unchanged to the four-argument constructor; the two-argument overloads
     * use the three-argument constructor instead.
     */
    public static FilterSimpleExpression gt(String propertyName, Object value, boolean isVariable) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.GREATER_THAN, isVariable);
    }
    
    public static FilterSimpleExpression lt(String propertyName, Object value) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.LESS_THAN);
    }    

    public static FilterSimpleExpression lt(String propertyName, Object value, boolean isVariable) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.LESS_THAN, isVariable);
    }  
    
    public static FilterSimpleExpression ge(String propertyName, Object value) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.GREATER_THAN_OR_EQUAL);
    }

    public static FilterSimpleExpression ge(String propertyName, Object value, boolean isVariable) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.GREATER_THAN_OR_EQUAL, isVariable);
    }
    
    public static FilterSimpleExpression le(String propertyName, Object value) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.LESS_THAN_OR_EQUAL);
    }    

    public static FilterSimpleExpression le(String propertyName, Object value, boolean isVariable) {
        return new FilterSimpleExpression(propertyName, value, FilterStringOperator.LESS_THAN_OR_EQUAL, isVariable);
    }    
    
    public static FilterSimpleExpression isNull(String propertyName) {
        return new FilterNullExpression(propertyName);
    }    
    
    public static FilterSimpleExpression notNull(String propertyName) {
        return new FilterNotNullExpression(propertyName);
    }
    
    /**
     * Takes a List<Object>, which is why both builders copy wildcard collections into a new
     * ArrayList; the EQUAL operator is passed along, while notIn passes none.
     */
    public static FilterSimpleExpression in(String propertyName, List<Object> valueList) {
         return new FilterInExpression(propertyName, valueList, FilterStringOperator.EQUAL);
    }
    
    public static FilterSimpleExpression notIn(String propertyName, List<Object> valueList) {
         return new FilterNotInExpression(propertyName, valueList);
    }

    public static FilterSimpleExpression on(String propertyName, String value) {
        // on builds its own expression class but also passes EQUAL as the operator.
        return new FilterOnExpression(propertyName, value, FilterStringOperator.EQUAL);
    }    
    
    public static FilterContainsExpression contains(String collection, String variable) {
        // Unlike the others, this returns the FilterContainsExpression type itself rather than
        // FilterSimpleExpression.
        return new FilterContainsExpression(collection, variable);
    }    
}
