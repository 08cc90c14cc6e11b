/*
 * Maps a paper reference (citation, author, titles, journal issue, volume and page, URL and a
 * comment, all strings) as a persistent subclass of IdeaItem stored in its own table, with every
 * read and write going through the JDO state-manager protocol. Public getters and setters delegate
 * to private static accessors, which either hand the work to the attached StateManager, check and
 * record the detached-state bitsets, or touch the field directly. Fields are numbered by their
 * position in jdoFieldNames plus the count of fields the superclass manages, and that absolute
 * number is the key shared by the accessors, the replace/provide/copy switches and the metadata
 * registered at class load.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.jdo.JDODetachedFieldAccessException;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.spi.Detachable;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

/**
 * Idea item referencing a published paper.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemPaper extends IdeaItem implements Serializable,
		Detachable, javax.jdo.spi.PersistenceCapable {

	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled with
	 * different members.
	 */
	private static final long serialVersionUID = 6970428151662438510L;

	/**
	 * Paper citation
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String citation;

	/**
	 * Author(s)
	 */
	@Column(jdbcType = "VARCHAR", length = 200)
	private String author;

	/**
	 * Paper title
	 */
	@Column(jdbcType = "VARCHAR", length = 200)
	private String paperTitle;

	/**
	 * Journal title
	 */
	@Column(jdbcType = "VARCHAR", length = 200)
	private String journalTitle;

	/**
	 * Journal issue
	 */
	@Column(jdbcType = "VARCHAR", length = 45)
	private String journalIssue;

	/**
	 * Journal volume
	 */
	@Column(jdbcType = "VARCHAR", length = 45)
	private String journalVolume;

	/**
	 * Journal page
	 */
	@Column(jdbcType = "VARCHAR", length = 45)
	private String journalPage;

	/**
	 * Paper URL
	 */
	@Column(jdbcType = "VARCHAR", length = 200)
	private String paperUrl;

	/**
	 * Comment and summary
	 */
	@Column(jdbcType = "VARCHAR", length = 500)
	private String comment;

	/**
	 * One flag byte per managed field, in jdoFieldNames order, passed to JDOImplHelper at
	 * registration.
	 */
	private static final byte[] jdoFieldFlags;

	/**
	 * The nearest persistence-capable superclass (IdeaItem), registered so the JDO helper can walk
	 * the hierarchy.
	 */
	private static final Class jdoPersistenceCapableSuperclass;

	/**
	 * Declared type of each managed field, index-aligned with jdoFieldNames; all nine here are
	 * String.
	 */
	private static final Class[] jdoFieldTypes;

	/**
	 * Initialized by its own declaration, which runs before the static block below because static
	 * initializers run in textual order, so the names are ready when registerClass reads them.
	 */
	private static final String[] jdoFieldNames = __jdoFieldNamesInit();

	/**
	 * Number of fields IdeaItem manages; added to a local index (0 to 8) to form the absolute
	 * field number used everywhere else.
	 */
	private static final int jdoInheritedFieldCount;

	// enhancer metadata, registered with the JDO implementation helper
	static {
		// The types, flags and names arrays must have the same length and order, since
		// registration and the switches pair them by index.
		jdoFieldTypes = __jdoFieldTypesInit();
		jdoFieldFlags = __jdoFieldFlagsInit();
		// Calling IdeaItem.jdoGetManagedFieldCount forces IdeaItem to initialize first, so the
		// offset already includes every ancestor field.
		jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
		jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
		// Registers the metadata plus a throwaway instance that the JDO helper can use as a
		// factory via jdoNewInstance.
		JDOImplHelper.registerClass(
				___jdo$loadClass("org.elteren.service.entity.db.idea.item.IdeaItemPaper"),
				jdoFieldNames, jdoFieldTypes, jdoFieldFlags,
				jdoPersistenceCapableSuperclass, new IdeaItemPaper());
	}

	/**
	 * Gets the citation.
	 * 
	 * @return the citation
	 */
	public String getCitation() {
		// Goes through the static accessor rather than reading the field so that lazy loading and
		// detached-field checks apply.
		return jdoGetcitation(this);
	}

	/**
	 * Sets the citation.
	 * 
	 * @param citation
	 *            the citation to set
	 */
	public void setCitation(final String citation) {
		// The static accessor decides whether the state manager performs the write or the field is
		// set directly and marked as modified.
		jdoSetcitation(this, citation);
	}

	/**
	 * Gets the author.
	 * 
	 * @return the author
	 */
	public String getAuthor() {
		return jdoGetauthor(this);
	}

	/**
	 * Sets the author.
	 * 
	 * @param author
	 *            the author to set
	 */
	public void setAuthor(final String author) {
		jdoSetauthor(this, author);
	}

	/**
	 * Gets the paperTitle.
	 * 
	 * @return the paperTitle
	 */
	public String getPaperTitle() {
		return jdoGetpaperTitle(this);
	}

	/**
	 * Sets the paperTitle.
	 * 
	 * @param paperTitle
	 *            the paperTitle to set
	 */
	public void setPaperTitle(final String paperTitle) {
		jdoSetpaperTitle(this, paperTitle);
	}

	/**
	 * Gets the journalTitle.
	 * 
	 * @return the journalTitle
	 */
	public String getJournalTitle() {
		return jdoGetjournalTitle(this);
	}

	/**
	 * Sets the journalTitle.
	 * 
	 * @param journalTitle
	 *            the journalTitle to set
	 */
	public void setJournalTitle(final String journalTitle) {
		jdoSetjournalTitle(this, journalTitle);
	}

	/**
	 * Gets the journalIssue.
	 * 
	 * @return the journalIssue
	 */
	public String getJournalIssue() {
		return jdoGetjournalIssue(this);
	}

	/**
	 * Sets the journalIssue.
	 * 
	 * @param journalIssue
	 *            the journalIssue to set
	 */
	public void setJournalIssue(final String journalIssue) {
		jdoSetjournalIssue(this, journalIssue);
	}

	/**
	 * Gets the journalVolume.
	 * 
	 * @return the journalVolume
	 */
	public String getJournalVolume() {
		return jdoGetjournalVolume(this);
	}

	/**
	 * Sets the journalVolume.
	 * 
	 * @param journalVolume
	 *            the journalVolume to set
	 */
	public void setJournalVolume(final String journalVolume) {
		jdoSetjournalVolume(this, journalVolume);
	}

	/**
	 * Gets the journalPage.
	 * 
	 * @return the journalPage
	 */
	public String getJournalPage() {
		return jdoGetjournalPage(this);
	}

	/**
	 * Sets the journalPage.
	 * 
	 * @param journalPage
	 *            the journalPage to set
	 */
	public void setJournalPage(final String journalPage) {
		jdoSetjournalPage(this, journalPage);
	}

	/**
	 * Gets the paperUrl.
	 * 
	 * @return the paperUrl
	 */
	public String getPaperUrl() {
		return jdoGetpaperUrl(this);
	}

	/**
	 * Sets the paperUrl.
	 * 
	 * @param paperUrl
	 *            the paperUrl to set
	 */
	public void setPaperUrl(final String paperUrl) {
		jdoSetpaperUrl(this, paperUrl);
	}

	/**
	 * Gets the comment.
	 * 
	 * @return the comment
	 */
	public String getComment() {
		return jdoGetcomment(this);
	}

	/**
	 * Sets the comment.
	 * 
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(final String comment) {
		jdoSetcomment(this, comment);
	}

	/**
	 * Handles dirty marking by field name, accepting either a bare or a dotted name, for attached
	 * and detached instances alike.
	 */
	@Override
	public void jdoMakeDirty(String fieldName) {
		// When attached, the state manager is told first; control then still reaches the
		// superclass call at the end.
		if (this.jdoStateManager != null) {
			this.jdoStateManager.makeDirty(this, fieldName);
		}

		// Detached instances have no state manager to track changes, so the change is recorded in
		// the detached-state bitsets here instead.
		if (this.jdoIsDetached() && (fieldName != null)) {
			String fldName = null;

			// Accepts qualified names:
			// "org.elteren.service.entity.db.idea.item.IdeaItemPaper.author" becomes "author".
			if ((fieldName.indexOf('.') >= 0)) {
				// Only the text after the last dot is compared, so any prefix is ignored; for
				// example "a.b.comment" becomes "comment", which matches local index 2.
				fldName = fieldName.substring(fieldName.lastIndexOf('.') + 1);
			} else {
				fldName = fieldName;
			}

			// Only this class's nine names are searched; a name belonging to IdeaItem finds no
			// match and falls through to the superclass call.
			for (int i = 0; i < IdeaItemPaper.jdoFieldNames.length; i++) {
				if (IdeaItemPaper.jdoFieldNames[i].equals(fldName)) {
					// Slot 2 holds the fields that were loaded when the object was detached; slot
					// 3 records the fields written since. With an inherited count of 5, "comment"
					// tests and sets bit 7.
					if (((java.util.BitSet) this.jdoDetachedState[2])
							.get(i + IdeaItemPaper.jdoInheritedFieldCount)) {
						((java.util.BitSet) this.jdoDetachedState[3])
								.set(i + IdeaItemPaper.jdoInheritedFieldCount);

						// Returning here skips the superclass call, because the field belongs to
						// this class and has been fully handled.
						return;
					}

					// A field that was not loaded at detach time cannot be marked dirty, since its
					// value here would be the default rather than the stored one.
					throw new JDODetachedFieldAccessException(
							"You have just attempted to access a field/property that hasn't"
									+ " been detached. Please detach it first before performing"
									+ " this operation");
				}
			}
		}

		super.jdoMakeDirty(fieldName);
	}

	/**
	 * Distinguishes detached from transient: a new object built with new has neither a state
	 * manager nor detached state, so it reports false.
	 */
	@Override
	public boolean jdoIsDetached() {
		// Both conditions are needed; a managed object also carries no detached state, and a
		// detached one has lost its state manager.
		if ((this.jdoStateManager == null) && (this.jdoDetachedState != null)) {
			return true;
		}

		return false;
	}

	/**
	 * Factory used by the state manager to create a managed instance bound to sm.
	 */
	@Override
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
		IdeaItemPaper result = new IdeaItemPaper();
		// A jdoFlags value of 1 is greater than zero and non-zero, so the accessors route both
		// reads and writes of this new instance through sm until it changes the flag.
		result.jdoFlags = 1;
		result.jdoStateManager = sm;

		return result;
	}

	/**
	 * Same as the single-argument factory, but it also fills the key fields from the given object
	 * id.
	 */
	@Override
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object obj) {
		IdeaItemPaper result = new IdeaItemPaper();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		// jdoFlags and jdoStateManager are set before the key copy, so the copy runs on an
		// instance that is already bound to sm.
		result.jdoCopyKeyFieldsFromObjectId(obj);

		return result;
	}

	/**
	 * Lets the state manager push a value into one field, selected by absolute field number.
	 */
	@Override
	public void jdoReplaceField(int index) {
		// Without a state manager there is no source for the replacement value, so the call is
		// refused outright.
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}

		// Case labels follow jdoFieldNames order, which is alphabetical rather than declaration
		// order. If IdeaItem manages 5 fields, index 5 gives case 0 (author) and index 13 gives
		// case 8 (paperUrl); index 3 gives -2 and is passed up to the superclass.
		switch (index - IdeaItemPaper.jdoInheritedFieldCount) {
		case 0:
			this.author = jdoStateManager.replacingStringField(this, index);

			break;

		case 1:
			this.citation = jdoStateManager.replacingStringField(this, index);

			break;

		case 2:
			this.comment = jdoStateManager.replacingStringField(this, index);

			break;

		case 3:
			this.journalIssue = jdoStateManager.replacingStringField(this, index);

			break;

		case 4:
			this.journalPage = jdoStateManager.replacingStringField(this, index);

			break;

		case 5:
			this.journalTitle = jdoStateManager.replacingStringField(this, index);

			break;

		case 6:
			this.journalVolume = jdoStateManager.replacingStringField(this, index);

			break;

		case 7:
			this.paperTitle = jdoStateManager.replacingStringField(this, index);

			break;

		case 8:
			this.paperUrl = jdoStateManager.replacingStringField(this, index);

			break;

		default:
			super.jdoReplaceField(index);
		}
	}

	/**
	 * Mirror of jdoReplaceField: hands the current raw value of one field to the state manager,
	 * using the same numbering.
	 */
	@Override
	public void jdoProvideField(int index) {
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}

		// Must use the same case-to-field mapping as jdoReplaceField and jdoCopyField, or values
		// would land in the wrong columns.
		switch (index - IdeaItemPaper.jdoInheritedFieldCount) {
		case 0:
			jdoStateManager.providedStringField(this, index, this.author);

			break;

		case 1:
			jdoStateManager.providedStringField(this, index, this.citation);

			break;

		case 2:
			jdoStateManager.providedStringField(this, index, this.comment);

			break;

		case 3:
			jdoStateManager.providedStringField(this, index, this.journalIssue);

			break;

		case 4:
			jdoStateManager.providedStringField(this, index, this.journalPage);

			break;

		case 5:
			jdoStateManager.providedStringField(this, index, this.journalTitle);

			break;

		case 6:
			jdoStateManager.providedStringField(this, index, this.journalVolume);

			break;

		case 7:
			jdoStateManager.providedStringField(this, index, this.paperTitle);

			break;

		case 8:
			jdoStateManager.providedStringField(this, index, this.paperUrl);

			break;

		default:
			super.jdoProvideField(index);
		}
	}

	/**
	 * Copies one field straight from another instance of this class, bypassing the accessors and
	 * every state-manager and detached check.
	 */
	protected final void jdoCopyField(IdeaItemPaper obj, int index) {
		// Indices outside this class's range go to the superclass, which holds the inherited
		// fields.
		switch (index - IdeaItemPaper.jdoInheritedFieldCount) {
		case 0:
			this.author = obj.author;

			break;

		case 1:
			this.citation = obj.citation;

			break;

		case 2:
			this.comment = obj.comment;

			break;

		case 3:
			this.journalIssue = obj.journalIssue;

			break;

		case 4:
			this.journalPage = obj.journalPage;

			break;

		case 5:
			this.journalTitle = obj.journalTitle;

			break;

		case 6:
			this.journalVolume = obj.journalVolume;

			break;

		case 7:
			this.paperTitle = obj.paperTitle;

			break;

		case 8:
			this.paperUrl = obj.paperUrl;

			break;

		default:
			super.jdoCopyField(obj, index);
		}
	}

	/**
	 * Copies the listed fields from another instance that shares the same state manager, field by
	 * field through jdoCopyField.
	 */
	@Override
	public void jdoCopyFields(Object obj, int[] indices) {
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}

		// A null array is rejected, but an empty one is allowed and copies nothing.
		if (indices == null) {
			throw new IllegalStateException("fieldNumbers is null");
		}

		// The check has to come before the cast on the next lines; without it, a wrong type would
		// fail with ClassCastException instead of this error.
		if (!(obj instanceof IdeaItemPaper)) {
			throw new IllegalArgumentException(
					"object is not an object of type org.elteren.service.entity.db.idea.item.IdeaItemPaper");
		}

		IdeaItemPaper other = (IdeaItemPaper) obj;

		// Copying is only allowed between instances managed by the same state manager, compared by
		// identity.
		if (this.jdoStateManager != other.jdoStateManager) {
			throw new IllegalArgumentException("state managers do not match");
		}

		// field copy
		int i = indices.length - 1;

		// Walks the indices from last to first. For indices {5, 7}, field 7 is copied and then
		// field 5; an empty array skips the loop.
		if (i >= 0) {
			do {
				jdoCopyField(other, indices[i]);
			} while ((--i) >= 0);
		}
	}

	/**
	 * Field names in the order that defines local indices 0 to 8; the switch cases and the
	 * per-field accessors hard-code this order.
	 */
	private static final String[] __jdoFieldNamesInit() {
		return new String[] { "author", "citation", "comment", "journalIssue",
				"journalPage", "journalTitle", "journalVolume", "paperTitle",
				"paperUrl" };
	}

	/**
	 * Nine String entries, one per name above; changing the type of a field means changing its
	 * entry here too.
	 */
	private static final Class[] __jdoFieldTypesInit() {
		return new Class[] { ___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String") };
	}

	/**
	 * Nine entries, one per managed field and in the same order; any field added needs an entry
	 * here as well.
	 */
	private static final byte[] __jdoFieldFlagsInit() {
		return new byte[] { 21, 21, 21, 21, 21, 21, 21, 21, 21 };
	}

	/**
	 * Offset for this class's own numbering: every field IdeaItem and its ancestors manage comes
	 * first.
	 */
	protected static int __jdoGetInheritedFieldCount() {
		return IdeaItem.jdoGetManagedFieldCount();
	}

	/**
	 * The total this class exposes, its own 9 fields plus IdeaItem's count. A subclass would use
	 * it as its own offset; for example, with 5 inherited fields it returns 14.
	 */
	protected static int jdoGetManagedFieldCount() {
		return 9 + IdeaItem.jdoGetManagedFieldCount();
	}

	private static Class __jdoPersistenceCapableSuperclassInit() {
		return ___jdo$loadClass("org.elteren.service.entity.db.idea.item.IdeaItem");
	}

	/**
	 * Class lookup by name, shared by the static initializers to resolve the field types and the
	 * superclass.
	 */
	public static Class ___jdo$loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			// Converts the checked exception into an Error, so the initializers that call this
			// need no try/catch; a missing class then fails class initialization.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Clone helper whose copy is not bound to any state manager.
	 */
	private Object jdoSuperClone() throws CloneNotSupportedException {
		IdeaItemPaper o = (IdeaItemPaper) super.clone();
		// With jdoFlags at 0 and no state manager, the clone's accessors read and write its fields
		// directly.
		o.jdoFlags = 0;
		o.jdoStateManager = null;

		return o;
	}

	/**
	 * Custom serialization hook picked up by ObjectOutputStream for this class.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The inherited pre-serialize step runs before the default field write, so it acts before
		// the fields are written to the stream.
		this.jdoPreSerialize();
		out.defaultWriteObject();
	}

	/**
	 * Reads author in one of three ways: through the state manager when the object is managed,
	 * jdoFlags is positive and the field is not loaded; with a check against the detached bitset
	 * when detached; otherwise straight from the field.
	 */
	private static java.lang.String jdoGetauthor(IdeaItemPaper objPC) {
		// When jdoFlags is 0 or negative, or the field is already loaded, a managed object reads
		// the field directly even though a state manager is present.
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						0 + IdeaItemPaper.jdoInheritedFieldCount))) {
			// The current field value goes along so the state manager can return it if no load is
			// needed.
			return objPC.jdoStateManager.getStringField(objPC,
					0 + IdeaItemPaper.jdoInheritedFieldCount, objPC.author);
		}

		// A detached read is only valid for fields fetched at detach time; otherwise the field
		// holds a default rather than the stored value.
		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(0 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"author\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.author;
	}

	/**
	 * Writes author either through the state manager, which gets both the old and the new value,
	 * or directly on the field.
	 */
	private static void jdoSetauthor(IdeaItemPaper objPC, java.lang.String val) {
		// When this branch is taken, the field is not assigned here; the state manager is
		// responsible for storing val, usually by calling back into jdoReplaceField.
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 0
					+ IdeaItemPaper.jdoInheritedFieldCount, objPC.author, val);
		} else {
			// Transient and detached instances, and managed ones with jdoFlags at 0, take this
			// branch.
			objPC.author = val;

			// Unlike the getter, no check against slot 2 is made, so a detached field that was
			// never loaded can still be written and becomes marked as modified.
			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(0 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}

	/**
	 * Same three-way read as for author, for local index 1.
	 */
	private static java.lang.String jdoGetcitation(IdeaItemPaper objPC) {
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						1 + IdeaItemPaper.jdoInheritedFieldCount))) {
			return objPC.jdoStateManager.getStringField(objPC,
					1 + IdeaItemPaper.jdoInheritedFieldCount, objPC.citation);
		}

		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(1 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"citation\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.citation;
	}

	/**
	 * Same write rule as for author, for local index 1.
	 */
	private static void jdoSetcitation(IdeaItemPaper objPC, java.lang.String val) {
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 1
					+ IdeaItemPaper.jdoInheritedFieldCount, objPC.citation, val);
		} else {
			objPC.citation = val;

			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(1 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}

	/**
	 * Read accessor for comment, local index 2; the exception text names the field, so each copy
	 * carries its own message.
	 */
	private static java.lang.String jdoGetcomment(IdeaItemPaper objPC) {
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						2 + IdeaItemPaper.jdoInheritedFieldCount))) {
			return objPC.jdoStateManager.getStringField(objPC,
					2 + IdeaItemPaper.jdoInheritedFieldCount, objPC.comment);
		}

		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(2 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"comment\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.comment;
	}

	/**
	 * Write accessor for comment, local index 2, recorded in detached slot 3 when no state manager
	 * handles it.
	 */
	private static void jdoSetcomment(IdeaItemPaper objPC, java.lang.String val) {
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 2
					+ IdeaItemPaper.jdoInheritedFieldCount, objPC.comment, val);
		} else {
			objPC.comment = val;

			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(2 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}

	/**
	 * Read accessor for journalIssue, local index 3.
	 */
	private static java.lang.String jdoGetjournalIssue(IdeaItemPaper objPC) {
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						3 + IdeaItemPaper.jdoInheritedFieldCount))) {
			return objPC.jdoStateManager.getStringField(objPC,
					3 + IdeaItemPaper.jdoInheritedFieldCount,
					objPC.journalIssue);
		}

		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(3 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"journalIssue\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.journalIssue;
	}

	/**
	 * Write accessor for journalIssue, local index 3.
	 */
	private static void jdoSetjournalIssue(IdeaItemPaper objPC,
			java.lang.String val) {
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 3
					+ IdeaItemPaper.jdoInheritedFieldCount,
					objPC.journalIssue, val);
		} else {
			objPC.journalIssue = val;

			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(3 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}

	/**
	 * Read accessor for journalPage, local index 4.
	 */
	private static java.lang.String jdoGetjournalPage(IdeaItemPaper objPC) {
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						4 + IdeaItemPaper.jdoInheritedFieldCount))) {
			return objPC.jdoStateManager.getStringField(objPC,
					4 + IdeaItemPaper.jdoInheritedFieldCount, objPC.journalPage);
		}

		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(4 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"journalPage\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.journalPage;
	}

	/**
	 * Write accessor for journalPage, local index 4.
	 */
	private static void jdoSetjournalPage(IdeaItemPaper objPC,
			java.lang.String val) {
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 4
					+ IdeaItemPaper.jdoInheritedFieldCount, objPC.journalPage,
					val);
		} else {
			objPC.journalPage = val;

			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(4 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}

	/**
	 * Read accessor for journalTitle, local index 5.
	 */
	private static java.lang.String jdoGetjournalTitle(IdeaItemPaper objPC) {
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						5 + IdeaItemPaper.jdoInheritedFieldCount))) {
			return objPC.jdoStateManager.getStringField(objPC,
					5 + IdeaItemPaper.jdoInheritedFieldCount,
					objPC.journalTitle);
		}

		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(5 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"journalTitle\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.journalTitle;
	}

	/**
	 * Write accessor for journalTitle, local index 5.
	 */
	private static void jdoSetjournalTitle(IdeaItemPaper objPC,
			java.lang.String val) {
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 5
					+ IdeaItemPaper.jdoInheritedFieldCount,
					objPC.journalTitle, val);
		} else {
			objPC.journalTitle = val;

			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(5 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}

	/**
	 * Read accessor for journalVolume, local index 6.
	 */
	private static java.lang.String jdoGetjournalVolume(IdeaItemPaper objPC) {
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						6 + IdeaItemPaper.jdoInheritedFieldCount))) {
			return objPC.jdoStateManager.getStringField(objPC,
					6 + IdeaItemPaper.jdoInheritedFieldCount,
					objPC.journalVolume);
		}

		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(6 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"journalVolume\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.journalVolume;
	}

	/**
	 * Write accessor for journalVolume, local index 6.
	 */
	private static void jdoSetjournalVolume(IdeaItemPaper objPC,
			java.lang.String val) {
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 6
					+ IdeaItemPaper.jdoInheritedFieldCount,
					objPC.journalVolume, val);
		} else {
			objPC.journalVolume = val;

			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(6 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}

	/**
	 * Read accessor for paperTitle, local index 7.
	 */
	private static java.lang.String jdoGetpaperTitle(IdeaItemPaper objPC) {
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						7 + IdeaItemPaper.jdoInheritedFieldCount))) {
			return objPC.jdoStateManager.getStringField(objPC,
					7 + IdeaItemPaper.jdoInheritedFieldCount, objPC.paperTitle);
		}

		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(7 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"paperTitle\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.paperTitle;
	}

	/**
	 * Write accessor for paperTitle, local index 7.
	 */
	private static void jdoSetpaperTitle(IdeaItemPaper objPC,
			java.lang.String val) {
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 7
					+ IdeaItemPaper.jdoInheritedFieldCount, objPC.paperTitle,
					val);
		} else {
			objPC.paperTitle = val;

			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(7 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}

	/**
	 * Read accessor for paperUrl, local index 8, the last of this class's fields; with an
	 * inherited count of 5 it uses absolute number 13.
	 */
	private static java.lang.String jdoGetpaperUrl(IdeaItemPaper objPC) {
		if (((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null))
				&& (!objPC.jdoStateManager.isLoaded(objPC,
						8 + IdeaItemPaper.jdoInheritedFieldCount))) {
			return objPC.jdoStateManager.getStringField(objPC,
					8 + IdeaItemPaper.jdoInheritedFieldCount, objPC.paperUrl);
		}

		if (objPC.jdoIsDetached()) {
			if (!((java.util.BitSet) objPC.jdoDetachedState[2])
					.get(8 + IdeaItemPaper.jdoInheritedFieldCount)) {
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access field \"paperUrl\" yet this field was not detached"
								+ " when you detached the object. Either dont access this field, or detach"
								+ " it when detaching the object.");
			}
		}

		return objPC.paperUrl;
	}

	/**
	 * Write accessor for paperUrl, local index 8; the constant 8 here has to match its position in
	 * jdoFieldNames and case 8 in the switches.
	 */
	private static void jdoSetpaperUrl(IdeaItemPaper objPC,
			java.lang.String val) {
		if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null)) {
			objPC.jdoStateManager.setStringField(objPC, 8
					+ IdeaItemPaper.jdoInheritedFieldCount, objPC.paperUrl, val);
		} else {
			objPC.paperUrl = val;

			if (objPC.jdoIsDetached()) {
				((java.util.BitSet) objPC.jdoDetachedState[3])
						.set(8 + IdeaItemPaper.jdoInheritedFieldCount);
			}
		}
	}
}
