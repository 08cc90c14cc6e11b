/*
 * Stores a movie item (link, kind, title and thumbnail link) as a JDO entity in its own table,
 * extending IdeaItem. Public getters and setters go through private static jdoGet/jdoSet helpers.
 * When a StateManager is attached, these helpers defer to it so fields load lazily and changes are
 * tracked; when detached, they read and write the fields directly against the loaded and modified
 * bitsets in jdoDetachedState. Each field's absolute number is the inherited field count plus a
 * local index 0–3. The name array, the type array and every switch must keep the same order:
 * movieType, thumbnailUrl, title, url.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.IOException;
import java.io.ObjectOutputStream;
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

@PersistenceCapable(detachable="true")
@Inheritance(strategy=InheritanceStrategy.NEW_TABLE)
public class IdeaItemMovie extends IdeaItem implements Detachable, javax.jdo.spi.PersistenceCapable {
    /** Magic number used by Serializable.*/
    private static final long serialVersionUID = 6004868531142896342L;
    
    /**
     * The link is stored in a VARCHAR column of at most 600 characters.
     */
    @Column(jdbcType="VARCHAR", length=600)
    private String url;
    /**
     * Goes through jdoGeturl rather than the field so that a lazy load or a detached-field check
     * happens first; reading the field directly would skip both.
     */
    public String getUrl() {
        return jdoGeturl(this);
    }
    public void setUrl(String url) {
        jdoSeturl(this, url);
    }
    
    /**
     * The enum is stored as its getValue string in a non-null column of up to 10 characters, and
     * DataNucleus rebuilds it with getType, so a stored code matching no constant reads back as
     * OTHER.
     */
    @Column(jdbcType="VARCHAR", length=10, allowsNull="false")
    @Extensions({
        @Extension(vendorName="datanucleus", key="enum-getter-by-value", value="getType"),
        @Extension(vendorName="datanucleus", key="enum-value-getter", value="getValue")
    })
    private IdeaItemMovieType movieType;
    public IdeaItemMovieType getMovieType() {
        return jdoGetmovieType(this);
    }
    public void setMovieType(IdeaItemMovieType movieType) {
        jdoSetmovieType(this, movieType);
    }
    
    @Column(jdbcType="VARCHAR", length=1000)
    private String title;
    public String getTitle() {
        return jdoGettitle(this);
    }
    public void setTitle(String title) {
        jdoSettitle(this, title);
    }
    
    @Column(jdbcType="VARCHAR", length=1000)
    private String thumbnailUrl;
    public String getThumbnailUrl() {
        return jdoGetthumbnailUrl(this);
    }
    public void setThumbnailUrl(String thumbnailUrl) {
        jdoSetthumbnailUrl(this, thumbnailUrl);
    }
	
    /**
     * Attached objects only notify the state manager and then fall through to the superclass.
     * Detached objects look the name up among this class's four fields. A loaded field gets its
     * modified bit set in slot 3 and returns early; an unloaded one throws. Names not declared
     * here go to the superclass.
     */
    @Override
    public void jdoMakeDirty(String fieldName)
    {
        if (this.jdoStateManager != null)
            this.jdoStateManager.makeDirty(this,fieldName);

        if (jdoIsDetached()&& fieldName != null)
        {
             String fldName = null;
             // Drops any qualifier, so "x.IdeaItemMovie.title" becomes "title".
             if (fieldName.indexOf('.') >= 0)
                 fldName = fieldName.substring(fieldName.lastIndexOf('.')+1);
             else
                 fldName = fieldName;
             for (int i=0;i<jdoFieldNames.length;i++)
             {
                 if (jdoFieldNames[i].equals(fldName))
                 {
                     // Slot 2 holds the loaded bits and is indexed by absolute field number; if
                     // IdeaItem manages 5 fields, title (local 2) is bit 7.
                     if (((java.util.BitSet)jdoDetachedState[2]).get(i + jdoInheritedFieldCount))
                     {
                        ((java.util.BitSet)jdoDetachedState[3]).set(i + jdoInheritedFieldCount);
                        return;
                     }
                     else
                     {
                         throw new JDODetachedFieldAccessException("You have just attempted to access a field/property that hasn't be" +
                                 "en detached. Please detach it first before performing this operation");
                     }
                 }
             }
        }

       super.jdoMakeDirty(fieldName);
    }

    /**
     * Detached means there is no state manager but detached state exists; a freshly constructed
     * object has neither and so counts as not detached.
     */
    public boolean jdoIsDetached()
    {
        if (this.jdoStateManager == null && this.jdoDetachedState != null)
            return true;
        return false;
    }

    /**
     * Flags of 1 make the getters ask the state manager for any field it reports as not loaded.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm)
    {
        IdeaItemMovie result = new IdeaItemMovie();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        return result;
    }

    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object obj)
    {
        IdeaItemMovie result = new IdeaItemMovie();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        // Runs after the state manager is set, filling only the key fields from the given object
        // id.
        result.jdoCopyKeyFieldsFromObjectId(obj);
        return result;
    }

    /* (non-Javadoc)
     * @see javax.jdo.spi.PersistenceCapable#jdoReplaceField(int)
     */
    public void jdoReplaceField(int fieldNumber)
    {
        // Only a state manager may drive field replacement, so a transient or detached object is
        // rejected.
        if (this.jdoStateManager == null)
            throw new IllegalStateException("state manager is null");
        // The local index picks the field in name-array order; inherited numbers give indexes
        // outside 0–3 and fall to the superclass.
        switch (fieldNumber - jdoInheritedFieldCount) {
            case 0:
                this.movieType = (IdeaItemMovieType)this.jdoStateManager.replacingObjectField(this, fieldNumber);
                return;
            case 1:
                this.thumbnailUrl = this.jdoStateManager.replacingStringField(this, fieldNumber);
                return;
            case 2:
                this.title = this.jdoStateManager.replacingStringField(this, fieldNumber);
                return;
            case 3:
                this.url = this.jdoStateManager.replacingStringField(this, fieldNumber);
                return;
        }
        super.jdoReplaceField(fieldNumber);
    }

    /* (non-Javadoc)
     * @see javax.jdo.spi.PersistenceCapable#jdoProvideField(int)
     */
    public void jdoProvideField(int fieldNumber)
    {
              // Pushes the current raw value of the numbered field to the state manager, using the
              // same numbering as jdoReplaceField.
              if (this.jdoStateManager == null)
            throw new IllegalStateException("state manager is null");

        switch (fieldNumber - jdoInheritedFieldCount) {
            case 0:
                this.jdoStateManager.providedObjectField(this, fieldNumber, this.movieType);
                return;
            case 1:
                this.jdoStateManager.providedStringField(this, fieldNumber, this.thumbnailUrl);
                return;
            case 2:
                this.jdoStateManager.providedStringField(this, fieldNumber, this.title);
                return;
            case 3:
                this.jdoStateManager.providedStringField(this, fieldNumber, this.url);
                return;
        }
        super.jdoProvideField(fieldNumber);
    }

    /**
     * Copies raw values with no state manager or detached-state checks; callers must already have
     * validated both objects.
     */
    protected final void jdoCopyField(IdeaItemMovie other, int fieldNumber)
    {
        switch (fieldNumber - jdoInheritedFieldCount) {
            case 0:
                this.movieType = other.movieType;
                return;
            case 1:
                this.thumbnailUrl = other.thumbnailUrl;
                return;
            case 2:
                this.title = other.title;
                return;
            case 3:
                this.url = other.url;
                return;
        }
        super.jdoCopyField(other, fieldNumber);
    }

    /* (non-Javadoc)
     * @see javax.jdo.spi.PersistenceCapable#jdoCopyFields(java.lang.Object,
     * int[])
     */
    public void jdoCopyFields(Object other, int[] fieldNumbers)
    {
              // Both objects must share one state manager. The numbers are copied from last to
              // first, and a duplicated number is simply copied twice.
              if (this.jdoStateManager == null)
            throw new IllegalStateException("state manager is null");

          if (fieldNumbers == null)
            throw new IllegalStateException("fieldNumbers is null");

        if (!(other instanceof IdeaItemMovie))
            throw new IllegalArgumentException("object is not an object of type org.elteren.service.entity.db.idea.item.IdeaItemMovie");

        IdeaItemMovie o = (IdeaItemMovie) other;
        if (this.jdoStateManager != o.jdoStateManager)
            throw new IllegalArgumentException("state managers do not match");

        for (int i = fieldNumbers.length - 1; i >= 0; --i)
              jdoCopyField(o, fieldNumbers[i]);
    }

    /**
     * The position in this array is the local field index used by every switch and accessor here,
     * so reordering it breaks the mapping.
     */
    private static final String[] __jdoFieldNamesInit()
    {
        return new String[]{"movieType","thumbnailUrl","title","url"};
    }
    /**
     * Types are given in the same order as the names.
     */
    private static final Class[] __jdoFieldTypesInit()
    {
        return new Class[]{___jdo$loadClass("org.elteren.service.entity.db.idea.item.IdeaItemMovieType"),___jdo$loadClass("java.lang.String"),___jdo$loadClass("java.lang.String"),___jdo$loadClass("java.lang.String")};
    }
    /**
     * One flag entry per field, in name order.
     */
    private static final byte[] __jdoFieldFlagsInit()
    {
        return new byte[]{21,21,21,21};
    }
    /**
     * This class's fields are numbered after all of IdeaItem's managed fields.
     */
    protected static int __jdoGetInheritedFieldCount()
    {
                          return org.elteren.service.entity.db.idea.item.IdeaItem.jdoGetManagedFieldCount();
    }
    /**
     * This must change whenever a field is added or removed, and stay in step with the arrays
     * above.
     */
    protected static int jdoGetManagedFieldCount()
    {
        return 4 + org.elteren.service.entity.db.idea.item.IdeaItem.jdoGetManagedFieldCount();
    }
    private static Class __jdoPersistenceCapableSuperclassInit()
    {
        return ___jdo$loadClass("org.elteren.service.entity.db.idea.item.IdeaItem");
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so the method can be used
     * inside the static initialiser.
     */
    public static Class ___jdo$loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(java.lang.ClassNotFoundException e)
        {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }

    }

    /**
     * The clone gets flags 0 and no state manager, so its accessors take the direct path until a
     * manager takes it over.
     */
    private Object jdoSuperClone() throws java.lang.CloneNotSupportedException
    {
        IdeaItemMovie o = (IdeaItemMovie)super.clone();
        o.jdoFlags = 0;
        o.jdoStateManager = null;
        return o;
    }

    /**
     * jdoPreSerialize runs before defaultWriteObject, because that call writes whatever the fields
     * hold at that moment.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        jdoPreSerialize();
        out.defaultWriteObject();
    }
	
	  /**
	   * These metadata fields are set once in the static block and read by the accessors and by
	   * jdoMakeDirty.
	   */
	  private static final byte[] jdoFieldFlags;
	  private static final Class jdoPersistenceCapableSuperclass;
	  private static final Class[] jdoFieldTypes;
	  private static final String[] jdoFieldNames;
	  private static final int jdoInheritedFieldCount;
	
	                      /**
	                       * The order matters: the arrays and the inherited count must be set
	                       * before registerClass reads them, and the registered prototype instance
	                       * is built last.
	                       */
	                      static
	    {
	        jdoFieldNames = __jdoFieldNamesInit();
	                      
	        jdoFieldTypes = __jdoFieldTypesInit();
	        
	        jdoFieldFlags = __jdoFieldFlagsInit();
	        
	                             jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
	                                         
	        jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
	        
	        JDOImplHelper.registerClass(___jdo$loadClass("org.elteren.service.entity.db.idea.item.IdeaItemMovie"),
	                            jdoFieldNames,jdoFieldTypes,jdoFieldFlags, jdoPersistenceCapableSuperclass, new IdeaItemMovie());
	    }
      /**
       * Attached objects with flags above 0 fetch an unloaded field through the state manager,
       * passing the current value. Detached objects throw if the field was not loaded when
       * detached. Every other case returns the raw field.
       */
      private static IdeaItemMovieType jdoGetmovieType(IdeaItemMovie target)
      {
        if (target.jdoFlags > 0 && target.jdoStateManager != null && !target.jdoStateManager.isLoaded(target, jdoInheritedFieldCount + 0))
            return (IdeaItemMovieType)target.jdoStateManager.getObjectField(target, jdoInheritedFieldCount + 0, target.movieType);
        if (target.jdoIsDetached() && !((BitSet)target.jdoDetachedState[2]).get(jdoInheritedFieldCount + 0))
        {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"" + jdoFieldNames[0] + "\" yet this field was not detached when you detached the object. " +
								"Either dont access this field, or detach it when detaching the object.");
        }
        return target.movieType;
        
      }

      /**
       * Without an active state manager, the field is assigned directly and, if the object is
       * detached, marked modified in slot 3. Otherwise the state manager receives the old and new
       * values and does the assignment itself.
       */
      private static void jdoSetmovieType(IdeaItemMovie target, IdeaItemMovieType movieType_)
      {
        if (target.jdoFlags == 0 || target.jdoStateManager == null)
        {
            target.movieType = movieType_;
            if (target.jdoIsDetached())  ((BitSet)target.jdoDetachedState[3]).set(jdoInheritedFieldCount + 0);
            return;
        }
        target.jdoStateManager.setObjectField(target, jdoInheritedFieldCount + 0, target.movieType, movieType_);
        
      }

      /**
       * This follows the same pattern as jdoGetmovieType, with local index 1.
       */
      private static String jdoGetthumbnailUrl(IdeaItemMovie target)
      {
        if (target.jdoFlags > 0 && target.jdoStateManager != null && !target.jdoStateManager.isLoaded(target, jdoInheritedFieldCount + 1))
            return target.jdoStateManager.getStringField(target, jdoInheritedFieldCount + 1, target.thumbnailUrl);
        if (target.jdoIsDetached() && !((BitSet)target.jdoDetachedState[2]).get(jdoInheritedFieldCount + 1))
        {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"" + jdoFieldNames[1] + "\" yet this field was not detached when you detached the object. " +
								"Either dont access this field, or detach it when detaching the object.");
        }
        return target.thumbnailUrl;
        
      }

      /**
       * This follows the same pattern as jdoSetmovieType, with local index 1.
       */
      private static void jdoSetthumbnailUrl(IdeaItemMovie target, String thumbnailUrl_)
      {
        if (target.jdoFlags == 0 || target.jdoStateManager == null)
        {
            target.thumbnailUrl = thumbnailUrl_;
            if (target.jdoIsDetached())  ((BitSet)target.jdoDetachedState[3]).set(jdoInheritedFieldCount + 1);
            return;
        }
        target.jdoStateManager.setStringField(target, jdoInheritedFieldCount + 1, target.thumbnailUrl, thumbnailUrl_);
        
      }

      /**
       * This follows the same pattern as jdoGetmovieType, with local index 2.
       */
      private static String jdoGettitle(IdeaItemMovie target)
      {
        if (target.jdoFlags > 0 && target.jdoStateManager != null && !target.jdoStateManager.isLoaded(target, jdoInheritedFieldCount + 2))
            return target.jdoStateManager.getStringField(target, jdoInheritedFieldCount + 2, target.title);
        if (target.jdoIsDetached() && !((BitSet)target.jdoDetachedState[2]).get(jdoInheritedFieldCount + 2))
        {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"" + jdoFieldNames[2] + "\" yet this field was not detached when you detached the object. " +
								"Either dont access this field, or detach it when detaching the object.");
        }
        return target.title;
        
      }

      /**
       * This follows the same pattern as jdoSetmovieType, with local index 2.
       */
      private static void jdoSettitle(IdeaItemMovie target, String title_)
      {
        if (target.jdoFlags == 0 || target.jdoStateManager == null)
        {
            target.title = title_;
            if (target.jdoIsDetached())  ((BitSet)target.jdoDetachedState[3]).set(jdoInheritedFieldCount + 2);
            return;
        }
        target.jdoStateManager.setStringField(target, jdoInheritedFieldCount + 2, target.title, title_);
        
      }

      /**
       * This follows the same pattern as jdoGetmovieType, with local index 3.
       */
      private static String jdoGeturl(IdeaItemMovie target)
      {
        if (target.jdoFlags > 0 && target.jdoStateManager != null && !target.jdoStateManager.isLoaded(target, jdoInheritedFieldCount + 3))
            return target.jdoStateManager.getStringField(target, jdoInheritedFieldCount + 3, target.url);
        if (target.jdoIsDetached() && !((BitSet)target.jdoDetachedState[2]).get(jdoInheritedFieldCount + 3))
        {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"" + jdoFieldNames[3] + "\" yet this field was not detached when you detached the object. " +
								"Either dont access this field, or detach it when detaching the object.");
        }
        return target.url;
        
      }

      /**
       * This follows the same pattern as jdoSetmovieType, with local index 3.
       */
      private static void jdoSeturl(IdeaItemMovie target, String url_)
      {
        if (target.jdoFlags == 0 || target.jdoStateManager == null)
        {
            target.url = url_;
            if (target.jdoIsDetached())  ((BitSet)target.jdoDetachedState[3]).set(jdoInheritedFieldCount + 3);
            return;
        }
        target.jdoStateManager.setStringField(target, jdoInheritedFieldCount + 3, target.url, url_);
        
	}
}
