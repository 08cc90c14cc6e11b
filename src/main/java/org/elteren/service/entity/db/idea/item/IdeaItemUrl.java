/*
 * Stores a link item as its own table joined to IdeaItem: an address, title, image address,
 * extracted description and a category. It implements the JDO persistence-capable contract by
 * hand. The public getters and setters go through static jdoGet/jdoSet helpers. Each helper either
 * touches the field directly or routes through the attached StateManager, and on a detached copy
 * it guards the field with the BitSets in jdoDetachedState. Each field's number is its index in
 * jdoFieldNames plus the count IdeaItem manages. jdoReplaceField, jdoProvideField and jdoCopyField
 * switch on that offset and pass any other number up to IdeaItem.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;

import javax.jdo.JDODetachedFieldAccessException;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.Extensions;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.spi.Detachable;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemUrl extends IdeaItem implements Serializable, Detachable, javax.jdo.spi.PersistenceCapable {
    private static final long serialVersionUID = -8037538949260753333L;

    @Column(jdbcType = "VARCHAR", length = 600)
    private String Url;

    @Column(jdbcType = "VARCHAR", length = 1000)
    private String title;

    @Column(jdbcType = "VARCHAR", length = 1000)
    private String imageUrl;

    @Column(jdbcType = "LONGVARCHAR")
    private String extractedDescription;

    /**
     * DataNucleus stores the enum as its getValue string and reads it back through
     * UrlCategory.getValue(String), which ignores case, so the column default "URL" loads as
     * UrlCategory.URL.
     */
    @Column(jdbcType = "VARCHAR", length = 10, allowsNull = "false", defaultValue = "URL")
    @Extensions({
            @Extension(vendorName = "datanucleus", key = "enum-getter-by-value", value = "getValue"),
            @Extension(vendorName = "datanucleus", key = "enum-value-getter", value = "getValue") })
    private UrlCategory category;

    public String getUrl() {
        return jdoGetUrl(this);
    }

    public void setUrl(String url) {
        jdoSetUrl(this, url);
    }

    public String getTitle() {
        return jdoGettitle(this);
    }

    public void setTitle(String title) {
        jdoSettitle(this, title);
    }

    public String getImageUrl() {
        return jdoGetimageUrl(this);
    }

    public void setImageUrl(String imageUrl) {
        jdoSetimageUrl(this, imageUrl);
    }

    public String getExtractedDescription() {
        return jdoGetextractedDescription(this);
    }

    public void setExtractedDescription(String extractedDescription) {
        jdoSetextractedDescription(this, extractedDescription);
    }

    public UrlCategory getCategory() {
        return jdoGetcategory(this);
    }

    public void setCategory(UrlCategory category) {
        jdoSetcategory(this, category);
    }

    /**
     * These arrays are parallel: index i of the names, types and flags arrays describes the same
     * field, and i plus jdoInheritedFieldCount is its absolute field number.
     */
    private static final byte[] jdoFieldFlags;
    private static final Class jdoPersistenceCapableSuperclass;
    private static final Class[] jdoFieldTypes;
    private static final String[] jdoFieldNames;
    /**
     * Offset of this class's first field number, equal to the number of fields IdeaItem manages.
     */
    private static final int jdoInheritedFieldCount;
    static {
        jdoFieldNames = __jdoFieldNamesInit();
        jdoFieldTypes = __jdoFieldTypesInit();
        jdoFieldFlags = __jdoFieldFlagsInit();
        jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
        jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
        JDOImplHelper.registerClass(
                ___jdo$loadClass("org.elteren.service.entity.db.idea.item.IdeaItemUrl"),
                jdoFieldNames, jdoFieldTypes, jdoFieldFlags,
                jdoPersistenceCapableSuperclass, new IdeaItemUrl());
    }

    /**
     * Marks a field modified. An attached object is handed to its StateManager; a detached one
     * records the change in its own modified set.
     */
    public void jdoMakeDirty(String fieldName) {
        if (jdoStateManager != null)
            jdoStateManager.makeDirty(this, fieldName);
        if (jdoIsDetached() && fieldName != null) {
            String fldName = null;
            // A qualified name is cut after its last dot, so "IdeaItemUrl.title" becomes "title"
            // before matching.
            if(fieldName.indexOf('.')>=0) {
                fldName = fieldName.substring(fieldName.lastIndexOf('.')+1);
            } else {
                fldName = fieldName;
            }
            for (int i=0; i<jdoFieldNames.length; i++) {
                if (jdoFieldNames[i].equals(fldName)) {
                    // The field may be marked modified only if it was detached (bit set at index
                    // 2); the modified bit goes at index 3, otherwise the call throws.
                    if (((BitSet) jdoDetachedState[2]).get(i + jdoInheritedFieldCount)) {
                        ((BitSet) jdoDetachedState[3]).set(i + jdoInheritedFieldCount);
                        return;
                    } throw new JDODetachedFieldAccessException("You have just attempted to access a field/property that hasn't been detached. Please detach it first before performing this operation");
        } } }
        // Reached for attached objects and for names this class does not declare, which IdeaItem
        // then handles.
        super.jdoMakeDirty(fieldName);
    }

    /**
     * Detached means detached state exists with no StateManager; a freshly constructed object has
     * neither and counts as not detached.
     */
    public boolean jdoIsDetached() {
        if(jdoStateManager == null && jdoDetachedState != null) {
            return true;
        } 
        return false;
    }
    
    /**
     * With jdoFlags 1 and a StateManager, getters ask the manager whether a field is loaded, and
     * setters route every write through it.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
        IdeaItemUrl result = new IdeaItemUrl();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        return result;
    }

    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object obj) {
        IdeaItemUrl result = new IdeaItemUrl();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        result.jdoCopyKeyFieldsFromObjectId(obj);
        return result;
    }

    /**
     * The StateManager pushes a value into one field. For example, if IdeaItem manages 3 fields,
     * number 5 maps to case 2 and sets extractedDescription.
     */
    public void jdoReplaceField(int fieldNumber) {
        if (jdoStateManager == null)
            throw new IllegalStateException("state manager is null");
        switch (fieldNumber-jdoInheritedFieldCount) {
            case 0:
                Url = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            case 1:
                category = (UrlCategory) jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            case 2:
                extractedDescription = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            case 3:
                imageUrl = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            case 4:
                title = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            default:
                super.jdoReplaceField(fieldNumber);
        }
    }

    /**
     * Reverse of jdoReplaceField: hands the current value of the numbered field to the
     * StateManager.
     */
    public void jdoProvideField(int fieldNumber) {
        if (jdoStateManager == null)
            throw new IllegalStateException("state manager is null");
        switch (fieldNumber-jdoInheritedFieldCount) {
            case 0:
                jdoStateManager.providedStringField(this, fieldNumber, Url);
                break;
            case 1:
                jdoStateManager.providedObjectField(this, fieldNumber, category);
                break;
            case 2:
                jdoStateManager.providedStringField(this, fieldNumber, extractedDescription);
                break;
            case 3:
                jdoStateManager.providedStringField(this, fieldNumber, imageUrl);
                break;
            case 4:
                jdoStateManager.providedStringField(this, fieldNumber, title);
                break;
            default:
                super.jdoProvideField(fieldNumber);
        }
    }

    /**
     * This method has no StateManager check of its own; jdoCopyFields does those checks before
     * calling it.
     */
    protected final void jdoCopyField(IdeaItemUrl obj, int index) {
        switch (index-jdoInheritedFieldCount) {
            case 0:
                Url = obj.Url;
                break;
            case 1:
                category = obj.category;
                break;
            case 2:
                extractedDescription = obj.extractedDescription;
                break;
            case 3:
                imageUrl = obj.imageUrl;
                break;
            case 4:
                title = obj.title;
                break;
            default:
                super.jdoCopyField(obj, index);
        }
    }

    /**
     * Copies the listed fields from another instance managed by the same StateManager; a different
     * type, a null list or mismatched managers throw before any field is copied.
     */
    public void jdoCopyFields(Object obj, int[] fieldNumbers) {
        if (jdoStateManager == null)
            throw new IllegalStateException("state manager is null");
        if (fieldNumbers == null)
            throw new IllegalStateException("fieldNumbers is null");
        if (!(obj instanceof IdeaItemUrl))
            throw new IllegalArgumentException("object is not an object of type org.elteren.service.entity.db.idea.item.IdeaItemUrl");
        IdeaItemUrl other = (IdeaItemUrl)obj;
        if (jdoStateManager != other.jdoStateManager)
            throw new IllegalArgumentException("state managers do not match");
        for (int i = fieldNumbers.length-1; i >= 0; --i) {
            jdoCopyField(other, fieldNumbers[i]);
        }
    }

    private static final String[] __jdoFieldNamesInit() {
        // This order fixes the field numbers, so it must match the switch cases and the constant
        // offsets 0–4 used in the jdoGet/jdoSet helpers.
        return new String[] {"Url", "category", "extractedDescription", "imageUrl", "title"};
    }

    private static final Class[] __jdoFieldTypesInit() {
        return new Class[] {___jdo$loadClass("java.lang.String"), ___jdo$loadClass("org.elteren.service.entity.db.idea.item.UrlCategory"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String")};
    }

    private static final byte[] __jdoFieldFlagsInit() {
        return new byte[] {21, 21, 21, 21, 21};
    }

    protected static int __jdoGetInheritedFieldCount() {
        return IdeaItem.jdoGetManagedFieldCount();
    }

    /**
     * A subclass would take this total as its own inherited offset: five fields here plus those of
     * IdeaItem.
     */
    protected static int jdoGetManagedFieldCount() {
        return 5 + IdeaItem.jdoGetManagedFieldCount();
    }

    private static Class __jdoPersistenceCapableSuperclassInit() {
        return ___jdo$loadClass("org.elteren.service.entity.db.idea.item.IdeaItem");
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, so a failure during static
     * initialisation surfaces as an error.
     */
    public static Class ___jdo$loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The clone is detached from persistence: with flags 0 and no StateManager, its getters and
     * setters read and write fields directly.
     */
    private Object jdoSuperClone() throws CloneNotSupportedException {
        IdeaItemUrl o = (IdeaItemUrl)super.clone();
        o.jdoFlags = 0;
        o.jdoStateManager = null;
        return o;
    }

    /**
     * jdoPreSerialize runs before the default write so the StateManager can load fields before
     * they are written.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        jdoPreSerialize();
        stream.defaultWriteObject();
    }

    /**
     * Reads the field directly when it needs no mediation: flags at or below zero, no
     * StateManager, or the field already loaded. Otherwise the StateManager supplies the value.
     */
    private static String jdoGetUrl(IdeaItemUrl target) {
        if (target.jdoFlags <= 0 || target.jdoStateManager == null || target.jdoStateManager.isLoaded(target, 0 + jdoInheritedFieldCount)) {
            // On a detached copy, reading a field that was not detached throws instead of
            // returning a stale null.
            if (target.jdoIsDetached() && !((BitSet) target.jdoDetachedState[2]).get(0 + jdoInheritedFieldCount))
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"Url\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            return target.Url;
        }
        return target.jdoStateManager.getStringField(target, 0 + jdoInheritedFieldCount, target.Url);
    }

    /**
     * Writes go straight to the field only when flags are 0 or no StateManager is attached. On a
     * detached copy the write also sets the modified bit so the change is kept when the copy is
     * reattached.
     */
    private static void jdoSetUrl(IdeaItemUrl target, String value) {
        if (target.jdoFlags == 0 || target.jdoStateManager == null) {
            target.Url = value;
            if(target.jdoIsDetached()) ((BitSet) target.jdoDetachedState[3]).set(0 + jdoInheritedFieldCount);
            return;
        }
        // The StateManager receives both old and new values so it can track the change.
        target.jdoStateManager.setStringField(target, 0 + jdoInheritedFieldCount, target.Url, value);
    }

    /**
     * Same read rules as jdoGetUrl, for field offset 1.
     */
    private static UrlCategory jdoGetcategory(IdeaItemUrl target) {
        if (target.jdoFlags <= 0 || target.jdoStateManager == null || target.jdoStateManager.isLoaded(target, 1 + jdoInheritedFieldCount)) {
            if (target.jdoIsDetached() && !((BitSet) target.jdoDetachedState[2]).get(1 + jdoInheritedFieldCount))
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"category\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            return target.category;
        }
        return (UrlCategory) target.jdoStateManager.getObjectField(target, 1 + jdoInheritedFieldCount, target.category);
    }

    /**
     * Same write rules as jdoSetUrl, for field offset 1.
     */
    private static void jdoSetcategory(IdeaItemUrl target, UrlCategory value) {
        if (target.jdoFlags == 0 || target.jdoStateManager == null) {
            target.category = value;
            if(target.jdoIsDetached()) ((BitSet) target.jdoDetachedState[3]).set(1 + jdoInheritedFieldCount);
            return;
        }
        target.jdoStateManager.setObjectField(target, 1 + jdoInheritedFieldCount, target.category, value);
    }

    /**
     * Same read rules, for field offset 2.
     */
    private static String jdoGetextractedDescription(IdeaItemUrl target) {
        if (target.jdoFlags <= 0 || target.jdoStateManager == null || target.jdoStateManager.isLoaded(target, 2 + jdoInheritedFieldCount)) {
            if (target.jdoIsDetached() && !((BitSet) target.jdoDetachedState[2]).get(2 + jdoInheritedFieldCount))
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"extractedDescription\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            return target.extractedDescription;
        }
        return target.jdoStateManager.getStringField(target, 2 + jdoInheritedFieldCount, target.extractedDescription);
    }

    /**
     * Same write rules, for field offset 2.
     */
    private static void jdoSetextractedDescription(IdeaItemUrl target, String value) {
        if (target.jdoFlags == 0 || target.jdoStateManager == null) {
            target.extractedDescription = value;
            if(target.jdoIsDetached()) ((BitSet) target.jdoDetachedState[3]).set(2 + jdoInheritedFieldCount);
            return;
        }
        target.jdoStateManager.setStringField(target, 2 + jdoInheritedFieldCount, target.extractedDescription, value);
    }

    /**
     * Same read rules, for field offset 3.
     */
    private static String jdoGetimageUrl(IdeaItemUrl target) {
        if (target.jdoFlags <= 0 || target.jdoStateManager == null || target.jdoStateManager.isLoaded(target, 3 + jdoInheritedFieldCount)) {
            if (target.jdoIsDetached() && !((BitSet) target.jdoDetachedState[2]).get(3 + jdoInheritedFieldCount))
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"imageUrl\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            return target.imageUrl;
        }
        return target.jdoStateManager.getStringField(target, 3 + jdoInheritedFieldCount, target.imageUrl);
    }

    /**
     * Same write rules, for field offset 3.
     */
    private static void jdoSetimageUrl(IdeaItemUrl target, String value) {
        if (target.jdoFlags == 0 || target.jdoStateManager == null) {
            target.imageUrl = value;
            if(target.jdoIsDetached()) ((BitSet) target.jdoDetachedState[3]).set(3 + jdoInheritedFieldCount);
            return;
        }
        target.jdoStateManager.setStringField(target, 3 + jdoInheritedFieldCount, target.imageUrl, value);
    }

    /**
     * Same read rules, for field offset 4.
     */
    private static String jdoGettitle(IdeaItemUrl target) {
        if (target.jdoFlags <= 0 || target.jdoStateManager == null || target.jdoStateManager.isLoaded(target, 4 + jdoInheritedFieldCount)) {
            if (target.jdoIsDetached() && !((BitSet) target.jdoDetachedState[2]).get(4 + jdoInheritedFieldCount))
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"title\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            return target.title;
        }
        return target.jdoStateManager.getStringField(target, 4 + jdoInheritedFieldCount, target.title);
    }

    /**
     * Same write rules, for field offset 4, the last field of this class.
     */
    private static void jdoSettitle(IdeaItemUrl target, String value) {
        if (target.jdoFlags == 0 || target.jdoStateManager == null) {
            target.title = value;
            if(target.jdoIsDetached()) ((BitSet) target.jdoDetachedState[3]).set(4 + jdoInheritedFieldCount);
            return;
        }
        target.jdoStateManager.setStringField(target, 4 + jdoInheritedFieldCount, target.title, value);
    }
}
