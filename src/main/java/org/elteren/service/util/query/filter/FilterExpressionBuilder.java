/*
 * Builds a filter condition string. Each fluent method turns a property condition into an
 * expression object through FilterRestriction and hands it to add. add files the rendered text in
 * one of two places: under a contains group whose variable equals the property's first dotted
 * segment, or otherwise in the plain list. toString joins, in this order, the plain expressions,
 * the contains groups and the disjunction groups, prefixing each part with the AND separator and
 * stripping the leading one. contains must be called before the expressions on its variable,
 * because add only checks the groups that exist at that moment. Disjunction groups are nested
 * builders rendered recursively and joined with OR.
 */
package org.elteren.service.util.query.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.util.query.expression.FilterMatchMode;
import org.elteren.service.util.query.expression.FilterSimpleExpression;

public class FilterExpressionBuilder {
    private static final String PIPE = "|";
    private static final String DEFAULT_KEY = "DEFAULT_KEY";
    
    /**
     * Rendered expressions that matched no contains group, kept in call order; or() also appends
     * its parenthesized text here.
     */
    private List<String> expressions;
    /**
     * Keyed by "collection|variable"; each list holds the rendered expressions whose property
     * starts with that variable, and a list left empty renders nothing.
     */
    private Map<String, List<String>> containsMap;
    /**
     * Nested builders keyed DEFAULT_KEY_n, where n is the map size at insertion; as a HashMap, the
     * rendering order of the groups is not tied to the order they were added.
     */
    private Map<String, FilterExpressionBuilder> disjunctionsMap;
    
    public FilterExpressionBuilder() {
        this.expressions = new ArrayList<>();
        this.containsMap = new HashMap<>();
        this.disjunctionsMap = new HashMap<>();
    }
    
    public FilterExpressionBuilder eq(String propertyName, Object value) {
        this.add(FilterRestriction.eq(propertyName, value));
        return this;
    }

    public FilterExpressionBuilder ne(String propertyName, Object value) {
        this.add(FilterRestriction.ne(propertyName, value));
        return this;
    }

    public FilterExpressionBuilder like(String propertyName, String value) {
        this.add(FilterRestriction.like(propertyName, value));
        return this;
    }

    public FilterExpressionBuilder like(String propertyName, String value, FilterMatchMode matchMode) {
        this.add(FilterRestriction.like(propertyName, value, matchMode));
        return this;
    }    

    public FilterExpressionBuilder matches(String propertyName, String term) {
        return ilike(propertyName, term);
    }
    
    public FilterExpressionBuilder ilike(String propertyName, String value) {
        this.add(FilterRestriction.ilike(propertyName, value));
        return this;
    }

    /**
     * A null collection adds nothing and the builder is returned unchanged.
     */
    public FilterExpressionBuilder ilikein(String propertyName, Collection<String> values) {
        if(values != null)
            this.add(FilterRestriction.ilikein(propertyName, values));
        return this;
    }
    
    public FilterExpressionBuilder ilike(String propertyName, String value, FilterMatchMode matchMode) {
        this.add(FilterRestriction.ilike(propertyName, value, matchMode));
        return this;
    }    

    /**
     * Condition: propertyName > value
     */
    public FilterExpressionBuilder gt(String propertyName, Object value) {
        this.add(FilterRestriction.gt(propertyName, value));
        return this;
    }

    /**
     * Condition: propertyName > value
     */
    public FilterExpressionBuilder gt(String propertyName, Object value, boolean isVariable) {
        this.add(FilterRestriction.gt(propertyName, value, isVariable));
        return this;
    }    
    
    /**
     * Condition: propertyName < value
     */
    public FilterExpressionBuilder lt(String propertyName, Object value) {
        this.add(FilterRestriction.lt(propertyName, value));
        return this;
    }

    /**
     * Condition: propertyName < value
     */
    public FilterExpressionBuilder lt(String propertyName, Object value, boolean isVariable) {
        this.add(FilterRestriction.lt(propertyName, value, isVariable));
        return this;
    }    

    /**
     * Condition: propertyName >= value
     */
    public FilterExpressionBuilder ge(String propertyName, Object value) {
        this.add(FilterRestriction.ge(propertyName, value));
        return this;
    } 

    /**
     * Condition: propertyName >= value
     */
    public FilterExpressionBuilder ge(String propertyName, Object value, boolean isVariable) {
        this.add(FilterRestriction.ge(propertyName, value, isVariable));
        return this;
    }    
    
    /**
     * Condition: propertyName <= value
     */
    public FilterExpressionBuilder le(String propertyName, Object value) {
        this.add(FilterRestriction.le(propertyName, value));
        return this;
    }

    /**
     * Condition: propertyName <= value
     */
    public FilterExpressionBuilder le(String propertyName, Object value, boolean isVariable) {
        this.add(FilterRestriction.le(propertyName, value, isVariable));
        return this;
    }

    public FilterExpressionBuilder isNull(String propertyName) {
        this.add(FilterRestriction.isNull(propertyName));
        return this;
    }

    public FilterExpressionBuilder notNull(String propertyName) {
        this.add(FilterRestriction.notNull(propertyName));
        return this;
    }
    
    /**
     * The values are copied into a new ArrayList because FilterRestriction.in takes a
     * List<Object>; a null collection adds nothing.
     */
    public FilterExpressionBuilder in(String propertyName, Collection<? extends Object> valueList) {
        if(valueList != null)
            this.add(FilterRestriction.in(propertyName, new ArrayList<>(valueList)));
        return this;
    }
    
    /**
     * A null array adds nothing; calling with no values still passes an empty list.
     */
    public FilterExpressionBuilder in(String propertyName,  Object... values) {
        if(values != null)
            this.add(FilterRestriction.in(propertyName, new ArrayList<>(Arrays.asList(values))));
        return this;
    }
    
    public FilterExpressionBuilder notIn(String propertyName, Collection<? extends Object> valueList) {
        if(valueList != null)
            this.add(FilterRestriction.notIn(propertyName, new ArrayList<>(valueList)));
        return this;
    }

    public FilterExpressionBuilder on(String propertyName, String value) {
        this.add(FilterRestriction.on(propertyName, value));
        return this;
    }    
    
    
    /**
     * <p>
     * SQL Syntax: x=a or y=b
     * </p>
     * @param expressions
     * @return
     */
    public FilterExpressionBuilder or(FilterSimpleExpression... expressions) {
        // Each expression is prefixed with the OR separator, then the first separator is stripped
        // and the result parenthesized, so or(a, b) becomes "(a OR b)" in separator terms; this
        // skips add, so the text never joins a contains group.
        StringBuilder o = new StringBuilder();
        for(FilterSimpleExpression ex: expressions) {
            o.append(FilterStringOperator.OR.getValue());
            o.append(ex.toString());
        }
        this.expressions.add("(" + removePrefixOperator(o.toString(), FilterStringOperator.OR) +")");
        return this;
    }
    
    /**
     * <p>
     * Adds a collection membership condition; expressions on properties of the
     * variable added afterwards are grouped with it.
     * </p>
     * <p>Example: <code>collection.contains(variable)</code></p>
     * @param collection
     * @param variable
     * @return Returns this {@link FilterExpressionBuilder}
     */    
    public FilterExpressionBuilder contains(String collection, String variable) {
        // The pipe joins the two names and appendContainsQueryString splits on it again, so
        // neither name may contain a pipe; registering the same pair twice keeps the existing
        // list. It returns this, so later conditions are routed by add.
        String key = collection.concat(PIPE).concat(variable);
        if(!containsMap.containsKey(key))
            containsMap.put(key, new ArrayList<String>());
        
        return this; 
    }

    /**
     * <p>
     * Opens a new disjunction group; all groups are joined with (OR) and the result is joined with (AND)
     * </p>
     * @return
     */
    public FilterExpressionBuilder disjunction() {
        return disjunction(new FilterExpressionBuilder());
    }
    
    public FilterExpressionBuilder disjunction(FilterExpressionBuilder builder) {
        // The key comes from the current size, so successive calls add DEFAULT_KEY_0,
        // DEFAULT_KEY_1 and so on; the group builder is returned, so conditions chained on the
        // result go into that group, not into this builder.
        String key = DEFAULT_KEY+"_"+disjunctionsMap.size();
        if(!disjunctionsMap.containsKey(key))
            disjunctionsMap.put(key, builder);
        
        return disjunctionsMap.get(key);
    }

    @Override
    public String toString() {
        // Every part starts with the AND separator, so only the first one is stripped; an empty
        // builder yields an empty string.
        StringBuilder o = new StringBuilder();
        appendQueryString(o);
        appendContainsQueryString(o);
        appendDisjunctionsQueryString(o);
        return removePrefixOperator(o.toString(), FilterStringOperator.AND);
    }
        
    /**```````````````````````````````````````````````````````````````````*
     * 
     * PRIVATE METHODS
     * 
     *`````````````````````````````````````````````````````````````````````*/
    
    private void appendQueryString(StringBuilder o) {
        for(String expression: expressions) {
            // Blank texts are skipped so they add no empty AND term.
            if(StringUtils.isNotBlank(expression)) {
                o.append(FilterStringOperator.AND.getValue());
                o.append(expression);
            }
        }
    }
    
    private void appendContainsQueryString(StringBuilder o) {
        for(Entry<String, List<String>> entry: containsMap.entrySet()) {
            // A group with no matched expressions is left out entirely, so contains(c, v) on its
            // own adds nothing.
            if(entry.getValue().size() > 0) {
                o.append(FilterStringOperator.AND.getValue());
                o.append("(");
                
                // "[|]" matches a literal pipe: key "items|i" gives keys[0] "items" and keys[1]
                // "i", rendered as "(items.contains(i) AND ...)".
                String[] keys = entry.getKey().split("[|]");
                o.append(keys[0] + ".contains(" + keys[1] + ")");
                
                for(String expression: entry.getValue()) {
                    if(StringUtils.isNotBlank(expression)) {
                        o.append(FilterStringOperator.AND.getValue());
                        o.append(expression);
                    }
                }
                o.append(")");
            }
        }
    }
    
    private void appendDisjunctionsQueryString(StringBuilder o) {
        // Groups left empty, e.g. by null values, are left out.
        int size = 0;
        // A first pass counts the non-blank groups, because both the outer parentheses and the
        // per-group wrapping depend on that count; each group's toString is computed again in the
        // loop below.
        for(FilterExpressionBuilder group: disjunctionsMap.values())
            if(StringUtils.isNotBlank(group.toString())) size++;
        if(size > 0) {
            int i = 0;
            
            o.append(FilterStringOperator.AND.getValue());
            
            // The outer parentheses appear only with two or more groups, so the OR stays inside
            // the ANDed clause; a single group is appended bare.
            if(size > 1)
                o.append("(");
            
            for(Entry<String, FilterExpressionBuilder> entry: disjunctionsMap.entrySet()) {
                String s = entry.getValue().toString();
                if(StringUtils.isBlank(s))
                    continue;
                // i counts only the groups already written, so OR goes between groups and never
                // before the first.
                if(i > 0) {
                    o.append(FilterStringOperator.OR.getValue());
                }
                
                // With several groups, text already enclosed by one outer pair is kept as is, e.g.
                // "(a OR b)"; "x AND y" becomes "(x AND y)".
                if(!isBracketSurrounded(s) && (size != 1))
                    o.append("("+s+")");
                else
                    o.append(s);
                
                i++;
            }
            
            if(size > 1)
                o.append(")");
        }
    }
    
    private String removePrefixOperator(String text, FilterStringOperator op) {
        // Stripping happens only when the text starts with the operator's value; replaceFirst
        // treats getReplaceChar as a regular expression.
        if(text.startsWith(op.getValue()))
            return text.replaceFirst(op.getReplaceChar(), "");
        return text;
    }    
    
    private void add(FilterSimpleExpression ex) {
        
        // Expressions with a blank property name or a blank rendering are dropped.
        if(StringUtils.isNotBlank(ex.getPropertyName()) && StringUtils.isNotBlank(ex.toString())) {
            
            boolean exist = false;
            // The first dotted segment is matched against each contains key's suffix: "i.price"
            // matches "items|i" through endsWith("|i"). A property such as "." splits to an empty
            // array and goes to the plain list.
            String[] vars = ex.getPropertyName().split("\\.");
            // The label lets the first match end the search, so an expression joins at most one
            // group, the first match in HashMap order.
            check :if(vars.length > 0) {
                for(Entry<String, List<String>> entry: containsMap.entrySet()) {
                    if(entry.getKey().endsWith(PIPE+vars[0])) {
                        entry.getValue().add(ex.toString());
                        exist = true;
                        break check;
                    }
                }
            }
            if(!exist) {
                expressions.add(ex.toString());
            }
        }
    }    
    
    
    /**
     * Returns true only when the first '(' and the last ')' enclose the whole text. For example,
     * "(a)" is true, while for "(a) (b)" the space at depth 0 sets freeChar and the next '('
     * returns false.
     */
    private static boolean isBracketSurrounded(String text) {
        char[] chars = text.toCharArray();

        int openParenths = 0;
        boolean freeChar = false;

        if (chars.length >= 2 && chars[0] == '(' && chars[chars.length - 1] == ')') {
            for (char oChar : chars) {
                if (oChar == '(') {
                    if (freeChar) { //bracket check 
                        return false;
                    }
                    openParenths++;
                } else if (oChar == ')') {
                    openParenths--;
                } else {
                    if (openParenths <= 0) { //char check
                        freeChar = true;
                    } else { //inside char check
                        freeChar = false;
                    }
                }
            }

            // freeChar holds the state after the last non-bracket character, so a character
            // outside the brackets near the end makes the result false.
            return !freeChar;
        }

        return false;
    }
}
