/*
 * Builds the same kind of filter string, but appends AND-prefixed text straight into a
 * StringBuilder. Its contains, or and disjunction methods return child builders, so callers chain
 * conditions into them. toString emits, in order, its own text, the contains groups, the or groups
 * and the disjunction groups, then strips the leading operator. getEnhancedString leaves out the
 * disjunction groups and parenthesizes the result when it holds a top-level operator and is not
 * already enclosed. Disjunction children are rendered through getEnhancedString before being
 * joined with OR. Only eq sends a condition to a matching contains child; every other method
 * writes to this builder's own text.
 */
package org.elteren.service.util.query.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.util.query.expression.FilterMatchMode;
import org.elteren.service.util.query.expression.FilterSimpleExpression;

/**
 * @deprecated in favor to {@link FilterExpressionBuilder}
 */
@Deprecated
public class FilterStringBuilder {
    
    private static final String DEFAULT_KEY = "DEFAULT_KEY";
    
    /**
     * Raw conditions, each starting with the AND separator, so the leading one must be stripped
     * when rendered.
     */
    private StringBuilder sb;
    /**
     * Set to AND in the constructor and never changed; used to join the groups and to strip the
     * leading operator.
     */
    private FilterStringOperator op;
    
    /**
     * Keyed by "collection|variable"; each child holds the conditions tied to that variable.
     */
    private Map<String, FilterStringBuilder> containsMap;
    /**
     * Child builders whose text is appended to this one with the AND separator.
     */
    private Map<String, FilterStringBuilder> orMap;
    /**
     * Child builders whose enhanced texts are joined with OR and appended as one clause.
     */
    private Map<String, FilterStringBuilder> disjunctionMap;
    
    public FilterStringBuilder() {
        this.sb = new StringBuilder();
        this.op = FilterStringOperator.AND;
        
        this.containsMap = new HashMap<>();
        this.orMap = new HashMap<>();
        this.disjunctionMap = new HashMap<>();
    }
    
    public FilterStringBuilder eq(String propertyName, Object value) {
        // eq passes the property name so the text can go to a contains child: eq("m.id", 1) after
        // contains("members", "m") lands in that child's text.
        add(propertyName, FilterRestriction.eq(propertyName, value));
        return this;
    }

    public FilterStringBuilder ne(String propertyName, Object value) {
        this.add(FilterRestriction.ne(propertyName, value));
        return this;
    }

    public FilterStringBuilder like(String propertyName, String value) {
        this.add(FilterRestriction.like(propertyName, value));
        return this;
    }

    public FilterStringBuilder like(String propertyName, String value, FilterMatchMode matchMode) {
        this.add(FilterRestriction.like(propertyName, value, matchMode));
        return this;
    }    

    public FilterStringBuilder matches(String propertyName, String term) {
        return ilike(propertyName, term);
    }
    
    public FilterStringBuilder ilike(String propertyName, String value) {
        this.add(FilterRestriction.ilike(propertyName, value));
        return this;
    }

    public FilterStringBuilder ilikein(String propertyName, Collection<String> values) {
        // A null collection adds nothing.
        if(values != null)
            this.add(FilterRestriction.ilikein(propertyName, values));
        return this;
    }
    
    public FilterStringBuilder ilike(String propertyName, String value, FilterMatchMode matchMode) {
        this.add(FilterRestriction.ilike(propertyName, value, matchMode));
        return this;
    }    
    
    public FilterStringBuilder gt(String propertyName, Object value) {
        this.add(FilterRestriction.gt(propertyName, value));
        return this;
    }
    
    public FilterStringBuilder gt(String propertyName, Object value, boolean isVariable) {
        this.add(FilterRestriction.gt(propertyName, value, isVariable));
        return this;
    }    
    
    public FilterStringBuilder lt(String propertyName, Object value) {
        this.add(FilterRestriction.lt(propertyName, value));
        return this;
    }

    public FilterStringBuilder lt(String propertyName, Object value, boolean isVariable) {
        this.add(FilterRestriction.lt(propertyName, value, isVariable));
        return this;
    }    
    
    public FilterStringBuilder ge(String propertyName, Object value) {
        this.add(FilterRestriction.ge(propertyName, value));
        return this;
    }

    public FilterStringBuilder ge(String propertyName, Object value, boolean isVariable) {
        this.add(FilterRestriction.ge(propertyName, value, isVariable));
        return this;
    }    
    
    public FilterStringBuilder le(String propertyName, Object value) {
        this.add(FilterRestriction.le(propertyName, value));
        return this;
    }
    
    public FilterStringBuilder le(String propertyName, Object value, boolean isVariable) {
        this.add(FilterRestriction.le(propertyName, value, isVariable));
        return this;
    }

    public FilterStringBuilder isNull(String propertyName) {
        this.add(FilterRestriction.isNull(propertyName));
        return this;
    }  

    public FilterStringBuilder notNull(String propertyName) {
        this.add(FilterRestriction.notNull(propertyName));
        return this;
    }
    
    public FilterStringBuilder in(String propertyName, Collection<? extends Object> valueList) {
        // A null collection adds nothing; others are copied to satisfy FilterRestriction.in's
        // List<Object> parameter.
        if(valueList != null)
            this.add(FilterRestriction.in(propertyName, new ArrayList<>(valueList)));
        return this;
    }    
    
    public FilterStringBuilder on(String propertyName, String value) {
        this.add(FilterRestriction.on(propertyName, value));
        return this;
    }    
    
    /**
     * <p>
     * Adds a collection membership condition and returns the builder that holds
     * the expressions grouped with it.
     * </p>
     * <p>Example: <code>collection.contains(variable)</code></p>
     * @param collection
     * @param variable
     * @return Returns a {@link FilterStringBuilder}
     */    
    public FilterStringBuilder contains(String collection, String variable) {
        // Returns the child builder, not this; asking for the same pair again returns the same
        // child.
        String key = collection.concat("|").concat(variable);
        if(!containsMap.containsKey(key)) {
            FilterStringBuilder osb = new FilterStringBuilder();
            containsMap.put(key, osb);
        }
        
        return containsMap.get(key); 
    }

    public FilterStringBuilder or() {
        // Always uses the same key, so repeated or() calls add to one shared child.
        return or(DEFAULT_KEY);
    }
    
    public FilterStringBuilder or(String key) {
        if(!orMap.containsKey(key)) {
            FilterStringBuilder osb = new FilterStringBuilder();
            orMap.put(key, osb);
        }
        
        return orMap.get(key);
    }  
    
    /**
     * <p>
     * Opens a new disjunction group; all groups are joined with (OR) and the result is joined with (AND)
     * </p>
     * @return
     */
    public FilterStringBuilder disjunction() {
        // Uses DEFAULT_KEY_n with n the current count, so consecutive calls normally open new
        // groups.
        return disjunction(DEFAULT_KEY+"_"+disjunctionMap.size());
    }
    
    public FilterStringBuilder disjunction(FilterStringBuilder fsb) {
        // Stores and returns fsb; if the key is already taken, the existing child is returned and
        // fsb is not stored.
        String key = DEFAULT_KEY+"_"+disjunctionMap.size();
        if(!disjunctionMap.containsKey(key))
            disjunctionMap.put(key, fsb);
        
        return disjunctionMap.get(key);
    }

    public FilterStringBuilder disjunction(String key) {
        if(!disjunctionMap.containsKey(key)) {
            FilterStringBuilder osb = new FilterStringBuilder();
            disjunctionMap.put(key, osb);
        }
            
        return disjunctionMap.get(key);
    }    
    
    public String getEnhancedString() {
        StringBuilder o = new StringBuilder();
        // Same sequence as toString minus the disjunction groups; the prefix is stripped here and
        // again inside the overload.
        appendQueryString(o);
        appendContainsQueryString(o);
        appendOrQueryString(o);
        
        String result = removePrefixOperator(o.toString(), op);
        return getEnhancedString(result, op);
    }
    
    public String getEnhancedString(String str, FilterStringOperator op) {
        String filter = removePrefixOperator(str, op);
        // "a AND b" holds the operator and is not enclosed, so it becomes "(a AND b)"; "(a AND b)"
        // and a lone "a" come back unchanged.
        if(filter.contains(op.getValue()) && isNotEnclosedWithBracket(filter))
            return "(".concat(filter).concat(")");
        
        return filter;
    }
    
    @Override
    public String toString() {
        StringBuilder o = new StringBuilder();
        appendQueryString(o);
        appendContainsQueryString(o);
        appendOrQueryString(o);
        appendDisjunctionQueryString(o);
        return removePrefixOperator(o.toString(), op);
    }
    
    private void add(String propertyName, FilterSimpleExpression ex) {
        // Blank renderings are dropped; otherwise the text goes to the matching contains child's
        // buffer or to this one.
        String line = ex.toString();
        if(StringUtils.isNotBlank(line)) {
            FilterStringBuilder fsb = getContainsFilterStringBuilder(propertyName);
            if(fsb != null)
                add(fsb.sb, ex);
            else
                add(this.sb, ex);
        }
    }
    
    private void add(FilterSimpleExpression ex) {
        add(this.sb, ex);
    }
    
    private void add(StringBuilder sb, FilterSimpleExpression ex) {
        String line = ex.toString();
        if(StringUtils.isNotBlank(line)) {
            // Each condition is prefixed with AND whatever op holds.
            sb.append(FilterStringOperator.AND.getValue());
            sb.append(line);
        }
    }

    private void appendQueryString(StringBuilder o) {
        o.append(this.sb.toString());
    }
    
    /**
     * <b>Collection Example</b>
     * <code>(collection1.contains(Members1) && id == 1) && (collection2.contains(Members2) && name == 'Name')</code>
     * @param o
     */
    private void appendContainsQueryString(StringBuilder o) {
        
        if(!containsMap.keySet().isEmpty()) {
            // When this builder has no own text and more than one contains group, the groups are
            // wrapped together and the first gets no leading operator, since nothing precedes it.
            // This gives "((c1.contains(v1) ...) AND (c2.contains(v2) ...))".
            boolean isWrapContains = StringUtils.isBlank(this.sb.toString()) && containsMap.keySet().size() > 1;
           
            if(isWrapContains)
                o.append("(");
            
            int index = 0;
            for(Entry<String, FilterStringBuilder> collection: containsMap.entrySet()) {
                
                if(!(isWrapContains && (index == 0)))
                    o.append(this.op.getValue());
                
                o.append("(");
                
                // The key is split on the literal pipe back into its collection and variable.
                String[] keys = collection.getKey().split("[|]");
                o.append(keys[0] + ".contains(" + keys[1] + ")");
                
                // The child is rendered recursively, including its own groups; when blank, only
                // the contains call is emitted.
                String val = collection.getValue().toString();
                if(StringUtils.isNotBlank(val)) {
                    o.append(FilterStringOperator.AND.getValue());
                    o.append(collection.getValue().toString());
                }
                
                o.append(")");
                
                index++;
            }
            
            if(isWrapContains)
                o.append(")");
        }
    }
    
    private void appendOrQueryString(StringBuilder o) {
        
        if(!orMap.keySet().isEmpty()) {
        
            for(Entry<String, FilterStringBuilder> collection: orMap.entrySet()) {
                
                // Blank or children are skipped, so they add no empty AND term.
                String val = collection.getValue().toString();
                if(StringUtils.isNotBlank(val)) { 
                    o.append(FilterStringOperator.AND.getValue());
                    o.append(collection.getValue().toString());
                }
            }
        }
    }
    
    private void appendDisjunctionQueryString(StringBuilder o) {
        if(!disjunctionMap.keySet().isEmpty()) {
            
            StringBuilder or = new StringBuilder();
            int index = 0;
            for(Entry<String, FilterStringBuilder> disjunction: disjunctionMap.entrySet()) {
                
                // Each group goes through getEnhancedString, so a group with several conditions
                // arrives parenthesized.
                String val = disjunction.getValue().getEnhancedString();
                
                val = removePrefixOperator(val, FilterStringOperator.AND);
                if(StringUtils.isNotBlank(val)) {
                    if(index > 0) {
                        or.append(FilterStringOperator.OR.getValue());
                    }
                    
                    or.append(val); 
                    // index counts only non-blank groups, so blank groups add neither OR nor AND.
                    index++;
                }
            }
            
            if(index > 0) {
                o.append(this.op.getValue());
                // The OR-joined text is wrapped unless already enclosed: "(a) OR b" becomes "((a)
                // OR b)", while a single group with no OR stays as is.
                o.append(getEnhancedString(or.toString(), FilterStringOperator.OR));
            }
        }
    }

    private FilterStringBuilder getContainsFilterStringBuilder(String propertyName) {
        // Same routing rule as FilterExpressionBuilder: the first dotted segment must equal a
        // key's variable part; no match returns null.
        String[] vars = propertyName.split("\\.");
        if(vars.length > 0) {
            for(Entry<String, FilterStringBuilder> entry: containsMap.entrySet())
                if(entry.getKey().endsWith("|" + vars[0]))
                    return entry.getValue();
        }
        return null;
    }
    
    
    private String removePrefixOperator(String text, FilterStringOperator op) {
        if(text.startsWith(op.getValue()))
            return text.replaceFirst(op.getReplaceChar(), "");
        return text;
    }
    
    private boolean isNotEnclosedWithBracket(String text) {
        return !isEnclosedWithBracket(text);
    }
    
    private boolean isEnclosedWithBracket(String text) {
        return isSurrounded(text);
    }
    
    /**
     * Same scan as isBracketSurrounded: it is true only when one outer pair encloses the whole
     * text and no character sits at depth 0 before a later '('.
     */
    private static boolean isSurrounded(String text) {
        char[] chars = text.toCharArray();
        
        int openParenths = 0;
        boolean freeChar = false;
        
        if(chars.length >= 2 && chars[0]=='(' && chars[chars.length -1]==')') {
            char oChar;
            for(int i = 0, l = chars.length; i < l; i++) {
                oChar = chars[i];
                if(oChar == '(') {
                    if(freeChar)    //bracket check
                        return false;
                    
                    openParenths++;
                } else if(oChar == ')') {
                    openParenths--;
                } else {
                    if(!(openParenths > 0)) //char check
                        freeChar = true;
                    else   //inside char check
                        freeChar = false;
                }
            }
            
            return !freeChar;
        }
        
        return false;
    }
    
    /**
     * Expected output, in order: false (too short), false (starts with ')'), true, false (ends
     * with 'a'), false (the text between the groups is at depth 0), true (one outer pair), false
     * (two groups side by side).
     */
    public static void main(String [] args) {
        System.out.println(isSurrounded("("));
        System.out.println(isSurrounded(")("));
        System.out.println(isSurrounded("(asb)"));
        System.out.println(isSurrounded("(asb)a"));
        System.out.println(isSurrounded("(as(b)) || (s(a)d)"));
        System.out.println(isSurrounded("((this.workDomainList.contains(wd) && wd.domain == 'workspace.example' "
                + "&& wd.status == 'ACCEPT' && wd.securityLevel == 'public') || (this.workDomainList.contains(wd) && wd.domain == 'workspace.example' "
                + "&& this.creatorId == 1))"));
        System.out.println(isSurrounded("(this.workDomainList.contains(wd) && wd.domain == 'workspace.example' && wd.status == 'ACCEPT' && "
                + "wd.securityLevel == 'public') || (this.workDomainList.contains(wd) && wd.domain == 'workspace.example' && this.creatorId == 1)"));
    }
}
